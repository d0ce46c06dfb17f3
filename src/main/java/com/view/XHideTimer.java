package com.view;

import android.os.CountDownTimer;

// Moves the overlay's seek bar and position every tick, and hides the overlay when it runs out.
class XHideTimer extends CountDownTimer {
    final XVideoView xVideoView;

    XHideTimer(XVideoView xVideoView1, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        xVideoView = xVideoView1;
    }

    public void onTick(long millisUntilFinished) {
        xVideoView.seekBar.setProgress(xVideoView.getCurrentPosition());
        xVideoView.currentPosText.setText(xVideoView.formatTime(xVideoView.getCurrentPosition()));
    }

    public void onFinish() {
        xVideoView.popupWindow.dismiss();
    }
}
