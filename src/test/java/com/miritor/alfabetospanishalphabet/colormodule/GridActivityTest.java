/*
 * Robolectric tests for the saved-drawings gallery. Setup writes three small PNG drawings into the
 * app's private image folder and grants storage access. Each test then opens GridActivity and
 * drives it with taps, dialog buttons, permission changes and pause/resume. It checks the
 * thumbnails, the intents started, the files on disk and the static TraceConstants fields. Every
 * open() builds a fresh activity and replaces the gallery and controller fields, so started()
 * reads intents from the newest activity only.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miritor.alfabetospanishalphabet.R;
import com.miritor.alfabetospanishalphabet.views.SplashScreen;

import app.figures.TraceConstants;
import consent.ConsentReset;
import imagesharing.SharedFiles;
import permission.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Native graphics mode gives the created bitmaps real pixels, so the PNGs written in setup are
 * genuine image files the gallery can load and preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridActivityTest {
    /** Saved names, newest first: the gallery's order. */
    private static final String[] SAVED = {
            "SHAREDIMG2000_0_im-namepage_sunim-name_.png",
            "sharedimg1500_1_im-namepage_houseim-name_.png",
            "SHAREDIMG1000_2_im-namepage_kiteim-name_.png"};

    /**
     * Kept so a test can pause and resume the same gallery it opened; open() replaces it each
     * time.
     */
    private ActivityController<GridActivity> controller;
    private GridActivity gallery;

    @Before
    public void savedDrawings() throws IOException, ReflectiveOperationException {
        // Consent, shared-file roots and the two TraceConstants fields are static, so values left
        // by an earlier test would change where back and open lead.
        ConsentReset.forget();
        SharedFiles.forgetRoots();
        TraceConstants.selectedImage = "";
        TraceConstants.sourceScreen = "Welcome";
        Robolectric.buildActivity(SplashScreen.class).setup();
        File folder = RuntimeEnvironment.getApplication().getDir(TraceConstants.imageDirectory, Context.MODE_PRIVATE);
        // Files are written oldest first, index 2 down to 0, so the sun drawing (number 2000) is
        // created last and must still come first in the gallery.
        for (int i = SAVED.length - 1; i >= 0; i--) {
            Bitmap drawing = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            // Red level 60 * i gives 0, 60 and 120 for indexes 0, 1 and 2, so no two files hold
            // the same image.
            drawing.eraseColor(Color.rgb(60 * i, 100, 200));
            try (FileOutputStream out = new FileOutputStream(new File(folder, SAVED[i]))) {
                drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Access is granted by default; tests that need it refused deny it before opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.PERMISSION);
    }

    private void open() {
        controller = Robolectric.buildActivity(GridActivity.class).setup();
        gallery = controller.get();
        settle();
    }

    /**
     * Ten rounds of draining the main looper with 50 ms real sleeps between them, about half a
     * second in all, give work done off the main thread time to post its results before assertions
     * run.
     */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private View thumb(int i) {
        return ((LinearLayout) gallery.findViewById(R.id.container)).getChildAt(i);
    }

    /**
     * The selected thumbnail is the one with a solid red background; a background that is not a
     * ColorDrawable makes the cast throw.
     */
    private static boolean framed(View thumb) {
        return ((ColorDrawable) thumb.getBackground()).getColor() == Color.RED;
    }

    /**
     * Drops queued intents that name no component, such as a permission request, and returns the
     * first one aimed at an activity class, or null when none is queued; every intent read is
     * consumed.
     */
    private Intent started() {
        Intent next = shadowOf(gallery).getNextStartedActivity();
        while (next != null && next.getComponent() == null)
            next = shadowOf(gallery).getNextStartedActivity();
        return next;
    }

    @Test
    public void listsNewestFirstAndATapSelects() {
        open();
        LinearLayout thumbs = gallery.findViewById(R.id.container);
        // One thumbnail per saved file, and getImagePaths lists the files in SAVED order, newest
        // first; before any tap the first thumbnail is framed and the preview shows a drawing.
        assertEquals(SAVED.length, thumbs.getChildCount());
        for (int i = 0; i < SAVED.length; i++)
            assertTrue(((String) GridActivity.getImagePaths(gallery).get(i)).endsWith(SAVED[i]));
        assertTrue(framed(thumb(0)));
        assertNotNull(((ImageView) gallery.findViewById(R.id.image_preview)).getDrawable());

        // A tap moves the red frame rather than adding a second one.
        thumb(2).performClick();
        assertTrue(framed(thumb(2)));
        assertFalse(framed(thumb(0)));
    }

    @Test
    public void openContinuesTheSelectedDrawingOnceAccessIsGranted() {
        // Access granted before any drawing was chosen opens nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionHelper.PERMISSION);
        open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.PERMISSION);
        // Pause and resume make the gallery check access again, as after returning from a
        // permission prompt.
        controller.pause().resume();
        settle();
        assertNull(started());
        assertFalse(gallery.isFinishing());

        // With access held, opening the tapped drawing stores its file name in selectedImage and
        // starts the book with the thumbnail's position, 1, as PictureIndex.
        open();
        thumb(1).performClick();
        gallery.findViewById(R.id.open_button).performClick();
        assertEquals(SAVED[1], TraceConstants.selectedImage);
        Intent book = started();
        assertEquals(ColoringBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1, book.getIntExtra("PictureIndex", -1));

        // With access refused the open tap starts nothing, but the choice is kept: a grant
        // followed by resume starts the book at index 2.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionHelper.PERMISSION);
        open();
        thumb(2).performClick();
        gallery.findViewById(R.id.open_button).performClick();
        settle();
        assertNull(started());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.PERMISSION);
        controller.pause().resume();
        settle();
        assertEquals(2, started().getIntExtra("PictureIndex", -1));
    }

    /**
     * Confirming the dialog removes only the tapped file at index 1 and reloads from disk, leaving
     * two thumbnails.
     */
    @Test
    public void deleteAsksRemovesTheFileAndReloads() {
        open();
        thumb(1).performClick();
        gallery.findViewById(R.id.deletbtn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this image?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        File folder = gallery.getDir(TraceConstants.imageDirectory, Context.MODE_PRIVATE);
        assertFalse(new File(folder, SAVED[1]).exists());
        assertTrue(new File(folder, SAVED[0]).exists());
        assertEquals(2, ((LinearLayout) gallery.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void saveSharesThePreview() {
        open();
        gallery.findViewById(R.id.save_button).performClick();
        // The first started intent is a chooser that wraps the actual SEND intent.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the app's provider authority, backed by a copy
        // of the preview in the cache folder's images directory.
        assertEquals("com.miritor.alfabetospanishalphabet.provider", image.getAuthority());
        assertTrue(new File(gallery.getCacheDir(), "images/SHAREDIMG.png").length() > 0);
    }

    @Test
    public void backReturnsToWhereTheGalleryWasOpenedFrom() {
        open();
        gallery.findViewById(R.id.backbtn).performClick();
        assertEquals(SplashScreen.class.getName(), started().getComponent().getClassName());

        // Opened from the colouring book with no drawing being continued, back still leads to the
        // welcome screen.
        TraceConstants.sourceScreen = "ColoringBookGallery";
        open();
        gallery.onBackPressed();
        assertEquals(SplashScreen.class.getName(), started().getComponent().getClassName());

        // While a drawing is being continued, back opens the book at the tapped thumbnail's index
        // 2, not at the stored name's index 0, and clears selectedImage.
        TraceConstants.selectedImage = SAVED[0];
        open();
        thumb(2).performClick();
        gallery.onBackPressed();
        Intent book = started();
        assertEquals(ColoringBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(2, book.getIntExtra("PictureIndex", -1));
        assertEquals("", TraceConstants.selectedImage);

        // From a continued drawing to an empty gallery: back to the welcome screen.
        TraceConstants.selectedImage = SAVED[0];
        for (File drawing : gallery.getDir(TraceConstants.imageDirectory, Context.MODE_PRIVATE).listFiles())
            drawing.delete();
        open();
        // An empty gallery leaves on open, with no tap.
        assertEquals(SplashScreen.class.getName(), started().getComponent().getClassName());
    }
}
