/*
 * Shows a channel bar with the channel's name, number and source index, then fetches program-guide
 * data for that channel over OkHttp. show fills the fixed fields and clears the program lines. Its
 * setVisibility(VISIBLE) call arms a 5000 ms HideChannelBarRunnable on the shared handler, and a
 * LoadEpgRunnable posted 20 ms later reaches loadEpg through requestEpg. The single call field
 * holds the request in flight, so a newer request or hiding the bar cancels the older one.
 */
package com.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.starlive.tv.R;
import cn.tv.player.HttpClients;
import cn.tv.player.SplashActivity;
import okhttp3.Call;
import okhttp3.Request;

public class ChannelBarView extends RelativeLayout {
    private MarqueeTextView channelBarName;
    private TextView channelBarNumber;
    MarqueeTextView currentProgramName;
    TextView currentProgramTime;
    MarqueeTextView nextProgramName;
    TextView nextProgramTime;
    private TextView sourceText;
    /**
     * Latest guide request: replaced on each loadEpg and cancelled whenever the bar leaves
     * VISIBLE.
     */
    private Call call;

    Handler handler = new ChannelBarHandler(this);

    public ChannelBarView(Context context) {
        this(context, null);
    }

    public ChannelBarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChannelBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bottom_epg, this, true);
        this.currentProgramTime = findViewById(R.id.tv_current_program_time);
        this.currentProgramName = findViewById(R.id.tv_current_program_name);
        this.nextProgramTime = findViewById(R.id.tv_next_program_time);
        this.nextProgramName = findViewById(R.id.tv_next_program_name);
        this.channelBarName = findViewById(R.id.tv_channel_bar_name);
        this.channelBarNumber = findViewById(R.id.tv_channel_bar_number);
        this.sourceText = findViewById(R.id.tv_source);

        // A TextView's marquee scrolling runs only while it is selected or focused, so the
        // selected state is set once here and the text can scroll without focus.
        this.channelBarName.setSelected(true);
        this.channelBarNumber.setSelected(true);
        this.nextProgramName.setSelected(true);
        this.currentProgramName.setSelected(true);
    }

    // Lets the delayed EPG runnable start a request.
    static void requestEpg(ChannelBarView view, String channelId) {
        view.loadEpg(channelId);
    }

    private void loadEpg(String channelId) {
        // An empty or null id sends nothing and leaves any earlier call running.
        if (TextUtils.isEmpty(channelId)) return;
        String epgUrl = SplashActivity.serverUrl + "/apps/epg/live_proxy_epg.php?id=" + channelId;
        Request request = new Request.Builder().url(epgUrl).build();
        // Cancelling first keeps only the newest channel's request alive, so a slow reply for a
        // channel zapped past is abandoned.
        if (this.call != null) {
            this.call.cancel();
        }
        this.call = HttpClients.getHttpClient().newCall(request);
        this.call.enqueue(new EpgCallback(this));
    }

    public void show(String channelTitle, int channelNumber, int currentSource, int sourceSize) {
        setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(channelTitle)) return;
        this.channelBarName.setText(channelTitle);
        this.channelBarNumber.setText(String.valueOf(channelNumber));
        this.currentProgramTime.setText("");
        this.currentProgramName.setText("");
        this.nextProgramName.setText("");
        this.nextProgramTime.setText("");
        // currentSource is zero-based: source 0 of 3 shows "源1/3".
        this.sourceText.setText("源" + (currentSource + 1) + "/" + sourceSize);
        // Posted after setVisibility above, whose removeCallbacksAndMessages would otherwise drop
        // it; an empty title has already returned, so no load is posted then.
        this.handler.postDelayed(new LoadEpgRunnable(this, channelTitle), 20L);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Each show restarts the 5000 ms hide countdown instead of stacking runnables; this
            // also drops any guide load not yet run.
            this.handler.removeCallbacksAndMessages(null);
            this.handler.postDelayed(new HideChannelBarRunnable(this), 5000L);
            return;
        }
        // Hidden or gone: the guide request and every pending runnable are stopped, so nothing
        // posted earlier runs on the hidden bar.
        if (this.call != null) {
            this.call.cancel();
        }
        this.handler.removeCallbacksAndMessages(null);
    }
}
