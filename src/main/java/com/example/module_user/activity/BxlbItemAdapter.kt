package com.example.module_user.activity

import android.content.Context

/**
 * The class rows of the driving-school details, the same rows as BxlbAdapter.
 */
open class BxlbItemAdapter(context: Context, layoutId: Int) : BxlbAdapter(context, layoutId)
