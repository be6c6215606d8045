// Stand-in for yanzhenjie's OnItemMenuClickListener: only the shape the screens' listeners are written in.
package com.example.module_user.utils;

/**
 * A tap on a swipe-menu item of the row at adapterPosition.
 */
public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
