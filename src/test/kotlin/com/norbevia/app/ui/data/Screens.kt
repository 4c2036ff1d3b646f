package com.norbevia.app.ui.data

import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norbevia.app.R
import org.robolectric.Robolectric

/**
 * A bare activity hosting one tab fragment, as MainActivity would.
 */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

fun host(fragment: Fragment): HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get().apply {
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
}

/**
 * The texts shown in this view and below it.
 */
fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

/**
 * The list rows shown in this view and below it, and the first one showing text.
 */
fun View.rows(): List<View> = if (parent is RecyclerView) listOf(this) else (this as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> it.getChildAt(i).rows() } }.orEmpty()

fun View.row(text: String): View = rows().first { text in it.texts() }
