/*
 * Closes the X overlay on a click, cancelling its hide timer first so that timer neither ticks nor
 * dismisses later.
 */
package com.view;

import android.view.View;

class XPlayLayoutClickListener implements View.OnClickListener {
    final XVideoView xVideoView;

    XPlayLayoutClickListener(XVideoView xVideoView) {
        this.xVideoView = xVideoView;
    }

    public void onClick(View view) {
        xVideoView.hideTimer.cancel();
        xVideoView.popupWindow.dismiss();
    }
}
