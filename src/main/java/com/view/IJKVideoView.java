/*
 * Adds a seek-and-play overlay to a player view. showProgressBar builds a full-screen PopupWindow
 * from the progress_bar layout and fills the seek bar and time labels from the current position
 * and duration. It then hands this view to the click, key and seek listeners, which reach back
 * into the package-visible fields. A 6000 ms CountDownTimer, made once and restarted on each call,
 * is shared with those listeners to time the overlay.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;

public class IJKVideoView extends b.d.n {
    View playView;
    SeekBar seekBar;
    TextView currentPosText;
    View playPauseView;
    CountDownTimer hideTimer;
    /**
     * Set only by setVideoHeight; it sizes the large play button in showProgressBar.
     */
    private int videoHeight;
    PopupWindow popupWindow;
    private View playLayout;

    public IJKVideoView(Context context) {
        super(context);
    }

    public IJKVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public IJKVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Formats milliseconds as [h:]mm:ss.
    final String formatTime(int millis) {
        int totalSeconds = millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        // Hours are not padded, but minutes and seconds are: 3,725,000 ms gives 3725 s, 1 h, 2
        // min, 5 s, so "1:02:05"; 65,000 ms gives "01:05".
        return hours > 0 ? minutes > 9 ? seconds > 9 ? hours + ":" + minutes + ":" + seconds : hours + ":" + minutes + ":0" + seconds : seconds > 9 ? hours + ":0" + minutes + ":" + seconds : hours + ":0" + minutes + ":0" + seconds : minutes > 9 ? seconds > 9 ? minutes + ":" + seconds : minutes + ":0" + seconds : seconds > 9 ? "0" + minutes + ":" + seconds : "0" + minutes + ":0" + seconds;
    }

    public void showProgressBar(Context context, Activity activity) {
        View overlay = activity.getLayoutInflater().inflate(R.layout.progress_bar, null);
        this.currentPosText = overlay.findViewById(R.id.tv_currentpos);
        TextView durationText = overlay.findViewById(R.id.tv_duration);
        this.playPauseView = overlay.findViewById(R.id.iv_playpause);
        this.playView = overlay.findViewById(R.id.iv_play);
        this.playLayout = overlay.findViewById(R.id.ll_play);
        ViewGroup.LayoutParams layoutParams = this.playView.getLayoutParams();
        // Square play button one seventh of the video height: 1080 gives 154 px, and it is 0 if
        // setVideoHeight was never called.
        layoutParams.width = this.videoHeight / 7;
        layoutParams.height = this.videoHeight / 7;
        this.seekBar = overlay.findViewById(R.id.pb_progressbar);
        // Max and progress are both the player's milliseconds, the same unit formatTime takes.
        this.seekBar.setMax(getDuration());
        this.seekBar.setProgress(getCurrentPosition());
        this.currentPosText.setText(formatTime(getCurrentPosition()));
        durationText.setText(formatTime(getDuration()));
        this.seekBar.requestFocus();
        this.playLayout.setOnClickListener(new IJKPlayLayoutClickListener(this));
        this.playView.setOnClickListener(new IJKPlayClickListener(this));
        this.playPauseView.setOnClickListener(new IJKPlayPauseClickListener(this));
        this.seekBar.setOnSeekBarChangeListener(new IJKSeekListener(this));
        this.seekBar.setOnKeyListener(new IJKPlayKeyListener(this));
        if (isPlaying()) {
            this.playView.setVisibility(View.INVISIBLE);
            this.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_pause));
        } else {
            this.playView.setVisibility(View.VISIBLE);
            this.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_play));
        }
        this.popupWindow = new PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable so remote-control keys reach the popup's seek bar, whose key listener handles
        // center and Enter.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        this.popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 40);
        // The listeners set above call hideTimer without a null check; it is assigned here, in the
        // same call, before any of them can fire.
        if (this.hideTimer == null) {
            this.hideTimer = new IJKHideTimer(this, 6000L, 1000L);
        } else {
            // Cancelling the existing timer before start makes each call restart the full 6000 ms
            // countdown with 1000 ms ticks.
            this.hideTimer.cancel();
        }
        this.hideTimer.start();
    }

    public void setVideoHeight(int height) {
        this.videoHeight = height;
    }
}
