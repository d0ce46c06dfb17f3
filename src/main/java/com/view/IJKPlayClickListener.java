/*
 * Resumes playback when the large play button is clicked, then hides that button, restarts the
 * overlay's hide countdown and shows the pause icon on the play/pause control.
 */
package com.view;

import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;

class IJKPlayClickListener implements View.OnClickListener {
    final IJKVideoView ijkVideoView;

    IJKPlayClickListener(IJKVideoView ijkVideoView) {
        this.ijkVideoView = ijkVideoView;
    }

    public void onClick(View view) {
        ijkVideoView.start();
        ijkVideoView.playView.setVisibility(View.INVISIBLE);
        ijkVideoView.hideTimer.start();
        ijkVideoView.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_pause));
    }
}
