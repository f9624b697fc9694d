/*
 * Turns a seek bar's progress into a background colour for BrightnessActivity. The progress picks
 * a pair of neighbouring colours from BrightnessActivity.linearGradColors and a position between
 * them. mix then blends each channel on its own, and setMainBackground applies the result.
 */
package com.flashlight.listeners;

import android.graphics.Color;
import android.widget.SeekBar;

import com.obvatix.flashlight.BrightnessActivity;

/**
 * Colours the screen with the colour that the seek bar's track shows at its progress: the track's
 * gradient runs through its colours in order, in equal steps from one to the next.
 */
public class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final BrightnessActivity brightnessActivity;
    /**
     * The stored bar, not the callback's argument, supplies the max that sizes each gradient
     * segment.
     */
    private final SeekBar seekBar;

    public BrightnessSeekBarListener(BrightnessActivity brightnessActivity, SeekBar seekBar) {
        this.brightnessActivity = brightnessActivity;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Each pair of neighbouring colours has as many progress values as the other pairs, the
        // first of them showing the one colour and the last the next.
        int[] colors = BrightnessActivity.linearGradColors;
        // With a max of 1791 and eight colours, steps is 1792 / 7 = 256. max + 1 has to divide
        // evenly by the number of gaps, so that colors[progress / steps + 1] stays inside the
        // array.
        int steps = (seekBar.getMax() + 1) / (colors.length - 1);
        int from = colors[progress / steps];
        int to = colors[progress / steps + 1];
        int step = progress % steps;
        // Runs on every change, including setProgress called from code, so the screen follows the
        // bar either way.
        brightnessActivity.setMainBackground(Color.rgb(
                mix(Color.red(from), Color.red(to), step, steps),
                mix(Color.green(from), Color.green(to), step, steps),
                mix(Color.blue(from), Color.blue(to), step, steps)));
    }

    private static int mix(int from, int to, int step, int steps) {
        // Dividing by steps - 1 makes the last step land exactly on to. Integer division truncates
        // toward zero, so going from 255 to 0 at step 128 of 256 gives 255 - 128 = 127. steps must
        // be at least 2.
        return from + (to - from) * step / (steps - 1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
