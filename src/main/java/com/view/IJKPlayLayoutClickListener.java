/*
 * Closes the IJK overlay on a click, cancelling the hide timer first so it stops ticking and can't
 * dismiss again later.
 */
package com.view;

import android.view.View;

class IJKPlayLayoutClickListener implements View.OnClickListener {
    final IJKVideoView ijkVideoView;

    IJKPlayLayoutClickListener(IJKVideoView ijkVideoView) {
        this.ijkVideoView = ijkVideoView;
    }

    public void onClick(View view) {
        ijkVideoView.hideTimer.cancel();
        ijkVideoView.popupWindow.dismiss();
    }
}
