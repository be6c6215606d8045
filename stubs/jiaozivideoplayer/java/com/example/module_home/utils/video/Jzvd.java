// Stand-in for the project's copy of JiaoZiVideoPlayer (not in the tree): playback goes to the framework's VideoView.
package com.example.module_home.utils.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A player view: the video, its title on top and a start button in the middle that plays and
 * pauses. One video plays at a time. There is no full screen or small window, so backPress has
 * nothing to leave.
 */
public abstract class Jzvd extends FrameLayout {

    /** The player that played last; releaseAllVideos stops it. */
    private static Jzvd current;

    protected final VideoView videoView;
    protected final ImageView startButton;
    protected final TextView titleTextView;
    private String url;
    private boolean started;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> onPrepared());
        videoView.setOnCompletionListener(mp -> showPaused());
        // a video that cannot play shows the start button again, not the framework's error dialog
        videoView.setOnErrorListener((mp, what, extra) -> {
            showPaused();
            return true;
        });
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(24, 12, 24, 12);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                showPaused();
            } else if (started) {
                videoView.start();
                startButton.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                startVideo();
            }
        });
    }

    /** Adds the title and the start button over what the subclass has put on the video. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addControls();
    }

    private void addControls() {
        if (startButton.getParent() == null) {
            addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** The video and its title; screen is the library's SCREEN_NORMAL (0) and is not read. */
    public void setUp(String url, String title, int screen) {
        addControls();
        if (started) {
            reset();
        }
        this.url = url;
        titleTextView.setText(title);
    }

    /** Plays the video that setUp gave; another player that plays is released first. */
    public void startVideo() {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (current != null && current != this) {
            current.reset();
        }
        current = this;
        started = true;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        startButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    /** Called when the video is ready to show its first frame. */
    protected void onPrepared() {
    }

    /** Back to the state before startVideo: stopped, start button shown. */
    protected void reset() {
        videoView.stopPlayback();
        started = false;
        showPaused();
    }

    private void showPaused() {
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.reset();
            current = null;
        }
    }

    /** True when the press left a full screen or small window; there are none here. */
    public static boolean backPress() {
        return false;
    }
}
