package com.example.module_signup.activity

import android.content.Context

/**
 * The class rows of the sparring details, the same rows as the driving-school details of
 * module_user.
 */
class BxlbItemAdapter(context: Context, layoutId: Int) :
    com.example.module_user.activity.BxlbItemAdapter(context, layoutId)
