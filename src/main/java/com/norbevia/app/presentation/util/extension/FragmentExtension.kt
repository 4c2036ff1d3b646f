package com.norbevia.app.presentation.util.extension

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.injection.injected.ParametersSerializer

/**
 * Writes the parameters into the fragment's arguments, to be read back with ParametersSerializer.
 */
fun <T : Fragment> T.withExtras(vararg extras: Any): T = apply {
    arguments = NorbeViaApplication.instance.koin.get<ParametersSerializer>().write(arguments ?: Bundle(), extras.toList())
}
