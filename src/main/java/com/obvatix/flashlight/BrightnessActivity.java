/*
 * Shows a brightness screen with a banner ad and a seek bar whose track is drawn as a multicolour
 * gradient. BrightnessSeekBarListener handles moves of the bar and gets this activity and the bar.
 * setMainBackground recolours the root layout that onCreate looks up.
 */
package com.obvatix.flashlight;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import com.flashlight.listeners.BrightnessSeekBarListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BrightnessActivity extends AppCompatActivity {

    /**
     * The colours of the seek bar's track, in order. BrightnessSeekBarListener colours the screen
     * with the same ones.
     */
    public static final int[] linearGradColors = new int[] {
            Color.BLACK,
            Color.BLUE,
            Color.GREEN,
            Color.CYAN,
            Color.RED,
            Color.MAGENTA,
            Color.YELLOW,
            Color.WHITE};

    public View mainLayout;

    /**
     * mainLayout is only assigned in onCreate, so a call made before that would hit a null view.
     */
    public void setMainBackground(int color) {
        mainLayout.setBackgroundColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brightness);

        //Admob Started
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Admob Ended

        mainLayout = findViewById(R.id.mainlayout);

        // Null positions spread the eight colours evenly from x 0 to 300, so a new colour starts
        // about every 43 pixels. CLAMP keeps white for any track width past 300.
        LinearGradient linearGradient = new LinearGradient(0, 0, 300, 0, linearGradColors, null, Shader.TileMode.CLAMP);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setShader(linearGradient);

        SeekBar seekBar = findViewById(R.id.seekbar_font);
        seekBar.setProgressDrawable(shapeDrawable);
        seekBar.setMax(1791);

        seekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this, seekBar));


    }
}
