/*
 * Hosts a ProgressFragment for the client under a toolbar that opens the profile screen. onCreated
 * wires the toolbar click and adds the child with the client progress request. onDestroying has
 * nothing to release.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentClientprogressBinding
import com.norbevia.app.domain.structure.request.GetProgressRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.ProfileActivity
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.withExtras

class ClientProgressFragment : BaseFragment<FragmentClientprogressBinding>() {

    override val fragmentLayout = R.layout.fragment_clientprogress

    override fun onCreated() {

        binding.toolbarProfile.setOnClickListener {
            val serializer = NorbeViaApplication.instance.koin.get<ParametersSerializer>()
            // The empty parameter list means the profile screen opens with no serialized
            // arguments.
            mContext.startActivity(serializer
                    .write(Intent(mContext, ProfileActivity::class.java), emptyList()))
        }

        with(childFragmentManager.beginTransaction()) {
            // GetProgressRequest.Client is attached as an extra so the child knows whose progress
            // to load.
            add(R.id.containerFragment, ProgressFragment().withExtras(GetProgressRequest.Client))
            commit()
        }
    }

    override fun onDestroying() {

    }
}
