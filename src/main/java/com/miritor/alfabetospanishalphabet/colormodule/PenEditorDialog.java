/*
 * Shows a dialog for picking a drawing tool and a pen size, restores the last choice from shared
 * preferences when it opens, and on save writes the choice back and reports it to the hosting
 * context through PenEditorListener. The size comes either from five fixed radio buttons (2, 5,
 * 10, 20, 30) or from a seek bar in tenths, and the two modes exclude each other. Picking one mode
 * unchecks the radios or hides the seek bar thumb, and sets radioFlag, which onCreate reads to
 * decide which control to restore. Tapping a tool saves and closes at once while the size is
 * untouched; after any size change the user must press OK. Cancel closes without writing anything.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miritor.alfabetospanishalphabet.R;
import com.miritor.alfabetospanishalphabet.colormodule.ColouringBookView.ToolType;

/**
 * The dialog itself handles clicks for the ten tool icons and the OK and Cancel buttons, while the
 * size radios use PenSizeCheckListener and the seek bar an anonymous listener.
 */
public class PenEditorDialog extends Dialog implements View.OnClickListener {

    /**
     * Shared by every instance and assigned only in onCreate, so savePenSettings works only after
     * the dialog has been created and shown.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Never assigned here, so it keeps the default 0, which is the value of Context.MODE_PRIVATE,
     * when passed to getSharedPreferences.
     */
    static int privateMode;
    private static final String TAG = "O";
    private Context context;
    private ImageView eraseIcon, fillIcon, drawIcon, dotDrawIcon, airbrushIcon, airbrush2Icon, whiteboardIcon, fountainPenIcon, feltTipIcon, fountainPen2Icon;
    private RadioGroup radioGroup;
    private RadioButton radioSize2, radioSize5, radioSize10, radioSize20, radioSize30;
    private CheckBox zoomCheckBox;
    private Button cancelButton, okButton;
    private TextView penSizeText;
    private SeekBar penSizeSeekBar;
    /**
     * Radio index 1 to 5 in the order 2, 5, 10, 20, 30; stored under RadioPosition and matched by
     * the switch in onCreate, where 0 means no radio.
     */
    private int radioPosition;
    /**
     * Holds a ToolType constant name rather than the enum, so it can go straight into preferences
     * and come back through ToolType.valueOf.
     */
    private String controlType;
    /**
     * True when the size was last picked from a radio button, false when it came from the seek
     * bar; saved under RadioFlag.
     */
    private boolean radioFlag;
    private LinearLayout eraseLayout, fillLayout, drawLayout, dotDrawLayout, airbrushLayout, airbrush2Layout, whiteboardLayout, fountainPenLayout, feltTipLayout, fountainPen2Layout;
    /**
     * The default of 10 is replaced in onCreate by the restored size from either branch.
     */
    public float penSize = 10;
    /**
     * Set by any radio click or seek bar move and never cleared in this class, so once true every
     * later tool tap only highlights and OK becomes the only way to save.
     */
    private boolean penSizeChanged = false;
    private PenEditorListener listener;

    public PenEditorDialog(Context context) {
        super(context);
        this.context = context;
        // Throws ClassCastException at construction if the context does not implement
        // PenEditorListener.
        this.listener = (PenEditorListener) context;
    }

    public float getPenSize() {
        return penSize;
    }

    /**
     * Tool taps apply and close immediately only while the size is untouched; otherwise they just
     * record the tool in controlType and wait for OK.
     */
    private void applyIfChanged() {
        if (!penSizeChanged) {
            savePenSettings();
            dismiss();
        }
    }

    private void savePenSettings() {
        // Re-reads the checked radio so penSize, radioPosition and radioFlag match it before
        // storing; with no radio checked, the values already set by the seek bar are stored as
        // they are.
        if (radioSize2.isChecked() || radioSize5.isChecked() || radioSize10.isChecked() || radioSize20.isChecked() || radioSize30.isChecked())
            updatePenSizeFromRadio();
        prefsEditor.putString("ControlType", controlType);
        prefsEditor.putBoolean("RadioFlag", radioFlag);
        prefsEditor.putInt("RadioPosition", radioPosition);
        prefsEditor.putFloat("PenSize", getPenSize());
        prefsEditor.putBoolean("ZoomFlag", zoomCheckBox.isChecked());
        // commit writes synchronously, so the values are stored before the listener is called.
        prefsEditor.commit();
        // valueOf throws IllegalArgumentException unless controlType is an exact ToolType name;
        // selectTool and onClick set it only from ToolType constants.
        listener.onPenSettingsChanged(getPenSize(), ToolType.valueOf(controlType));
    }

