/*
 * Two-column grid layout that reports no vertical scrolling, so the RecyclerView using it never
 * scrolls its own rows.
 */
package com.example.module_home.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

class NonScrollGridLayoutManager(activity: FragmentActivity?) : GridLayoutManager(activity, 2) {
    override fun canScrollVertically(): Boolean {
        //返回false表示不能竖直方向滑动
        return false
    }
}
