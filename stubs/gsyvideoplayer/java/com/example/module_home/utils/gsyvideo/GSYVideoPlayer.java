// Stand-in for the project's copy of GSYVideoPlayer (not in the tree), with its trial overlays: playback goes to the framework's VideoView.
package com.example.module_home.utils.gsyvideo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.module_home.utils.gsyvideo.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * The video with its cover, a title bar (back, title), a start/pause button and a full-screen
 * button; a tap on the video hides or shows these. The full window and the small window are the
 * same player moved over the activity's content. While playing, the progress listener hears the
 * position about three times a second.
 *
 * The trial overlays: startLayout2 is the bar shown during a trial (skesm, with vip2), startLayout1
 * covers the video when the trial is over (with vip1). Both start hidden; the screen shows them.
 */
public class GSYVideoPlayer extends FrameLayout {

    /** Start and pause; public, the screen presses it to stop at the end of a trial. */
    public final ImageView mStartButton;
    public final LinearLayout startLayout1;
    public final LinearLayout startLayout2;
    public final TextView skesm;
    public final TextView vip1;
    public final TextView vip2;

    /** All of the player's views; moved into the full or small window and back. */
    private final FrameLayout content;
    private final FrameLayout surfaceContainer;
    private final VideoView videoView;
    private final FrameLayout thumbContainer;
    private final LinearLayout titleBar;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView fullscreenButton;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private String url = "";
    private String title = "";
    private VideoAllCallBack callBack;
    private GSYVideoProgressListener progressListener;
    /** The video has been given to the VideoView. */
    private boolean started;
    private boolean playing;
    private boolean pausedByOnPause;
    /** Where to go on when the VideoView prepares the video again (after its surface was lost). */
    private int seekOnPrepared;
    private boolean tray;
    /** The full or small window while one is shown. */
    private FrameLayout window;
    private boolean full;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp8 = CommonUtil.dip2px(context, 8);
        content = new FrameLayout(context);
        content.setBackgroundColor(Color.BLACK);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        surfaceContainer = new FrameLayout(context);
        videoView = new VideoView(context);
        surfaceContainer.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        surfaceContainer.addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setOnClickListener(v -> {
            if (full) {
                backFromFull();
            }
        });
        titleBar.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(dp8, dp8, dp8, dp8);
        titleBar.addView(titleTextView);
        content.addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> {
            if (!started) {
                startPlayLogic();
            } else if (playing) {
                pause();
            } else {
                play();
            }
        });
        content.addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        content.addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        startLayout2 = new LinearLayout(context);
        startLayout2.setGravity(Gravity.CENTER_VERTICAL);
        startLayout2.setBackgroundColor(0x99000000);
        skesm = overlayText(context, "试看20秒，开通VIP观看完整教学视频", Color.WHITE);
        startLayout2.addView(skesm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        vip2 = overlayText(context, "开通VIP", Color.YELLOW);
        startLayout2.addView(vip2);
        startLayout2.setVisibility(GONE);
        content.addView(startLayout2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        startLayout1 = new LinearLayout(context);
        startLayout1.setOrientation(LinearLayout.VERTICAL);
        startLayout1.setGravity(Gravity.CENTER);
        startLayout1.setBackgroundColor(Color.BLACK);
        startLayout1.addView(overlayText(context, "试看结束，开通VIP观看完整教学视频", Color.WHITE));
        vip1 = overlayText(context, "开通VIP", Color.YELLOW);
        startLayout1.addView(vip1);
        startLayout1.setVisibility(GONE);
        startLayout1.setClickable(true);
        content.addView(startLayout1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        surfaceContainer.setOnClickListener(v -> {
            if (mStartButton.getVisibility() == VISIBLE) {
                hideAllWidget1();
            } else {
                showWidgets();
            }
        });
        videoView.setOnPreparedListener(mp -> {
            thumbContainer.setVisibility(GONE);
            if (seekOnPrepared > 0) {
                videoView.seekTo(seekOnPrepared);
                seekOnPrepared = 0;
            }
            if (playing) {
                videoView.start();
            }
            if (callBack != null) {
                callBack.onPrepared(url, title, this);
            }
        });
        videoView.setOnCompletionListener(mp -> {
            pause();
            if (callBack != null) {
                callBack.onAutoComplete(url, title, this);
            }
        });
        // a video that cannot play shows the start button again, not the framework's error dialog
        videoView.setOnErrorListener((mp, what, extra) -> {
            pause();
            return true;
        });
    }

    private static TextView overlayText(Context context, String text, int color) {
        TextView view = new TextView(context);
        int dp8 = CommonUtil.dip2px(context, 8);
        view.setPadding(dp8, dp8, dp8, dp8);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    /** From GSYVideoOptionBuilder.build: a new video replaces the one playing, not started yet. */
    void setUp(String url, String title, View thumb, VideoAllCallBack callBack, GSYVideoProgressListener progressListener) {
        if (started) {
            pause();
            videoView.stopPlayback();
            started = false;
        }
        seekOnPrepared = 0;
        this.url = url == null ? "" : url;
        this.title = title == null ? "" : title;
        this.callBack = callBack;
        this.progressListener = progressListener;
        titleTextView.setText(this.title);
        thumbContainer.removeAllViews();
        if (thumb != null) {
            if (thumb.getParent() != null) {
                ((ViewGroup) thumb.getParent()).removeView(thumb);
            }
            thumbContainer.addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        thumbContainer.setVisibility(VISIBLE);
    }

    /** Plays the video set up; with no URL the callback hears onClickStartError. */
    public void startPlayLogic() {
        if (url.isEmpty()) {
            if (callBack != null) {
                callBack.onClickStartError(url, title, this);
            }
            return;
        }
        started = true;
        videoView.setVideoURI(Uri.parse(url));
        play();
    }

    private void play() {
        playing = true;
        videoView.start();
        mStartButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void pause() {
        playing = false;
        videoView.pause();
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        handler.removeCallbacks(tick);
    }

    private void tick() {
        if (progressListener != null) {
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            progressListener.onProgress(duration > 0 ? position * 100 / duration : 0,
                    videoView.getBufferPercentage(), position, duration);
        }
        if (playing) {
            handler.postDelayed(tick, 300);
        }
    }

    /** Hides the title bar, the start button and the full-screen button. */
    public void hideAllWidget1() {
        titleBar.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
        fullscreenButton.setVisibility(GONE);
    }

    private void showWidgets() {
        titleBar.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(tray ? GONE : VISIBLE);
    }

    /** A trial: no full-screen button. */
    public void setIsTray(boolean tray) {
        this.tray = tray;
        fullscreenButton.setVisibility(!tray && mStartButton.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    public void onVideoPause() {
        if (playing) {
            seekOnPrepared = videoView.getCurrentPosition();
            pause();
            pausedByOnPause = true;
        }
    }

    public void onVideoResume() {
        if (pausedByOnPause) {
            pausedByOnPause = false;
            play();
        }
    }

    public void release() {
        if (window != null) {
            leaveWindow();
        }
        pause();
        videoView.stopPlayback();
        started = false;
    }

    public ViewGroup getSurfaceContainer() {
        return surfaceContainer;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /** The player in the full window: this one, while it is there. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return full ? this : null;
    }

    /**
     * Moves the player into a window over the whole activity; a back press
     * (GSYVideoManager.backFromWindowFull) brings it back. The screens have no action bar, so
     * actionBar is not read; statusBar hides the status bar meanwhile.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null || full) {
            return this;
        }
        if (window != null) {
            leaveWindow();
        }
        openWindow(activity, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        window.setId(GSYVideoManager.FULLSCREEN_ID);
        window.setTag((Runnable) this::backFromFull);
        full = true;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (callBack != null) {
            callBack.onEnterFullscreen(url, title, this);
        }
        return this;
    }

    private void backFromFull() {
        if (!full) {
            return;
        }
        leaveWindow();
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (callBack != null) {
            callBack.onQuitFullscreen(url, title, this);
        }
    }

    /** Moves the player into a small window of the given size at the activity's bottom right. */
    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity == null || window != null) {
            return;
        }
        openWindow(activity, new LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
    }

    public void hideSmallVideo() {
        if (window != null && !full) {
            leaveWindow();
        }
    }

    /** Links the small window to a list's scrolling; there is no list here, so nothing to link. */
    public void setLinkScroll(boolean linkScroll) {
    }

    /** Turned to landscape: the full window; back to portrait: out of it, and turning follows the device again. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean actionBar, boolean statusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, actionBar, statusBar);
        } else {
            backFromFull();
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }

    private void openWindow(Activity activity, LayoutParams params) {
        seekOnPrepared = videoView.getCurrentPosition();
        removeView(content);
        window = new FrameLayout(activity);
        window.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(window, params);
    }

    private void leaveWindow() {
        seekOnPrepared = videoView.getCurrentPosition();
        window.removeView(content);
        ((ViewGroup) window.getParent()).removeView(window);
        window = null;
        full = false;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
