/*
 * Runs a practice screen that shows one Spanish alphabet card at a time and moves through the deck
 * by buttons, horizontal swipes, a random pick or a self-reposting timer. Each move goes through
 * showCard, which slides the previous image out on backLayout while the new one slides in on
 * frontLayout. The flip button swaps the current card between its name face and its outline face.
 * currentIndex, showingBack and isAnimating are shared by all these paths, and isAnimating blocks
 * new button actions during slides. Option flags come from OptionPrefs, plus the "Animation"
 * preferences for effects, and a settings dialog toggles them.
 */
package com.miritor.alfabetospanishalphabet.views;

import effects.FadeEffect;
import effects.PathEffect;
import effects.PulseEffect;
import effects.RotateEffect;
import effects.ShakeEffect;
import effects.SlideEffect;
import effects.TransitionEvent;
import effects.TransitionListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ads.AdManager;

import consent.AdConsent;

import app.figures.AlphabetCatalog;
import app.figures.FigureResources;
import app.figures.OptionPrefs;

import com.miritor.alfabetospanishalphabet.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Spanish alphabet card practice screen.
 *
 * <p>Handles navigation, audio playback, flip animations, visual effects,
 * automatic cycling, and swipe gestures.</p>
 */
@SuppressLint("SetJavaScriptEnabled")
public class Practice extends Activity implements View.OnClickListener {

    /**
     * The cards shown by this screen.
     */
    private FigureResources[] cards = null;

    /**
     * Index of the currently displayed card.
     */
    private int currentIndex = 0;

    /**
     * Preference storage used for the transition effect setting.
     */
    SharedPreferences prefs;

    /**
     * Main settings button.
     */
    ImageView settingsButton;

    /**
     * Button used to advance to the next card.
     */
    ImageView nextButton;

    /**
     * Button used to move to the previous card.
     */
    ImageView previousButton;

    /**
     * Main front-facing card image.
     */
    ImageView frontImage;

    /**
     * Front side container of the flip card.
     */
    RelativeLayout frontLayout;

    /**
     * Back side container of the flip card.
     */
    RelativeLayout backLayout;

    /**
     * Image on the back side container.
     */
    ImageView backImage;

    /**
     * Button used to select a random card.
     */
    ImageView randomButton;

    /**
     * Indicates whether transition effects are enabled.
     */
    boolean effectsEnabled;

    /**
     * Indicates whether a flip animation is currently running.
     */
    boolean isAnimating;

    /**
     * Indicates whether the card currently shows its back face.
     */
    boolean showingBack = false;

    /**
     * Media player used for card sounds.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Indicates whether automatic card cycling is enabled.
     */
    boolean autoFlip;

    /**
     * Indicates whether audio playback is enabled.
     */
    boolean soundEnabled;

    /**
     * Indicates whether audio should play automatically when a card is shown.
     */
    boolean autoPlayAudio;

    /**
     * Interval delay in milliseconds used by automatic card cycling.
     */
    long autoDelay = 5000;

    /**
     * Handler that schedules automatic card cycling.
     */
    Handler handler;

    /**
     * Indicates whether the reverse card face should be used.
     */
    boolean showReverse;

    /**
     * AdManager instance for handling ads.
     */
    AdManager adManager;

    /**
     * FrameLayout container for inserting ad views.
     */
    FrameLayout adContainer;

    /**
     * Periodic task used for automatic card flipping.
     */
    Runnable autoRunnable;

    /**
     * Gesture detector used for swipe navigation.
     */
    GestureDetector gestureDetector;

    /**
     * Horizontal swipe distance threshold, in percent of the screen width until onCreate converts it to pixels.
     */
    int swipeThreshold = 25;

    /**
     * Forwards touches on frontLayout to the gesture detector. SwipeListener.onDown returns true,
     * so the detector reports the down event as handled and the layout keeps receiving the rest of
     * the gesture.
     */
    private boolean onLayoutTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Used as the completion listener in playSound. It frees a player as soon as its clip has
     * finished, without waiting for the next playSound or stopSound call.
     */
    private static void releasePlayer(MediaPlayer player) {
        player.stop();
        player.release();
    }

