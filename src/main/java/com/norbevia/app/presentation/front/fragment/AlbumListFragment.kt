/*
 * Lists photo albums, each shown with its name, photo count and newest photo as cover, and reports
 * taps on an album to the presenter. The request comes from the fragment's arguments, and a reload
 * is asked for on every resume. The presenter answers through displayAlbums and openAlbum.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentAlbumlistBinding
import com.norbevia.app.domain.presentation.album.AlbumListPresenter
import com.norbevia.app.domain.presentation.album.AlbumListView
import com.norbevia.app.domain.structure.model.Album
import com.norbevia.app.domain.structure.model.AlbumList
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.AlbumActivity
import com.norbevia.app.presentation.front.adapter.SimpleAdapter
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.squareup.picasso.Picasso
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

/**
 * The photo albums, each with its newest photo; reloaded on each resume.
 */
class AlbumListFragment : BaseFragment<FragmentAlbumlistBinding>(), AlbumListView {

    override val fragmentLayout = R.layout.fragment_albumlist

    private val presenter: AlbumListPresenter by inject()

    /**
     * Read lazily from the arguments, client request first and then coach request. Reading fails
     * with NoSuchElementException if the arguments hold neither.
     */
    override val albumsRequest by lazy { arguments!!.albumsRequest() }
    override val reloadTrigger: PublishSubject<Unit> = PublishSubject.create()
    override val albumClickTrigger: PublishSubject<Album> = PublishSubject.create()

    private val adapter = SimpleAdapter<Album>(R.layout.item_album) { view, album ->
        view.findViewById<TextView>(R.id.name).text = album.name
        view.findViewById<TextView>(R.id.count).text = getString(R.string.album_count, album.photos.size)
        val cover = view.findViewById<ImageView>(R.id.cover)
        // The newest photo by date becomes the cover. An album with no photos clears the image, so
        // a reused row keeps no cover from an earlier album.
        album.photos.maxByOrNull { it.date }?.let { Picasso.get().load(it.url).fit().centerCrop().into(cover) } ?: cover.setImageDrawable(null)
        view.setOnClickListener { albumClickTrigger.onNext(album) }
    }

    override fun onCreated() {
        binding.recycler.layoutManager = LinearLayoutManager(mContext)
        binding.recycler.adapter = adapter
        // Subscribed only after the adapter is attached, so albums that arrive at once have a list
        // to fill.
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun onResume() {
        super.onResume()
        // Also fires on the first resume, right after onCreated has subscribed the presenter, so
        // that is where the first load comes from.
        reloadTrigger.onNext(Unit)
    }

    override fun displayAlbums(albums: AlbumList) = adapter.setItems(albums.items)

    override fun openAlbum(album: Album, request: GetAlbumListRequest) {
        // The album and the request are written in this order, which is the order AlbumActivity
        // reads its parameters in.
        mContext.startActivity(NorbeViaApplication.instance.koin.get<ParametersSerializer>()
                .write(Intent(mContext, AlbumActivity::class.java), listOf(album, request)))
    }
}
