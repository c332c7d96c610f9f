/*
 * UI tests that drive ColoringBookActivity under Robolectric. Each test opens a page by
 * PictureIndex, waits for the page to finish loading in the background, then sends touches to the
 * activity's static drawing view. Results are checked by reading the view's bitmap at a fixed
 * sample point in the middle row, by checking which screen was started next, and by counting the
 * files in the app's private image directory. Expected colours come from COLOURS by palette or
 * grid position.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Native graphics mode gives real bitmap pixels, which every colour assertion here reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringBookActivityTest {
    /** raw/categories, in order. */
    private static final int[] COLOURS = {0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00C000, 0xFF00C0C0, 0xFF0000FF};

    /**
     * Set by open() and by the first test, and read by awaitPage, which needs the current loading
     * dialog.
     */
    private ColoringBookActivity book;

    /**
     * Static state in TraceConstants, consent and shared file roots would otherwise carry over
     * between tests. A selected image left in TraceConstants, for example, would open the next
     * page with an old drawing on it.
     */
    @Before
    public void startApp() throws ReflectiveOperationException {
        ConsentReset.forget();
        SharedFiles.forgetRoots();
        TraceConstants.selectedImage = "";
        TraceConstants.templatePath = "";
        TraceConstants.returnActivity = "";
        Robolectric.buildActivity(SplashScreen.class).setup();
    }

    /**
     * Runs all tasks queued on the main looper, so work that was posted, including results sent
     * back from background threads, takes effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page loads on a thread that waits two seconds first. */
    private void awaitPage() throws InterruptedException {
        // After the fixed wait, polls up to 50 times, 100 ms apart (5 s at most), until the dialog
        // is gone. The last idle runs work that was posted as the dialog closed.
        Thread.sleep(2000);
        for (int i = 0; i < 50 && book.loadingDialog != null && book.loadingDialog.isShowing(); i++) {
            Thread.sleep(100);
            idle();
        }
        idle();
    }

    private ColoringBookActivity open(int index) throws InterruptedException {
        // The index picks the page: 0 is page_sun, 1 is page_house and 2 is page_kite, and -1 lets
        // the activity pick one of these.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColoringBookActivity.class).putExtra("PictureIndex", index);
        book = Robolectric.buildActivity(ColoringBookActivity.class, intent).setup().get();
        awaitPage();
        return book;
    }

    /**
     * Read from a static field, so after a second open() it refers to the view of the most recent
     * page.
     */
    private static ColouringBookView view() {
        return ColoringBookActivity.drawingView;
    }

    /**
     * Down time and event time are equal and metaState is 0. dispatchTouchEvent sends the event
     * through the view's normal touch handling, as a real touch would.
     */
    private static void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A horizontal stroke through the middle of the page. */
    private static void stroke() {
        // Runs from x 120 to 200 along the middle row, so it passes over the sample point (160,
        // centreY) that centre() reads.
        touch(MotionEvent.ACTION_DOWN, 120, centreY());
        touch(MotionEvent.ACTION_MOVE, 160, centreY());
        touch(MotionEvent.ACTION_MOVE, 200, centreY());
        touch(MotionEvent.ACTION_UP, 200, centreY());
        idle();
    }

    /** A fill tap just below the middle of the page; the fill runs in the background. */
    private static void fill() throws InterruptedException {
        // Taps 20 px below the sample point, so the fill starts in the same area and reaches it.
        // The loop waits up to 20 × 100 ms for the sample to stop being white; if it stays white,
        // the caller's assertion reports the failure.
        touch(MotionEvent.ACTION_DOWN, 160, centreY() + 20);
        touch(MotionEvent.ACTION_UP, 160, centreY() + 20);
        for (int i = 0; i < 20 && centre() == Color.WHITE; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static int centreY() {
        return view().getHeight() / 2;
    }

    /**
     * The single sample point read by most assertions: x 160 on the middle row of the drawing
     * bitmap.
     */
    private static int centre() {
        return view().getBitmap().getPixel(160, centreY());
    }

    /**
     * The tool is chosen in the pen editor opened from imagebtn, and the dialog must close as soon
     * as a tool icon is clicked.
     */
    private void chooseTool(int icon) {
        book.findViewById(R.id.imagebtn).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor instanceof PenEditorDialog);
        editor.findViewById(icon).performClick();
        assertFalse(editor.isShowing());
    }

    private static int icon(ImageView view) {
        // Gives the resource id the button's drawable was created from, so the tool icon can be
        // compared with an R.drawable id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The "_on" asset has a dark ring where the plain one shows its colour. */
    private static boolean highlighted(ImageButton button) {
        // Reads one pixel near the top edge of the swatch and compares it with the dark ring
        // colour of the highlighted asset.
        Bitmap swatch = ((BitmapDrawable) button.getDrawable()).getBitmap();
        return swatch.getPixel(24, 4) == 0xFF212121;
    }

    @Test
    public void opensTheChosenPictureBehindLoading() throws InterruptedException {
        // Builds the activity here rather than through open(), so the loading dialog can be
        // checked while it is still showing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColoringBookActivity.class).putExtra("PictureIndex", 2);
        book = Robolectric.buildActivity(ColoringBookActivity.class, intent).setup().get();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading image", shadowOf(loading).getMessage().toString());
        awaitPage();
        assertFalse(loading.isShowing());
        assertEquals("page_kite", book.pictureName);
        assertNotNull(((ImageView) book.findViewById(R.id.pictureview)).getDrawable());
        assertEquals(Color.WHITE, centre());

        // With index -1 the page is not fixed, so the test only checks that it is one of the three
        // pages.
        open(-1);
        assertTrue(Arrays.asList("page_sun", "page_house", "page_kite").contains(book.pictureName));
    }

    @Test
    public void penEditorToolsChangeTheDrawing() throws InterruptedException {
        open(0);
        // A new page starts with the brush and the first palette colour, COLOURS[0].
        stroke();
        assertEquals(COLOURS[0], centre());

        chooseTool(R.id.erase_penEditorDialog);
        assertEquals(R.drawable.eraser, icon(book.findViewById(R.id.imagebtn)));
        stroke();
        // The eraser stroke over the same row returns the sample point to white.
        assertEquals(Color.WHITE, centre());

        chooseTool(R.id.fill_penEditorDialog);
        assertEquals(R.drawable.cup, icon(book.findViewById(R.id.imagebtn)));
        fill();
        assertEquals(COLOURS[0], centre());
        // The fill colours the area around the sample but does not reach x 290 on the same row.
        assertEquals(Color.WHITE, view().getBitmap().getPixel(290, centreY()));

        chooseTool(R.id.dotDraw_penEditorDialog);
        assertEquals(R.drawable.modpaintbrush, icon(book.findViewById(R.id.imagebtn)));
        // button3 selects COLOURS[3], and with dotDraw a single tap, with no move, is enough to
        // colour the touched pixel.
        book.findViewById(R.id.button3).performClick();
        touch(MotionEvent.ACTION_DOWN, 290, centreY());
        touch(MotionEvent.ACTION_UP, 290, centreY());
        assertEquals(COLOURS[3], view().getBitmap().getPixel(290, centreY()));
    }

    @Test
    public void penSizePersists() throws InterruptedException {
        open(0);
        book.findViewById(R.id.imagebtn).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.radio_size20_penEditorDialog).performClick();
        editor.findViewById(R.id.ok_penEditorDialog).performClick();
        // The radio size is stored as a float under PenSize once OK is pressed; the 0 default
        // would mean nothing was saved.
        assertEquals(20f, book.getSharedPreferences("PenEditorDialogSharePref", Context.MODE_PRIVATE).getFloat("PenSize", 0), 0);

        book.findViewById(R.id.imagebtn).performClick();
        editor = ShadowDialog.getLatestDialog();
        RadioButton size20 = editor.findViewById(R.id.radio_size20_penEditorDialog);
        assertTrue(size20.isChecked());

        // A radio size, then the seek bar: the seek bar size is kept, also on the next save.
        editor.findViewById(R.id.radio_size5_penEditorDialog).performClick();
        ((SeekBar) editor.findViewById(R.id.pen_seekBar)).setProgress(75);
        editor.findViewById(R.id.ok_penEditorDialog).performClick();
        book.findViewById(R.id.imagebtn).performClick();
        editor = ShadowDialog.getLatestDialog();
        assertFalse(((RadioButton) editor.findViewById(R.id.radio_size5_penEditorDialog)).isChecked());
        editor.findViewById(R.id.ok_penEditorDialog).performClick();
        assertEquals(7.5f, book.getSharedPreferences("PenEditorDialogSharePref", Context.MODE_PRIVATE).getFloat("PenSize", 0), 0);
    }

    @Test
    public void paletteAndColourGridSetTheColour() throws InterruptedException {
        open(0);
        ImageButton[] palette = {book.findViewById(R.id.button0), book.findViewById(R.id.button1), book.findViewById(R.id.button2)};
        // At first the first palette button shows the dark ring and the others do not.
        assertTrue(highlighted(palette[0]));
        palette[2].performClick();
        assertTrue(highlighted(palette[2]));
        assertFalse(highlighted(palette[0]));
        stroke();
        assertEquals(COLOURS[2], centre());
        palette[0].performClick();
        assertTrue(highlighted(palette[0]));
        stroke();
        assertEquals(COLOURS[0], centre());

        book.findViewById(R.id.buttonpencil2).performClick();
        View grid = book.findViewById(R.id.rl_grid_View);
        assertEquals(View.VISIBLE, grid.getVisibility());
        GridView colours = book.findViewById(R.id.gv_album_images_drawable);
        // Picks grid position 5, which gives COLOURS[5] and hides the grid again.
        colours.performItemClick(null, 5, 0);
        assertEquals(View.GONE, grid.getVisibility());
        stroke();
        assertEquals(COLOURS[5], centre());
        // A colour taken from the grid leaves the palette highlight where it was.
        assertTrue(highlighted(palette[0]));
        palette[1].performClick();
        stroke();
        assertEquals(COLOURS[0], centre());

        book.findViewById(R.id.buttonpencil2).performClick();
        // Back is consumed while the grid is open: it closes the grid and shows the drawing area
        // again, instead of starting the exit flow.
        assertTrue(book.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, book.findViewById(R.id.rl_drawable_view).getVisibility());

        // Without ad consent the grid opens, picks and closes the same way.
        RuntimeEnvironment.getApplication().getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
        // Same grid flow on a fresh page with the consent preferences cleared.
        open(0);
        book.findViewById(R.id.buttonpencil2).performClick();
        ((GridView) book.findViewById(R.id.gv_album_images_drawable)).performItemClick(null, 5, 0);
        assertEquals(View.GONE, book.findViewById(R.id.rl_grid_View).getVisibility());
        stroke();
        assertEquals(COLOURS[5], centre());
    }

    @Test
    public void undoRestoresTheDrawingBeforeTheLastStep() throws InterruptedException {
        open(0);
        stroke();
        assertNotEquals(Color.WHITE, centre());
        // imagetoggle is undo: after one stroke, a single undo returns the sample to white.
        book.findViewById(R.id.imagetoggle).performClick();
        assertEquals(Color.WHITE, centre());

        // An airbrush stroke after a fill is undone down to the fill.
        chooseTool(R.id.fill_penEditorDialog);
        fill();
        assertEquals(COLOURS[0], centre());
        chooseTool(R.id.airbrush_penEditorDialog);
        book.findViewById(R.id.button3).performClick();
        stroke();
        // The airbrush stroke must change the sample pixel, so that the undo after it can be seen.
        assertNotEquals(COLOURS[0], centre());
        book.findViewById(R.id.imagetoggle).performClick();
        assertEquals(COLOURS[0], centre());
    }

    /**
     * Registers a handler for each link's ACTION_VIEW intent, so the links the menus open can be
     * resolved through the shadow package manager.
     */
    private void installBrowser(int... urls) {
        for (int url : urls) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(book.getString(url)));
            shadowOf(book.getPackageManager()).addResolveInfoForIntent(view, browser);
        }
    }

    /**
     * Each row is built from the adapter and matched on its label text, then clicked with the
     * row's position; the AssertionError reports a label that is not in the list.
     */
    private static void choose(Dialog menu, String label) {
        ListView options = menu.findViewById(R.id.option_list);
        for (int i = 0; i < options.getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (((TextView) row.findViewById(R.id.option_label)).getText().toString().equals(label)) {
                options.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    private Dialog gameMenu() {
        book.findViewById(R.id.buttonmenu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * listFiles returns null when the directory cannot be listed, and that case is counted as zero
     * files.
     */
    private static File[] saved() {
        Context app = RuntimeEnvironment.getApplication();
        File[] files = app.getDir(TraceConstants.imageDirectory, Context.MODE_PRIVATE).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * The grant stays for the rest of the test, since it is never revoked.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.PERMISSION);
    }

    /**
     * Skips started intents that have no component, such as link or share intents, and returns the
     * class of the first explicit screen, or null if there is none.
     */
    private String startedScreen() {
        Intent next = shadowOf(book).getNextStartedActivity();
        while (next != null && next.getComponent() == null)
            next = shadowOf(book).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void gameMenuNewRestartAndMoreApps() throws InterruptedException {
        open(0);
        installBrowser(R.string.morefree);
        choose(gameMenu(), "New Image");
        // Position 1 in the picture dialog opens page_house.
        GridView pictures = ShadowDialog.getLatestDialog().findViewById(R.id.dialogPictureListView);
        pictures.performItemClick(null, 1, 1);
        idle();
        assertEquals("page_house", book.pictureName);

        stroke();
        assertNotEquals(Color.WHITE, centre());
        // Restart keeps the same picture and clears the drawing back to white.
        choose(gameMenu(), "Restart Current Image");
        assertEquals("page_house", book.pictureName);
        assertEquals(Color.WHITE, centre());

        choose(gameMenu(), "More Apps");
        // More Apps opens the morefree string as a VIEW link.
        Intent link = shadowOf(book).getNextStartedActivity();
        assertEquals(book.getString(R.string.morefree), link.getDataString());
    }

    @Test
    public void showGalleryYesSavesNoDiscardsWithOrWithoutAccess() throws InterruptedException {
        // Four runs: without access and then with access, each one saving and then discarding.
        // Either way the gallery screen opens and the page finishes, and only a yes adds a file.
        for (boolean access : new boolean[]{false, true}) {
            if (access)
                grantStorage();
            for (boolean save : new boolean[]{true, false}) {
                open(0);
                stroke();
                int before = saved().length;
                choose(gameMenu(), "Show Gallery");
                AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
                ask.getButton(save ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                idle();
                assertEquals(save ? before + 1 : before, saved().length);
                // GridActivity is the gallery screen the activity starts.
                assertEquals(GridActivity.class.getName(), startedScreen());
                assertTrue(book.isFinishing());
            }
        }
    }

    @Test
    public void shareMenuExportsLinksAndAbout() throws InterruptedException {
        open(0);
        stroke();
        installBrowser(R.string.webpage, R.string.adsloc, R.string.pplocpre);
        // buttonsave opens the share menu. Share writes images/SHAREDIMG.png in the cache and
        // sends it through a chooser, as a content URI under the app's provider authority.
        book.findViewById(R.id.buttonsave).performClick();
        choose(ShadowDialog.getLatestDialog(), "Share");
        Intent chooser = shadowOf(book).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.miritor.alfabetospanishalphabet.provider", shared.getAuthority());
        assertTrue(new File(book.getCacheDir(), "images/SHAREDIMG.png").length() > 0);

        // Each menu label is paired by index with the URL string it must open.
        String[] links = {"More Apps", "Please Rate", "Online Help"};
        int[] urls = {R.string.webpage, R.string.adsloc, R.string.pplocpre};
        for (int i = 0; i < links.length; i++) {
            book.findViewById(R.id.buttonsave).performClick();
            choose(ShadowDialog.getLatestDialog(), links[i]);
            assertEquals(book.getString(urls[i]), shadowOf(book).getNextStartedActivity().getDataString());
        }
        book.findViewById(R.id.buttonsave).performClick();
        choose(ShadowDialog.getLatestDialog(), "About");
        TextView heading = ShadowDialog.getLatestDialog().findViewById(R.id.topheading);
        // The About dialog's heading uses the touch_color string.
        assertEquals(book.getString(R.string.touch_color), heading.getText().toString());
    }

    @Test
    public void soundButtonFollowsThePicture() throws InterruptedException {
        open(0);
        assertEquals(View.VISIBLE, book.findViewById(R.id.buttonsound).getVisibility());
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every data source gets a 1000 ms duration, and each created player is recorded. The loop
        // then waits up to 50 × 50 ms (2.5 s) for the first player to be given its source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        book.findViewById(R.id.buttonsound).performClick();
        for (int i = 0; i < 50 && (players.isEmpty() || shadowOf(players.get(0)).getDataSource() == null); i++)
            Thread.sleep(50);
        // page_sun at index 0 plays the raw resource named sun, given as an android.resource URI.
        int sun = book.getResources().getIdentifier("sun", "raw", book.getPackageName());
        Uri sound = Uri.parse("android.resource://" + book.getPackageName() + "/" + sun);
        assertEquals(DataSource.toDataSource(book, sound), shadowOf(players.get(0)).getDataSource());
        // page_house at index 1 has no sound, so its sound button is hidden.
        open(1);
        assertEquals(View.GONE, book.findViewById(R.id.buttonsound).getVisibility());
    }

    @Test
    public void homeSavesAndBackAsksBeforeLeavingWithOrWithoutAccess() throws InterruptedException {
        // Runs without access and then with access: home saves one file and returns to
        // SplashScreen, and back asks first and returns only after yes.
        for (boolean access : new boolean[]{false, true}) {
            if (access)
                grantStorage();
            open(0);
            int before = saved().length;
            book.findViewById(R.id.buttonherdb).performClick();
            idle();
            assertEquals(before + 1, saved().length);
            assertEquals(SplashScreen.class.getName(), startedScreen());
            assertTrue(book.isFinishing());

            open(0);
            book.onBackPressed();
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Exit coloring page?", shadowOf(exit).getTitle().toString());
            exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(SplashScreen.class.getName(), startedScreen());
            assertTrue(book.isFinishing());
        }
    }

    @Test
    public void continuedDrawingLiesOverThePageAndIsReplacedOnSave() throws InterruptedException {
        grantStorage();
        open(0);
        stroke();
        choose(gameMenu(), "Show Gallery");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File first = saved()[0];
        // The saved file name carries the picture name, page_sun, between the im-name markers.
        assertTrue(first.getName().matches("SHAREDIMG\\d+_0_im-namepage_sunim-name_\\.png"));

        // With selectedImage set, the page opens with the saved drawing over it, so the sample
        // shows the first colour again. Saving once more replaces the old file: there is still one
        // file, with a new name.
        TraceConstants.selectedImage = first.getName();
        open(0);
        assertEquals(COLOURS[0], centre());
        book.findViewById(R.id.buttonherdb).performClick();
        idle();
        assertEquals(1, saved().length);
        assertNotEquals(first.getName(), saved()[0].getName());
    }
}
