/*
 * Stand-in for PDFViewPager's PDFPagerAdapter: one page of the file a view, drawn with PdfBox-Android.
 */
package es.voghdev.pdfviewpager.library.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.File

/**
 * Draws each page with PdfBox-Android at scale 2 into its own ImageView; close frees the loaded
 * document.
 */
class PDFPagerAdapter(private val context: Context, path: String) : PagerAdapter() {

    init {
        PDFBoxResourceLoader.init(context)
    }

    private val document = PDDocument.load(File(path))

    private val renderer = PDFRenderer(document)

    override fun getCount() = document.numberOfPages

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
            ImageView(context).apply { setImageBitmap(renderer.renderImage(position, 2f)) }.also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)

    fun close() = document.close()
}
