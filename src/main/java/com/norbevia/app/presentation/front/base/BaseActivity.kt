/*
 * onCreate sets the data-binding content view from activityLayout before calling onCreated, so
 * subclasses can use binding there; onDestroy calls onDestroying before the superclass. Loading
 * shows a ProgressBar centred over the content, created on the first setLoading call. Errors go to
 * an ErrorHandler built on first use.
 */
package com.norbevia.app.presentation.front.base

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.presentation.util.misc.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Binds activityLayout, then calls onCreated; onDestroying runs as the activity is destroyed.
 */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity(), View {

    abstract val activityLayout: Int

    /**
     * Assigned in onCreate; any access before that throws.
     */
    lateinit var binding: B

    val handler by lazy { ErrorHandler(this) }

    override val scheduler get() = AndroidSchedulers.mainThread()

    private val loader by lazy {
        ProgressBar(this).also {
            // android.R.id.content is a FrameLayout, so gravity-centred FrameLayout params place
            // the loader in the middle of the screen.
            findViewById<ViewGroup>(android.R.id.content).addView(it, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    abstract fun onCreated()

    abstract fun onDestroying()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before onCreated, which relies on binding.
        binding = DataBindingUtil.setContentView(this, activityLayout)
        onCreated()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while the views and binding are still intact.
        onDestroying()
        super.onDestroy()
    }

    override fun setLoading(loading: Boolean) {
        loader.visibility = if (loading) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun handleError(error: Throwable) = handler.handle(error)
}
