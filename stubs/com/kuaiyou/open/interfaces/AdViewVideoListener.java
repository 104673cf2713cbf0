// Stand-in for the AdView (Kuaiyou) SDK reward video listener.
package com.kuaiyou.open.interfaces;

public interface AdViewVideoListener {
    void onReceivedVideo();

    void onFailedReceivedVideo(String msg);

    void onVideoReady();

    void onVideoStartPlayed();

    void onVideoFinished();

    void onVideoClicked();

    void onVideoClosed();

    void onRewarded(String msg);

    void onPlayedError(String msg);
}
