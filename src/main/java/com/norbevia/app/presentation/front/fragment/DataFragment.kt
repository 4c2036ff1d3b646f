/*
 * Hosts a client's metric list and album list side by side as child fragments. Both get their
 * request from this fragment's own arguments. The Bundle readers below try the client kind of
 * request before the coach kind, and the child fragments use the same readers to get their
 * requests back.
 */
package com.norbevia.app.presentation.front.fragment

import android.os.Bundle
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentDataBinding
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.withExtras
import java.util.NoSuchElementException

/**
 * A client's metrics and albums, for the client or the coach, after the requests in its arguments.
 */
class DataFragment : BaseFragment<FragmentDataBinding>() {

    override val fragmentLayout = R.layout.fragment_data

    override fun onCreated() {
        // After the fragment is recreated, the child manager restores the earlier children, so
        // adding them again would put two of each into the containers.
        if (childFragmentManager.fragments.isNotEmpty()) return
        childFragmentManager.beginTransaction()
                .add(R.id.containerMetrics, MetricListFragment().withExtras(arguments!!.metricsRequest()))
                .add(R.id.containerAlbums, AlbumListFragment().withExtras(arguments!!.albumsRequest()))
                .commit()
    }

    /**
     * Nothing to release; the child fragments end with this fragment.
     */
    override fun onDestroying() = Unit
}

/**
 * Fetched from Koin on each call, so these readers work before any injection into a fragment.
 */
private val serializer get() = NorbeViaApplication.instance.koin.get<ParametersSerializer>()

/**
 * The client's own request if these extras hold one, otherwise the coach's.
 */
fun Bundle.metricsRequest(): GetMetricListRequest = serializer.read(this, GetMetricListRequest.Client::class)
        ?: serializer.read(this, GetMetricListRequest.Coach::class) ?: throw NoSuchElementException()

/**
 * Tries the client request first and then the coach request. If the extras hold neither, it throws
 * NoSuchElementException.
 */
fun Bundle.albumsRequest(): GetAlbumListRequest = serializer.read(this, GetAlbumListRequest.Client::class)
        ?: serializer.read(this, GetAlbumListRequest.Coach::class) ?: throw NoSuchElementException()
