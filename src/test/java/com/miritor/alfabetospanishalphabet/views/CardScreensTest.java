/*
 * Runs one set of behaviour checks over two card screens. Each screen is described by a Screen
 * that holds its activity class, its card catalog and the ids of its buttons, settings rows and
 * switch images. Tests read the source resource of the front image to tell which card and face is
 * shown. They also compare the data source of the latest MediaPlayer with an expected raw-resource
 * URI. Time moves only on the main looper's fake clock, so timed advances and click cooldowns are
 * checked without real waiting.
 */
package com.miritor.alfabetospanishalphabet.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.miritor.alfabetospanishalphabet.R;

import app.figures.AlphabetCatalog;
import app.figures.FigureResources;
import app.figures.OptionPrefs;
import app.figures.ShapeCatalog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Practice (alphabet cards) and Practice2 (shape cards) share their jobs; each test runs both. */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
    /**
     * The buttons array is read by position: front image, front layout, flip, previous, next,
     * random, settings, done. A reordered array silently swaps their roles.
     */
    private static final class Screen {
        final Class<? extends Activity> type;
        final FigureResources[] cards;
        final int front, frontLayout, flip, previous, next, random, settings, done;
        /** Rows and switch images of the settings dialog: sound, automatic, autoplay, show_reverse, effects. */
        final int[] rows, switches;

        Screen(Class<? extends Activity> type, FigureResources[] cards, int[] buttons, int[] rows, int[] switches) {
            this.type = type;
            this.cards = cards;
            front = buttons[0];
            frontLayout = buttons[1];
            flip = buttons[2];
            previous = buttons[3];
            next = buttons[4];
            random = buttons[5];
            settings = buttons[6];
            done = buttons[7];
            // rows[i] and switches[i] belong to the same option, so both arrays must keep the same
            // order.
            this.rows = rows;
            this.switches = switches;
        }
    }

    /**
     * Only the first four settings rows have OptionPrefs names; the fifth, effects, is stored
     * elsewhere and read separately in the settings test.
     */
    private static final String[] OPTIONS = {"sound", "automatic", "autoplay", "show_reverse"};

    private static final Screen[] SCREENS = {
            new Screen(Practice.class, AlphabetCatalog.createAlphabetEntries(),
                    new int[]{R.id.front_image, R.id.front_layout, R.id.flip_btn, R.id.previous_button, R.id.next_button, R.id.random_button, R.id.config_button, R.id.popup_button},
                    new int[]{R.id.audio_layout, R.id.automatic_layout, R.id.auto_play_layout, R.id.letter_order_layout, R.id.effects_layout},
                    new int[]{R.id.sound_switch, R.id.auto_switch, R.id.auto_play_switch, R.id.alphabet_reverse_switch, R.id.effects_image_view}),
            new Screen(Practice2.class, ShapeCatalog.createShapeEntries(),
                    new int[]{R.id.imageFacturas1, R.id.divFront1, R.id.buttonFlip1, R.id.buttonPrevious1, R.id.buttonNext1, R.id.buttonShuffle1, R.id.buttonSettings1, R.id.flipcard1},
                    new int[]{R.id.rel_sound_preferences1, R.id.rel_automatic_preferences1, R.id.rel_autoplay_preferences1, R.id.rel_showreverse_preferences1, R.id.rel_animationState1},
                    new int[]{R.id.imageSoundState1, R.id.imageAutomaticState1, R.id.imageAutoplayState1, R.id.imageShowReverseState1, R.id.imageAnimationState1}),
    };

    /**
     * Set by the create listener to whichever player a screen made most recently.
     */
    private MediaPlayer lastPlayer;

    @Before
    public void media() {
        // Every data source gets a 1000 ms duration and no preparation delay, so the shadow player
        // accepts any sound a screen loads and prepares it at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
    }

    /**
     * Returns the resource the front drawable was created from, or 0 with no drawable. Matching it
     * against a card's name or outline resource tells which card and face is up.
     */
    private static int shown(Activity activity, Screen screen) {
        ImageView view = activity.findViewById(screen.front);
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each click is followed by 700 ms of fake time, so the animations and delayed updates it
     * starts have run.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(700);
    }

    /**
     * A 20 ms gesture along y = 5 through the midpoint. Going from 250 to 20 is a 230 px leftward
     * swipe, which must show the next card; going from 20 to 250 must show the previous one.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 5, 0));
        idle(700);
    }

    /**
     * The activity argument is unused; the answer is whichever player was created last.
     */
    private DataSource playing(Activity activity) {
        return shadowOf(lastPlayer).getDataSource();
    }

    private static DataSource sound(Activity activity, int raw) {
        return DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + raw);
    }

    @Test
    public void navigationWrapsAndSwipesMove() {
        for (Screen screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen.type).setup().get();
            FigureResources[] cards = screen.cards;
            // Previous from the first card wraps to the last, and next from there wraps back to
            // the first.
            assertEquals(cards[0].getNameRes(), shown(activity, screen));
            click(activity, screen.previous);
            assertEquals(cards[cards.length - 1].getNameRes(), shown(activity, screen));
            click(activity, screen.next);
            assertEquals(cards[0].getNameRes(), shown(activity, screen));

            View surface = activity.findViewById(screen.frontLayout);
            swipe(surface, 250, 20);
            assertEquals(cards[1].getNameRes(), shown(activity, screen));
            swipe(surface, 20, 250);
            assertEquals(cards[0].getNameRes(), shown(activity, screen));

            // Random may land on any card, so the test only checks that the shown card belongs to
            // the catalog.
            click(activity, screen.random);
            boolean known = false;
            for (FigureResources card : cards) known |= card.getNameRes() == shown(activity, screen);
            assertTrue(known);
        }
    }

    @Test
    public void flipShowsOutlineAndBack() {
        for (Screen screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen.type).setup().get();
            click(activity, screen.flip);
            // Flipping shows the card's outline resource; flipping again restores its name
            // resource.
            assertEquals(screen.cards[0].getOutlineRes(), shown(activity, screen));
            click(activity, screen.flip);
            assertEquals(screen.cards[0].getNameRes(), shown(activity, screen));
        }
    }

    @Test
    public void tapPlaysShownFaceAndEffectHandsTapsBack() {
        for (Screen screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen.type).setup().get();
            ImageView front = activity.findViewById(screen.front);
            // A tap plays the face's sound and removes the click listener. After 3000 ms the
            // listener is back, so taps during playback do nothing.
            front.performClick();
            assertEquals(sound(activity, screen.cards[0].getIconRes()), playing(activity));
            assertFalse(front.hasOnClickListeners());
            idle(3000);
            assertTrue(front.hasOnClickListeners());

            // On the flipped face the tap plays the card's selected-resource sound instead of its
            // icon sound.
            click(activity, screen.flip);
            front.performClick();
            assertEquals(sound(activity, screen.cards[0].getSelectedRes()), playing(activity));
        }
    }

    @Test
    public void settingsToggleOptionsAndSwitchImages() {
        for (Screen screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen.type).setup().get();
            click(activity, screen.settings);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            for (int i = 0; i < screen.rows.length; i++) {
                // The fifth row has no OptionPrefs name; its value is read from the Animation
                // preferences under key value, defaulting to true.
                boolean before = i < OPTIONS.length ? OptionPrefs.isOptionEnabled(activity, OPTIONS[i])
                        : activity.getSharedPreferences("Animation", Context.MODE_PRIVATE).getBoolean("value", true);
                dialog.findViewById(screen.rows[i]).performClick();
                boolean after = i < OPTIONS.length ? OptionPrefs.isOptionEnabled(activity, OPTIONS[i])
                        : activity.getSharedPreferences("Animation", Context.MODE_PRIVATE).getBoolean("value", true);
                assertEquals(!before, after);
                ImageView state = dialog.findViewById(screen.switches[i]);
                // Right after each tap, the switch image must match the stored value: switch_on
                // when enabled, switch_off otherwise. The done button then closes the dialog.
                assertEquals(after ? R.drawable.switch_on : R.drawable.switch_off, shadowOf(state.getDrawable()).getCreatedFromResId());
            }
            dialog.findViewById(screen.done).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void automaticAdvancesEveryFiveSecondsUnlessPausedOrInSettings() {
        // Set before the screens are built, so both start with automatic advancing and
        // show_reverse on.
        OptionPrefs.setOptionEnabled(null, "automatic", true);
        OptionPrefs.setOptionEnabled(null, "show_reverse", true);
        for (Screen screen : SCREENS) {
            // Cleared per screen, so a player left by the previous screen cannot satisfy the
            // start-up sound check.
            lastPlayer = null;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.type).setup();
            Activity activity = controller.get();
            // In automatic mode the first card's sound plays at start without a tap.
            assertEquals(sound(activity, screen.cards[0].getIconRes()), playing(activity));
            idle(5000);
            assertEquals(screen.cards[1].getNameRes(), shown(activity, screen));

            click(activity, screen.settings);
            // 11000 ms covers two intervals, yet the open settings dialog holds the screen on card
            // 1.
            idle(11000);
            assertEquals(screen.cards[1].getNameRes(), shown(activity, screen));
            ShadowAlertDialog.getLatestAlertDialog().findViewById(screen.done).performClick();
            idle(5000);
            assertEquals(screen.cards[2].getNameRes(), shown(activity, screen));

            // While paused the screen also holds; after resume, the next 5000 ms bring card 3.
            controller.pause();
            idle(11000);
            assertEquals(screen.cards[2].getNameRes(), shown(activity, screen));
            controller.resume();
            idle(5000);
            assertEquals(screen.cards[3].getNameRes(), shown(activity, screen));

            // Next on the back face, then back to the front: still one advance per interval.
            click(activity, screen.flip);
            click(activity, screen.next);
            click(activity, screen.flip);
            idle(5000);
            // Card 3 plus the manual next gives 4, and one timed advance gives 5. The 2100 ms
            // spent on the three clicks must not add another step.
            assertEquals(screen.cards[5].getNameRes(), shown(activity, screen));
        }
    }
}
