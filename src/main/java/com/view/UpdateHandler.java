/*
 * Bound to the main looper, so the download thread can change the dialog's views by sending it
 * messages.
 */
package com.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.starlive.tv.R;

// Moves the download's progress bar on the download thread's word, and offers the buttons again when the download fails.
class UpdateHandler extends Handler {
    final UpdateDialogFragment updateDialogFragment;

    UpdateHandler(UpdateDialogFragment updateDialogFragment) {
        super(Looper.getMainLooper());
        this.updateDialogFragment = updateDialogFragment;
    }

    public void handleMessage(Message message) {
        // what 10012 needs an Integer in obj; the value is kept in downloadPercent and also set on
        // the progress bar.
        if (message.what == 10012) {
            updateDialogFragment.downloadPercent = (Integer) message.obj;
            updateDialogFragment.progressBar.setProgress(updateDialogFragment.downloadPercent);
        } else if (message.what == 10013 && updateDialogFragment.getView() != null) {
            View okButton = updateDialogFragment.getView().findViewById(R.id.tv_update_ok);
            okButton.setVisibility(View.VISIBLE);
            okButton.requestFocus();
            // Cancel comes back only when forceUpdate isn't "1", so a forced update offers only a
            // retry.
            if (!"1".equals(updateDialogFragment.forceUpdate)) {
                updateDialogFragment.getView().findViewById(R.id.tv_update_cancel).setVisibility(View.VISIBLE);
            }
            updateDialogFragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
