// TEMPORARY compile stand-ins for classes other writers own. Delete yours when you write it; never ship this folder.
package com.norbevia.app.presentation.front.activity

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.subjects.PublishSubject

class WorkoutActivity : AppCompatActivity()
class ProgressHistoryActivity : AppCompatActivity()
class ExerciseDetailActivity : AppCompatActivity()
class CompleteActivity : AppCompatActivity()
class AlbumActivity : com.norbevia.app.presentation.front.base.BaseActivity<com.norbevia.app.databinding.ActivityAlbumBinding>() {
    val photoUploadTrigger = PublishSubject.create<String>()
    override val activityLayout get() = com.norbevia.app.R.layout.activity_album
    override fun onCreated() = Unit
    override fun onDestroying() = Unit
}
