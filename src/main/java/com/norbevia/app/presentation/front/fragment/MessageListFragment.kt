/*
 * Shows a chat thread and turns user actions into trigger events that the presenter subscribes to.
 * The presenter calls back with displayItems, scrollToBottom, setSendEnabled and the other view
 * methods. The shown list and the two paging counters make sure each page of older messages or
 * GIFs is asked for only once per list size. Voice notes are recorded through a single
 * MediaRecorder that is held between the two taps on the record button. The fragment must
 * subscribe the presenter before it fires loadNewTrigger.
 */
package com.norbevia.app.presentation.front.fragment

import android.Manifest.permission.RECORD_AUDIO
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentMessagelistBinding
import com.norbevia.app.domain.presentation.message.MessageListPresenter
import com.norbevia.app.domain.presentation.message.MessageListView
import com.norbevia.app.domain.presentation.message.MessageListView.Item
import com.norbevia.app.domain.structure.model.Gif
import com.norbevia.app.domain.structure.model.GifInfo
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.CoachMessageListActivity
import com.norbevia.app.presentation.front.adapter.GifAdapter
import com.norbevia.app.presentation.front.adapter.MessageListAdapter
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.getTimezone
import com.norbevia.app.presentation.util.extension.textChangesString
import com.norbevia.app.presentation.util.module.ImagePicker
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import java.io.File
import java.util.TimeZone

/**
 * A message thread: the client's with the coach, or one of the coach's conversations. Older pages
 * load when the list is scrolled to its top; photos and videos come from ImagePicker, recordings
 * from MediaRecorder and GIFs from the GIF panel.
 */
class MessageListFragment : BaseFragment<FragmentMessagelistBinding>(), MessageListView {

    override val fragmentLayout = R.layout.fragment_messagelist

    private val presenter: MessageListPresenter by inject()

    /**
     * The client kind of request is tried first, then the coach kind. If the arguments hold
     * neither, it throws NoSuchElementException.
     */
    override val request: GetMessageListRequest by lazy {
        val serializer = NorbeViaApplication.instance.koin.get<ParametersSerializer>()
        serializer.read(arguments!!, GetMessageListRequest.Client::class)
                ?: serializer.read(arguments!!, GetMessageListRequest.Coach::class) ?: throw NoSuchElementException()
    }
    override val timezone: TimeZone by lazy { mContext.getTimezone() }

    override val loadNewTrigger = PublishSubject.create<Unit>()
    override val loadMoreTrigger = PublishSubject.create<Unit>()
    override val itemClickTrigger = PublishSubject.create<Item>()
    /**
     * Lazy because the binding exists only once the view is created.
     */
    override val messageInputTrigger: Observable<String> by lazy { binding.inputMessage.textChangesString() }
    override val messageSendTrigger = PublishSubject.create<Unit>()
    override val photoSendTrigger = PublishSubject.create<String>()
    override val videoSendTrigger = PublishSubject.create<String>()
    override val audioSendTrigger = PublishSubject.create<MessageListView.Audio>()
    override val gifSendTrigger = PublishSubject.create<GifInfo>()
    private val loadGifs = PublishSubject.create<Unit>()
    // The presenter calls the GIF search on the trigger's thread, so it must not be the main one.
    override val loadGifsTrigger: Observable<Unit> = loadGifs.observeOn(Schedulers.io())
    override val gifSearchQuerySubject = BehaviorSubject.createDefault("")

    private val adapter by lazy { MessageListAdapter(itemClickTrigger::onNext) }
    private val gifAdapter by lazy {
        // Picking a GIF hides the panel and sends the GIF. A new query resets gifsAt to 0 and
        // loads at once, so paging starts over for the new results. Repeating the same query does
        // nothing.
        GifAdapter({ binding.gifRecycler.visibility = View.GONE; gifSendTrigger.onNext(it) }) { query ->
            if (query != gifSearchQuerySubject.value) {
                gifSearchQuerySubject.onNext(query)
                gifsAt = 0
                loadGifs.onNext(Unit)
            }
        }
    }
    /**
     * Lazy because it needs the activity and the root view, and both exist only after creation.
     */
    private val picker by lazy {
        ImagePicker(binding.root, activity!!, this, onPick = photoSendTrigger::onNext, onVideoPick = videoSendTrigger::onNext,
                onError = { Toast.makeText(mContext, it, Toast.LENGTH_LONG).show() })
    }

    /**
     * The items last passed to displayItems. Paging and position keeping compare new lists against
     * it.
     */
    private var shown = emptyList<Item>()
    // The list size when older messages or more GIFs were last asked for: one request per page.
    private var pagedAt = 0
    private var gifsAt = 0
    /**
     * Set by displayItems when older messages were added above. It stops scrollToBottom from
     * jumping.
     */
    private var keepPosition = false

    private var recorder: MediaRecorder? = null
    /**
     * The file for the recording in progress. Stays set after stopping so its path can be sent.
     */
    private var recording: File? = null
    private var recordStart = 0L

