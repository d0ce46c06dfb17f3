package com.view;

import android.os.CountDownTimer;

// Moves the overlay's seek bar and position every tick, and hides the overlay when it runs out.
class IJKHideTimer extends CountDownTimer {
    final IJKVideoView ijkVideoView;

    IJKHideTimer(IJKVideoView ijkVideoView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.ijkVideoView = ijkVideoView;
    }

    public void onTick(long millisUntilFinished) {
        ijkVideoView.seekBar.setProgress(ijkVideoView.getCurrentPosition());
        ijkVideoView.currentPosText.setText(ijkVideoView.formatTime(ijkVideoView.getCurrentPosition()));
    }

    public void onFinish() {
        ijkVideoView.popupWindow.dismiss();
    }
}
