package com.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Moves the download's progress bar on the download thread's word.
class UpdateHandler extends Handler {
    final UpdateDialogFragment updateDialogFragment;

    UpdateHandler(UpdateDialogFragment updateDialogFragment1) {
        super(Looper.getMainLooper());
        updateDialogFragment = updateDialogFragment1;
    }

    public void handleMessage(Message message) {
        if (message.what == 10012) {
            updateDialogFragment.downloadPercent = (Integer) message.obj;
            updateDialogFragment.progressBar.setProgress(updateDialogFragment.downloadPercent);
        }
    }
}
