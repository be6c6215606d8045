// Stand-in for yanzhenjie's SwipeMenuCreator: only the shape the screens' creators are written in.
package com.example.module_user.utils;

/**
 * Fills the left and right swipe menus of the row at position.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
