/*
 * A GridLayout that keeps a single RadioButton among its children checked, so radio buttons can be
 * laid out over several rows and columns. The hierarchy listener installed in the constructor
 * gives each directly added RadioButton an id and attaches CheckedStateTracker to it. When a
 * button is checked, the tracker unchecks the button under the recorded id, stores the new id and
 * tells the OnCheckedChangeListener. mProtectFromCheckedChange is raised around these internal
 * unchecks so the tracker does not react to the group's own changes.
 */
package com.example.module_user.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.RadioButton
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi

/**
 * @Description 多行单选组kt版本
 */
class MultiLineRadioGroup : GridLayout {

    /**
     * -1 means no button is recorded as checked; writing this public var directly changes no
     * button and notifies no listener.
     */
    var mCheckedId = -1
    /**
     * While true, CheckedStateTracker returns at once, so unchecking the old button from inside
     * the group does not re-enter the tracker.
     */
    private var mProtectFromCheckedChange = false
    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    private val mChildOnCheckedChangeListener: CompoundButton.OnCheckedChangeListener = CheckedStateTracker()
    private val mPassThroughListener = PassThroughHierarchyChangeListener()

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Installed at construction so that every child added later, including children inflated
        // from XML, passes through the pass-through listener.
        super.setOnHierarchyChangeListener(mPassThroughListener)
    }

    private fun setCheckedId(@IdRes id: Int) {
        mCheckedId = id
        mOnCheckedChangeListener?.onCheckedChanged(this, id)
    }

    /**
     * Anything other than a RadioButton, or an id that findViewById does not find, is ignored.
     */
    private fun setCheckedStateForView(viewId: Int, checked: Boolean) {
        val checkedView = findViewById<View>(viewId)
        if (checkedView != null && checkedView is RadioButton) {
            checkedView.isChecked = checked
        }
    }


    /**
     * A child that arrives already checked replaces the current choice: with button 1 recorded,
     * adding a checked button 2 unchecks 1 and records 2 before the child is attached.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is RadioButton && child.isChecked) {
            mProtectFromCheckedChange = true
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false)
            }
            mProtectFromCheckedChange = false
            setCheckedId(child.id)
        }
        super.addView(child, index, params)
    }


    /**
     * Passing -1 clears the choice; asking again for the id already recorded returns early without
     * notifying the listener.
     */
    fun check(@IdRes id: Int) {
        if (id != -1 && id == mCheckedId) {
            return
        }
        mProtectFromCheckedChange = true
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false)
        }
        mProtectFromCheckedChange = false
        if (id != -1) {
            setCheckedStateForView(id, true)
        }
        setCheckedId(id)
    }


    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        mOnCheckedChangeListener = listener
    }

    /**
     * Reacts to state changes of child buttons, such as user clicks: it unchecks the recorded
     * button under the guard flag, then records the sender's id.
     */
    private inner class CheckedStateTracker : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (mProtectFromCheckedChange) return
            mProtectFromCheckedChange = true
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false)
            }
            mProtectFromCheckedChange = false
            val id = buttonView.id
            setCheckedId(id)
        }
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(
            group: MultiLineRadioGroup?,
            @IdRes checkedId: Int
        )
    }

    /**
     * Only direct RadioButton children are handled; a child without an id gets a generated one so
     * findViewById can find it later.
     */
    private inner class PassThroughHierarchyChangeListener : OnHierarchyChangeListener {
        /**
         * View.generateViewId exists only from API 17.
         */
        @RequiresApi(17)
        override fun onChildViewAdded(
            parent: View,
            child: View
        ) {
            if (parent === this@MultiLineRadioGroup && child is RadioButton) {
                var id = child.id
                if (id == -1) {
                    id = View.generateViewId()
                    child.setId(id)
                }
                child.setOnCheckedChangeListener(mChildOnCheckedChangeListener)
            }
            mOnHierarchyChangeListener?.onChildViewAdded(parent, child)
        }

        override fun onChildViewRemoved(
            parent: View,
            child: View
        ) {
            if (parent === this@MultiLineRadioGroup && child is RadioButton) {
                child.setOnCheckedChangeListener(null)
            }
            mOnHierarchyChangeListener?.onChildViewRemoved(parent, child)
        }

        private var mOnHierarchyChangeListener: OnHierarchyChangeListener? = null

    }
}
