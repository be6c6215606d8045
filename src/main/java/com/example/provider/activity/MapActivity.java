/*
 * Declares an activity subclass with no members of its own, so everything it does comes from
 * RxAppCompatActivity.
 */
package com.example.provider.activity;

import com.example.module_base.activity.RxAppCompatActivity;

public class MapActivity extends RxAppCompatActivity {

}
