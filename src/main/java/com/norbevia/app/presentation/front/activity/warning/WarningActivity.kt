/*
 * Reads a warning Type from the intent and looks up the WarningConfiguration registered in Koin
 * under that type's name. Title, message and button text come from that configuration, and the
 * button's click is handed back to it with this activity.
 */
package com.norbevia.app.presentation.front.activity.warning

import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityWarningBinding
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer

/**
 * A warning that stops the app, told by the configuration registered under its type's name.
 */
class WarningActivity : BaseActivity<ActivityWarningBinding>() {

    enum class Type { UPDATE }

    override val activityLayout get() = R.layout.activity_warning

    override fun onCreated() {
        val koin = NorbeViaApplication.instance.koin
        // An intent without a type falls back to UPDATE.
        val type = koin.get<ParametersSerializer>().read(intent, Type::class) ?: Type.UPDATE
        // The enum name is the Koin qualifier, so each Type needs a definition registered under
        // exactly that name.
        val configuration = koin.get<WarningConfiguration>(type.name)
        binding.title.text = configuration.title
        binding.message.text = configuration.message
        binding.button.text = configuration.button
        binding.button.setOnClickListener { configuration.onButtonClick(this) }
    }

    /**
     * Nothing here subscribes or allocates, so there is nothing to release.
     */
    override fun onDestroying() = Unit
}
