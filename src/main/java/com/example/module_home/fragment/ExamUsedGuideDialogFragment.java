/*
 * Builds a plain alert dialog that explains the question screens: swiping changes the question,
 * and tapping a number at the bottom opens the answer sheet.
 */
package com.example.module_home.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 做题使用说明: shown once, the first time a question screen opens (TakeAnExamActivity,
 * ThirtyFourActivity), over the first question.
 */
public class ExamUsedGuideDialogFragment extends DialogFragment {

    public static ExamUsedGuideDialogFragment newInstance() {
        return new ExamUsedGuideDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The positive button has no listener, so tapping it only dismisses the dialog; the
        // fragment takes no arguments, so there is no Bundle to read.
        return new AlertDialog.Builder(requireContext())
                .setTitle("使用说明")
                .setMessage("左右滑动切换题目\n点击底部题号打开答题卡")
                .setPositiveButton("我知道了", null)
                .create();
    }
}