    /**
     * Resets all ten tool tiles to white so that, once the caller sets the selected drawable, at
     * most one tile is highlighted.
     */
    private void clearToolSelection() {
        eraseLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        fillLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        drawLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        dotDrawLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        airbrushLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        airbrush2Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        whiteboardLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        fountainPenLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        fountainPen2Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        feltTipLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Example: with the 20 radio checked, penSize becomes 20 and radioPosition 4. radioFlag is set
     * true even when no radio is checked, so each caller reaches this only with a radio checked.
     */
    private void updatePenSizeFromRadio() {
        if (radioSize2.isChecked()) {
            penSize = 2;
            radioPosition = 1;
        }
        if (radioSize5.isChecked()) {
            penSize = 5;
            radioPosition = 2;
        }
        if (radioSize10.isChecked()) {
            penSize = 10;
            radioPosition = 3;
        }
        if (radioSize20.isChecked()) {
            penSize = 20;
            radioPosition = 4;
        }
        if (radioSize30.isChecked()) {
            penSize = 30;
            radioPosition = 5;
        }
        radioFlag = true;
    }

    /**
     * Restores a tool without saving, unlike the tool branches of onClick, which also call
     * applyIfChanged.
     */
    private void selectTool(ToolType controlOdd) {
        switch (controlOdd) {
            case ERASE:
                clearToolSelection();
                eraseLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.ERASE.toString();
                break;
            case FILL:
                clearToolSelection();
                fillLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.FILL.toString();
                break;
            case DRAW:
                clearToolSelection();
                drawLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.DRAW.toString();
                break;
            case DOTDRAW:
                clearToolSelection();
                dotDrawLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.DOTDRAW.toString();
                break;
            // ZOOM1X has no tile, so the tiles are only cleared and none stays highlighted.
            case ZOOM1X:
                clearToolSelection();
                controlType = ToolType.ZOOM1X.toString();
                break;
            case AIRBRUSH_MARKER:
                clearToolSelection();
                airbrushLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.AIRBRUSH_MARKER.toString();
                break;
            case AIRBRUSH_MARKER_2:
                clearToolSelection();
                airbrush2Layout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.AIRBRUSH_MARKER_2.toString();
                break;
            case WHITEBOARD_MARKER:
                clearToolSelection();
                whiteboardLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.WHITEBOARD_MARKER.toString();
                break;
            case FOUNTAINPEN_MARKER:
                clearToolSelection();
                fountainPenLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.FOUNTAINPEN_MARKER.toString();
                break;
            case FOUNTAINPEN_MARKER_2:
                clearToolSelection();
                fountainPen2Layout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.FOUNTAINPEN_MARKER_2.toString();
                break;
            case FELTTIP_MARKER:
                clearToolSelection();
                feltTipLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.FELTTIP_MARKER.toString();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.erase_penEditorDialog:
                clearToolSelection();
                eraseLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.ERASE.toString();
                applyIfChanged();
                break;
            case R.id.fill_penEditorDialog:
                clearToolSelection();
                fillLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.FILL.toString();
                applyIfChanged();
                break;
            case R.id.draw_penEditorDialog:
                clearToolSelection();
                drawLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.DRAW.toString();
                applyIfChanged();
                break;
            case R.id.dotDraw_penEditorDialog:
                clearToolSelection();
                dotDrawLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.DOTDRAW.toString();
                applyIfChanged();
                break;
            case R.id.airbrush_penEditorDialog:
                clearToolSelection();
                airbrushLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.AIRBRUSH_MARKER.toString();
                applyIfChanged();
                break;
            case R.id.airbrush2_penEditorDialog:
                clearToolSelection();
                airbrush2Layout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.AIRBRUSH_MARKER_2.toString();
                applyIfChanged();
                break;
            case R.id.whiteboard_penEditorDialog:
                clearToolSelection();
                whiteboardLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.WHITEBOARD_MARKER.toString();
                applyIfChanged();
                break;
            case R.id.fountainPen_penEditorDialog:
                clearToolSelection();
                fountainPenLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.FOUNTAINPEN_MARKER.toString();
                applyIfChanged();
                break;
            case R.id.fountainPen2_penEditorDialog:
                clearToolSelection();
                fountainPen2Layout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.FOUNTAINPEN_MARKER_2.toString();
                applyIfChanged();
                break;
            case R.id.feltTip_penEditorDialog:
                clearToolSelection();
                feltTipLayout.setBackgroundResource(R.drawable.buttonselected);
                controlType = ToolType.FELTTIP_MARKER.toString();
                applyIfChanged();
                break;
            // OK saves whatever penSizeChanged is, and it is the only save path once the size has
            // been touched.
            case R.id.ok_penEditorDialog:
                savePenSettings();
                dismiss();
                break;
            // Cancel leaves preferences and the listener untouched, so a tool highlighted in this
            // session is dropped and the next opening restores the stored one.
            case R.id.cancel_penEditorDialog:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        // Preference file kept apart from the one PressureCalibrator uses; the static editor is
        // replaced on every creation.
        prefs = context.getSharedPreferences("PenEditorDialogSharePref", privateMode);
        prefsEditor = prefs.edit();
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pen_editor);
        // Copies the current window attributes and changes only width and height, so the dialog
        // wraps its layout instead of taking the default width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);

        eraseLayout = findViewById(R.id.erase_penEditorDialog_layout);
        fillLayout = findViewById(R.id.fill_penEditorDialog_layout);
        drawLayout = findViewById(R.id.draw_penEditorDialog_layout);
        dotDrawLayout = findViewById(R.id.dotDraw_penEditorDialog_layout);
        airbrushLayout = findViewById(R.id.airbrush_penEditorDialog_layout);
        airbrush2Layout = findViewById(R.id.airbrush2_penEditorDialog_layout);
        whiteboardLayout = findViewById(R.id.whiteboard_penEditorDialog_layout);
        fountainPenLayout = findViewById(R.id.fountainPen_penEditorDialog_layout);
        fountainPen2Layout = findViewById(R.id.fountainPen2_penEditorDialog_layout);
        feltTipLayout = findViewById(R.id.feltTip_penEditorDialog_layout);

        eraseIcon = findViewById(R.id.erase_penEditorDialog);
        fillIcon = findViewById(R.id.fill_penEditorDialog);
        drawIcon = findViewById(R.id.draw_penEditorDialog);
        dotDrawIcon = findViewById(R.id.dotDraw_penEditorDialog);
        airbrushIcon = findViewById(R.id.airbrush_penEditorDialog);
        airbrush2Icon = findViewById(R.id.airbrush2_penEditorDialog);
        whiteboardIcon = findViewById(R.id.whiteboard_penEditorDialog);
        fountainPenIcon = findViewById(R.id.fountainPen_penEditorDialog);
        fountainPen2Icon = findViewById(R.id.fountainPen2_penEditorDialog);
        feltTipIcon = findViewById(R.id.feltTip_penEditorDialog);

        radioGroup = findViewById(R.id.radioGroup_penEditorDialog);
        radioSize2 = findViewById(R.id.radio_size2_penEditorDialog);
        radioSize5 = findViewById(R.id.radio_size5_penEditorDialog);
        radioSize10 = findViewById(R.id.radio_size10_penEditorDialog);
        radioSize20 = findViewById(R.id.radio_size20_penEditorDialog);
        radioSize30 = findViewById(R.id.radio_size30_penEditorDialog);
        cancelButton = findViewById(R.id.cancel_penEditorDialog);
        okButton = findViewById(R.id.ok_penEditorDialog);
        penSizeText = findViewById(R.id.pen_seekBar_text);
        zoomCheckBox = findViewById(R.id.zoom_checkBox);

        // Each size radio gets its own listener instance; it is a click listener, not a
        // checked-change one, so the setChecked calls further down do not run it.
        radioSize2.setOnClickListener(new PenEditorDialog.PenSizeCheckListener());
        radioSize5.setOnClickListener(new PenEditorDialog.PenSizeCheckListener());
        radioSize10.setOnClickListener(new PenEditorDialog.PenSizeCheckListener());
        radioSize20.setOnClickListener(new PenEditorDialog.PenSizeCheckListener());
        radioSize30.setOnClickListener(new PenEditorDialog.PenSizeCheckListener());

        // These reads use default 0 and an empty string only for the log output.
        Log.d(TAG, "PEN_SIZE : " + prefs.getFloat("PenSize", 0));
        Log.d(TAG, "CONTROL_TYPE : " + prefs.getString("ControlType", ""));

        penSizeSeekBar = findViewById(R.id.pen_seekBar);

        // On the first opening, with no stored tool, FILL is selected.
        if (TextUtils.isEmpty(prefs.getString("ControlType", ""))) selectTool(ToolType.FILL);
        else
            selectTool(ToolType.valueOf(prefs.getString("ControlType", "")));
        // The zoom box is restored and saved with the other settings but is not passed to the
        // listener.
        zoomCheckBox.setChecked(prefs.getBoolean("ZoomFlag", false));


        // RadioFlag tells which control the previous save came from. Progress is set here before
        // the seek bar listener is attached, so restoring does not count as a user size change.
        if (!prefs.getBoolean("RadioFlag", false)) {
            // The seek bar works in tenths of the stored size: a size of 2.5 becomes progress 25.
            // With no stored size the default of 10 is shown.
            penSizeSeekBar.setProgress((int) (prefs.getFloat("PenSize", 10) * 10));
            setPenSize(prefs.getFloat("PenSize", 10));
            penSizeText.setText(String.valueOf(prefs.getFloat("PenSize", 10)));
        } else {
            // Position 0, the default when nothing was stored, checks no radio.
            switch (prefs.getInt("RadioPosition", 0)) {
                case 1:
                    radioSize2.setChecked(true);
                    break;
                case 2:
                    radioSize5.setChecked(true);
                    break;
                case 3:
                    radioSize10.setChecked(true);
                    break;
                case 4:
                    radioSize20.setChecked(true);
                    break;
                case 5:
                    radioSize30.setChecked(true);
                    break;
            }
            // Hiding the thumb marks the seek bar as inactive while a radio size is in force;
            // onProgressChanged shows it again.
            penSizeSeekBar.setThumb(null);
            // Default 0 here, against 10 in the seek bar branch; a stored RadioFlag of true comes
            // from a save that also stored PenSize.
            setPenSize(prefs.getFloat("PenSize", 0));
            penSizeText.setText(String.valueOf(prefs.getFloat("PenSize", 0)));
        }


        // Attached after the restore above, so only later progress changes reach it.
        penSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change from now on, and each time restores the thumb and
                // marks the size as changed.
                penSizeSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.tip));
                penSizeChanged = true;

