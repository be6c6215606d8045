// Stand-in for yanzhenjie's SwipeMenu: only what the screens' creators call.
package com.example.module_user.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side's swipe menu, in the order added.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
