/*
 * Checks that moving BrightnessActivity's seek bar recolours mainLayout with the expected gradient
 * colour at both ends, at segment boundaries and between them.
 */
package com.obvatix.flashlight;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrightnessActivityTest {

    @Test
    public void seekBarColoursTheScreenAlongTheGradient() {
        BrightnessActivity activity = Robolectric.buildActivity(BrightnessActivity.class).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.seekbar_font);

        // Consecutive entries differ because setProgress calls the listener only when the value
        // changes. 384 is 128 into the second segment: green is 255·128/255 = 128, and blue is 255
        // − 32640/255 = 127. 1790 is one step short of the end, so the last rising channel stops
        // at 255·254/255 = 254.
        int[] progressAndColour = {
                1791, Color.WHITE,
                0, Color.BLACK,
                255, Color.BLUE,
                // Half way from blue to green.
                384, Color.rgb(0, 128, 127),
                1024, Color.RED,
                1790, Color.rgb(255, 255, 254)};
        for (int i = 0; i < progressAndColour.length; i += 2) {
            seekBar.setProgress(progressAndColour[i]);
            assertEquals("progress " + progressAndColour[i], progressAndColour[i + 1],
                    ((ColorDrawable) activity.mainLayout.getBackground()).getColor());
        }
    }
}
