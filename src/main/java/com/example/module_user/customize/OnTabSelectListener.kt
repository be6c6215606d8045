package com.example.module_user.customize

/**
 * Tab taps of SegmentTabLayout: onTabSelect for another tab, onTabReselect for the chosen one.
 */
interface OnTabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
