/*
 * Wraps the platform VideoView with a seek-and-play overlay and a chosen scaling mode.
 * setVideoLayout stores the mode and the player's native size and asks for a new layout. onMeasure
 * then sizes the view from the parent's measure specs and writes the result back into videoWidth
 * and videoHeight. showProgressBar builds the popup overlay, sizes its play button from that same
 * videoHeight, and shares a 6000 ms CountDownTimer with the click, key and seek listeners.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;

public class XVideoView extends VideoView {
    /**
     * Native video height from setVideoLayout, then overwritten by each onMeasure with the height
     * it measured.
     */
    private int videoHeight;
    TextView currentPosText;
    View playView;
    SeekBar seekBar;
    View playPauseView;
    CountDownTimer hideTimer;
    PopupWindow popupWindow;
    private View playLayout;
    /**
     * 0 to 3 as in onMeasure; it starts at 0, so the view fills its box until setVideoLayout is
     * called.
     */
    private int resizeMode;
    private int videoWidth;

    public XVideoView(Context context) {
        super(context);
    }

    public XVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public XVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Formats milliseconds as [h:]mm:ss.
    final String formatTime(int millis) {
        int totalSeconds = millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        // 3,725,000 ms gives 3725 s, 1 h, 2 min, 5 s, so "1:02:05"; 65,000 ms gives "01:05", and
        // hours are never padded.
        return hours > 0 ? minutes > 9 ? seconds > 9 ? hours + ":" + minutes + ":" + seconds : hours + ":" + minutes + ":0" + seconds : seconds > 9 ? hours + ":0" + minutes + ":" + seconds : hours + ":0" + minutes + ":0" + seconds : minutes > 9 ? seconds > 9 ? minutes + ":" + seconds : minutes + ":0" + seconds : seconds > 9 ? "0" + minutes + ":" + seconds : "0" + minutes + ":0" + seconds;
    }

    public void setUserAgent(String ua) {
    }

    public void setVideoLayout(int layout, MediaPlayer mediaPlayer) {
        this.resizeMode = layout;
        // If the player call throws, for example on a null player, the previous width and height
        // stay, and the layout is still requested.
        try {
            this.videoWidth = mediaPlayer.getVideoWidth();
            this.videoHeight = mediaPlayer.getVideoHeight();
        } catch (Exception ignored) {
        }
        requestLayout();
    }

    public void setHudView(TableLayout tableLayout) {
    }

    public void showProgressBar(Context context, Activity activity) {
        View overlay = activity.getLayoutInflater().inflate(R.layout.progress_bar, null);
        this.currentPosText = overlay.findViewById(R.id.tv_currentpos);
        TextView durationText = overlay.findViewById(R.id.tv_duration);
        this.playPauseView = overlay.findViewById(R.id.iv_playpause);
        this.playView = overlay.findViewById(R.id.iv_play);
        this.playLayout = overlay.findViewById(R.id.ll_play);
        ViewGroup.LayoutParams layoutParams = this.playView.getLayoutParams();
        // One seventh of videoHeight, which is the last measured height: 1080 gives 154 px.
        layoutParams.width = this.videoHeight / 7;
        layoutParams.height = this.videoHeight / 7;
        this.seekBar = overlay.findViewById(R.id.pb_progressbar);
        this.seekBar.setMax(getDuration());
        this.seekBar.setProgress(getCurrentPosition());
        this.currentPosText.setText(formatTime(getCurrentPosition()));
        durationText.setText(formatTime(getDuration()));
        this.seekBar.requestFocus();
        this.playLayout.setOnClickListener(new XPlayLayoutClickListener(this));
        this.playView.setOnClickListener(new XPlayClickListener(this));
        this.playPauseView.setOnClickListener(new XPlayPauseClickListener(this));
        this.seekBar.setOnSeekBarChangeListener(new XSeekListener(this));
        this.seekBar.setOnKeyListener(new PlayPauseKeyListener(this));
        if (isPlaying()) {
            this.playView.setVisibility(View.INVISIBLE);
            this.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_pause));
        } else {
            this.playView.setVisibility(View.VISIBLE);
            this.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_play));
        }
        this.popupWindow = new PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        this.popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 40);
        // The listeners set above use hideTimer directly. It is assigned in this same call before
        // any of them can fire, and an existing timer is cancelled so start restarts the full
        // countdown.
        if (this.hideTimer == null) {
            this.hideTimer = new XHideTimer(this, 6000L, 1000L);
        } else {
            this.hideTimer.cancel();
        }
        this.hideTimer.start();
    }

    // Modes: 0 fill, 1 keep video aspect, 2 fixed 4:3, 3 fixed 16:9.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default size of 0, getDefaultSize returns the spec's size for AT_MOST and EXACTLY
        // and 0 for UNSPECIFIED.
        int measuredWidth = VideoView.getDefaultSize(0, widthMeasureSpec);
        int measuredHeight = VideoView.getDefaultSize(0, heightMeasureSpec);
        int mode = this.resizeMode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    // Width fills and height follows 16:9: 1920 gives 1080. A mode outside 0 to 3
                    // skips every branch and reports the size stored last.
                    if (mode == 3) {
                        this.videoWidth = measuredWidth;
                        this.videoHeight = (measuredWidth * 9) / 16;
                    }
                } else {
                    // Height fills and width follows 4:3: 1080 gives 1440, which can exceed the
                    // measured width.
                    this.videoHeight = measuredHeight;
                    this.videoWidth = (measuredHeight * 4) / 3;
                }
            } else if (this.videoWidth == 0 || this.videoHeight == 0) {
                this.videoWidth = measuredWidth;
                this.videoHeight = measuredHeight;
            } else if (this.videoWidth * measuredHeight > this.videoHeight * measuredWidth) {
                this.videoHeight = (this.videoHeight * measuredWidth) / this.videoWidth;
                this.videoWidth = measuredWidth;
            } else {
                // Otherwise height fills: 720x720 in the same box gives width 720*1200/720 = 1200
                // and height 1200.
                this.videoWidth = (this.videoWidth * measuredHeight) / this.videoHeight;
                this.videoHeight = measuredHeight;
            }
        } else {
            this.videoWidth = measuredWidth;
            this.videoHeight = measuredHeight;
        }
        // The stored size is now the scaled one, so the next mode-1 measure scales from it rather
        // than from the native size, until setVideoLayout reloads it.
        setMeasuredDimension(this.videoWidth, this.videoHeight);
    }
}
