/*
 * Shows a bottom sheet from which the user can capture a photo or video with the camera, or pick
 * any file through a chooser, and returns the result as a Base64 string. Each action starts from
 * the fragment when one is given, otherwise from the activity, so the host must forward its
 * activity and permission results to processResult and processPermissionResult. The URI of each
 * camera capture's temporary file is held in a field until the result arrives. Photos are rotated
 * per EXIF and downscaled before encoding, while videos are encoded byte for byte.
 */
package com.norbevia.app.presentation.util.module

import android.Manifest
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.norbevia.app.R
import com.norbevia.app.presentation.util.misc.RequestCodes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

/**
 * maxSize bounds the longer side of a returned photo in pixels. onPick receives photos,
 * onVideoPick receives videos and onError receives localized messages.
 */
class ImagePicker(
  private val view: View,
  private val activity: Activity,
  private val fragment: Fragment? = null,
  private val maxSize: Int = 720,
  private val onPick: (String) -> Unit,
  private val onVideoPick: (String) -> Unit,
  private val onError: (String) -> Unit
) {
  private val bottomSheet = BottomSheetBehavior.from(
    view.findViewById<LinearLayout>(R.id.imagePickerBody)
  )

  /**
   * The capture URIs are set just before the camera starts and are read back in processResult,
   * which ignores the camera's returned intent.
   */
  private var currentPhoto: Uri? = null
  private var currentVideo: Uri? = null
  /**
   * Keeps the tapped row's choice so that openCamera, when it runs again after a permission grant,
   * starts the same kind of capture.
   */
  private var isPhoto = true

  init {
    bottomSheet.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onSlide(bottomSheet: View, slideOffset: Float) {}

      // Every state except collapsed, including dragging and settling, counts as open: the dim
      // background shows and, on API 23 and up, the status bar turns grey.
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        val active = newState != BottomSheetBehavior.STATE_COLLAPSED
        view.findViewById<View>(R.id.imagePickerBackground).visibility = if (active) {
          View.VISIBLE
        } else {
          View.GONE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          activity.window.statusBarColor = if (active) {
            Color.GRAY
          } else {
            Color.WHITE
          }
        }
      }
    })

    view.findViewById<TextView>(R.id.imagePickerPhoto).setOnClickListener {
      isPhoto = true
      openCamera()
    }

    view.findViewById<TextView>(R.id.videoPickerVideo).setOnClickListener {
      isPhoto = false
      openCamera()
    }

    view.findViewById<TextView>(R.id.imagePickerGallery).setOnClickListener {
      openGallery()
    }

    view.findViewById<TextView>(R.id.imagePickerCancel).setOnClickListener {
      bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
    }
  }

  fun open() {
    bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
  }

  fun processResult(requestCode: Int, resultCode: Int, data: Intent?) {
    var isVideo: Boolean
    // The branches are chained with elvis: a match yields its URI and ends the chain, a miss
    // yields null and falls through, and the method returns when nothing matches. The non-pick
    // path sets isVideo to false, and the photo branch relies on that.
    val imageFile = if (
      requestCode == RequestCodes.PICK_IMAGE && resultCode == Activity.RESULT_OK
    ) {
      // A pick with no intent or no URI returns quietly and leaves the sheet open.
      if (data == null) return
      val uri = data.data ?: return
      // A picked file counts as a video when its last path segment mentions "video"
      isVideo = uri.toString().substring(uri.toString().lastIndexOf("/") + 1)
        .let { it.length >= 5 && it.contains("video") }
      uri
    } else {
      isVideo = false
      null
    } ?: if (requestCode == RequestCodes.TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
      currentPhoto
    } else {
      null
    } ?: if (requestCode == RequestCodes.TAKE_VIDEO && resultCode == Activity.RESULT_OK) {
      isVideo = true
      currentVideo
    } else {
      null
    } ?: return

    // A video is read whole into memory. An OutOfMemoryError from a large file goes to onError,
    // and the sheet closes in either case.
    if (isVideo) {
      try {
        onVideoPick(
          Base64.encodeToString(
            activity.contentResolver.openInputStream(imageFile)!!.use(::readBytes),
            Base64.NO_WRAP
          )
        )
      } catch (exc: OutOfMemoryError) {
        onError(view.context.getString(R.string.error_video_file_is_too_big))
      }
      bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
    } else {
      // A stream provider is passed instead of a stream because the photo is opened twice.
      processResult {
        activity.contentResolver.openInputStream(imageFile)!!
      }
    }
  }

  fun processPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // The camera is opened again only when both permissions asked for in openCamera are granted.
    if (
      requestCode == RequestCodes.PERMISSION_STORAGE &&
      permissions.firstOrNull() == WRITE_EXTERNAL_STORAGE &&
      grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED &&
      grantResults.all { it == PackageManager.PERMISSION_GRANTED }
    ) {
      openCamera()
    }
  }

  /**
   * On API 23 and up, if either permission is missing, both are requested and the method stops
   * here; processPermissionResult calls back in once both are granted.
   */
  private fun openCamera() {
    if (
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
      (
        activity.checkSelfPermission(Manifest.permission.CAMERA)
          != PackageManager.PERMISSION_GRANTED ||
          activity.checkSelfPermission(WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED
      )
    ) {
      val permissions = arrayOf(
        WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
      )
      if (fragment != null) {
        fragment.requestPermissions(permissions, RequestCodes.PERMISSION_STORAGE)
      } else {
        activity.requestPermissions(permissions, RequestCodes.PERMISSION_STORAGE)
      }
      return
    }
    if (isPhoto) {
      // The empty temp file is the capture target. getUriForFile uses the package name as
      // authority, so a FileProvider with that authority must be declared.
      val image = File.createTempFile(
        "image_${System.currentTimeMillis()}",
        ".jpg",
        view.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
      )

      val imageUri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName, image)
      currentPhoto = imageUri
      val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
      if (fragment != null) {
        fragment.startActivityForResult(cameraIntent, RequestCodes.TAKE_PHOTO)
      } else {
        activity.startActivityForResult(cameraIntent, RequestCodes.TAKE_PHOTO)
      }
    } else {
      val video = File.createTempFile(
        "video_${System.currentTimeMillis()}",
        ".mp4",
        view.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
      )

      val videoUri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName, video)
      currentVideo = videoUri
      val cameraIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
      if (fragment != null) {
        fragment.startActivityForResult(cameraIntent, RequestCodes.TAKE_VIDEO)
      } else {
        activity.startActivityForResult(cameraIntent, RequestCodes.TAKE_VIDEO)
      }
    }
  }

  /**
   * Reads the EXIF orientation from one stream, then decodes the bitmap from a second stream,
   * rotates it, downscales it, compresses it and sends it as Base64. Flips and other orientation
   * values leave the angle at 0. A failed decode reports a generic error and leaves the sheet
   * open.
   */
  private fun processResult(streamProvider: () -> InputStream) {
    var rotate = 0
    when (streamProvider.invoke().use(::ExifInterface).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
      ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
      ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
      ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
    }

    val matrix = Matrix()
    matrix.preRotate(rotate.toFloat())
    val image = scaleImage(
      (streamProvider().use(BitmapFactory::decodeStream) ?: return onError(view.context.getString(R.string.error_generic))).let {
        Bitmap.createBitmap(
          it,
          0,
          0,
          it.width,
          it.height,
          matrix,
          true
        )
      }
    )
    val bytes = ByteArrayOutputStream().use {
      image.compress(Bitmap.CompressFormat.PNG, 85, it)
      it.toByteArray()
    }
    onPick(Base64.encodeToString(bytes, Base64.NO_WRAP))
    bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
  }

  /**
   * Any MIME type is accepted, so processResult tells a photo from a video by its URI.
   */
  private fun openGallery() {
    val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
      .setType("*/*")
    if (fragment != null) {
      fragment.startActivityForResult(galleryIntent, RequestCodes.PICK_IMAGE)
    } else {
      activity.startActivityForResult(galleryIntent, RequestCodes.PICK_IMAGE)
    }
  }

  /**
   * Makes the longer side equal to maxSize while keeping the aspect ratio; a bitmap within bounds
   * is returned as is. With maxSize 720, an image of 1440x1080 takes the width branch and becomes
   * 720x540, and a square takes the height branch.
   */
  private fun scaleImage(input: Bitmap): Bitmap {
    return if (input.height > maxSize && input.height >= input.width) {
      Bitmap.createScaledBitmap(
        input,
        (input.width.toDouble() / (input.height.toDouble() / maxSize)).toInt(),
        maxSize,
        false
      )
    } else if (input.width > maxSize && input.width >= input.height) {
      Bitmap.createScaledBitmap(
        input,
        maxSize,
        (input.height.toDouble() / (input.width.toDouble() / maxSize)).toInt(),
        false
      )
    } else {
      input
    }
  }

  /**
   * Copies the stream to its end in 8 KiB chunks. The caller closes the stream.
   */
  fun readBytes(inputStream: InputStream): ByteArray {
    val byteBuffer = ByteArrayOutputStream()
    val buffer = ByteArray(0x2000)
    var len: Int
    while (inputStream.read(buffer).also { len = it } != -1) {
      byteBuffer.write(buffer, 0, len)
    }
    return byteBuffer.toByteArray()
  }
}
