/*
 * Thread.sleep holds the running thread for a whole round, while every flash change goes straight
 * through MainActivity's static helpers. The work therefore cannot run on the handler's own
 * thread, which only receives the final restoreLightState.
 */
package com.flashlight.listeners;

import android.os.Handler;

import com.obvatix.flashlight.MainActivity;

/**
 * Blinks one round of SOS with the camera flash: three short, three long, three short. It stops
 * blinking once the activity's SOS is off, and at the end hands the activity back to the handler's
 * thread, which starts the next round while SOS stays on and else shows the flash off.
 */
public class SosBlinkRunnable implements Runnable {

    /** How long the flash stays lit for a short blink, and dark between two blinks. */
    private static final long DOT_MILLIS = 200;

    /** How many dots each blink of S, O, S lasts. */
    private static final int[] BLINKS = {1, 1, 1, 3, 3, 3, 1, 1, 1};

    private final MainActivity mainActivity;
    private final Handler handler;

    public SosBlinkRunnable(MainActivity mainActivity, Handler handler) {
        this.mainActivity = mainActivity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // sosActive is checked only between blinks, so clearing it lets the current blink and
            // its gap finish first: up to 3 dots lit plus 7 dark.
            for (int i = 0; i < BLINKS.length && mainActivity.sosActive; i++) {
                toggleFlash();
                // A full round is 15 dots lit plus 19 dark, so 34 dots of 200 ms make 6800 ms.
                Thread.sleep(BLINKS[i] * DOT_MILLIS);
                toggleFlash();
                // Three dots of dark between letters, seven after the word.
                Thread.sleep(i == BLINKS.length - 1 ? 7 * DOT_MILLIS : i % 3 == 2 ? 3 * DOT_MILLIS : DOT_MILLIS);
            }
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set and falls through, so restoreLightState is still posted
            // after an interrupted round.
            Thread.currentThread().interrupt();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.restoreLightState(mainActivity);
            }
        });
    }

    private void toggleFlash() {
        // The result of setFlashRequested decides which helper runs. Two toggles per blink leave
        // the requested state where it started.
        if (MainActivity.setFlashRequested(mainActivity, !MainActivity.isFlashRequested(mainActivity))) {
            MainActivity.turnFlashOn(mainActivity);
        } else {
            MainActivity.turnFlashOff(mainActivity);
        }
    }
}
