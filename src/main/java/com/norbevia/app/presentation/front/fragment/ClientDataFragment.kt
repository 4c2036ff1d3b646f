/*
 * Hosts a DataFragment for the client under a toolbar that opens the profile screen. onCreated
 * wires the toolbar click and adds the child fragment, which is given the client metric and album
 * requests. onDestroying releases nothing, since no listener or subscription is taken here.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentClientdataBinding
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.ProfileActivity
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.withExtras

class ClientDataFragment : BaseFragment<FragmentClientdataBinding>() {

    override val fragmentLayout = R.layout.fragment_clientdata

    override fun onCreated() {

        binding.toolbarProfile.setOnClickListener {
            // The serializer is fetched from Koin on each click, and the empty list writes no
            // parameters into the profile Intent.
            val serializer = NorbeViaApplication.instance.koin.get<ParametersSerializer>()
            mContext.startActivity(serializer.write(
                    Intent(mContext, ProfileActivity::class.java), emptyList()
            ))
        }

        with(childFragmentManager.beginTransaction()) {
            // Both Client request variants are attached as extras, and DataFragment reads them to
            // know what to load.
            add(R.id.containerFragment, DataFragment().withExtras(GetMetricListRequest.Client, GetAlbumListRequest.Client))
            commit()
        }
    }

    override fun onDestroying() {

    }
}
