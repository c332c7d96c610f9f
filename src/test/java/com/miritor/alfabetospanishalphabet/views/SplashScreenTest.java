/*
 * Robolectric tests for the welcome screen. They cover the back-button rate and exit dialogs, the
 * category and practice buttons, storage access before opening the colouring book or gallery,
 * outside links and sharing, and the data reset after an app update. Consent state is cleared
 * before each test. Permission requests are checked through the shadow's last request and the
 * intents the screen starts, and the user's answer is played by calling onRequestPermissionsResult
 * directly.
 */
package com.miritor.alfabetospanishalphabet.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.miritor.alfabetospanishalphabet.R;
import com.miritor.alfabetospanishalphabet.colormodule.ColoringBookActivity;
import com.miritor.alfabetospanishalphabet.colormodule.GridActivity;

import app.figures.OptionPrefs;
import app.figures.TraceConstants;
import consent.AdConsent;
import consent.ConsentReset;
import core.TraceApplication;
import permission.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Option names in the same order as the four category buttons of the category test.
     */
    private static final String[] CATEGORIES = {"lowercase", "uppercase", "numbers", "shapes"};

    @Before
    public void freshConsent() throws ReflectiveOperationException {
        ConsentReset.forget();
    }

    private SplashScreen start() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.PERMISSION);
    }

    /**
     * Reads and consumes the next intent the screen started, or returns null.
     */
    private static Intent next(SplashScreen screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void startsConsentAndBackAsksToRateThriceThenToExit() {
        SplashScreen screen = start();
        // A fresh start leaves consent in a state where ads may be requested.
        assertTrue(AdConsent.getInstance(screen).canRequestAds());
        // Each of the first three back presses asks for a rating and raises the stored count to 1,
        // 2, then 3.
        for (int i = 1; i <= 3; i++) {
            screen.onBackPressed();
            AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Please take a moment to rate our free app.", shadowOf(rate).getMessage().toString());
            assertEquals(i, screen.getSharedPreferences("alfabetospanishalphabet", Context.MODE_PRIVATE).getInt("count", 0));
            rate.dismiss();
        }
        // The fourth press asks to exit instead, and the positive button finishes the screen.
        screen.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.do_you_want_to_exit_), shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void categoryButtonLeavesOnlyThatCategoryAndOpensTracing() {
        int[] buttons = {R.id.welcome_btn_lowercase_set, R.id.welcome_btn_uppercase_set, R.id.welcome_btn_numbers_set, R.id.welcome_btn_shapes_set};
        SplashScreen screen = start();
        // After each tap only the tapped button's category stays enabled, and the tracing screen
        // opens; the category name labels a failing check.
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            for (int j = 0; j < CATEGORIES.length; j++)
                assertEquals(CATEGORIES[j], i == j, OptionPrefs.isOptionEnabled(screen, CATEGORIES[j]));
            assertEquals(MainScreen.class.getName(), next(screen).getComponent().getClassName());
        }
        screen.findViewById(R.id.btn_practice).performClick();
        assertEquals(MainScreen.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.btn_practice2).performClick();
        assertEquals(Practice2.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void allSetsAsksForAccessThenOpensRandomPicture() {
        SplashScreen screen = start();
        screen.findViewById(R.id.welcome_btn_all_sets).performClick();
        for (String category : CATEGORIES)
            assertTrue(OptionPrefs.isOptionEnabled(screen, category));
        // Without access, the tap requests the storage permission with request code 0, which shows
        // up as the platform's permission request intent.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(PermissionHelper.PERMISSION, request.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(screen).getAction());

        // A refusal starts nothing. A grant opens the book with PictureIndex -1 and finishes the
        // welcome screen. The extra is read with default 0, so a missing extra would fail.
        screen.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(next(screen));
        screen.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent book = next(screen);
        assertEquals(ColoringBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(-1, book.getIntExtra("PictureIndex", 0));
        assertTrue(screen.isFinishing());
        // The book opened from that intent must show a picture.
        ColoringBookActivity opened = Robolectric.buildActivity(ColoringBookActivity.class, book).setup().get();
        assertNotNull(((ImageView) opened.findViewById(R.id.pictureview)).getDrawable());

        // With access already held, the tap goes straight to the book, still with index -1.
        grantStorage();
        SplashScreen again = start();
        again.findViewById(R.id.welcome_btn_all_sets).performClick();
        assertEquals(-1, next(again).getIntExtra("PictureIndex", 0));
    }

    @Test
    public void galleryButtonOpensGalleryFromWelcome() {
        SplashScreen screen = start();
        screen.findViewById(R.id.gallery_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The gallery button uses request code 1; the permission request intent is skipped before
        // the grant.
        assertEquals(1, request.requestCode);
        next(screen);
        screen.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(GridActivity.class.getName(), next(screen).getComponent().getClassName());
        // sourceScreen records the welcome screen as where the gallery was opened from.
        assertEquals("Welcome", TraceConstants.sourceScreen);

        // No drawing is saved in this test, so the gallery opens empty, shows a toast and returns
        // to the welcome screen.
        grantStorage();
        SplashScreen again = start();
        again.findViewById(R.id.gallery_button).performClick();
        Intent gallery = next(again);
        assertEquals(GridActivity.class.getName(), gallery.getComponent().getClassName());
        GridActivity empty = Robolectric.buildActivity(GridActivity.class, gallery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your gallery is empty. No images have been saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashScreen.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksAboutAndShareSendIntents() {
        SplashScreen screen = start();
        int[] links = {R.id.welcome_link1, R.id.welcome_link2, R.id.welcome_link3, R.id.welcome_aboutus};
        for (int link : links) {
            screen.findViewById(link).performClick();
            Intent view = next(screen);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Each link must open an https address.
            assertTrue(view.getDataString().startsWith("https://"));
        }
        screen.findViewById(R.id.welcome_share).performClick();
        Intent send = next(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text must contain the app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.miritor.alfabetospanishalphabet"));
    }

    @Test
    public void appUpdateClearsDataButDatabasesAndReseeds() throws Exception {
        TraceApplication app = (TraceApplication) RuntimeEnvironment.getApplication();
        start();
        // Sound is turned off, so the option coming back on after the update can be seen.
        app.setOption("sound", 0);
        File dataDir = app.getCacheDir().getParentFile();
        // lib under the data folder must survive the wipe, while a file in the files folder must
        // not.
        File kept = new File(dataDir, "lib");
        kept.mkdirs();
        File wiped = new File(app.getFilesDir(), "old.txt");
        assertTrue(wiped.createNewFile());
        // Stored date 1 differs from the lastUpdateTime 2 installed below, and DBVersion starts at
        // 18.
        app.getSharedPreferences("AppInfo", Context.MODE_PRIVATE).edit().putString("packageLastDate", "1").putInt("DBVersion", 18).commit();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.lastUpdateTime = 2;
        shadowOf(app.getPackageManager()).installPackage(info);

        start();

        assertFalse(wiped.exists());
        assertTrue(kept.exists());
        // The restart raises DBVersion from 18 to 19 and stores the new date as 2.
        assertEquals(19, app.getSharedPreferences("AppInfo", Context.MODE_PRIVATE).getInt("DBVersion", 0));
        assertEquals("2", app.getSharedPreferences("AppInfo", Context.MODE_PRIVATE).getString("packageLastDate", ""));
        // Polls for up to 5 s, in 50 rounds of 100 ms, because the sound option comes back some
        // time after start returns.
        for (int i = 0; i < 50 && !app.isOptionEnabled("sound"); i++) Thread.sleep(100);
        assertTrue(app.isOptionEnabled("sound"));
    }
}
