/*
 * Lays the given titles out as equal-width TextView tabs in a horizontal bar and keeps the chosen
 * index in currentTab, which both clicks and rebuilds read. setTabData recreates the children and
 * then calls select. A click on another tab calls select and then the listener, while a click on
 * the chosen tab only reports a reselect.
 */
package com.example.module_user.customize

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.module_user.R

/**
 * 分段选项卡: the titles side by side in an outlined bar, the chosen one filled. setTabData builds
 * the tabs and chooses the first.
 */
class SegmentTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val color = ContextCompat.getColor(context, R.color.colorPrimary)
    private val density = resources.displayMetrics.density
    private var listener: OnTabSelectListener? = null
    private var currentTab = 0

    init {
        orientation = HORIZONTAL
        background = GradientDrawable().apply {
            // The stroke width is density cut to an int, so a density of 2.75 gives a 2 px
            // outline.
            setStroke(density.toInt(), color)
            cornerRadius = 4 * density
        }
    }

    fun setTabData(titles: Array<String>) {
        removeAllViews()
        for (i in titles.indices) {
            val tab = TextView(context)
            tab.text = titles[i]
            tab.gravity = Gravity.CENTER
            tab.setPadding((12 * density).toInt(), (4 * density).toInt(), (12 * density).toInt(), (4 * density).toInt())
            tab.setOnClickListener {
                if (i == currentTab) {
                    listener?.onTabReselect(i)
                } else {
                    // select runs first, so currentTab and the colours are already updated when
                    // onTabSelect fires.
                    select(i)
                    listener?.onTabSelect(i)
                }
            }
            // Width 0 with weight 1 shares the bar evenly, so three tabs take a third each
            // whatever their title lengths.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Keeps the old choice only while it still fits: currentTab 2 with two new titles falls
        // back to 0. The listener is not called in either case.
        select(if (currentTab < titles.size) currentTab else 0)
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
    }

    private fun select(position: Int) {
        currentTab = position
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as TextView
            tab.setTextColor(if (i == position) Color.WHITE else color)
            tab.setBackgroundColor(if (i == position) color else Color.TRANSPARENT)
        }
    }
}
