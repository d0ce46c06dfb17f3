package com.view;

import android.view.View;

class HideChannelBarRunnable implements Runnable {
    final ChannelBarView channelBarView;

    HideChannelBarRunnable(ChannelBarView channelBarView1) {
        channelBarView = channelBarView1;
    }

    public void run() {
        channelBarView.setVisibility(View.GONE);
    }
}