    /**
     * Same forwarding as onLayoutTouch, for the front image. showCard attaches it only when
     * frontImage had to be looked up again.
     */
    private boolean onImageTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Reads the stored flag rather than the field, with true when the key is missing, and saves
     * its inverse. saveEffectsEnabled also updates effectsEnabled, so the icon below reflects the
     * new value. Example: stored true is saved as false and shows switch_off.
     */
    private void toggleEffects(ImageView imageView, View v) {
        boolean currentEffects = prefs.getBoolean("value", true);
        saveEffectsEnabled(!currentEffects);

        if (effectsEnabled) {
            imageView.setImageResource(R.drawable.switch_on);
        } else {
            imageView.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * Flips the stored option and mirrors it in showReverse. The change only shows on the next
     * showCard, where a false value forces the card back to its front face.
     */
    private void toggleShowReverse(ImageView imageView, View v) {
        boolean reverseEnabled = OptionPrefs.isOptionEnabled(this, "show_reverse");
        showReverse = !reverseEnabled;

        if (!reverseEnabled) {
            imageView.setImageResource(R.drawable.switch_on);
        } else {
            imageView.setImageResource(R.drawable.switch_off);
        }

        OptionPrefs.setOptionEnabled(this, "show_reverse", !reverseEnabled);
    }

    /**
     * Runs when the dialog is cancelled rather than closed with Done. showSettingsDialog removed
     * the timer when it opened, so this either restarts it with a full autoDelay or makes sure
     * nothing is pending, depending on the possibly toggled autoFlip.
     */
    private void onSettingsCancel(DialogInterface dialog) {
        if (autoFlip) {
            handler.postDelayed(autoRunnable, autoDelay);
        } else {
            handler.removeCallbacks(autoRunnable);
        }
    }

    /**
     * Done-button counterpart of onSettingsCancel. It reschedules the timer the same way, but only
     * while the dialog is still showing, and then dismisses it.
     */
    private void closeSettings(AlertDialog dialog, View v) {
        if (dialog != null && dialog.isShowing()) {
            if (autoFlip) {
                handler.postDelayed(autoRunnable, autoDelay);
            } else {
                handler.removeCallbacks(autoRunnable);
            }

            dialog.dismiss();
        }
    }

    /**
     * Toggles the stored option and autoFlip together. The timer itself is not touched here;
     * closeSettings or onSettingsCancel applies the new value when the dialog goes away.
     */
    private void toggleAutomatic(ImageView imageView, View v) {
        boolean autoEnabled = OptionPrefs.isOptionEnabled(this, "automatic");
        autoFlip = !autoEnabled;

        if (!autoEnabled) {
            imageView.setImageResource(R.drawable.switch_on);
        } else {
            imageView.setImageResource(R.drawable.switch_off);
        }

        OptionPrefs.setOptionEnabled(this, "automatic", !autoEnabled);
    }

    /**
     * Toggles whether a sound plays by itself when a slide or flip finishes. Taps still play sound
     * while only "sound" is on.
     */
    private void toggleAutoPlay(ImageView imageView, View v) {
        boolean autoPlayEnabled = OptionPrefs.isOptionEnabled(this, "autoplay");
        autoPlayAudio = !autoPlayEnabled;

        if (!autoPlayEnabled) {
            imageView.setImageResource(R.drawable.switch_on);
        } else {
            imageView.setImageResource(R.drawable.switch_off);
        }

        OptionPrefs.setOptionEnabled(this, "autoplay", !autoPlayEnabled);
    }

    /**
     * Swipe gesture listener for card navigation and audio playback.
     */
    public class SwipeListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true here is what lets the detector go on to report flings and confirmed
         * single taps for this gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Compares only horizontal start and end points; velocity is ignored.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                System.out.println("" + e1.getX());
                System.out.println("" + e2.getX());

                // Positive when the finger moved left. Example: swipeThreshold of 270 px (1080 px
                // wide screen), start 900 and end 500 give 400, which is above 270, so the next
                // card is shown. Start 200 and end 700 give -500, which is below -270, so the
                // previous card is shown. Moves shorter than the threshold either way do nothing.
                int swipeDistance = (int) (e1.getX() - e2.getX());

                if (swipeDistance < -swipeThreshold && !isAnimating) {
                    currentIndex--;
                    showCard(false);

                    // Restarting the timer gives a full autoDelay after a manual swipe before the
                    // next automatic advance.
                    if (autoFlip) {
                        handler.removeCallbacks(autoRunnable);
                        handler.postDelayed(autoRunnable, autoDelay);
                    }
                } else if (swipeDistance > swipeThreshold && !isAnimating) {
                    currentIndex++;
                    showCard(true);

                    if (autoFlip) {
                        handler.removeCallbacks(autoRunnable);
                        handler.postDelayed(autoRunnable, autoDelay);
                    }
                }
            } catch (Exception e) {
                // Any failure in handling the fling is printed and the gesture is dropped.
                e.printStackTrace();
            }

            // The return value is always false, whether or not a card changed.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The back face plays getSelectedRes and the front face plays getIconRes. The same
            // pairing is used everywhere a card sound is played.
            if (soundEnabled) {
                if (showingBack) {
                    playSound(cards[currentIndex].getSelectedRes());
                } else {
                    playSound(cards[currentIndex].getIconRes());
                }
            }

            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * forward only chooses the slide direction. The caller must already have changed currentIndex,
     * and this method wraps it by one step: with n cards, n becomes 0 and -1 becomes n-1. Values
     * further out of range are not corrected, so callers only step by one or pick inside the
     * range.
     */
    private void showCard(boolean forward) {
        if (cards == null) {
            return;
        }

        // Without reverse mode every card starts on its front face
        if (!showReverse) {
            // With reverse mode on, showingBack carries over, so the new card opens on its outline
            // face when the previous one was flipped.
            showingBack = false;
        }

        if (currentIndex >= cards.length) currentIndex = 0;
        if (currentIndex < 0) currentIndex = cards.length - 1;

        // Looks up frontImage again only if it is missing, and then also attaches the swipe touch
        // handler to it.
        if (frontImage == null) {
            frontImage = findViewById(R.id.front_image);
            frontImage.setOnTouchListener((view, motionEvent) -> onImageTouch(view, motionEvent));
        }

        if (!forward) {
            // Going back, the old image leaves to the right and the new one enters from the left;
            // the forward branch mirrors this.
            Animation outFlip = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            final Animation inFlip = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);

            inFlip.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The new card's image is set only when the slide starts. Until then
                    // frontLayout keeps the old image, which backLayout also shows.
                    if (showingBack) {
                        frontImage.setImageResource(cards[currentIndex].getOutlineRes());
                    } else {
                        frontImage.setImageResource(cards[currentIndex].getNameRes());
                    }

                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (effectsEnabled) {
                        // Restores the tap listener that playCardEffect removes while an effect is
                        // running.
                        frontImage.setOnClickListener(Practice.this);
                    }

                    // backImage is loaded with the card now shown, so the next transition slides
                    // out exactly what the user sees.
                    backLayout.setVisibility(View.GONE);
                    // Reset the background images before new animation...
                    if (showingBack) {
                        backImage.setImageResource(cards[currentIndex].getOutlineRes());
                    } else {
                        backImage.setImageResource(cards[currentIndex].getNameRes());
                    }

                    isAnimating = false;

                    // Auto-play sound waits until the slide ends, so it matches the card that has
                    // just landed.
                    if (soundEnabled && autoPlayAudio) {
                        if (showingBack) {
                            playSound(cards[currentIndex].getSelectedRes());
                        } else {
                            playSound(cards[currentIndex].getIconRes());
                        }
                    }
                }
            });

            // backLayout still holds the previous card's image. Making it visible lets it slide
            // out over the same area the new card slides into.
            backLayout.setVisibility(View.VISIBLE);
            frontLayout.startAnimation(inFlip);
            backLayout.startAnimation(outFlip);

        } else { // Next card
            // The forward path matches the backward one except for the animation resources.
            Animation outFlip = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
            Animation inFlip = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

            inFlip.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (showingBack) {
                        frontImage.setImageResource(cards[currentIndex].getOutlineRes());
                    } else {
                        frontImage.setImageResource(cards[currentIndex].getNameRes());
                    }

                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (effectsEnabled) {
                        frontImage.setOnClickListener(Practice.this);
                    }

                    backLayout.setVisibility(View.GONE);
                    // Reset the background images before new animation...
                    if (showingBack) {
                        backImage.setImageResource(cards[currentIndex].getOutlineRes());
                    } else {
                        backImage.setImageResource(cards[currentIndex].getNameRes());
                    }

                    isAnimating = false;

                    if (soundEnabled && autoPlayAudio) {
                        if (showingBack) {
                            playSound(cards[currentIndex].getSelectedRes());
                        } else {
                            playSound(cards[currentIndex].getIconRes());
                        }
                    }
                }
            });

            backLayout.setVisibility(View.VISIBLE);
            frontLayout.startAnimation(inFlip);
            backLayout.startAnimation(outFlip);
        }
    }

    /**
     * Creates the practice screen and initializes card navigation, effects, ads, and auto-play.
     *
     * @param savedInstanceState saved screen state if the Activity is being recreated
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.practice_activity);

        // Lifts all StrictMode thread checks for the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Effects use their own preference file, "Animation", with key "value", separate from
        // OptionPrefs. A missing key means effects are on.
        prefs = getSharedPreferences("Animation", MODE_PRIVATE);
        effectsEnabled = prefs.getBoolean("value", true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // Turns the percent default into pixels. Example: 1080 px wide gives 1080 * 25 / 100 =
        // 270. The multiply comes before the divide so integer division does not truncate the
        // percentage to zero.
        swipeThreshold = width * swipeThreshold / 100;
        System.out.println(swipeThreshold);

        this.gestureDetector = new GestureDetector(new SwipeListener());

        // Card order is fixed by the catalog, and currentIndex indexes into this array everywhere.
        cards = AlphabetCatalog.createAlphabetEntries();

        frontImage = findViewById(R.id.front_image);
        frontImage.setOnClickListener(this);
        backImage = findViewById(R.id.back_image);
        frontLayout = findViewById(R.id.front_layout);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        backLayout = findViewById(R.id.back_layout);
        flipButton = findViewById(R.id.flip_btn);
        flipButton.setOnClickListener(this);

        // The option flags are read from OptionPrefs before the first card's sound is decided.
        soundEnabled = OptionPrefs.isOptionEnabled(this, "sound");
        autoFlip = OptionPrefs.isOptionEnabled(this, "automatic");
        autoPlayAudio = OptionPrefs.isOptionEnabled(this, "autoplay");
        showReverse = OptionPrefs.isOptionEnabled(this, "show_reverse");

        try {
            // A recreated screen restores the card and the face it was showing. A fresh start may
            // instead play the first card's sound at once, but only when sound and automatic
            // cycling are both on.
            if (savedInstanceState != null) {
                currentIndex = savedInstanceState.getInt("index");
                showingBack = savedInstanceState.getBoolean("is_back");
            } else if (soundEnabled && autoFlip) {
                if (showingBack) {
                    playSound(cards[currentIndex].getSelectedRes());
                } else {
                    playSound(cards[currentIndex].getIconRes());
                }
            }
        } catch (Exception e) {
            // A failure here is only logged, and setup continues with whatever index and face were
            // set.
            Log.d("Practice", "onCreate: " + e.getMessage());
        }

        // A restored back face shows the outline, as it did before the screen was recreated.
        frontImage.setImageResource(showingBack ? cards[currentIndex].getOutlineRes() : cards[currentIndex].getNameRes());
        // The back image starts equal to the front image so that the first slide shows the current
        // card leaving.
        backImage.setImageResource(showingBack ? cards[currentIndex].getOutlineRes() : cards[currentIndex].getNameRes());
        // Swipes are detected both on the layout and, through showCard, on the image itself.
        frontLayout.setOnTouchListener((view, motionEvent) -> onLayoutTouch(view, motionEvent));

        settingsButton = findViewById(R.id.config_button);
        nextButton = findViewById(R.id.next_button);
        previousButton = findViewById(R.id.previous_button);
        randomButton = findViewById(R.id.random_button);

        settingsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);

        frontImage.setOnClickListener(this);

        // Created on the main thread, so the timer's card changes run on the UI thread.
        handler = new Handler();
        // Advances one card and posts itself again, so it repeats every autoDelay ms until some
        // removeCallbacks call stops it.
        autoRunnable = new Runnable() {
            @Override
            public void run() {
                currentIndex++;
                showCard(true);
                handler.postDelayed(this, autoDelay);
            }
        };

        // Throughout this class removeCallbacks comes before postDelayed, so that only one advance
        // is ever pending.
        if (autoFlip) {
            handler.removeCallbacks(autoRunnable);
            handler.postDelayed(autoRunnable, autoDelay);
        }

        final AdConsent adConsent = AdConsent.getInstance(this);

        // Banners are set up only when consent allows ad requests; otherwise adManager stays null,
        // and the lifecycle methods check for that.
        if (adConsent.canRequestAds()) {
            initAds();
        }
    }

    /**
     * Initializes banner advertisements for the practice screen.
     */
    public void initAds() {
        // The banner is placed in the adLayout container of the practice layout.
        adManager = new AdManager();
        adContainer = findViewById(R.id.adLayout);
        adManager.attachBanner(this, adContainer);
    }

    /**
     * Only one player is tracked at a time. Starting a new sound stops and releases the previous
     * one, so quick taps replace each other instead of overlapping.
     */
    void playSound(int playerSoundId) {
        // Reset previous sounds
        try {
            // Releases any enabled MediaPlayers
            stopSound();

            // A fresh player is created for every sound, because the old one was released just
            // before.
            mediaPlayer = MediaPlayer.create(this, playerSoundId);
            mediaPlayer.start();
            // Frees the player once the clip finishes, through releasePlayer.
            mediaPlayer.setOnCompletionListener(mp -> releasePlayer(mp));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * stop can throw when the player is not in a playable state, for example when it was already
     * released. The inner catch lets release still be tried, and the outer catch swallows what
     * release throws.
     */
    public void stopSound() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception ignored) {
                }

                mediaPlayer.release();
            }
        } catch (Exception ex) {
        }
    }

    // Store preferences
    public void saveEffectsEnabled(boolean value) {
        // commit writes synchronously, so the next read in toggleEffects or showSettingsDialog
        // sees the new value.
        prefs.edit().putBoolean("value", value).commit();
        effectsEnabled = value;
    }

    @Override
    public void onBackPressed() {
        stopSound();
        finish();
        // Passing 0 for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // A tap on the front image plays its sound and effect even while a slide is running; only
        // the other actions below are blocked by isAnimating.
        if (v.getId() == R.id.front_image) {
            playCardEffect(frontImage);
        }

        if (!isAnimating) {
            int id = v.getId();
            // A flip is two chained animations: out hides the card, its end swaps the image to the
            // other face, and then in shows it. isAnimating stays true from out's start until in
            // ends.
            if (id == R.id.flip_btn) {
                backLayout.setVisibility(View.GONE);
                final Animation out = AnimationUtils.loadAnimation(Practice.this, R.anim.out_animation_rel);
                final Animation in = AnimationUtils.loadAnimation(Practice.this, R.anim.in_animation_rel);

                out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (frontImage != null) {
                            // The image is chosen from the face about to be shown: showingBack
                            // true means the outline is visible now, so the name comes next.
                            if (showingBack) {
                                frontImage.setImageResource(cards[currentIndex].getNameRes());
                            } else {
                                frontImage.setImageResource(cards[currentIndex].getOutlineRes());
                            }
                        } else {
                            Toast.makeText(Practice.this, "Null", Toast.LENGTH_SHORT).show();
                        }

                        frontLayout.startAnimation(in);
                    }
                });

                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimating = false;
                        // showingBack is only toggled once the flip has finished, so a card
                        // changed mid-flip still uses the old face.
                        showingBack = !showingBack;

                        if (frontImage != null) {
                            if (showingBack) {
                                // Keeps backImage on the face now shown, ready for the next slide.
                                backImage.setImageResource(cards[currentIndex].getOutlineRes());
                            } else {
                                backImage.setImageResource(cards[currentIndex].getNameRes());
                            }

                            if (showingBack) {
                                // Turning to the back face stops automatic cycling, so the outline
                                // stays until the user acts. Flipping back to the front restarts
                                // the timer when autoFlip is on.
                                handler.removeCallbacks(autoRunnable);

                                if (soundEnabled && autoPlayAudio) {
                                    playSound(cards[currentIndex].getSelectedRes());
                                }
                            } else {
                                if (soundEnabled && autoPlayAudio) {
                                    playSound(cards[currentIndex].getIconRes());

                                    System.out.println("Animation audio rel_flippage");
                                }

                                if (autoFlip) {
                                    handler.removeCallbacks(autoRunnable);
                                    handler.postDelayed(autoRunnable, autoDelay);
                                }
                            }
                        }
                    }
                });

                // Clears any running animation before out is attached to frontLayout.
                frontLayout.clearAnimation();
                frontLayout.setAnimation(out);
            } else if (id == R.id.config_button) {
                showSettingsDialog();
            } else if (id == R.id.next_button) {
                // Re-attaches the tap listener in case an effect had removed it.
                if (effectsEnabled) {
                    frontImage.setOnClickListener(this);
                }

                // Both layouts lose any animation they still had before showCard starts new slides
                // on them.
                frontLayout.clearAnimation();
                backLayout.clearAnimation();
                currentIndex++;
                showCard(true);

                if (autoFlip) {
                    handler.removeCallbacks(autoRunnable);
                    handler.postDelayed(autoRunnable, autoDelay);
                }
            } else if (id == R.id.previous_button) {
                if (effectsEnabled) {
                    frontImage.setOnClickListener(this);
                }

                backLayout.clearAnimation();
                frontLayout.clearAnimation();

                currentIndex--;
                showCard(false);

                if (autoFlip) {
                    handler.removeCallbacks(autoRunnable);
                    handler.postDelayed(autoRunnable, autoDelay);
                }
            } else if (id == R.id.random_button) {
                backLayout.clearAnimation();
                frontLayout.clearAnimation();
                // Picks any index from 0 to length - 1, which can be the current card, and always
                // slides forward.
                currentIndex = new Random().nextInt(cards.length);
                showCard(true);

                if (autoFlip) {
                    handler.removeCallbacks(autoRunnable);
                    handler.postDelayed(autoRunnable, autoDelay);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Restarts the cycle with a full delay after the screen returns. handler and autoRunnable
        // are checked because they are only created in onCreate.
        if (autoFlip && handler != null && autoRunnable != null) {
            handler.removeCallbacks(autoRunnable);
            handler.postDelayed(autoRunnable, autoDelay);
        }

        super.onResume();

        if (adManager != null) {
            adManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Sound and the timer both stop while the screen is not in the foreground; onResume
        // restarts only the timer.
        stopSound();

        if (handler != null && autoRunnable != null) {
            handler.removeCallbacks(autoRunnable);
        }

        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onCreate when the screen is recreated.
        outState.putInt("index", currentIndex);
        outState.putBoolean("is_back", showingBack);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for configuration changes the app declares it handles. Other changes recreate
        // the Activity and go through onSaveInstanceState.
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
    }

    /**
     * Button used to flip the current card.
     */
    Button flipButton;

    private void showSettingsDialog() {
        // The timer is stopped while the dialog is open. Cancel and Done each restart it according
        // to autoFlip.
        handler.removeCallbacks(autoRunnable);
        View optionsView = getLayoutInflater().inflate(R.layout.settings_layout, null);

        ImageView soundIcon = optionsView.findViewById(R.id.sound_switch);
        ImageView autoIcon = optionsView.findViewById(R.id.auto_switch);
        ImageView showReverseIcon = optionsView.findViewById(R.id.alphabet_reverse_switch);
        ImageView autoAudioIcon = optionsView.findViewById(R.id.auto_play_switch);
        ImageView effectsImageView = optionsView.findViewById(R.id.effects_image_view);

        RelativeLayout autoLayout = optionsView.findViewById(R.id.automatic_layout);
        RelativeLayout soundLayout = optionsView.findViewById(R.id.audio_layout);
        RelativeLayout effectsLayout = optionsView.findViewById(R.id.effects_layout);
        RelativeLayout changeSideLayout = optionsView.findViewById(R.id.letter_order_layout);
        RelativeLayout autoPlayLayout = optionsView.findViewById(R.id.auto_play_layout);

        Button doneButton = optionsView.findViewById(R.id.popup_button);

        // Each row toggles its option and updates its own icon.
        autoLayout.setOnClickListener(v -> toggleAutomatic(autoIcon, v));
        autoPlayLayout.setOnClickListener(v -> toggleAutoPlay(autoAudioIcon, v));
        soundLayout.setOnClickListener(v -> toggleSound(soundIcon, v));
        effectsLayout.setOnClickListener(v -> toggleEffects(effectsImageView, v));

        changeSideLayout.setOnClickListener(v -> toggleShowReverse(showReverseIcon, v));

        // In this dialog the switch_on drawable marks an option that is currently enabled. The
        // toggle methods below follow the same mapping.
        if (OptionPrefs.isOptionEnabled(this, "sound")) {
            soundIcon.setImageResource(R.drawable.switch_on);
        }

        // Effects are read from the "Animation" preferences with a default of true, like in
        // onCreate.
        if (prefs.getBoolean("value", true)) {
            effectsImageView.setImageResource(R.drawable.switch_on);
        }

        if (OptionPrefs.isOptionEnabled(this, "automatic")) {
            autoIcon.setImageResource(R.drawable.switch_on);
        }

        if (OptionPrefs.isOptionEnabled(this, "autoplay")) {
            autoAudioIcon.setImageResource(R.drawable.switch_on);
        }

        if (OptionPrefs.isOptionEnabled(this, "show_reverse")) {
            showReverseIcon.setImageResource(R.drawable.switch_on);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(Practice.this);
        builder.setView(optionsView);
        builder.setInverseBackgroundForced(true);
        builder.setOnCancelListener(dialog -> onSettingsCancel(dialog));
        // builder.show() returns the dialog, which the Done button needs in order to dismiss it.
        // That is why its listener is set after showing.
        AlertDialog settingsDialog = builder.show();

        doneButton.setOnClickListener(v -> closeSettings(settingsDialog, v));
    }

    private void toggleSound(ImageView imageView, View v) {
        // The local variable shadows the field, so the field is written through this.
        boolean soundEnabled = OptionPrefs.isOptionEnabled(this, "sound");
        this.soundEnabled = !soundEnabled;

        if (!soundEnabled) {
            imageView.setImageResource(R.drawable.switch_on);
        } else {
            imageView.setImageResource(R.drawable.switch_off);
        }

        OptionPrefs.setOptionEnabled(this, "sound", !soundEnabled);
    }

    /**
     * Plays the face's sound first. With effects on, it then picks one of six effects uniformly at
     * random. The image's click listener is removed until the chosen effect ends, so taps during
     * an effect do not start another one.
     */
    private void playCardEffect(View view) {
        if (soundEnabled) {
            if (!showingBack) {
                playSound(cards[currentIndex].getIconRes());
            } else {
                playSound(cards[currentIndex].getSelectedRes());
            }
        }

        if (effectsEnabled) {
            Random r = new Random();
            int eff = r.nextInt(6);
            frontImage.setOnClickListener(null);

            switch (eff) {
                case 0:
                    new ShakeEffect(view).setShakeCount(3).setDuration(100).setListener(event -> restoreAfterShake(event)).animate();
                    break;
                case 1: {
                    new SlideEffect(view).setListener(event -> restoreAfterSlide(event)).animate();
                    break;
                }
                case 2: {
                    new FadeEffect(view).setListener(event -> restoreAfterFade(event)).animate();
                    break;
                }
                case 3: {
                    // The seven points are passed to PathEffect in order, together with a 2000 ms
                    // duration.
                    ArrayList<Point> points = new ArrayList<Point>();
                    points.add(new Point(0, 100));
                    points.add(new Point(50, 0));
                    points.add(new Point(100, 100));
                    points.add(new Point(0, 50));
                    points.add(new Point(100, 50));
                    points.add(new Point(0, 100));
                    points.add(new Point(50, 50));

                    new PathEffect(view).setPoints(points).setDuration(2000).setListener(event -> restoreAfterPath(event)).animate();
                    break;
                }
                case 4:
                    new RotateEffect(view).setMode(1).setListener(event -> restoreAfterRotate(event)).animate();
                    break;
                case 5:
                    // Ends like the restoreAfter methods, with an inline listener instead of a
                    // method reference.
                    new PulseEffect(view).setPulseCount(3).setDuration(100).setListener(new TransitionListener() {
                        @Override
                        public void onTransitionEnd(TransitionEvent event) {
                            frontImage.setOnClickListener(Practice.this);
                            frontImage.setVisibility(View.VISIBLE);
                        }

                    }).animate();
                    break;
                default:
                    frontImage.setOnClickListener(this);
                    frontImage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Each restoreAfter method puts the tap listener back and makes the image visible again,
     * whatever state the effect left it in.
     */
    private void restoreAfterShake(TransitionEvent event) {
        frontImage.setOnClickListener(this);
        frontImage.setVisibility(View.VISIBLE);
    }

    private void restoreAfterSlide(TransitionEvent event) {
        frontImage.setOnClickListener(this);
        frontImage.setVisibility(View.VISIBLE);
    }

    private void restoreAfterFade(TransitionEvent event) {
        frontImage.setOnClickListener(this);
        frontImage.setVisibility(View.VISIBLE);
    }

    private void restoreAfterPath(TransitionEvent event) {
        frontImage.setOnClickListener(this);
        frontImage.setVisibility(View.VISIBLE);
    }

    private void restoreAfterRotate(TransitionEvent event) {
        frontImage.setOnClickListener(this);
        frontImage.setVisibility(View.VISIBLE);
    }
}
