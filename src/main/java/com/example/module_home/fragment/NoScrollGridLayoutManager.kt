/*
 * Two-column GridLayoutManager whose canScrollVertically returns false, so the grid in
 * KeThreeFragment's recyclerView1 never scrolls vertically by itself.
 */
package com.example.module_home.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

class NoScrollGridLayoutManager(activity: FragmentActivity?) : GridLayoutManager(activity, 2) {

    /**
     * 禁止垂直滑动
     *
     * @return false-禁止滑动     true-允许滑动
     */
    override fun canScrollVertically(): Boolean { //true-允许竖向滑动         false-禁止竖向滑动
        return false
    }

}
