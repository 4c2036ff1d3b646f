package com.norbevia.app.presentation.front.activity

import android.widget.Toast
import com.norbevia.app.presentation.util.module.ImagePicker

/**
 * Builds a new ImagePicker on each call.
 */
internal class AlbumActivityPickerLambda(private val activity: AlbumActivity) : () -> ImagePicker {

    override fun invoke(): ImagePicker {
        // Picked photos and videos both go to photoUploadTrigger's onNext.
        return ImagePicker(
            activity.binding.container,
            activity,
            onPick = activity.photoUploadTrigger::onNext,
            onVideoPick = activity.photoUploadTrigger::onNext,
            onError = { message: String ->
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        )
    }
}
