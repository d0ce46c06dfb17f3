/*
 * Hides the channel bar as GONE, so it takes no layout space; ChannelBarViewTest expects this five
 * seconds after show.
 */
package com.view;

import android.view.View;

class HideChannelBarRunnable implements Runnable {
    final ChannelBarView channelBarView;

    HideChannelBarRunnable(ChannelBarView channelBarView) {
        this.channelBarView = channelBarView;
    }

    public void run() {
        channelBarView.setVisibility(View.GONE);
    }
}
