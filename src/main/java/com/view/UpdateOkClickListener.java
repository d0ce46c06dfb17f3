/*
 * Starts the update download from the OK button: both buttons hide, the progress bar shows, and a
 * DownloadThread of the dialog starts.
 */
package com.view;

import android.text.TextUtils;
import android.view.View;

class UpdateOkClickListener implements View.OnClickListener {
    final UpdateDialogFragment updateDialogFragment;
    final View cancelButton;
    final View okButton;

    UpdateOkClickListener(UpdateDialogFragment updateDialogFragment, View cancelButton, View okButton) {
        this.updateDialogFragment = updateDialogFragment;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
    }

    public void onClick(View view) {
        // The buttons hide before the thread starts, so a second press can't start another
        // download.
        okButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        updateDialogFragment.progressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(updateDialogFragment.apkUrl)) {
            updateDialogFragment.new DownloadThread().start();
        }
    }
}
