package com.example.module_home.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.module_base.fragment.BaseFragment
import com.example.module_home.R

/**
 * 详情: shows the detailed text of a video or an article, as HTML; its pictures are fitted to the
 * screen width. setText may come before the fragment is added; the text is kept until the view
 * exists.
 */
class Fragment2 : BaseFragment() {
    private var screenWidth = 0
    private var text: String? = null
    // Picture loads still running; setDestory cancels them. They are tied to the application, not
    // to this fragment, so they run on when the tab is switched away.
    private var glide: RequestManager? = null
    private val targets = arrayListOf<CustomTarget<Bitmap>>()

    override fun getLayoutId(): Int = R.layout.fragment2

    override fun initView() {
        showText()
    }

    fun setScreenWidth(screenWidth: Int) {
        this.screenWidth = screenWidth
    }

    fun setText(text: String?) {
        this.text = text
        if (view != null) {
            showText()
        }
    }

    /**
     * Called by the host in its onDestroy, also when this fragment was never shown.
     */
    fun setDestory() {
        for (target in targets) {
            glide?.clear(target)
        }
        targets.clear()
    }

    private fun showText() {
        val textView = requireView().findViewById<TextView>(R.id.detailed)
        textView.text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY,
            Html.ImageGetter { source -> loadPicture(textView, source) }, null)
    }

    /**
     * Gives the text an empty drawable at once and puts the picture into it when loaded, as wide as
     * the text (screen width less the padding) and in its own proportions.
     */
    private fun loadPicture(textView: TextView, source: String?): Drawable {
        val drawable = LevelListDrawable()
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                targets.remove(this)
                val picture = BitmapDrawable(textView.resources, resource)
                var width = screenWidth - textView.paddingLeft - textView.paddingRight
                if (width <= 0) {
                    width = resource.width
                }
                val height = width * resource.height / resource.width
                picture.setBounds(0, 0, width, height)
                drawable.addLevel(1, 1, picture)
                drawable.setBounds(0, 0, width, height)
                drawable.level = 1
                // Setting the same text again lays it out with the picture's size.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
        if (glide == null) {
            glide = Glide.with(textView.context.applicationContext)
        }
        targets.add(target)
        glide!!.asBitmap().load(source).into(target)
        return drawable
    }
}
