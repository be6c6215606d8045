// Stand-in for FlyBanner (not served here): ClassDetailsActivity's banner is the app's own com.example.provider.view.FlyBanner.
package com.recker.flybanner;

import android.content.Context;
import android.util.AttributeSet;

public class FlyBanner extends com.example.provider.view.FlyBanner {

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
