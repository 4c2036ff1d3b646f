/*
 * Shows one album's photos in a three-column grid and lets the user add a photo. The album comes
 * from the intent and is shown at once; the presenter then reloads it. The picker is opened by the
 * add button and receives this screen's activity and permission results. The photo upload is
 * passed through photoUploadTrigger.
 */
package com.norbevia.app.presentation.front.activity

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityAlbumBinding
import com.norbevia.app.domain.presentation.album.AlbumPresenter
import com.norbevia.app.domain.presentation.album.AlbumView
import com.norbevia.app.domain.structure.model.Album
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.adapter.SimpleAdapter
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.front.fragment.albumsRequest
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.squareup.picasso.Picasso
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import java.util.NoSuchElementException

/**
 * An album's photos, newest first; add picks a photo with ImagePicker and uploads it.
 */
class AlbumActivity : BaseActivity<ActivityAlbumBinding>(), AlbumView {

    override val activityLayout get() = R.layout.activity_album

    private val presenter: AlbumPresenter by inject()
    private val album by lazy {
        // If the intent holds no Album, the first access throws NoSuchElementException; that
        // access is in onCreated.
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().read(intent, Album::class) ?: throw NoSuchElementException()
    }
    /**
     * Built on first use, which is the first tap on add or the first forwarded result.
     */
    private val picker by lazy { AlbumActivityPickerLambda(this).invoke() }

    override val albumId get() = album.id
    override val albumsRequest by lazy { intent.extras!!.albumsRequest() }
    /**
     * A BehaviorSubject created with a default emits Unit as soon as the presenter subscribes, so
     * one reload happens with no user action.
     */
    override val reloadTrigger = BehaviorSubject.createDefault(Unit)
    /**
     * A PublishSubject passes on only values sent after a subscriber attaches; earlier values are
     * lost.
     */
    override val photoUploadTrigger: PublishSubject<String> = PublishSubject.create()

    private val adapter = SimpleAdapter<Album.Photo>(R.layout.item_photo) { view, photo ->
        Picasso.get().load(photo.url).fit().centerCrop().into(view as ImageView)
    }

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        binding.add.setOnClickListener { picker.open() }
        binding.recycler.layoutManager = GridLayoutManager(this, 3)
        binding.recycler.adapter = adapter
        // Drawn before subscribing, so the photos from the intent show while the reload runs.
        displayAlbum(album)
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun displayAlbum(album: Album) {
        binding.toolbarTitle.text = album.name
        // A sorted copy, newest date first; the album's own list is left unchanged.
        adapter.setItems(album.photos.sortedByDescending { it.date })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super, so the picker sees every result this activity receives.
        picker.processResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission answers go to the picker in the same way.
        picker.processPermissionResult(requestCode, permissions, grantResults)
    }
}
