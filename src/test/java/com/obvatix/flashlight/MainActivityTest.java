/*
 * Drives MainActivity under Robolectric. It covers the power and SOS buttons, checked through the
 * camera's flash mode and the button images; the camera permission round trip and its dialogs; and
 * the links that rate, more apps, share and privacy start. launch gives each test a new activity
 * on a device that reports a flash. Started intents are read back from the shadow activity and are
 * never really launched.
 */
package com.obvatix.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can recreate the activity through the same lifecycle driver.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // A fresh process: the kept flash state starts as the class declares it.
        MainActivity.flashOn = true;
        // Reported before setup, so onCreate takes the path with a flash and shows no dialog.
        // noFlashDialogClosesOnOk turns it back off for an activity of its own.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Runs the activity up to resumed and visible, so the flash and permission work done at
        // start has already happened when a test body begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static String flashMode(MainActivity activity) {
        // Robolectric's camera keeps the parameters last set on it, so the mode shows what the
        // activity asked for.
        return activity.camera.getParameters().getFlashMode();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click starts nothing. Each call takes one intent off the shadow's
        // queue, so two clicks need two calls.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startLightsTheFlashAndAsksForTheCamera() {
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));
        assertSame(activity.powerOnDrawable, activity.onOffImage.getDrawable());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", request.requestedPermissions[0]);
        // 777 is the request code the activity uses; the refusal test answers with it.
        assertEquals(777, request.requestCode);
        // No dialog yet, since no refusal has been reported.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void powerButtonTurnsTheFlashOffAndOnAgain() {
        activity.findViewById(R.id.on_off_imagev).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(activity));
        // Turning off also stops the preview, and turning on starts it again.
        assertFalse(shadowOf(activity.camera).isPreviewing());
        assertSame(activity.powerOffDrawable, activity.onOffImage.getDrawable());

        activity.findViewById(R.id.on_off_imagev).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }

    @Test
    public void recreatedActivityReleasesTheCameraAndKeepsTheFlashOff() {
        activity.findViewById(R.id.on_off_imagev).performClick();
        Camera oldCamera = activity.camera;
        // recreate destroys the old instance and builds a new one. The off state survives because
        // it lives in static state such as flashOn.
        MainActivity recreated = controller.recreate().get();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(recreated));
        assertSame(recreated.powerOffDrawable, recreated.onOffImage.getDrawable());
        // Checked through the camera held before recreating, since the new instance opens its own.
        assertTrue(shadowOf(oldCamera).isReleased());
    }

    @Test
    public void brightnessButtonOpensTheScreenColour() {
        // Only the target class is compared, because the started intent is explicit.
        assertEquals(new ComponentName(activity, BrightnessActivity.class), click(R.id.brightness).getComponent());
    }

    /** Clicks the view once with a store app and once without, and checks the two links opened. */
    private void assertOpensStoreThenWeb(int id, String storeLink, String webLink) {
        // By default Robolectric records any started intent without checking that something
        // handles it. The first click therefore behaves as if a store app is present, and the
        // market link is recorded.
        Intent store = click(id);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(storeLink, store.getDataString());
        // These flags open the page in a new task each time and keep it out of the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, store.getFlags());

        // Any component works here; only the filter below decides what it can open.
        ComponentName browser = new ComponentName("example.browser", "example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // A filter needs CATEGORY_DEFAULT to match an intent passed to startActivity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // The activity has to be known to the package manager before a filter can be attached to
        // it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // With checking on, an intent that nothing resolves throws ActivityNotFoundException.
        // Nothing takes market links, so the second click is expected to fall back to the https
        // link, which the browser's filter matches.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = click(id);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(webLink, web.getDataString());
    }

    @Test
    public void rateOpensTheStorePageOrItsWebPage() {
        assertOpensStoreThenWeb(R.id.rateTv, "market://details?id=com.obvatix.flashlight",
                "https://play.google.com/store/apps/details?id=com.obvatix.flashlight");
    }

    @Test
    public void moreAppsOpensTheDeveloperPageOrItsWebPage() {
        assertOpensStoreThenWeb(R.id.moreTv, "market://developer?id=ExampleDeveloper",
                "https://play.google.com/store/apps/developer?id=ExampleDeveloper");
    }

    @Test
    public void shareOffersTheStoreLink() {
        Intent chooser = click(R.id.shareTv);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.compass",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyOpensThePolicyPage() {
        Intent privacy = click(R.id.privacyTv);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // BROWSABLE marks a link that a browser may open.
        assertTrue(privacy.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://developer-blog.example/p/privacy-policy.html", privacy.getDataString());
    }

    @Test
    public void refusedPermissionShowsADialogThatAsksAgainAndAGrantLights() {
        activity.findViewById(R.id.on_off_imagev).performClick();
        // Held only to tell it apart from the request that the dialog's button makes.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Robolectric does not answer permission requests, so a refusal is handed to the activity
        // directly.
        activity.onRequestPermissionsResult(777, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Important Note", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog posts a button's click to the main looper, so the listener runs and the
        // dialog closes only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A new request object shows that the button asked again.
        assertNotSame(first, again);
        assertEquals(777, again.requestCode);

        // Answering the repeated request with a grant is what lights the torch.
        activity.onRequestPermissionsResult(777, again.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));
    }

    @Test
    public void noFlashDialogClosesOnOk() {
        // Affects only activities built from now on; the one from launch keeps running alongside.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        MainActivity withoutFlash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog is the new activity's no-flash notice.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Note", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Closing the notice leaves the activity running.
        assertFalse(withoutFlash.isFinishing());
    }

    @Test
    public void sosBlinksUntilPressedAgainAndLeavesTheFlashOff() {
        // The blinking runs off the main looper, so both loops below wait on wall-clock time under
        // one shared 5 second deadline.
        activity.findViewById(R.id.sos_imagev).performClick();
        assertSame(activity.sosOnDrawable, activity.sosImage.getDrawable());
        long deadline = System.currentTimeMillis() + 5000;
        // No idling here, because the blinks change the camera directly from their own thread.
        while (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode(activity))) {
            assertTrue("SOS never lit the flash", System.currentTimeMillis() < deadline);
        }

        // Clearing SOS lets the current blink and its gap finish; the round then posts
        // restoreLightState to the main looper.
        activity.findViewById(R.id.sos_imagev).performClick();
        assertSame(activity.sosOffDrawable, activity.sosImage.getDrawable());
        // Idling runs the posted restore, which is what sets flashOff.
        while (!activity.flashOff) {
            assertTrue("SOS never stopped", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Ending SOS leaves the flash off and the power button showing off, even though the flash
        // was lit before SOS began.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(activity));
        assertSame(activity.powerOffDrawable, activity.onOffImage.getDrawable());
    }
}
