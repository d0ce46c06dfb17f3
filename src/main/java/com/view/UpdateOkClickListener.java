package com.view;

import android.text.TextUtils;
import android.view.View;

class UpdateOkClickListener implements View.OnClickListener {
    final UpdateDialogFragment updateDialogFragment;
    final View cancelButton;
    final View okButton;

    UpdateOkClickListener(UpdateDialogFragment updateDialogFragment1, View cancelButton1, View okButton1) {
        updateDialogFragment = updateDialogFragment1;
        cancelButton = cancelButton1;
        okButton = okButton1;
    }

    public void onClick(View view) {
        okButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        updateDialogFragment.progressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(updateDialogFragment.apkUrl)) {
            updateDialogFragment.new DownloadThread().start();
        }
    }
}
