package com.norbevia.app.presentation.front.activity

import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityCoachprogressBinding
import com.norbevia.app.domain.structure.request.GetProgressRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.front.fragment.ProgressFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.withExtras

/**
 * A client's progress, as the coach sees it.
 */
class CoachProgressActivity : BaseActivity<ActivityCoachprogressBinding>() {

    override val activityLayout get() = R.layout.activity_coachprogress

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        val request = NorbeViaApplication.instance.koin.get<ParametersSerializer>().read(intent, GetProgressRequest.Coach::class)
                ?: throw NoSuchElementException()
        if (supportFragmentManager.findFragmentById(R.id.containerFragment) == null) {
            supportFragmentManager.beginTransaction().add(R.id.containerFragment, ProgressFragment().withExtras(request)).commit()
        }
    }

    override fun onDestroying() = Unit
}
