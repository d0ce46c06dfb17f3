package com.view;

class LoadEpgRunnable implements Runnable {
    final ChannelBarView channelBarView;
    final String channelId;

    LoadEpgRunnable(ChannelBarView channelBarView1, String channelId1) {
        channelBarView = channelBarView1;
        channelId = channelId1;
    }

    public void run() {
        ChannelBarView.requestEpg(channelBarView, channelId);
    }
}
