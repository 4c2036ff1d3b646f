package com.norbevia.app.presentation.front.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.norbevia.app.domain.architecture.mvp.View
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Binds fragmentLayout, then calls onCreated; onDestroying runs as the view is destroyed. Loading
 * and errors show in the hosting activity.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment(), View {

    abstract val fragmentLayout: Int

    lateinit var binding: B

    lateinit var mContext: Context

    override val scheduler get() = AndroidSchedulers.mainThread()

    abstract fun onCreated()

    abstract fun onDestroying()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        binding = DataBindingUtil.inflate(inflater, fragmentLayout, container, false)
        return binding.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreated()
    }

    override fun onDestroyView() {
        onDestroying()
        super.onDestroyView()
    }

    /**
     * A fragment nested in this one is shown or hidden with it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        childFragmentManager.fragments.forEach { it.onHiddenChanged(hidden) }
    }

    /**
     * Whether this fragment, or a fragment it is nested in, is hidden.
     */
    fun isHiddenOrParent(): Boolean = isHidden || (parentFragment as? BaseFragment<*>)?.isHiddenOrParent() ?: parentFragment?.isHidden ?: false

    override fun setLoading(loading: Boolean) {
        (activity as? BaseActivity<*>)?.setLoading(loading)
    }

    override fun handleError(error: Throwable) {
        (activity as? BaseActivity<*>)?.handleError(error)
    }
}
