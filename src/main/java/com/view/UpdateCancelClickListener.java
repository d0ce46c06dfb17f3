package com.view;

import android.view.View;

class UpdateCancelClickListener implements View.OnClickListener {
    final UpdateDialogFragment updateDialogFragment;

    UpdateCancelClickListener(UpdateDialogFragment updateDialogFragment1) {
        updateDialogFragment = updateDialogFragment1;
    }

    public void onClick(View view) {
        updateDialogFragment.dismiss();
    }
}
