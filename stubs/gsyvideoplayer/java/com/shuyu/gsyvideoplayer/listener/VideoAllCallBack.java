// Stand-in for GSYVideoPlayer (not served here): the player events that the screens listen to.
package com.shuyu.gsyvideoplayer.listener;

/** Each event has the video's URL, then the title and the player. */
public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    /** Start was pressed with no URL to play. */
    void onClickStartError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
