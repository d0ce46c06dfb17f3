/*
 * Toggles the XVideoView on each click of the play/pause control. A pause cancels the hide
 * countdown and shows the large play button, so the overlay stays while paused. A resume hides
 * that button, restarts the countdown and sets the pause icon.
 */
package com.view;

import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;

class XPlayPauseClickListener implements View.OnClickListener {
    final XVideoView xVideoView;

    XPlayPauseClickListener(XVideoView xVideoView) {
        this.xVideoView = xVideoView;
    }

    public void onClick(View view) {
        if (xVideoView.isPlaying()) {
            xVideoView.pause();
            xVideoView.hideTimer.cancel();
            xVideoView.playView.setVisibility(View.VISIBLE);
            xVideoView.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_play));
        } else {
            xVideoView.start();
            xVideoView.playView.setVisibility(View.INVISIBLE);
            xVideoView.hideTimer.start();
            xVideoView.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_pause));
        }
    }
}
