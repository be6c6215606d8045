/*
 * Vertical, non-reversed LinearLayoutManager whose canScrollVertically returns false;
 * KeThreeFragment uses it for the article list in recyclerView3, so that list never scrolls by
 * itself.
 */
package com.example.module_home.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

class NoScrollLinearLayoutManager(activity: FragmentActivity?) : LinearLayoutManager(activity,  LinearLayoutManager.VERTICAL,false) {

    /**
     * 禁止垂直滑动
     *
     * @return false-禁止滑动     true-允许滑动
     */
    override fun canScrollVertically(): Boolean { //true-允许竖向滑动         false-禁止竖向滑动
        return false
    }

}
