/*
 * Flips the player between playing and paused on each click of the play/pause control. Pausing
 * cancels the hide countdown and shows the large play button, so the overlay stays up while
 * paused. Resuming hides that button, restarts the countdown and swaps the icon to pause.
 */
package com.view;

import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;

class IJKPlayPauseClickListener implements View.OnClickListener {
    final IJKVideoView ijkVideoView;

    IJKPlayPauseClickListener(IJKVideoView ijkVideoView) {
        this.ijkVideoView = ijkVideoView;
    }

    public void onClick(View view) {
        if (ijkVideoView.isPlaying()) {
            ijkVideoView.pause();
            ijkVideoView.hideTimer.cancel();
            ijkVideoView.playView.setVisibility(View.VISIBLE);
            ijkVideoView.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_play));
        } else {
            ijkVideoView.start();
            ijkVideoView.playView.setVisibility(View.INVISIBLE);
            ijkVideoView.hideTimer.start();
            ijkVideoView.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_pause));
        }
    }
}
