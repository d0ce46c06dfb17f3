/*
 * Toggles an XVideoView between playing and paused when the D-pad center or Enter key goes down,
 * and updates its play overlay, button icon and hide timer to match the new state.
 */
package com.view;

import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;

/**
 * 播放暂停热键监听
 *
 */
class PlayPauseKeyListener implements View.OnKeyListener {

    final XVideoView videoView;

    PlayPauseKeyListener(XVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only ACTION_DOWN is handled, so one press and release toggles once rather than twice.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
        {
            if (videoView.isPlaying())
            {
                videoView.pause();
                // Cancelling the hide timer keeps the play overlay showing for as long as playback
                // is paused.
                videoView.hideTimer.cancel();
                videoView.playView.setVisibility(View.VISIBLE);
                // The button shows the play icon, the action the next press will take; the
                // drawable is loaded through the PlayerActivity.instance context.
                videoView.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_play));
            }
            else
            {
                videoView.start();
                videoView.playView.setVisibility(View.INVISIBLE);
                videoView.hideTimer.start();
                videoView.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_pause));
            }
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
