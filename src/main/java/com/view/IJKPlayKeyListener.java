/*
 * Binds center and Enter presses on the overlay's seek bar to the player. A pause cancels the hide
 * countdown and shows the big play button so the overlay stays up. A resume hides the button and
 * restarts the countdown.
 */
package com.view;

import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;

class IJKPlayKeyListener implements View.OnKeyListener {
    final IJKVideoView ijkVideoView;

    IJKPlayKeyListener(IJKVideoView ijkVideoView) {
        this.ijkVideoView = ijkVideoView;
    }

    // Toggles playback on DPAD_CENTER / ENTER key down.
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN toggles, so the matching key-up does not flip the state back.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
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
        // Returning false leaves the event to the seek bar's own key handling as well.
        return false;
    }
}
