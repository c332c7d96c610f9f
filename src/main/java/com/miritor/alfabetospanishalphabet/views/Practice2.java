/*
 * Flash-card practice screen that walks the card array from ShapeCatalog. Each card shows its name
 * image on the front and, once flipped, its outline image, with an optional sound clip for each
 * side. Next, previous and shuffle buttons, horizontal flings and a self-reposting Handler
 * runnable all change index and then call showCard, which wraps the index and runs paired slide
 * animations. The shared flipping flag is true while a slide or flip animation runs; it blocks
 * button and fling navigation until the animation ends. Option flags are loaded from OptionPrefs
 * at creation, and the settings dialog rewrites them, pausing auto-advance while it is open.
 */
package com.miritor.alfabetospanishalphabet.views;

import effects.RotateEffect;
import effects.TransitionEvent;
import effects.TransitionListener;
import effects.ShakeEffect;
import effects.SlideEffect;
import effects.FadeEffect;
import effects.PathEffect;
import effects.PulseEffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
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

import com.miritor.alfabetospanishalphabet.R;

import ads.AdManager;

import consent.AdConsent;

import app.figures.FigureResources;
import app.figures.OptionPrefs;
import app.figures.ShapeCatalog;

import java.util.ArrayList;
import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public class Practice2 extends Activity implements View.OnClickListener {
    /**
     * Deck of card entries built in onCreate; showCard returns early when it is null.
     */
    private FigureResources[] cards = null;
    SharedPreferences prefs;
    /**
     * Position in cards. Increments and decrements can briefly leave it at -1 or cards.length
     * until showCard wraps it.
     */
    private int index = 0;
    AdManager adHelper;
    ImageView frontImage, backImage, settingsButton, shuffleButton;
    /**
     * Milliseconds between auto-advance steps. It is also the wait used when a manual move or a
     * closed dialog restarts the timer.
     */
    long delay = 5000;
    GestureDetector detector;
    /**
     * Starts as a percentage of screen width and is replaced in onCreate by a pixel distance that
     * a fling must exceed.
     */
    int swipeThreshold = 25;
    RelativeLayout frontLayout, backLayout;
    ImageView nextButton, prevButton;
    Button flipButton;
    FrameLayout adLayout;
    /**
     * back is true while the current card shows its outline side; only the end of a flip toggles
     * it. effectsEnabled mirrors the "value" key of the "Animation" preferences.
     */
    boolean back = false,effectsEnabled;
    Handler handler;
    /**
     * flipping is set by slide and flip animations while they run and cleared when they end;
     * onClick and onFling check it before navigating.
     */
    boolean automatic, sound, flipping,autoplay,showReverse;
    /**
     * Advances one card and reposts itself, so a single post keeps the cycle running until
     * removeCallbacks is called.
     */
    Runnable autoRunnable;
    /**
     * Replaced by a new player on every playSound; stopSound stops and releases whichever player
     * it currently holds.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public void onBackPressed() {
        // Audio is stopped before finishing; the zero transition resources suppress the exit
        // animation.
        stopSound();
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the no-title request is
        // rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        setContentView(R.layout.activity_practice2);
        // Lifts every StrictMode restriction for this thread, so work on the main thread is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        prefs = this.getSharedPreferences(
                "Animation", Context.MODE_PRIVATE);
        // Visual effects default to on when the key has never been written.
        effectsEnabled = prefs.getBoolean("value", true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // swipe threshold is a percentage of the screen width
        swipeThreshold = ((swipeThreshold * dm.widthPixels) / 100);
        // With 25 percent on a 1080-pixel-wide screen the threshold becomes 25 * 1080 / 100 = 270
        // pixels. Integer division truncates, so 1366 pixels gives 341.
        System.out.println(swipeThreshold);
        // Touches on the front layout go through this detector to CardGestureListener, which turns
        // flings into navigation.
        detector = new GestureDetector(new CardGestureListener());
        cards = ShapeCatalog.createShapeEntries();

        frontImage = (ImageView) findViewById(R.id.imageFacturas1);
        frontImage.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.editTextTextMultiLine1);
        frontLayout = (RelativeLayout) findViewById(R.id.divFront1);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        backLayout = (RelativeLayout) findViewById(R.id.divBack1);

        flipButton = (Button) findViewById(R.id.buttonFlip1);
        flipButton.setOnClickListener(this);
        sound = OptionPrefs.isOptionEnabled(this, "sound");
        automatic = OptionPrefs.isOptionEnabled(this, "automatic");
        autoplay = OptionPrefs.isOptionEnabled(this, "autoplay");
        showReverse = OptionPrefs.isOptionEnabled(this, "show_reverse");
        // A restored instance takes back its card and face. On a fresh start, with both sound and
        // automatic on, the first card's clip plays at once.
        try {
            if (savedInstanceState != null) {
                index = savedInstanceState.getInt("index");
                back = savedInstanceState.getBoolean("is_back");
            }
            else {
                if(sound) {
                    if(automatic) {
                        if (back)
                            playSound(cards[index].getSelectedRes());
                        else
                            playSound(cards[index].getIconRes());
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Both faces start with the card's name image, or its outline when the back was restored.
        frontImage.setImageResource(back ? cards[index].getOutlineRes() : cards[index].getNameRes());
        backImage.setImageResource(back ? cards[index].getOutlineRes() : cards[index].getNameRes());
        // Returning the detector's result matters: CardGestureListener.onDown returns true, so the
        // layout keeps getting the later events of the gesture that a fling needs.
        frontLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        settingsButton = (ImageView) findViewById(R.id.buttonSettings1);
        nextButton = (ImageView) findViewById(R.id.buttonNext1);
        prevButton = (ImageView) findViewById(R.id.buttonPrevious1);
        shuffleButton = (ImageView) findViewById(R.id.buttonShuffle1);
        settingsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        // Created on the main thread, so the runnable and its reposts run there and can touch
        // views directly.
        handler = new Handler();
        autoRunnable = new Runnable() {
            @Override
            public void run() {
                index++;
                showCard(true);
                handler.postDelayed(this, delay);
            }
        };
        // Removing before posting keeps at most one pending copy of the runnable, even if it had
        // already been scheduled.
        if (automatic) {
            handler.removeCallbacks(autoRunnable);
            handler.postDelayed(autoRunnable, delay);
        }

        // The banner is loaded only when consent allows it; otherwise adHelper stays null, which
        // is why onPause and onResume check it.
        if (AdConsent.getInstance(this).canRequestAds()) {
            initAds();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the clip and the auto-advance. onResume reschedules the advance
        // only when automatic is on.
        stopSound();
        if (handler != null && autoRunnable != null)
            handler.removeCallbacks(autoRunnable);
        if (null != adHelper)
            adHelper.pause();
    }

    @Override
    protected void onResume() {
        // The runnable is removed before being reposted so that resuming twice never queues two
        // advances.
        if (automatic) {
            if (handler != null && autoRunnable != null) {
                handler.removeCallbacks(autoRunnable);
                handler.postDelayed(autoRunnable, delay);
            }
        }
        super.onResume();

        if (null != adHelper)
            adHelper.resume();
    }

    // invoked when the activity may be temporarily destroyed, save the instance state here
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys "index" and "is_back" are the ones onCreate reads back from the restored bundle.
        outState.putInt("index", index);
        outState.putBoolean("is_back", back);
        super.onSaveInstanceState(outState);
    }

    /**
     * Plays the clip for the visible face: the icon clip on the front, the selected clip on the
     * back. When effects are on, it runs one of six effects chosen at random. The tap listener is
     * removed while the effect runs so taps cannot stack effects; each effect's end callback puts
     * the listener back and makes the image visible.
     */
    private void playCardEffect(View imageView) {
        if (sound) {
            if (!back) {
                playSound(cards[index].getIconRes());
            } else {
                playSound(cards[index].getSelectedRes());
            }
        }
        if (effectsEnabled) {
            Random rnd = new Random();
            // nextInt(6) yields 0 through 5, one value for each effect case below.
            int pos = rnd.nextInt(6);
            frontImage.setOnClickListener(null);
            switch (pos) {
                case 0:
                    new ShakeEffect(imageView).setRepeatCount(3).setDuration(100l).setListener(new TransitionListener() {
                        @Override
                        public void onTransitionEnd(TransitionEvent transitionEvent) {
                            frontImage.setOnClickListener(Practice2.this);
                            frontImage.setVisibility(View.VISIBLE);
                        }
                    }).animate();
                    break;
                case 1:
                    new SlideEffect(imageView).setListener(new TransitionListener() {
                        @Override
                        public void onTransitionEnd(TransitionEvent transitionEvent) {
                            frontImage.setOnClickListener(Practice2.this);
                            frontImage.setVisibility(View.VISIBLE);
                        }
                    }).animate();
                    break;
                case 2:
                    new FadeEffect(imageView).setListener(new TransitionListener() {
                        @Override
                        public void onTransitionEnd(TransitionEvent transitionEvent) {
                            frontImage.setOnClickListener(Practice2.this);
                            frontImage.setVisibility(View.VISIBLE);
                        }
                    }).animate();
                    break;
                case 3:
                    // Seven points, passed as given to PathEffect, which then animates the view
                    // along them over 2000 ms.
                    ArrayList<Point> points = new ArrayList<>();
                    points.add(new Point(0, 100));
                    points.add(new Point(50, 0));
                    points.add(new Point(100, 100));
                    points.add(new Point(0, 50));
                    points.add(new Point(100, 50));
                    points.add(new Point(0, 100));
                    points.add(new Point(50, 50));
                    PathEffect pathEffect = new PathEffect(imageView).setPoints(points).setDuration(2000).setListener(new TransitionListener() {
                        @Override
                        public void onTransitionEnd(TransitionEvent transitionEvent) {
                            frontImage.setOnClickListener(Practice2.this);
                            frontImage.setVisibility(View.VISIBLE);
                        }
                    });
                    pathEffect.animate();
                    break;
                case 4:
                    new RotateEffect(imageView).setRepeatCount(1).setListener(new TransitionListener() {
                        @Override
                        public void onTransitionEnd(TransitionEvent transitionEvent) {
                            frontImage.setOnClickListener(Practice2.this);
                            frontImage.setVisibility(View.VISIBLE);
                        }
                    }).animate();
                    break;
                case 5:
                    new PulseEffect(imageView).setRepeatCount(3).setDuration(100l).setListener(new TransitionListener() {
                        @Override
                        public void onTransitionEnd(TransitionEvent transitionEvent) {
                            frontImage.setOnClickListener(Practice2.this);
                            frontImage.setVisibility(View.VISIBLE);
                        }
                    }).animate();
                    break;
                default:
                    frontImage.setOnClickListener(Practice2.this);
                    frontImage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * A tap on the front image runs its effect even during an animation. Every other id is acted
     * on only when no slide or flip is running.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageFacturas1) {
            playCardEffect(frontImage);
        }
        if (!flipping)
            switch (v.getId()) {
                // The random index can equal the current one, in which case the same card slides
                // in again. Clearing both layouts' animations first lets the new slide start at
                // once.
                case R.id.buttonShuffle1:
                    backLayout.clearAnimation();
                    frontLayout.clearAnimation();
                    Random r = new Random();
                    index = r.nextInt(cards.length);
                    showCard(true);
                    if (automatic) {
                        handler.removeCallbacks(autoRunnable);
                        handler.postDelayed(autoRunnable, delay);
                    }
                    break;
                case R.id.buttonNext1:
                    // Puts the tap listener back in case a running effect had removed it before
                    // the card changes.
                    if (effectsEnabled)
                        frontImage.setOnClickListener(Practice2.this);
                    frontLayout.clearAnimation();
                    backLayout.clearAnimation();
                    // Index can reach cards.length here; showCard turns it back into 0.
                    index++;
                    showCard(true);
                    if (automatic) {
                        handler.removeCallbacks(autoRunnable);
                        handler.postDelayed(autoRunnable, delay);
                    }
                    break;
                case R.id.buttonPrevious1:
                    if (effectsEnabled) {
                        frontImage.setOnClickListener(Practice2.this);
                    }
                    backLayout.clearAnimation();
                    frontLayout.clearAnimation();
                    // Index can drop to -1 here; showCard turns it into the last position.
                    index--;
                    showCard(false);
                    if (automatic) {
                        handler.removeCallbacks(autoRunnable);
                        handler.postDelayed(autoRunnable, delay);
                    }
                    break;
                case R.id.buttonSettings1:
                    showSettingsDialog();
                    break;
                case R.id.buttonFlip1:
                    // The back layout is hidden so only the front layout turns during the flip.
                    backLayout.setVisibility(RelativeLayout.GONE);
                    final Animation flipOut = AnimationUtils.loadAnimation(this, R.anim.flip_out);
                    final Animation flipIn = AnimationUtils.loadAnimation(this, R.anim.flip_in);
                    // the first half swaps the card face, the second half finishes the flip
                    Animation.AnimationListener listener = new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            flipping = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // back has not been toggled yet, so the front image is set to the face
                            // opposite the current one. For example, with back false, the outline
                            // is loaded here and back becomes true when flipIn ends.
                            if (animation == flipOut) {
                                if (frontImage != null) {
                                    if (back) {
                                        frontImage.setImageResource(cards[index].getNameRes());
                                    } else {
                                        frontImage.setImageResource(cards[index].getOutlineRes());
                                    }
                                } else {
                                    Toast.makeText(Practice2.this, "Null", Toast.LENGTH_SHORT).show();
                                }
                                frontLayout.startAnimation(flipIn);
                            } else {
                                // After flipIn, back is toggled and backImage is updated to match,
                                // so the next slide starts from the visible face.
                                flipping = false;
                                back = !back;
                                if (frontImage != null) {
                                    if (back)
                                        backImage.setImageResource(cards[index].getOutlineRes());
                                    else
                                        backImage.setImageResource(cards[index].getNameRes());
                                    // Turning to the back stops auto-advance. The timer restarts
                                    // only when the card returns to the front with automatic on,
                                    // or when other navigation restarts it.
                                    if (back) {
                                        handler.removeCallbacks(autoRunnable);
                                        if (sound && autoplay)
                                            playSound(cards[index].getSelectedRes());
                                    } else {
                                        if (sound && autoplay) {
                                            playSound(cards[index].getIconRes());
                                            System.out.println("Animation audio rel_flippage");
                                        }
                                        if (automatic) {
                                            handler.removeCallbacks(autoRunnable);
                                            handler.postDelayed(autoRunnable, delay);
                                        }
                                    }
                                }
                            }
                        }
                    };
                    flipOut.setAnimationListener(listener);
                    flipIn.setAnimationListener(listener);
                    // Any slide still attached to the front layout is dropped before flipOut is
                    // attached, so the flip listener gets its own start and end events.
                    frontLayout.clearAnimation();
                    frontLayout.setAnimation(flipOut);
            }
    }

    /**
     * Each call first stops and releases the previous player, so only one clip plays at a time.
     */
    void playSound(int id) {
        try {
            stopSound();
            mediaPlayer = MediaPlayer.create(this, id);
            mediaPlayer.start();
            // The finished player is released here, but the field still points at it; stopSound's
            // catch blocks absorb errors from stopping it later.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the ad helper and places a banner in the ad frame; adHelper is set only when this
     * runs.
     */
    public void initAds() {
        adHelper = new AdManager();
        adLayout = (FrameLayout) findViewById(R.id.addLayout2);
        adHelper.attachBanner(this, adLayout);
    }

    /**
     * isNext picks the slide direction: true moves the new card in from the right, false from the
     * left. During the slide, the back layout holds the card being left while the front layout
     * brings in the new one.
     */
    private void showCard(boolean isNext) {
        if (cards == null) return;
        // Without the show-reverse option, every newly shown card starts on its front face.
        if (!showReverse)
            back = false;

        // wrap around at both ends of the deck
        if (index >= cards.length) {
            index = 0;
        }
        // With 26 cards, for example, index 26 becomes 0 and index -1 becomes 25.
        if (index < 0) {
            index = cards.length - 1;
        }
        // Looks the front image up again if it is missing and sends its touches to the same
        // gesture detector.
        if (frontImage == null) {
            frontImage = (ImageView) findViewById(R.id.imageFacturas1);
            frontImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }
        if (isNext) {
            final Animation animationSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
            final Animation animationSlideInright = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            animationSlideInright.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The new image is set only when the slide starts, so the front layout keeps
                    // the old card until it begins to move.
                    if (back)
                        frontImage.setImageResource(cards[index].getOutlineRes());
                    else
                        frontImage.setImageResource(cards[index].getNameRes());
                    flipping = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (effectsEnabled)
                        frontImage.setOnClickListener(Practice2.this);
                    // Once the slide is done, the back layout is hidden and backImage is set to
                    // the new card, ready to act as the outgoing card next time.
                    backLayout.setVisibility(RelativeLayout.GONE);
                    if (back)
                        backImage.setImageResource(cards[index].getOutlineRes());
                    else
                        backImage.setImageResource(cards[index].getNameRes());
                    flipping = false;
                    // The clip plays only when both sound and autoplay are on, and it matches the
                    // face now shown.
                    if (sound) {
                        if (autoplay) {
                            if (back) {
                                playSound(cards[index].getSelectedRes());
                            } else {
                                playSound(cards[index].getIconRes());
                            }
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The back layout must be visible for the outgoing card to be seen sliding away under
            // the incoming one.
            backLayout.setVisibility(RelativeLayout.VISIBLE);
            frontLayout.startAnimation(animationSlideInright);
            backLayout.startAnimation(animationSlideOutLeft);
        } else {
            // Mirror of the next branch: the new card comes in from the left while the old one
            // leaves to the right.
            final Animation animationSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
            final Animation animationSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            animationSlideInLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (back)
                        frontImage.setImageResource(cards[index].getOutlineRes());
                    else
                        frontImage.setImageResource(cards[index].getNameRes());
                    flipping = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (effectsEnabled)
                        frontImage.setOnClickListener(Practice2.this);
                    // As in the next branch, backImage is brought up to date so it can show the
                    // outgoing card next time.
                    backLayout.setVisibility(RelativeLayout.GONE);
                    if (back)
                        backImage.setImageResource(cards[index].getOutlineRes());
                    else
                        backImage.setImageResource(cards[index].getNameRes());
                    flipping = false;
                    if (sound) {
                        if (autoplay) {
                            if (back) {
                                playSound(cards[index].getSelectedRes());
                            } else {
                                playSound(cards[index].getIconRes());
                            }
                            System.out.println("Refresh");
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Showing the back layout lets the previous card be seen sliding out to the right.
            backLayout.setVisibility(RelativeLayout.VISIBLE);
            frontLayout.startAnimation(animationSlideInLeft);
            backLayout.startAnimation(animationSlideOutRight);
        }
    }

    /**
     * Auto-advance is halted for as long as the dialog is open and is restarted, or left off, when
     * the dialog closes.
     */
    private void showSettingsDialog() {
        handler.removeCallbacks(autoRunnable);

        LayoutInflater dialogInflater = getLayoutInflater();
        View layout = dialogInflater.inflate(R.layout.preferences_layout, null);

        final ImageView iVsound = (ImageView) layout
                .findViewById(R.id.imageSoundState1);
        final ImageView iVAutomatic = (ImageView) layout
                .findViewById(R.id.imageAutomaticState1);
        final ImageView iVShow = (ImageView) layout
                .findViewById(R.id.imageShowReverseState1);
        final ImageView iVAutoplay = (ImageView) layout
                .findViewById(R.id.imageAutoplayState1);
        final ImageView iVEnabled = (ImageView) layout
                .findViewById(R.id.imageAnimationState1);

        final RelativeLayout rel_automatic = (RelativeLayout) layout.findViewById(R.id.rel_automatic_preferences1);
        final RelativeLayout rel_sound = (RelativeLayout) layout.findViewById(R.id.rel_sound_preferences1);
        final RelativeLayout rel_animationstate = (RelativeLayout) layout.findViewById(R.id.rel_animationState1);
        final RelativeLayout rel_autoplay = (RelativeLayout) layout.findViewById(R.id.rel_autoplay_preferences1);
        final RelativeLayout rel_showreverse = (RelativeLayout) layout.findViewById(R.id.rel_showreverse_preferences1);
        final Button flipcard = (Button) layout.findViewById(R.id.flipcard1);
        rel_automatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle reads the stored flag, flips it, updates the matching field and
                // switch image, then writes the new value back.
                boolean is_automatic = OptionPrefs.isOptionEnabled(Practice2.this, "automatic");
                // Only the flag changes here; the timer is started or stopped when the dialog is
                // cancelled or closed.
                automatic = !is_automatic;
                if (!is_automatic)
                    iVAutomatic.setImageResource(R.drawable.switch_on);
                else
                    iVAutomatic.setImageResource(R.drawable.switch_off);
                OptionPrefs.setOptionEnabled(Practice2.this,
                        "automatic", !is_automatic);
            }
        });
        rel_autoplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAutoplay = OptionPrefs.isOptionEnabled(Practice2.this, "autoplay");
                autoplay = !isAutoplay;
                if (!isAutoplay)
                    iVAutoplay.setImageResource(R.drawable.switch_on);
                else
                    iVAutoplay.setImageResource(R.drawable.switch_off);
                OptionPrefs.setOptionEnabled(Practice2.this,
                        "autoplay", !isAutoplay);
            }
        });
        rel_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSoundOn = OptionPrefs.isOptionEnabled(Practice2.this, "sound");
                sound = !isSoundOn;
                if (!isSoundOn)
                    iVsound.setImageResource(R.drawable.switch_on);
                else
                    iVsound.setImageResource(R.drawable.switch_off);
                OptionPrefs.setOptionEnabled(Practice2.this,
                        "sound", !isSoundOn);
            }
        });
        rel_animationstate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other toggles, this one reads the stored flag. saveEffectsEnabled updates
                // both the preference and the field before the switch image is chosen from the field.
                boolean isEnabled = prefs.getBoolean("value", true);
                saveEffectsEnabled(!isEnabled);
                if (effectsEnabled)
                    iVEnabled.setImageResource(R.drawable.switch_on);
                else
                    iVEnabled.setImageResource(R.drawable.switch_off);
            }
        });
        rel_showreverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean is_reverse = OptionPrefs.isOptionEnabled(Practice2.this, "show_reverse");
                showReverse = !is_reverse;
                if (!is_reverse)
                    iVShow.setImageResource(R.drawable.switch_on);
                else
                    iVShow.setImageResource(R.drawable.switch_off);
                OptionPrefs.setOptionEnabled(Practice2.this,
                        "show_reverse", !is_reverse);
            }
        });
        // Only the on image is set here; a disabled option keeps the image the layout gives it.
        if (OptionPrefs.isOptionEnabled(Practice2.this, "sound"))
            iVsound.setImageResource(R.drawable.switch_on);
        if (prefs.getBoolean("value", true))
            iVEnabled.setImageResource(R.drawable.switch_on);
        if (OptionPrefs.isOptionEnabled(Practice2.this, "automatic"))
            iVAutomatic.setImageResource(R.drawable.switch_on);
        if (OptionPrefs.isOptionEnabled(Practice2.this, "autoplay"))
            iVAutoplay.setImageResource(R.drawable.switch_on);
        if (OptionPrefs.isOptionEnabled(Practice2.this, "show_reverse"))
            iVShow.setImageResource(R.drawable.switch_on);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setInverseBackgroundForced(true);
        // Cancelling with back or an outside touch restores the timer according to the current
        // automatic flag.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (automatic)
                    handler.postDelayed(autoRunnable, delay);
                else
                    handler.removeCallbacks(autoRunnable);
            }
        });
        // show returns the dialog, so the close button's listener is attached afterwards and can
        // refer to it.
        final AlertDialog dialog = builder.show();
        flipcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not run the cancel listener, so this path repeats the same timer
                // handling before closing.
                if (dialog != null && dialog.isShowing()) {
                    if (automatic)
                        handler.postDelayed(autoRunnable, delay);
                    else
                        handler.removeCallbacks(autoRunnable);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * stop sits in its own try so release still runs when the player cannot be stopped, for
     * instance when it has already been released. The outer catch swallows any error from release.
     */
    public void stopSound() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception ex) {
                }
                mediaPlayer.release();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Handles gestures on the front layout: flings change cards, and a confirmed single tap
     * replays the current face's clip.
     */
    public class CardGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the detector follow the whole gesture; without it
            // onFling is never reported.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                System.out.println("" + e1.getX());
                System.out.println("" + e2.getX());
                // Start x minus end x: positive when the finger moved left, negative when it moved
                // right.
                int direction = (int) (e1.getX() - e2.getX());

                // With a 270-pixel threshold, moving from x 400 to 800 gives -400, showing the
                // previous card. A 200-pixel drag in either direction does nothing.
                if (direction < -swipeThreshold && !flipping) {
                    index--;
                    showCard(false);
                    if (automatic) {
                        handler.removeCallbacks(autoRunnable);
                        handler.postDelayed(autoRunnable, delay);
                    }
                } else if (direction > swipeThreshold && !flipping) {
                    index++;
                    showCard(true);
                    if (automatic) {
                        handler.removeCallbacks(autoRunnable);
                        handler.postDelayed(autoRunnable, delay);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Returning false leaves the fling unconsumed; navigation has already been handled
            // above.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Replays the visible face's clip when sound is on, even while an animation is
            // running.
            if (sound) {
                if (back) {
                    playSound(cards[index].getSelectedRes());
                } else {
                    playSound(cards[index].getIconRes());
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    public void saveEffectsEnabled(boolean enabled) {
        // commit writes synchronously before the field changes, so the settings toggle, which
        // reads the field right after this call, shows the stored state.
        prefs.edit().putBoolean("value", enabled).commit();
        this.effectsEnabled = enabled;
    }
}
