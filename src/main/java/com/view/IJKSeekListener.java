/*
 * Seeks the IJK view when the user moves the overlay's seek bar, and restarts the overlay's hide
 * countdown.
 */
package com.view;

import android.widget.SeekBar;

class IJKSeekListener implements SeekBar.OnSeekBarChangeListener {
    final IJKVideoView ijkVideoView;

    IJKSeekListener(IJKVideoView ijkVideoView) {
        this.ijkVideoView = ijkVideoView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The hide timer's own setProgress calls arrive with fromUser false, so they never seek.
        if (fromUser) {
            ijkVideoView.seekTo(progress);
            ijkVideoView.currentPosText.setText(ijkVideoView.formatTime(progress));
            ijkVideoView.hideTimer.cancel();
            ijkVideoView.hideTimer.start();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
