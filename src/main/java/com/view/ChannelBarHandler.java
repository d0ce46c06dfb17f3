package com.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Shows the guide that EpgCallback hands over: current name and time, next name and time.
class ChannelBarHandler extends Handler {
    final ChannelBarView channelBarView;

    ChannelBarHandler(ChannelBarView channelBarView) {
        super(Looper.getMainLooper());
        this.channelBarView = channelBarView;
    }

    public void handleMessage(Message message) {
        String[] epg = (String[]) message.obj;
        channelBarView.currentProgramName.setText(epg[0]);
        channelBarView.currentProgramTime.setText(epg[1]);
        channelBarView.nextProgramName.setText(epg[2]);
        channelBarView.nextProgramTime.setText(epg[3]);
    }
}
