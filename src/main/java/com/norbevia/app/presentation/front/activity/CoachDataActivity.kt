/*
 * Hosts DataFragment for one client, using the metric and album requests passed in the intent.
 */
package com.norbevia.app.presentation.front.activity

import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityCoachdataBinding
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.front.fragment.DataFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.withExtras

/**
 * A client's metrics and albums, as the coach sees them.
 */
class CoachDataActivity : BaseActivity<ActivityCoachdataBinding>() {

    override val activityLayout get() = R.layout.activity_coachdata

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        val serializer = NorbeViaApplication.instance.koin.get<ParametersSerializer>()
        val metrics = serializer.read(intent, GetMetricListRequest.Coach::class) ?: throw NoSuchElementException()
        // Both requests must be in the intent; if either is missing, NoSuchElementException is
        // thrown.
        val albums = serializer.read(intent, GetAlbumListRequest.Coach::class) ?: throw NoSuchElementException()
        // After recreation, the fragment manager restores the earlier fragment, so it is added
        // only when the container is empty; otherwise a second copy would be added.
        if (supportFragmentManager.findFragmentById(R.id.containerFragment) == null) {
            supportFragmentManager.beginTransaction().add(R.id.containerFragment, DataFragment().withExtras(metrics, albums)).commit()
        }
    }

    /**
     * Nothing is subscribed here, so there is nothing to release.
     */
    override fun onDestroying() = Unit
}