    override fun onCreated() {
        binding.recycler.layoutManager = LinearLayoutManager(mContext)
        binding.recycler.adapter = adapter
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on an upward scroll that has reached the top. With 30 rows shown, pagedAt
                // becomes 30 and one request is sent; more scrolling at the top does nothing until
                // the list grows, say to 50.
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && pagedAt != shown.size) {
                    pagedAt = shown.size
                    loadMoreTrigger.onNext(Unit)
                }
            }
        })
        binding.gifRecycler.layoutManager = LinearLayoutManager(mContext)
        binding.gifRecycler.adapter = gifAdapter
        // The header stays as the first item. displayGifItems puts it back in front of every
        // result list.
        gifAdapter.setItems(listOf(Gif.Header))
        binding.gifRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMoreGifs()
            }
        })

        binding.send.setOnClickListener {
            messageSendTrigger.onNext(Unit)
            // The send event fires before the field is cleared, so the presenter gets the typed
            // text and not the empty string that clearing emits.
            binding.inputMessage.text.clear()
        }
        binding.attach.setOnClickListener { picker.open() }
        binding.gif.setOnClickListener {
            val open = binding.gifRecycler.visibility != View.VISIBLE
            binding.gifRecycler.visibility = if (open) View.VISIBLE else View.GONE
            // The first opening loads the first page. Later openings keep the GIFs already loaded.
            if (open && gifsAt == 0) loadMoreGifs()
        }
        binding.record.setOnClickListener { toggleRecording() }

        presenter.subscribe(this)
        // Fired after subscribe, because a PublishSubject drops events that no one is subscribed
        // to yet.
        loadNewTrigger.onNext(Unit)
    }

    override fun onDestroying() {
        // Releases a recording that is still running, so the microphone is not left held.
        recorder?.release()
        recorder = null
        presenter.unsubscribe(this)
    }

    private fun loadMoreGifs() {
        // Same guard as message paging, keyed on the adapter size, which includes the header. The
        // first call moves gifsAt from 0 to 1 and loads.
        if (gifsAt == gifAdapter.itemCount) return
        gifsAt = gifAdapter.itemCount
        loadGifs.onNext(Unit)
    }

    private fun toggleRecording() {
        val current = recorder
        if (current != null) {
            // Cleared first, so the next tap starts a new recording even if stopping fails.
            recorder = null
            binding.record.setText(R.string.message_record)
            // MediaRecorder.stop throws when too little was recorded. In that case nothing is
            // sent, but the recorder is still released.
            val stopped = runCatching { current.stop() }.isSuccess
            current.release()
            // Rounded to the nearest second with a minimum of one: 2600 ms gives 3, and 300 ms
            // gives 0, which is raised to 1.
            val seconds = ((System.currentTimeMillis() - recordStart + 500) / 1000).toInt().coerceAtLeast(1)
            if (stopped) audioSendTrigger.onNext(MessageListView.Audio(recording!!.path, seconds))
        } else if (ContextCompat.checkSelfPermission(mContext, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // If permission is granted, onRequestPermissionsResult calls toggleRecording again,
            // and the recording then starts.
            requestPermissions(arrayOf(RECORD_AUDIO), PERMISSION_AUDIO)
        } else {
            val file = File.createTempFile("audio_", ".m4a", mContext.cacheDir).also { recording = it }
            @Suppress("DEPRECATION")
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.path)
                prepare()
                start()
            }
            recordStart = System.currentTimeMillis()
            binding.record.setText(R.string.message_recording)
        }
    }

    @Deprecated("forwarded to ImagePicker")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        picker.processResult(requestCode, resultCode, data)
    }

    @Deprecated("forwarded to ImagePicker")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the audio request code is handled here. Every other result, including a refused
        // audio request, goes to the picker.
        if (requestCode == PERMISSION_AUDIO && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) toggleRecording()
        else picker.processPermissionResult(requestCode, permissions, grantResults)
    }

    override fun displayItems(items: List<Item>) {
        // Older messages came in above: the rows seen before stay in place instead of jumping.
        keepPosition = shown.isNotEmpty() && items.size > shown.size && items.last() == shown.last()
        val added = items.size - shown.size
        shown = items
        adapter.setItems(items)
        if (keepPosition) (binding.recycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(added, 0)
    }

    override fun displayGifItems(items: List<Gif>) {
        // View.post swaps the list on the main thread, whichever thread delivers the results.
        binding.gifRecycler.post { gifAdapter.setItems(listOf(Gif.Header) + items) }
    }

    /**
     * Skipped when the last display kept the position for an older page, or when nothing is shown.
     */
    override fun scrollToBottom(animated: Boolean) {
        // Called before the items are displayed, so it runs after them.
        binding.recycler.post { if (!keepPosition && shown.isNotEmpty()) binding.recycler.scrollToPosition(shown.size - 1) }
    }

    override fun setName(name: String) {
        (activity as? CoachMessageListActivity)?.let { it.binding.toolbarTitle.text = name }
    }

    override fun setSendEnabled(enabled: Boolean) {
        binding.send.isEnabled = enabled
    }

    override fun broadcastClientBadge(count: String) {
        // The count goes in a local broadcast under the action "broadcastClientBadge", with the
        // extra key "badge". Receivers must use those exact strings.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("broadcastClientBadge").putExtra("badge", count))
    }

    private companion object {
        /**
         * Lets onRequestPermissionsResult tell the microphone request apart from the picker's
         * requests.
         */
        const val PERMISSION_AUDIO = 105
    }
}
