// Stand-in for the project's copy of JiaoZiVideoPlayer (not in the tree): the standard player, with its cover picture.
package com.example.module_home.utils.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** Jzvd with a cover picture (thumbImageView) over the video until the video shows. */
public class JzvdStd extends Jzvd {

    public ImageView thumbImageView;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onPrepared() {
        thumbImageView.setVisibility(View.GONE);
    }

    @Override
    protected void reset() {
        super.reset();
        thumbImageView.setVisibility(View.VISIBLE);
    }
}
