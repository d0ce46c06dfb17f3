/*
 * Seeks the X view when the user drags or steps the overlay's seek bar, and keeps the overlay up
 * for a full countdown.
 */
package com.view;

import android.widget.SeekBar;

class XSeekListener implements SeekBar.OnSeekBarChangeListener {
    final XVideoView xVideoView;

    XSeekListener(XVideoView xVideoView) {
        this.xVideoView = xVideoView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            xVideoView.seekTo(progress);
            xVideoView.currentPosText.setText(xVideoView.formatTime(progress));
            // Cancel followed by start runs the countdown again from its full length, not from the
            // time that was left.
            xVideoView.hideTimer.cancel();
            xVideoView.hideTimer.start();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
