/*
 * Checks the PlatformUtils calls that show UI, start other apps, or answer from the app and
 * device: toasts, the rate-us dialog, tracking consent, exit, version and locale, time conversion,
 * e-mail, share and browser intents, folders, assets and ids. started reads the next activity that
 * the application started.
 */
package org.ZenvoNor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.facebook.FacebookSdk;

import game.Natives;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlatformUtilsTest extends BridgeTest {
    private Intent started() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void toastShowsEachText() throws Exception {
        PlatformUtils.showSystemDialog("Saved");
        Natives.drain();
        // Each toast replaces the text of the latest one, so the second check only passes if the
        // second call shows its own text.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        PlatformUtils.showSystemDialog("Loaded");
        Natives.drain();
        assertEquals("Loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsOpensTheStorePageOrCloses() throws Exception {
        PlatformUtils.showRateUsDialog("Rate us?");
        Natives.drain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Natives.drain();
        // The positive button opens the app's store page as the data of an intent.
        assertEquals("https://play.google.com/store/apps/details?id=org.ZenvoNor", started().getDataString());

        PlatformUtils.showRateUsDialog("Rate us?");
        Natives.drain();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Natives.drain();
        // The negative button only dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void trackingConsentReachesFacebookSdk() throws Exception {
        PlatformUtils.enableTracking(true);
        Natives.drain();
        // enableTracking switches both Facebook SDK flags together, on and then off.
        assertTrue(FacebookSdk.getAutoLogAppEventsEnabled() && FacebookSdk.getAdvertiserIDCollectionEnabled());
        PlatformUtils.enableTracking(false);
        Natives.drain();
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled() || FacebookSdk.getAdvertiserIDCollectionEnabled());
    }

    @Test
    public void exitFinishesTheRunningAndTheStartedActivity() {
        PlatformUtils.exitApp();
        Intent exit = started();
        assertTrue(activity.isFinishing());
        // exitApp finishes the current activity and starts MainActivity with the Exit extra and
        // CLEAR_TOP.
        assertTrue(exit.getBooleanExtra("Exit", false) && (exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // An activity started with that intent finishes inside onCreate.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }

    @Test
    public void appDeviceAndTime() {
        assertEquals(1, PlatformUtils.getVersionCode());
        assertEquals("1.0", PlatformUtils.getVersionName());
        assertEquals("en", PlatformUtils.getLanguage());
        assertEquals(Build.MODEL, PlatformUtils.getDeviceName());
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is changed for these checks and restored in the finally block so
        // other tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            // Tokyo is UTC+9, so the offset is 9 hours.
            assertEquals(9, PlatformUtils.getTimezoneHoursOffset());
            // The input is in seconds, not milliseconds. It is formatted in the default zone with
            // a +0900 suffix.
            assertEquals("2023-11-15T07:13:20+0900", PlatformUtils.convertTimeToString(1700000000L));
            // The string is the same instant written in +0000, nine clock hours earlier, and it
            // parses back to the same 1700000000 seconds.
            assertEquals(1700000000L, PlatformUtils.convertStringToTime("2023-11-14T22:13:20+0000"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emailShareAndBrowserIntents() {
        PlatformUtils.sendEmail("Hi", "Body", "a@example.com");
        // The started intent is a chooser, and the mail intent sits inside it as EXTRA_INTENT.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"a@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        PlatformUtils.shareSocial("Play", "Topic", null);
        String text = started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the message and the topic, each followed by a blank line. What
        // follows them is not checked.
        assertTrue(text.startsWith("Play\n\nTopic\n\n"));

        PlatformUtils.openURLInExternalBrowser("example.com/a");
        assertEquals("http://example.com/a", started().getDataString());
    }

    @Test
    public void foldersAssetsAndIds() throws Exception {
        File nested = new File(Files.createTempDirectory("game").toFile(), "a/b");
        PlatformUtils.createFolder(nested.getPath());
        // createFolder creates the missing parents a and b as well.
        assertTrue(nested.isDirectory());
        // getFolderContent lists the names inside the "levels" assets folder.
        assertArrayEquals(new String[] {"level1.json"}, PlatformUtils.getFolderContent("levels"));

        // Two calls in a row are expected to give different ids.
        assertNotEquals(PlatformUtils.createNewUniqueID(), PlatformUtils.createNewUniqueID());
        PlatformUtils.setPlayfabID("PF1");
        assertEquals("PF1", PlatformUtils.getPlayfabID());
    }
}
