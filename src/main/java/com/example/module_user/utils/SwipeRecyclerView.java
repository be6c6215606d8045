// Stand-in for the swipe-menu list of the site rows (a copy of yanzhenjie's SwipeRecyclerView):
// the screens use it as a plain RecyclerView and attach no swipe menu, so it adds nothing.
package com.example.module_user.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeRecyclerView extends RecyclerView {

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
