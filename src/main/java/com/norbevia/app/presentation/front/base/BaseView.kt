/*
 * onCreated and onDestroying pair with attach and detach, so they can run several times if the
 * view is reattached, while inflation happens once. Loading is ignored here. Errors are passed on
 * only when the view's context is a BaseActivity.
 */
package com.norbevia.app.presentation.front.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.norbevia.app.domain.architecture.mvp.View
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.standalone.KoinComponent

/**
 * A compound view: layoutId is inflated once the subclass is built, onCreated runs when it is
 * attached to a window and onDestroying when it is detached.
 */
abstract class BaseView<B : ViewDataBinding>(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        FrameLayout(context, attrs, defStyleAttr), View, KoinComponent {

    abstract val layoutId: Int

    /**
     * Inflation waits until first access, after construction has finished and the subclass's
     * layoutId can be read. It attaches the layout to this FrameLayout.
     */
    val viewBinding: B by lazy { DataBindingUtil.inflate<B>(LayoutInflater.from(context), layoutId, this, true) }

    override val scheduler get() = AndroidSchedulers.mainThread()

    abstract fun onCreated()

    abstract fun onDestroying()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Touching the property forces inflation before onCreated uses it.
        viewBinding
        onCreated()
    }

    override fun onDetachedFromWindow() {
        onDestroying()
        super.onDetachedFromWindow()
    }

    override fun setLoading(loading: Boolean) = Unit

    override fun handleError(error: Throwable) {
        (context as? BaseActivity<*>)?.handleError(error)
    }
}
