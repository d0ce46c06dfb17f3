package com.view;

import android.os.CountDownTimer;

// Moves the overlay's seek bar and position every tick, and hides the overlay when it runs out.
class XHideTimer extends CountDownTimer {
    final XVideoView xVideoView;

    XHideTimer(XVideoView xVideoView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.xVideoView = xVideoView;
    }

    public void onTick(long millisUntilFinished) {
        xVideoView.seekBar.setProgress(xVideoView.getCurrentPosition());
        xVideoView.currentPosText.setText(xVideoView.formatTime(xVideoView.getCurrentPosition()));
    }

    public void onFinish() {
        xVideoView.popupWindow.dismiss();
    }
}
