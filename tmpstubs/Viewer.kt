// TEMPORARY compile stand-ins. Never ship this folder.
package com.norbevia.app.presentation.front.activity.viewer

import androidx.appcompat.app.AppCompatActivity

class VideoViewerActivity : AppCompatActivity() { data class Request(val name: String, val url: String) }
