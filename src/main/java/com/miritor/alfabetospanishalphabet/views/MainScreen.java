/*
 * Runs a tracing screen that shows one figure image at a time over a drawing surface. Buttons step
 * forward, back or to a random figure, clear the strokes, pick a color or brush size, or play the
 * sound tied to the current figure. The figure list comes from FigureQuery.fetchFigures in
 * onCreate, in onResume and when the category dialog is confirmed, and figureIndex is the shared
 * cursor into it, wrapped by updateFigure. Brush width and color live in a StrokeBrush, are copied
 * to the DrawingView, and are saved across instance state with figureIndex and drawingEnabled.
 * Options and enabled categories go through OptionPrefs, and a shake redraws the figure when the
 * "shake" option is on.
 */
package com.miritor.alfabetospanishalphabet.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miritor.alfabetospanishalphabet.R;
import com.miritor.alfabetospanishalphabet.colormodule.DrawingView;

import ads.AdManager;
import colorpicker.ColorPickerDialog;
import app.figures.FigureQuery;
import app.figures.OptionPrefs;
import app.figures.StrokeBrush;
import consent.AdConsent;

import java.util.Random;

/**
 * One activity serves as the click listener for all main buttons and dialog buttons, and as the
 * accelerometer listener.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainScreen extends AppCompatActivity implements View.OnClickListener, SensorEventListener {
    /**
     * Category keys double as OptionPrefs keys and as the category dialog's row labels; index i
     * must match icon i in CategoryAdapter.iconIds.
     */
    private final String[] categoryNames = {"lowercase", "uppercase", "numbers", "shapes"};
    Button previousButton;
    Button nextButton;
    /**
     * Null until onCreate fetches the list; updateFigure returns early while it is null.
     */
    private FigureQuery[] figures = null;
    /**
     * Can briefly be -1 or figures.length after previous or next, until updateFigure wraps it back
     * into range.
     */
    private int figureIndex = 0;
    private DrawingView drawingView;
    /**
     * Taken from brushState in initViews; the color picker starts from its color and writes the
     * chosen color back to it.
     */
    private Paint paint;
    ImageView figureView;
    ImageView colorButton;
    ImageView eraseButton;
    ImageView shuffleButton;
    ImageView soundButton;
    ImageView categoryButton;
    ImageView brushSizeButton;
    private RelativeLayout rootLayout = null;
    ImageView logoView;
    /**
     * Ids passed to showDialog and dismissDialog; each matches a case in onCreateDialog.
     */
    private final int categoriesDialogId = 1;
    private final int aboutDialogId = 2;
    private final int shareDialogId = 3;
    /**
     * Created in onCreate before initViews, which reads its paint, width and color.
     */
    StrokeBrush brushState;
    /**
     * Previous accelerometer reading, compared with the next accepted sample in onSensorChanged.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Starts at -1, so the first sample always passes the 110 ms gap check.
     */
    private long lastShakeTime = -1;
    /**
     * Player for the current figure's sound; stopSound stops and releases it before a new one is
     * created.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Set back to true by updateFigure, saved under "flag" and restored in onCreate.
     */
    boolean drawingEnabled = true;
    /**
     * Sends share dialog row clicks to onShareOptionSelected, which picks the action by row
     * position.
     */
    private final AdapterView.OnItemClickListener shareItemListener = (parent, view, position, id) -> onShareOptionSelected(parent, view, position, id);
    FrameLayout adContainer;
    private AdManager adManager;

    /**
     * Positive-button handler of the brush size dialog. The seek bar progress becomes the width of
     * both the drawing view and brushState, so the width is also kept in saved state.
     */
    private void applyBrushSize(SeekBar seekBar, DialogInterface dialog, int which) {
        drawingView.setBrushSize(seekBar.getProgress());
        brushState.setStrokeWidth(seekBar.getProgress());
        dialog.cancel();
    }

    /**
     * Wraps the cursor at both ends before showing the icon. With 26 figures, next from 25 gives
     * 26, which becomes 0; previous from 0 gives -1, which becomes 25.
     */
    private void updateFigure() {
        if (figures == null) {
            return;
        }
        if (figureIndex >= figures.length) {
            figureIndex = 0;
        }
        if (figureIndex < 0) {
            figureIndex = figures.length - 1;
        }
        figureView.setImageResource(0);
        figureView.setImageResource(figures[figureIndex].getIconRes());
        drawingEnabled = true;
    }

    /**
     * Sends the subject and text as message/rfc822 through a chooser. Any exception is printed and
     * otherwise ignored.
     */
    private void sendEmail(String subject, String message) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the messaging app's compose activity by explicit component, with the text in
     * "sms_body". If that activity cannot be found, an alert that cannot be cancelled is shown,
     * and its OK button finishes this activity.
     */
    private void sendSms(String message) {
        Intent smsOptions = new Intent(Intent.ACTION_VIEW);
        smsOptions.setAction("com.android.mms");
        ComponentName smsComponent = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
        smsOptions.putExtra("sms_body", message);
        smsOptions.setComponent(smsComponent);
        try {
            startActivity(smsOptions);
        } catch (ActivityNotFoundException ex) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setMessage(2131820625).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    finish();
                }
            });
            AlertDialog alert = alertBuilder.create();
            alert.show();
        }
    }

    /**
     * Shares share_description as plain text through a chooser titled share_title.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_description));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)));
    }


    /**
     * Walks the tree depth first. It detaches each background drawable's callback and empties each
     * ViewGroup after its children are processed, then requests a garbage collection at every
     * level.
     */
    private void recycleViews(View v) {
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                recycleViews(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
        System.gc();
    }

    /**
     * Builds the category dialog content: two checkboxes for the "sound" and "shake" options, the
     * category list from CategoryAdapter, and an OK button whose click is checked in onClick.
     */
    private View createCategoryDialogView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.category_dialog_layout, null);
        ListView categoriesView = (ListView) layout.findViewById(R.id.categories);
        Button okButton = (Button) layout.findViewById(R.id.category_ok_button);
        CheckBox soundCheckBox = (CheckBox) layout.findViewById(R.id.sound_switch);
        CheckBox shakeCheckBox = layout.findViewById(R.id.shake_switch);
        soundCheckBox.setChecked(OptionPrefs.isOptionEnabled(this, "sound"));
        shakeCheckBox.setChecked(OptionPrefs.isOptionEnabled(this, "shake"));
        // One listener serves both boxes; onOptionToggled tells them apart by view id.
        CompoundButton.OnCheckedChangeListener toggleListener = (buttonView, isChecked) -> onOptionToggled(buttonView, isChecked);
        soundCheckBox.setOnCheckedChangeListener(toggleListener);
        shakeCheckBox.setOnCheckedChangeListener(toggleListener);
        categoriesView.setAdapter(new CategoryAdapter(this, android.R.layout.simple_list_item_1, categoryNames));
        okButton.setOnClickListener(this);
        return layout;
    }

    /**
     * Stores the toggled option at once, so it holds even if the dialog is closed without OK.
     */
    private void onOptionToggled(CompoundButton buttonView, boolean isChecked) {
        int textId = buttonView.getId();
        if (textId == R.id.sound_switch) {
            OptionPrefs.setOptionEnabled(this, "sound", isChecked);
        } else if (textId == R.id.shake_switch) {
            OptionPrefs.setOptionEnabled(this, "shake", isChecked);
        }
    }

    /**
     * Positions follow shareOptions in onCreateDialog: 0 opens messaging, and both 1 and 2 send
     * the same email.
     */
    private void onShareOptionSelected(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            sendSms(getString(R.string.share_description));
        } else if (position == 1) {
            sendEmail(getString(R.string.share_title), getString(R.string.share_description));
        } else if (position == 2) {
            sendEmail(getString(R.string.share_title), getString(R.string.share_description));
        }
    }

    /**
     * Creates a new AdManager and attaches its banner to the frame layout. onPause and onResume
     * forward to the manager only once this has run.
     */
    public void showBanner() {
        adManager = new AdManager();
        adContainer = findViewById(R.id.FrameLayoutForAdmob);
        adManager.attachBanner(this, adContainer);
    }

    /**
     * Exceptions from stop and release are swallowed, so it can be called whether a player is
     * playing, finished or absent.
     */
    public void stopSound() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Needs brushState and figures set first, as onCreate does before calling it. It binds every
     * main button to onClick and copies the brush width and color into the drawing view.
     */
    public void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.main_layout);
        logoView = (ImageView) findViewById(R.id.app_logo);
        paint = brushState.getPaint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        categoryButton = (ImageView) findViewById(R.id.categoryButton);
        nextButton = (Button) findViewById(R.id.next);
        previousButton = (Button) findViewById(R.id.previous);
        colorButton = (ImageView) findViewById(R.id.colorButton);
        shuffleButton = (ImageView) findViewById(R.id.shuffleButton);
        soundButton = (ImageView) findViewById(R.id.soundButton);
        eraseButton = (ImageView) findViewById(R.id.eraseButton);
        brushSizeButton = (ImageView) findViewById(R.id.brushsize);
        categoryButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        brushSizeButton.setOnClickListener(this);
        figureView = (ImageView) findViewById(R.id.figure);
        if (figures.length >= figureIndex) {
            if (figures[figureIndex]!=null)
            figureView.setImageResource(figures[figureIndex].getIconRes());
        }
        drawingView = (DrawingView) findViewById(R.id.bigdrawable);
        drawingView.setBrushSize(brushState.getStrokeWidth());
        // The drawing view takes the color as a "#RRGGBB" string, and masking drops the alpha:
        // 0xFF00FF00 becomes "#00FF00".
        drawingView.setColor(String.format("#%06X", 0xFFFFFF & brushState.getColor()));
        // The banner is attached only when consent is available; otherwise adManager stays null.
        if (AdConsent.getInstance(this).isConsentAvailable())
            showBanner();
    }

    /**
     * The seek bar progress is the stored width, and the caption shows progress + 1, so width 4
     * reads 5. The width changes only on OK; touching outside cancels and keeps the old width.
     */
    public void showBrushSizeDialog() {
        AlertDialog.Builder brushSizeDialog = new AlertDialog.Builder(this);
        brushSizeDialog.setTitle(R.string.brush_size_dialog_title);
        View layout = getLayoutInflater().inflate(R.layout.brush_size_dilog, null);
        TextView lineCaptionText = (TextView) layout.findViewById(R.id.line_caption_text);
        SeekBar lineWidthSeekBar = (SeekBar) layout.findViewById(R.id.line_width_seek);
        lineCaptionText.setText(String.valueOf(brushState.getStrokeWidth() + 1));
        lineWidthSeekBar.setProgress(brushState.getStrokeWidth());
        lineWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar1, int progress, boolean fromUser) {
                lineCaptionText.setText(String.valueOf(progress + 1));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        brushSizeDialog.setPositiveButton("OK", (dialog, which) -> applyBrushSize(lineWidthSeekBar, dialog, which));
        brushSizeDialog.setView(layout);
        Dialog dialog = brushSizeDialog.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Takes a View argument and opens the options menu.
     */
    public void OnMenuButtonClick(View view) {
        openOptionsMenu();
    }

    /**
     * Stops any sound and clears both the strokes and the figure before finishing, with no
     * transition animation.
     */
    @Override
    public void onBackPressed() {
        stopSound();
        drawingView.clearDrawing();
        clearFigure();
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Dispatches by view id for both the main buttons and the buttons inside the dialogs.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.categoryButton) {
            showDialog(categoriesDialogId);
        } else if (v.getId() == R.id.category_ok_button) {
            // At least one category has to stay enabled. Without one, every figure would be
            // shown.
            if (!OptionPrefs.isOptionEnabled(this, "uppercase") && !OptionPrefs.isOptionEnabled(this, "lowercase") && !OptionPrefs.isOptionEnabled(this, "shapes") && !OptionPrefs.isOptionEnabled(this, "numbers")) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setMessage(R.string.categories_error).setCancelable(false).setPositiveButton(R.string.ok_text, null);
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                // The figures are fetched again so the newly checked categories apply, and the
                // cursor restarts at the first figure.
                figures = FigureQuery.fetchFigures(this);
                figureIndex = 0;
                drawingView.clearDrawing();
                clearFigure();
                updateFigure();
                dismissDialog(categoriesDialogId);
            }
        } else if (v.getId() == R.id.colorButton) {
            // The picker opens on the paint's current color. A chosen color goes to the drawing
            // view as a hex string and to the paint.
            ColorPickerDialog picker = new ColorPickerDialog(this, paint.getColor(), new ColorPickerDialog.ColorSelectedListener() {
                public void onColorSelected(int color) {
                    drawingView.setColor(String.format("#%06X", 0xFFFFFF & color));
                    paint.setColor(color);
                }
            });
            picker.show();
        } else if (v.getId() == R.id.next) {
            drawingView.clearDrawing();
            // Next and previous clear the strokes first and may step out of range; updateFigure
            // wraps the index.
            ++figureIndex;
            updateFigure();
        } else if (v.getId() == R.id.eraseButton) {
            drawingView.clearDrawing();
        } else if (v.getId() == R.id.previous) {
            drawingView.clearDrawing();
            --figureIndex;
            updateFigure();
        } else if (v.getId() == R.id.shuffleButton) {
            drawingView.clearDrawing();
            // nextInt returns 0 to length - 1, so the index is already in range; with an empty
            // list nextInt throws IllegalArgumentException.
            figureIndex = new Random().nextInt(figures.length);
            updateFigure();
        } else if (v.getId() == R.id.soundButton) {
            // Plays only with the "sound" option on. The earlier player is stopped first, so at
            // most one player is held; the sound resource comes from the figure's getColorRes.
            final boolean isSoundEnabled = OptionPrefs.isOptionEnabled(this, "sound");
            try {
                if (isSoundEnabled) {
                    stopSound();
                    mediaPlayer = MediaPlayer.create(this, figures[figureIndex].getColorRes());
                    mediaPlayer.start();
                    // When playback ends, the player stops and releases itself.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.stop();
                            mp.release();
                        }
                    });
                }

            } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                // These failures from creating or starting the player are logged and the click is
                // otherwise ignored.
                Log.d("TAG", "onClick: " + e.getMessage());
            }
        } else if (v.getId() == R.id.share_dialog_close) {
            this.dismissDialog(shareDialogId);
        } else if (v.getId() == R.id.about_close_button) {
            this.dismissDialog(aboutDialogId);
        } else if (v.getId() == R.id.about_visit_button) {
            // Opens about_url in a browsable activity, like the matching menu item.
            Intent aboutIntent = new Intent();
            aboutIntent.setAction(Intent.ACTION_VIEW);
            aboutIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            aboutIntent.setData(Uri.parse(getString(R.string.about_url)));
            this.startActivity(aboutIntent);
        } else if (v.getId() == R.id.brushsize) {
            showBrushSizeDialog();
        }

    }

    /**
     * Inflates a new row for each position without reusing convertView. Each checkbox state is
     * read from OptionPrefs under the category key, and the icon is picked by the same index, so
     * iconIds and categoryNames must keep the same order.
     */
    private class CategoryAdapter extends ArrayAdapter {
        private int[] iconIds = {2131166264, 2131166268, 2131166265, 2131166266};

        public CategoryAdapter(Context context, int textViewResourceId, String[] items) {
            super(context, textViewResourceId, items);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.category_list_item, null);
            ImageView iconImageView = (ImageView) row.findViewById(R.id.category_icon);
            CheckBox categoryCheckBox = (CheckBox) row.findViewById(R.id.category_check_box);
            categoryCheckBox.setChecked(OptionPrefs.isOptionEnabled(MainScreen.this, categoryNames[position]));
            iconImageView.setImageResource(iconIds[position]);
            categoryCheckBox.setOnClickListener(new CategoryCheckListener(categoryNames[position], categoryCheckBox));
            return row;
        }
    }

    /**
     * Stores a category checkbox's state under its category key on each click. A checkbox toggles
     * before its click listener runs, so isChecked is already the new value.
     */
    private class CategoryCheckListener implements View.OnClickListener {
        private final String categoryName;
        private final CheckBox checkBox;

        public CategoryCheckListener(String categoryName, CheckBox checkbox) {
            this.categoryName = categoryName;
            this.checkBox = checkbox;
        }

        public void onClick(View v) {
            Log.d("MainScreen", "Checkboxclik" + checkBox.isChecked());
            OptionPrefs.setOptionEnabled(MainScreen.this, categoryName, checkBox.isChecked());
        }
    }

    /**
     * Reuses convertView when given. It has three icons, matching the three shareOptions rows by
     * position.
     */
    private class ShareOptionAdapter extends ArrayAdapter {
        private final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        private final int[] iconIds = {R.drawable.action_bar_message, R.drawable.action_bar_mail, R.drawable.action_bar_at};

        public ShareOptionAdapter(Context context, int resource, String[] items) {
            super(context, resource, items);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.share_dialog_item, null);
            } else {
                view = convertView;
            }
            ImageView iconView = (ImageView) view.findViewById(R.id.share_icon);
            iconView.setImageResource(iconIds[position]);
            TextView textView = (TextView) view.findViewById(R.id.share_text);
            textView.setText((CharSequence) getItem(position));
            return view;
        }
    }

    /**
     * Figures are fetched before the saved index is restored, so the range check can clamp against
     * the current list. Restore keys match onSaveInstanceState; the screen is fixed to portrait
     * and full screen, and the volume keys adjust the music stream.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        figures = FigureQuery.fetchFigures(this);
        if (savedInstanceState != null) {
            figureIndex = savedInstanceState.getInt("figureId");
            drawingEnabled = savedInstanceState.getBoolean("flag", true);
            brushState = new StrokeBrush(savedInstanceState.getInt("pencilId"), savedInstanceState.getInt("pencilColor"));
        } else {
            figureIndex = 0;
            brushState = new StrokeBrush();
        }
        // A restored index of 30 with 26 figures, or any negative index, becomes 0.
        if (figureIndex < 0 || figureIndex >= figures.length) {
            figureIndex = 0;
        }
        initViews();

    }

    /**
     * Called by showDialog for an id that has no dialog yet; the activity keeps the result and
     * shows it again on later calls. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        Button closeButton = null;
        ListView chooserListView = null;
        switch (dialogId) {
            case categoriesDialogId:
                dialog = new Dialog(this);
                dialog.setContentView(createCategoryDialogView());
                dialog.setTitle(R.string.select_categories);
                break;
            case aboutDialogId:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.about_dialog_layout);
                dialog.setTitle(R.string.about_dialog_title);
                closeButton = (Button) dialog.findViewById(R.id.about_close_button);
                closeButton.setOnClickListener(this);
                Button visitButton = (Button) dialog.findViewById(R.id.about_visit_button);
                visitButton.setOnClickListener(this);
                break;
            case shareDialogId:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.share_dialog_layout);
                dialog.setTitle(R.string.share_the_app);
                chooserListView = (ListView) dialog.findViewById(R.id.share_option_list);
                // Row order sets the positions that onShareOptionSelected switches on.
                String[] shareOptions = {"Messaging", "Gmail", "Email"};
                ArrayAdapter adapter = new ShareOptionAdapter(this, R.layout.share_dialog_item, shareOptions);
                chooserListView.setAdapter(adapter);
                chooserListView.setOnItemClickListener(shareItemListener);
                closeButton = (Button) dialog.findViewById(R.id.share_dialog_close);
                closeButton.setOnClickListener(this);
                break;
            default:
                break;

        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_options, menu);
        return true;
    }

    /**
     * Clears the strokes, then empties the view tree under R.id.main and drops the root layout's
     * background.
     */
    @Override
    public void onDestroy() {
        drawingView.clearDrawing();
        super.onDestroy();
        recycleViews(findViewById(R.id.main));
        rootLayout.setBackgroundResource(0);
    }

    /**
     * Each matched item runs its action, and the superclass result is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.about_category) {
            Intent appInfoIntent = new Intent();
            appInfoIntent.setAction(Intent.ACTION_VIEW);
            appInfoIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            appInfoIntent.setData(Uri.parse(getString(R.string.about_url)));
            startActivity(appInfoIntent);
        } else if (id == R.id.about_app) {
            showDialog(aboutDialogId);
        } else if (id == R.id.select_categories) {
            showDialog(categoriesDialogId);
        } else if (id == R.id.share_app) {
            shareApp();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Stops sound, unregisters the accelerometer listener so no shakes are handled while paused,
     * and pauses the banner if one exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopSound();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Figures are fetched again on every resume. Fewer enabled categories may leave the index
        // past the end, and it then starts again at 0, as in onCreate.
        figures = FigureQuery.fetchFigures(this);
        if (figureIndex >= figures.length) {
            figureIndex = 0;
        }
        // Registered at UI rate on each resume and removed in onPause, so the two calls stay
        // paired.
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        if (adManager != null) {
            adManager.resume();
        }
    }

    /**
     * These keys are the ones onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        outBundle.putInt("figureId", figureIndex);
        outBundle.putInt("pencilId", brushState.getStrokeWidth());
        outBundle.putInt("pencilColor", brushState.getColor());
        outBundle.putBoolean("flag", drawingEnabled);
        super.onSaveInstanceState(outBundle);
    }

    /**
     * Samples less than 110 ms after the last accepted one are skipped and do not update lastX,
     * lastY or lastZ. For a summed change from 9.8 to 29.8 over 200 ms, speed is 20 / 200 * 10000
     * = 1000, which is above 900 and counts as a shake. The first sample, measured against -1, has
     * a huge gap and gives a speed near 0.
     */
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && event.values.length >= 3) {
            long currentTme = System.currentTimeMillis();
            if ((currentTme - lastShakeTime) > 110) {
                long gapTimeBetweentwoShake = currentTme - lastShakeTime;
                lastShakeTime = currentTme;
                float currentX = event.values[0];
                float currentY = event.values[1];
                float currentZ = event.values[2];
                // Change of the summed acceleration per time, scaled; above 900 counts as a shake
                float speed = Math.abs(currentX + currentY + currentZ - lastX - lastY - lastZ) / gapTimeBetweentwoShake * 10000;
                if (speed > 900) {
                    if (OptionPrefs.isOptionEnabled(this, "shake")) {
                        // A shake removes the figure and shows the same index again; the strokes
                        // are left as they are.
                        clearFigure();
                        updateFigure();
                    }
                }
                lastX = currentX;
                lastY = currentY;
                lastZ = currentZ;
            }
        }
    }

    /**
     * Removes the figure image and the drawing view's background only; strokes stay until
     * clearDrawing is called.
     */
    public void clearFigure() {
        figureView.setImageResource(0);
        drawingView.setBackgroundResource(0);
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
