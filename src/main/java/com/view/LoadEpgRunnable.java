/*
 * Holds a bar and a channel id until run, then passes both to ChannelBarView.requestEpg.
 */
package com.view;

class LoadEpgRunnable implements Runnable {
    final ChannelBarView channelBarView;
    final String channelId;

    LoadEpgRunnable(ChannelBarView channelBarView, String channelId) {
        this.channelBarView = channelBarView;
        this.channelId = channelId;
    }

    public void run() {
        ChannelBarView.requestEpg(channelBarView, channelId);
    }
}
