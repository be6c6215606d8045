// Stand-in for yanzhenjie's SwipeMenuBridge: only what the screens' listeners call.
package com.example.module_user.utils;

/**
 * The open menu of a tapped menu item.
 */
public interface SwipeMenuBridge {
    void closeMenu();
}
