/*
 * Runs a torch screen on the legacy android.hardware.Camera API: light toggles the flash, and sos
 * starts or stops a blink mode. Both keep the power, background and SOS icons in step with the
 * flash. The static flashOn records whether the last flash command took hold and outlives the
 * activity, while flashOff, wasLit and sosActive track this instance's buttons. openCamera opens
 * the camera lazily, and both flash methods call it first. onCreate requests camera permission,
 * opens the camera and ends with light(null) to restore the last state.
 */
package com.obvatix.flashlight;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flashlight.listeners.FlashMissingDialogListener;
import com.flashlight.listeners.PermissionRequestListener;
import com.flashlight.listeners.SosBlinkRunnable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {


    public ImageView onOffImage, backgroundImage, sosImage;
    public Drawable powerOnDrawable, powerOffDrawable, backgroundOnDrawable, backgroundOffDrawable, sosOnDrawable, sosOffDrawable;
    public TextView brightnessText, rateText, shareText, moreText, privacyText;
    /**
     * flashOff mirrors the icons and is true while they show the torch off. wasLit decides what
     * the next sos press does, and sosActive tells resetToNormal to launch the blink thread.
     */
    public boolean flashOff = true, wasLit = false, flashRequested = false, sosActive = false;
    /**
     * This is static and starts true, so it carries across activity instances. onCreate reads it
     * to pick the starting icons, so a fresh launch turns the torch on.
     */
    public static boolean flashOn = true;
    /**
     * Held open from openCamera until onDestroy releases it; each flash change reads fresh
     * parameters from it.
     */
    public Camera camera;
    public Camera.Parameters cameraParameters;


    public static boolean setFlashRequested(MainActivity mainActivity, boolean requested) {
        mainActivity.flashRequested = requested;
        return requested;
    }

    public static boolean isFlashRequested(MainActivity mainActivity) {
        return mainActivity.flashRequested;
    }

    public static void requestCameraPermission(MainActivity mainActivity) {
        mainActivity.checkAndRequestCamera();
    }

    public static void turnFlashOff(MainActivity mainActivity) {
        mainActivity.turnOffFlash();
    }

    public static void turnFlashOn(MainActivity mainActivity) {
        mainActivity.turnOnFlash();
    }

    public static void restoreLightState(MainActivity mainActivity) {
        mainActivity.resetToNormal();
    }

    public void gotoBrightness(View view) {
        Intent intent = new Intent(this, BrightnessActivity.class);
        startActivity(intent);
    }

    /**
     * With SOS on, this hands control to SosBlinkRunnable on a new thread and leaves the icons and
     * flash alone; otherwise it shows the torch off. new Handler() binds to the calling thread's
     * Looper, so this must run on a thread that has one, such as the main thread.
     */
    public final void resetToNormal() {
        Handler handler = new Handler();
        if (sosActive) {
            new Thread(new SosBlinkRunnable(MainActivity.this, handler)).start();
            return;
        }
        turnOffFlash();
        onOffImage.setImageDrawable(powerOffDrawable);
        backgroundImage.setImageDrawable(backgroundOffDrawable);
        flashOff = true;
    }

    public void light(View view) {
        // flashOff true means the press turns the torch on. Either way a running SOS is cancelled
        // first, and wasLit is set so the next sos press starts blinking.
        if (flashOff) {
            if (sosActive) {
                sosActive = false;
                sosImage.setImageDrawable(sosOffDrawable);
            }
            wasLit = true;
            onOffImage.setImageDrawable(powerOnDrawable);
            backgroundImage.setImageDrawable(backgroundOnDrawable);
            turnOnFlash();
            // A failed turnOnFlash leaves flashOn false: show the flash off, so the next press
            // tries again.
            flashOff = !flashOn;
            if (flashOff) {
                onOffImage.setImageDrawable(powerOffDrawable);
                backgroundImage.setImageDrawable(backgroundOffDrawable);
            }
        } else {
            if (sosActive) {
                sosActive = false;
                sosImage.setImageDrawable(sosOffDrawable);
            }
            wasLit = true;
            onOffImage.setImageDrawable(powerOffDrawable);
            backgroundImage.setImageDrawable(backgroundOffDrawable);
            turnOffFlash();
            flashOff = true;
        }
    }

    /**
     * If the camera cannot be opened, camera stays null and the call below throws inside the try.
     * The failure is only logged, and flashOn keeps its previous value.
     */
    public final void turnOffFlash() {
        if (camera == null || cameraParameters == null) {
            openCamera();
        }

        try {
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            // Stops the preview that turnOnFlash starts along with torch mode.
            camera.stopPreview();
            flashOn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets torch mode and starts the preview. Any exception, including a null camera after a
     * failed open, sets flashOn false, and light reads that to revert its icons.
     */
    public final void turnOnFlash() {
        if (camera == null || cameraParameters == null) {
            openCamera();
        }

        try {
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            camera.startPreview();
            flashOn = true;
        } catch (Exception e) {
            flashOn = false;
            e.printStackTrace();
        }
    }

    public final void openCamera() {
        Log.d("+++++++++++++", "camera: " + camera);

        // The camera is only opened when either field is null, so repeated calls reuse it.
        // Camera.open throws a RuntimeException when it cannot connect, for example when the
        // camera is in use elsewhere; that is logged, and the next flash call tries again.
        if (camera == null || cameraParameters == null) {
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();

            } catch (RuntimeException e) {
                e.printStackTrace();
                Log.e("Camera Error. Failed ", e.getMessage());
            }
        }
    }

    public  void moreApps(View view) {
        try {
            Uri uri = Uri.parse("market://developer?id=ExampleDeveloper");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_DOCUMENT exists from Lollipop. Together with NO_HISTORY and
            // MULTIPLE_TASK, the store opens in its own task and is not kept on the back stack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Requests only when the permission is not yet granted. The answer arrives in
     * onRequestPermissionsResult under the same code 777 that onCreate uses.
     */
    public final void checkAndRequestCamera() {
        int checkPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 777);
        }
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        if (reqCode == 777) {
            // An empty result means the request was interrupted and is handled as a denial. On
            // grant, flashOff is forced true so light takes its turn-on branch, and turnOnFlash
            // reopens the camera if the earlier open failed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                flashOff = true;
                light(null);
            } else {
                // A denial shows a dialog whose one button is handled by
                // PermissionRequestListener.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Important Note");
                alertDialog.setMessage("Camera Permission is Required to use flash light of phone, \nWe only use flash light of camera.\nAllow Camera Permission.");
                alertDialog.setButton("Request Permission",
                        new PermissionRequestListener(this));
                alertDialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        //Admob Started
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Admob Ended

        brightnessText = findViewById(R.id.brightness);
        rateText = findViewById(R.id.rateTv);
        shareText = findViewById(R.id.shareTv);
        moreText = findViewById(R.id.moreTv);
        privacyText = findViewById(R.id.privacyTv);

        brightnessText.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.ic_phone_android), null, null);
        rateText.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.ic_stars), null, null);
        shareText.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.ic_share), null, null);
        moreText.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.ic_more), null, null);
        privacyText.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.ic_privacy), null, null);

        onOffImage = findViewById(R.id.on_off_imagev);
        backgroundImage = findViewById(R.id.main_background_imagev);
        sosImage = findViewById(R.id.sos_imagev);

        powerOnDrawable = getResources().getDrawable(R.drawable.ic_power_on);
        powerOffDrawable = getResources().getDrawable(R.drawable.ic_power_off);
        backgroundOnDrawable = getResources().getDrawable(R.drawable.mainback_on);
        backgroundOffDrawable = getResources().getDrawable(R.drawable.mainback);
        sosOnDrawable = getResources().getDrawable(R.drawable.ic_sos_on);
        sosOffDrawable = getResources().getDrawable(R.drawable.ic_sos_off);


        // Runtime permissions exist from Android M; below it the install-time grant applies, so no
        // request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 777);
            }
        }

        // A missing flash only shows a notice, and setup continues regardless.
        if (!getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Note");
            alertDialog.setMessage("Use Screen Brightness, \nYour device do not have Camera Flash Light or do not support it!");
            alertDialog.setButton("OK",
                    new FlashMissingDialogListener(this));

            alertDialog.show();
        }

        // This may run before the permission answer arrives; a failed open is logged, and the next
        // flash call retries it.
        openCamera();

        // On first launch flashOn is true, so flashOff is set true and light(null) below turns the
        // torch on. If the last command left flashOn false, flashOff is set false, and light(null)
        // takes its off branch and keeps the torch off.
        if (flashOn) {
            onOffImage.setImageDrawable(powerOnDrawable);
            backgroundImage.setImageDrawable(backgroundOnDrawable);
            sosImage.setImageDrawable(sosOffDrawable);
            flashOff = true;
        } else {
            onOffImage.setImageDrawable(powerOffDrawable);
            backgroundImage.setImageDrawable(backgroundOffDrawable);
            sosImage.setImageDrawable(sosOffDrawable);
            flashOff = false;
        }

        light(null);
    }

    @Override
    protected void onDestroy() {
        // Ends SOS and frees the camera for other apps and a recreated activity. camera stays set,
        // so a late call from the blink thread fails in its catch instead of opening it again.
        sosActive = false;
        if (camera != null) {
            camera.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    public  void privacy(View view) {
        try {
            Intent privacy = new Intent();
            privacy.setAction(Intent.ACTION_VIEW);
            // BROWSABLE limits the match to apps that open web links; if none is found, the
            // exception is only logged.
            privacy.addCategory(Intent.CATEGORY_BROWSABLE);
            privacy.setData(Uri.parse("https://developer-blog.example/p/privacy-policy.html"));
            startActivity(privacy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void rate(View view) {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void share(View view) {
        try {
            String url = "https://play.google.com/store/apps/details?id=com.example.compass";

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Recommended App");
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            // The chooser lists apps that accept plain text, passing the subject and link as
            // extras.
            startActivity(Intent.createChooser(shareIntent, "Share using"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public  void sos(View view) {
        // The torch goes off first, so SOS begins from dark and the power icon shows off in both
        // branches.
        turnOffFlash();

        onOffImage.setImageDrawable(powerOffDrawable);
        // sos alternates on wasLit. For example, light sets wasLit, the first sos press starts
        // blinking and clears it, and the next sos press stops blinking and sets it again.
        if (wasLit) {
            sosActive = true;
            backgroundImage.setImageDrawable(backgroundOnDrawable);
            // sosActive is set just before this call, so resetToNormal starts the blink thread
            // rather than turning the flash off.
            resetToNormal();
            sosImage.setImageDrawable(sosOnDrawable);
            wasLit = false;
        } else {
            sosActive = false;
            backgroundImage.setImageDrawable(backgroundOffDrawable);
            turnOffFlash();
            sosImage.setImageDrawable(sosOffDrawable);
            wasLit = true;
        }
    }

}
