/*
 * Dismisses the update dialog on a click; the player stays open, which the cancel test checks.
 */
package com.view;

import android.view.View;

class UpdateCancelClickListener implements View.OnClickListener {
    final UpdateDialogFragment updateDialogFragment;

    UpdateCancelClickListener(UpdateDialogFragment updateDialogFragment) {
        this.updateDialogFragment = updateDialogFragment;
    }

    public void onClick(View view) {
        updateDialogFragment.dismiss();
    }
}
