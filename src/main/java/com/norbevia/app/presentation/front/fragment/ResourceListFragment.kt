/*
 * Serves as a navigation hub for resource screens and keeps no state. The toolbar profile button
 * opens ProfileActivity with no parameters. Each of the three resource entries opens
 * ResourceListActivity, passing a GetResourceListRequest of the type tied to that view.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentResourcesBinding
import com.norbevia.app.domain.structure.request.GetResourceListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.ProfileActivity
import com.norbevia.app.presentation.front.activity.ResourceListActivity
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import org.koin.android.ext.android.getKoin

class ResourceListFragment : BaseFragment<FragmentResourcesBinding>() {

    override val fragmentLayout = R.layout.fragment_resources

    override fun onCreated() {
        // The empty list means the profile screen is started without serialized parameters.
        binding.toolbarProfile.setOnClickListener { mContext.startActivity(parametersSerializer().write(Intent(mContext, ProfileActivity::class.java), emptyList())) }
        // Each listener captures its own type; for example, tapping resourcesLessonsFavorite
        // builds GetResourceListRequest(LESSONS_FAVORITE).
        mapOf(
                GetResourceListRequest.Type.LESSONS to binding.resourcesLessons,
                GetResourceListRequest.Type.LESSONS_FAVORITE to binding.resourcesLessonsFavorite,
                GetResourceListRequest.Type.OTHER to binding.resourcesOther
        ).forEach { (type, view) -> view.setOnClickListener {
            mContext.startActivity(parametersSerializer().write(Intent(mContext, ResourceListActivity::class.java), listOf(GetResourceListRequest(type))))
        } }
    }

    /**
     * Left empty because the fragment subscribes to nothing that needs releasing.
     */
    override fun onDestroying() {}

    /**
     * Resolved from the application's Koin context on each call.
     */
    private fun parametersSerializer(): ParametersSerializer =
            NorbeViaApplication.instance.getKoin().get()

}