                int size = progress;
                // Clamps progress to 2 through 300, giving sizes 0.2 to 30.0; for example progress
                // 1 becomes 2 and so 0.2, and progress 125 gives 12.5.
                if (size < 2) size = 2;
                else if (size > 300) size = 300;

                // Divides in double and then narrows to float for the pen size.
                float penSizeFloat = (float) ((double) size / 10d);
                // Moving the seek bar overrides any radio size, so the next save stores the seek
                // bar size and the dialog reopens on it.
                if (radioSize2.isChecked() || radioSize5.isChecked() || radioSize10.isChecked() || radioSize20.isChecked() || radioSize30.isChecked())
                    uncheckPenSizeRadios();
                radioFlag = false;
                setPenSize(penSizeFloat);
                // The label shows the float form, such as 12.5 or 2.0.
                penSizeText.setText(String.valueOf(getPenSize()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // All tool icons and both buttons go through onClick above.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        eraseIcon.setOnClickListener(this);
        fillIcon.setOnClickListener(this);
        drawIcon.setOnClickListener(this);
        dotDrawIcon.setOnClickListener(this);
        airbrushIcon.setOnClickListener(this);
        airbrush2Icon.setOnClickListener(this);
        whiteboardIcon.setOnClickListener(this);
        fountainPenIcon.setOnClickListener(this);
        fountainPen2Icon.setOnClickListener(this);
        feltTipIcon.setOnClickListener(this);
    }

    /**
     * Only stores the value; no control or label is updated here.
     */
    public void setPenSize(float sizeOfPen) {
        this.penSize = sizeOfPen;
    }

    /**
     * Unchecks each radio separately; setChecked(false) does not run the radios' click listeners.
     */
    public void uncheckPenSizeRadios() {
        Log.d(TAG, "setOnPenSizeUncheck() : ");
        radioSize2.setChecked(false);
        radioSize5.setChecked(false);
        radioSize10.setChecked(false);
        radioSize20.setChecked(false);
        radioSize30.setChecked(false);
    }

    /**
     * Called once per save with the size and the tool parsed from controlType; the zoom flag is
     * not passed.
     */
    public interface PenEditorListener {
        void onPenSettingsChanged(float penSize, ToolType tool);
    }

    /**
     * Inner, non-static class, so it reads and writes the dialog's fields directly.
     */
    class PenSizeCheckListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "PenSizeCheckChange() : ");
            updatePenSizeFromRadio();
            // Hiding the thumb shows that the radio size now rules, and penSizeChanged makes later
            // tool taps wait for OK.
            penSizeSeekBar.setThumb(null);
            penSizeText.setText(String.valueOf(getPenSize()));
            penSizeChanged = true;
        }
    }
}
