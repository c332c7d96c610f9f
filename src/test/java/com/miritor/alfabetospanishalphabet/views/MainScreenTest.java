/*
 * Robolectric tests for the tracing screen. They reach into its package-visible fields (figure
 * view, buttons, brush state, media player) to check figure navigation, finger drawing in a chosen
 * colour and width, the sound button and the categories dialog. They also cover the options menu,
 * shake to redraw, state kept across recreation and the ad banner after consent. Setup clears
 * consent, gives every sound a fake 1000 ms length and adds an accelerometer before the activity
 * is built, so the screen has a sensor to register with. Drawing is checked by rendering the
 * DrawingView into a bitmap and reading pixels, which needs native graphics mode.
 */
package com.miritor.alfabetospanishalphabet.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miritor.alfabetospanishalphabet.R;
import com.miritor.alfabetospanishalphabet.colormodule.DrawingView;

import app.figures.FigureQuery;
import app.figures.OptionPrefs;
import colorpicker.ColorPickerDialog;
import consent.AdConsent;
import consent.ConsentReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private ActivityController<MainScreen> controller;
    private MainScreen screen;

    @Before
    public void start() throws ReflectiveOperationException {
        ConsentReset.forget();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller = Robolectric.buildActivity(MainScreen.class).setup();
        screen = controller.get();
    }

    /**
     * Returns 0 when the figure view has no drawable, otherwise the resource the drawable came
     * from; it is compared with FigureQuery icon resources.
     */
    private int shownImage() {
        return screen.figureView.getDrawable() == null ? 0 : shadowOf(screen.figureView.getDrawable()).getCreatedFromResId();
    }

    /**
     * Renders the view at its laid-out size into a new bitmap, so single pixels can be read.
     */
    private Bitmap drawn() {
        DrawingView view = screen.findViewById(R.id.bigdrawable);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A horizontal stroke at y = 40 from x = 20 to x = 120, all with one timestamp; x = 70 is its
     * middle.
     */
    private void stroke() {
        DrawingView view = screen.findViewById(R.id.bigdrawable);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 40, 0));
    }

    @Test
    public void showsFirstFigureAndNavigationWraps() {
        FigureQuery[] figures = FigureQuery.fetchFigures(screen);
        assertEquals(figures[0].getIconRes(), shownImage());
        screen.previousButton.performClick();
        assertEquals(figures[figures.length - 1].getIconRes(), shownImage());
        screen.nextButton.performClick();
        assertEquals(figures[0].getIconRes(), shownImage());
        // Shuffle's result is random, so the test only requires that some figure is shown.
        screen.shuffleButton.performClick();
        assertNotEquals(0, shownImage());
    }

    @Test
    public void fingerDrawsInChosenColourAndWidthAndEraseClears() {
        screen.colorButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);
        // The swatch grid is the first child of the dialog content. The test expects black as the
        // second swatch of its first row, and picking it must close the picker.
        ViewGroup grid = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        View blackSwatch = ((ViewGroup) grid.getChildAt(0)).getChildAt(1);
        blackSwatch.performClick();
        assertFalse(picker.isShowing());

        screen.brushSizeButton.performClick();
        AlertDialog sizeDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) sizeDialog.findViewById(R.id.line_width_seek)).setProgress(30);
        sizeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the width chosen in the dialog reach the brush state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, screen.brushState.getStrokeWidth());

        stroke();
        Bitmap bitmap = drawn();
        // At width 30 the line spans y = 25 to 55. The point (70, 52), 12 px below the centre,
        // lies inside the 15 px half-width and must be black too.
        assertEquals(Color.BLACK, bitmap.getPixel(70, 40));
        assertEquals(Color.BLACK, bitmap.getPixel(70, 52));
        screen.eraseButton.performClick();
        // Erase leaves the canvas fully transparent, so the pixel value is 0.
        assertEquals(0, drawn().getPixel(70, 40));
    }

    @Test
    public void soundButtonPlaysFigureSoundOnlyWhenSoundIsOn() {
        FigureQuery[] figures = FigureQuery.fetchFigures(screen);
        // With sound off the button creates no player at all.
        OptionPrefs.setOptionEnabled(screen, "sound", false);
        screen.soundButton.performClick();
        assertNull(screen.mediaPlayer);

        OptionPrefs.setOptionEnabled(screen, "sound", true);
        screen.soundButton.performClick();
        assertNotNull(screen.mediaPlayer);
        assertTrue(shadowOf(screen.mediaPlayer).isReallyPlaying());
        // The sound played is the figure's getColorRes resource.
        String figureSound = "android.resource://" + screen.getPackageName() + "/" + figures[0].getColorRes();
        assertEquals(DataSource.toDataSource(figureSound), shadowOf(screen.mediaPlayer).getDataSource());
    }

    @Test
    public void categoriesDialogStoresChoicesAndOkReloadsOrWarns() {
        int firstShown = shownImage();
        screen.categoryButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox sound = dialog.findViewById(R.id.sound_switch);
        // Ticks in the dialog are stored at once, before OK; the sound and shake boxes each turn
        // their option off.
        sound.performClick();
        assertFalse(OptionPrefs.isOptionEnabled(screen, "sound"));
        ((CheckBox) dialog.findViewById(R.id.shake_switch)).performClick();
        assertFalse(OptionPrefs.isOptionEnabled(screen, "shake"));

        ListView list = dialog.findViewById(R.id.categories);
        // The first four rows are unticked, which leaves no category enabled.
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            ((CheckBox) row.findViewById(R.id.category_check_box)).performClick();
        }
        assertFalse(OptionPrefs.isOptionEnabled(screen, "shapes"));
        // OK with nothing enabled shows the categories error and keeps the dialog open.
        dialog.findViewById(R.id.category_ok_button).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.categories_error), shadowOf(error).getMessage().toString());
        assertTrue(dialog.isShowing());

        // Re-ticking row 2 and pressing OK closes the dialog and reloads, showing the first figure
        // of the new list.
        View numbers = list.getAdapter().getView(2, null, list);
        ((CheckBox) numbers.findViewById(R.id.category_check_box)).performClick();
        dialog.findViewById(R.id.category_ok_button).performClick();
        assertFalse(dialog.isShowing());
        int firstNumber = FigureQuery.fetchFigures(screen)[0].getIconRes();
        assertNotEquals(firstShown, firstNumber);
        assertEquals(firstNumber, shownImage());

        // Closed without OK: the last figure, then fewer figures on resume; then none at a new start.
        screen.categoryButton.performClick();
        ((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.category_check_box)).performClick();
        // After OK with row 3 ticked again, previous moves to the last figure.
        dialog.findViewById(R.id.category_ok_button).performClick();
        screen.previousButton.performClick();
        screen.categoryButton.performClick();
        ((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.category_check_box)).performClick();
        // Row 3 is unticked but the dialog is cancelled, so nothing reloads until the resume.
        dialog.cancel();
        controller.pause().resume();
        // The sound button must still play after the list shrank under the shown figure.
        OptionPrefs.setOptionEnabled(screen, "sound", true);
        screen.soundButton.performClick();
        assertTrue(shadowOf(screen.mediaPlayer).isReallyPlaying());
        ((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.category_check_box)).performClick();
        // Row 2 is unticked last, leaving every category off; a freshly built screen then shows
        // the same figure as the first start.
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertEquals(firstShown, shownImage());
    }

    @Test
    public void optionsMenuOpensLinkAboutCategoriesAndShare() {
        // The category link opens the about URL through a VIEW intent.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.about_category));
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(screen.getString(R.string.about_url), link.getDataString());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.about_app));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.about_visit_button));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.select_categories));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.category_ok_button));

        // Sharing goes through a chooser whose wrapped SEND intent carries the share_description
        // text.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share_app));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(screen.getString(R.string.share_description), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Checks that the screen is registered, then sends a resting reading and a strong one (40 on
     * each axis) about 150 ms apart in real time.
     */
    private void shake() throws InterruptedException {
        SensorManager manager = (SensorManager) screen.getSystemService(android.content.Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        assertTrue(sensors.hasListener(screen));
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Thread.sleep(150);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 0}).build());
        Thread.sleep(150);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{40, 40, 40}).build());
    }

    @Test
    public void shakeRedrawsFigureOnlyWhenShakeIsOn() throws InterruptedException {
        int figure = shownImage();
        // The figure is cleared by hand, so a redraw can be detected.
        screen.figureView.setImageDrawable(null);
        OptionPrefs.setOptionEnabled(screen, "shake", false);
        shake();
        // With shake off the view stays empty; with shake on, a shake puts back the same figure.
        assertEquals(0, shownImage());
        OptionPrefs.setOptionEnabled(screen, "shake", true);
        shake();
        assertEquals(figure, shownImage());

        // Pausing unregisters the screen from the sensor manager.
        controller.pause();
        SensorManager manager = (SensorManager) screen.getSystemService(android.content.Context.SENSOR_SERVICE);
        assertFalse(shadowOf(manager).hasListener(screen));
    }

    @Test
    public void rotationKeepsFigureWidthAndColour() {
        // Two nexts show the third figure, so a restore that fell back to the first figure would
        // be caught.
        screen.nextButton.performClick();
        screen.nextButton.performClick();
        int figure = shownImage();
        screen.brushState.setStrokeWidth(7);
        screen.brushState.getPaint().setColor(Color.BLUE);

        // Recreation must keep the figure, width 7 and the blue colour, and new strokes must draw
        // in blue.
        controller.recreate();
        screen = controller.get();

        assertEquals(figure, shownImage());
        assertEquals(7, screen.brushState.getStrokeWidth());
        assertEquals(Color.BLUE, screen.brushState.getColor());
        stroke();
        assertEquals(Color.BLUE, drawn().getPixel(70, 40));
    }

    @Test
    public void bannerShowsOnceConsentIsGiven() {
        FrameLayout ads = screen.findViewById(R.id.FrameLayoutForAdmob);
        // No banner is shown before consent is requested.
        assertEquals(0, ads.getChildCount());
        AdConsent.getInstance(screen).requestConsentForm(screen, error -> { });
        // After the consent form request, the recreated screen adds exactly one view to the ad
        // frame.
        controller.recreate();
        ads = controller.get().findViewById(R.id.FrameLayoutForAdmob);
        assertEquals(1, ads.getChildCount());
    }
}
