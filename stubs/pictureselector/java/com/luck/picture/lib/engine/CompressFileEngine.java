// Stand-in for PictureSelector v3 (can't load here): its resources need aapt2 and ConstraintLayout 2.x; the compressor that the selector is given.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

/**
 * Compresses the picked images and reports, per source, the compressed path (null when it
 * failed).
 */
public interface CompressFileEngine {

    void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call);
}
