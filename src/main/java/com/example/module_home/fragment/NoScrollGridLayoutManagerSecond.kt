/*
 * Identical two-column GridLayoutManager with vertical scrolling turned off, kept as a separate
 * class for recyclerView2 in KeThreeFragment.
 */
package com.example.module_home.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

class NoScrollGridLayoutManagerSecond(activity: FragmentActivity?) : GridLayoutManager(activity, 2) {

    /**
     * 禁止垂直滑动
     *
     * @return false-禁止滑动     true-允许滑动
     */
    override fun canScrollVertically(): Boolean { //true-允许竖向滑动         false-禁止竖向滑动
        return false
    }

}
