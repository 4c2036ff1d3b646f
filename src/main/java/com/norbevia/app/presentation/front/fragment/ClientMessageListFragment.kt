/*
 * Hosts a MessageListFragment for the client under a toolbar that opens the profile screen.
 * onCreated wires the toolbar click and adds the child fragment with the client message-list
 * request. onDestroying releases nothing, since nothing is registered here.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentClientmessagelistBinding
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.ProfileActivity
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.withExtras

class ClientMessageListFragment : BaseFragment<FragmentClientmessagelistBinding>() {

    override val fragmentLayout = R.layout.fragment_clientmessagelist

    override fun onCreated() {

        binding.toolbarProfile.setOnClickListener {
            // Koin supplies the serializer on each click, and the empty list writes no parameters
            // into the profile Intent.
            val serializer = NorbeViaApplication.instance.koin.get<ParametersSerializer>()
            mContext.startActivity(serializer.write(
                    Intent(mContext, ProfileActivity::class.java), emptyList()
            ))
        }

        with(childFragmentManager.beginTransaction()) {
            // The Client message-list request travels as an extra, and the child reads it to pick
            // which messages to show.
            add(R.id.containerFragment, MessageListFragment().withExtras(GetMessageListRequest.Client))
            commit()
        }
    }

    override fun onDestroying() {

    }
}
