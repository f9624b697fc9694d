/*
 * Closes the no-flash notice when its button is pressed, and leaves the activity running
 * underneath.
 */
package com.flashlight.listeners;

import android.content.DialogInterface;

import com.obvatix.flashlight.MainActivity;

/**
 * The OK button of the dialog shown on a phone without a camera flash. The dialog only informs,
 * so the button closes it and the app goes on.
 */
public class FlashMissingDialogListener implements DialogInterface.OnClickListener {

    public FlashMissingDialogListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
