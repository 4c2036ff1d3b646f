// TEMPORARY compile stand-ins. Never ship this folder.
package com.norbevia.app.presentation.front.activity.warning

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class WarningActivity : AppCompatActivity() { enum class Type { UPDATE } }
interface WarningConfiguration
class UpdateWarningConfiguration(context: Context) : WarningConfiguration
