/*
 * Lets the refusal dialog's button start a fresh camera permission request through MainActivity,
 * giving the user another chance to grant it.
 */
package com.flashlight.listeners;

import android.content.DialogInterface;

import com.obvatix.flashlight.MainActivity;

/**
 * The button of the dialog shown when the camera permission is refused: it asks again.
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {

    private final MainActivity mainActivity;

    public PermissionRequestListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Goes through the static helper with the kept activity; the AlertDialog closes itself
        // after a button click.
        MainActivity.requestCameraPermission(mainActivity);
    }
}
