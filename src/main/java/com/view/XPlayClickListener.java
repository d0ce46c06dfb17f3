/*
 * Resumes the XVideoView when its large play button is clicked, then hides that button, restarts
 * the overlay hide countdown and shows the pause icon.
 */
package com.view;

import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;

class XPlayClickListener implements View.OnClickListener {
    final XVideoView xVideoView;

    XPlayClickListener(XVideoView xVideoView) {
        this.xVideoView = xVideoView;
    }

    public void onClick(View view) {
        xVideoView.start();
        xVideoView.playView.setVisibility(View.INVISIBLE);
        xVideoView.hideTimer.start();
        xVideoView.playPauseView.setBackground(ContextCompat.getDrawable(PlayerActivity.instance, R.drawable.icon_pause));
    }
}
