// Stand-in for PictureSelector v3 (can't load here): its resources need aapt2 and ConstraintLayout 2.x; the image loader that the selector is given.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image into a view for the selector's screens (the system picker stand-in has none).
 */
public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
