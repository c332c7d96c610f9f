/*
 * Runs one colouring page: an image view shows the page picture, and a drawing view over it takes
 * strokes, fills and erases in a colour chosen from a five-slot palette. The palette's hex codes
 * are read line by line from the raw categories resource. onCreate sizes the controls and loads
 * the page through loadPicture; when no saved drawing is being continued, it also reloads the page
 * about two seconds later from a background thread via waitAndLoad and resetAfterLoad. Saving
 * merges the drawing with a capture of the page, writes a PNG through ImageStorage and then leaves
 * for the grid or splash screen. That exit happens either directly in finishSaving or later in
 * onStoragePermissionGranted. State crosses screens through static TraceConstants fields and this
 * class's static view and bitmap fields, which the exit paths clear before finishing.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.figures.TraceConstants;

import ads.AdManager;
import permission.PermissionHelper;

import com.miritor.alfabetospanishalphabet.R;
import com.miritor.alfabetospanishalphabet.views.SplashScreen;

import consent.AdConsent;

import imagesharing.ImageStorage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

/**
 * The pen editor, game menu and share menu dialogs are each built with this activity and report
 * back through the three listener interfaces implemented here.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ColoringBookActivity extends Activity implements PenEditorDialog.PenEditorListener, GameMenuDialog.OnMenuItemSelectedListener, ShareMenuDialog.OnOptionSelectedListener
{

    /**
     * When above zero and overlayBitmap is set, saving and sharing merge the drawing with
     * overlayBitmap instead of a fresh capture of the page view; loadPicture puts it back to 0 on
     * every load.
     */
    public static int            overlayMode    = 0;
    private static final String  TAG            = ColoringBookActivity.class.getSimpleName();
    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog.
     */
    private static final int     DIALOG_PENCIL  = 1;
    private static final int     DIALOG_PICTURE = 2;
    public static int            overlayCount   = 0;
    public static int            overlayFlag    = 0;
    /**
     * Set to null on every picture load, restart and exit path in this class, so it never survives
     * a change of page here.
     */
    public static Bitmap         overlayBitmap;
    /**
     * Both views sit in static fields, so they stay reachable after this activity finishes unless
     * their bitmaps are cleared, which the exit paths do before finishing.
     */
    public static ImageView      pageView;
    public static ColouringBookView drawingView;
    static int                   lastSelection;
    static long                  lastClickTime;
    static int                   adCount;
    /**
     * Set by beginSave to whether the storage permission was already held; finishSaving only
     * navigates by itself when this is false.
     */
    boolean                      storageReady   = false;
    /**
     * True from beginSave until finishSaving or the save's catch block; while true,
     * onStoragePermissionGranted shows the progress dialog instead of leaving the screen.
     */
    boolean                      isSaving       = false;
    /**
     * Cleared at the start of every save; finishSaving shows an error toast and skips navigation
     * when it is not empty.
     */
    String                       saveError      = "";
    private RelativeLayout       galleryLayout;
    private RelativeLayout       drawingLayout;
    private AdConsent            adConsent;
    String                       previousName;
    private ImageStorage         imageStorage;
    ProgressDialog               savingDialog;
    ProgressDialog               loadingDialog;
    /**
     * Filled by loadPictureIds from pictureIndex; both resource ids come from the same drawable
     * name.
     */
    String                       pictureName    = "";
    int                          pictureIndex   = 0;
    int                          pictureResId   = 0;
    int                          pictureResIdScaled = 0;
    Display                      display;
    int                          screenWidth;
    /**
     * Five hex colour codes without an alpha prefix, one per palette button; slot 0 holds the most
     * recent grid pick and older picks move towards slot 4.
     */
    private String[]             colorCodes;
    private ImageButton          toolButton;
    private ImageButton          toolToggleButton;
    /**
     * 3 while the colour grid is shown; onKeyDown only intercepts the back key in that mode and
     * then sets it to 1, while onCreate starts it at 2.
     */
    int                          viewMode;
    private PictureGridAdapter   pictureRepository;
    AdManager                    adManager;
    private FrameLayout          adContainer;
    /**
     * -1 means the picture has no sound; playSound then does nothing and the sound button is
     * hidden.
     */
    int                          soundResId;
    ImageButton                  soundButton;
    int                          screenHeight;
    /**
     * Palette slot whose "_on" image is shown and whose code feeds the drawing colour;
     * applyControlType reads it on every tool change.
     */
    int                          selectedColorIndex = 0;

    /**
     * Reopens the raw resource on each call and skips index lines, so the result is the colour on
     * line index counted from 0. For example, index 2 reads the third line, and a line "00FF00"
     * becomes "#FF00FF00", opaque green. Reading past the last line gives null, and concat then
     * throws.
     */
    private int readColor(int index) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.categories)))) {
            for (int i = 0; i < index; i++){
                reader.readLine();
            }
            return Color.parseColor("#FF".concat(reader.readLine()));
        }
    }

    /**
     * Same walk as readColor but returns the raw line, or null past the end, for storing in
     * colorCodes.
     */
    private String readColorCode(int index) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.categories)))) {
            for (int i = 0; i < index; i++){
                reader.readLine();
            }
            return reader.readLine();
        }
    }

    /**
     * The Yes button comes from createSaveConfirmDialog and saves before leaving; No is added here
     * and leaves without saving. The title feature is requested before the dialog is shown, as the
     * window requires.
     */
    private Dialog createGalleryDialog() {
        AlertDialog.Builder builder = createSaveConfirmDialog();
        builder.setNegativeButton("No", (dialog, id) -> discardAndGoToGallery(dialog, id));
        Dialog d = builder.create();
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    /**
     * Marks the grid as the screen being left from, then hands off to saveAndNavigate, whose
     * successful path ends in finishSaving with "GridActivity".
     */
    private void saveAndGoToGallery(DialogInterface dialog, int id) {
        TraceConstants.sourceScreen = "ColoringBookGallery";
        System.gc();
        saveAndNavigate("GridActivity");
    }

    /**
     * Clears the continued-drawing state in TraceConstants and every bitmap reference before
     * starting the grid, so the next page opens blank; the zero transition removes the activity
     * animation.
     */
    private void discardAndGoToGallery(DialogInterface dialog, int id) {
        TraceConstants.returnActivity = "";
        TraceConstants.selectedImage = "";
        TraceConstants.templatePath = "";
        overlayBitmap = null;
        pageView.setImageBitmap(null);
        drawingView.setSourceBitmap(null, Boolean.FALSE);
        drawingView.setBitmap(null);
        drawingView.release();
        TraceConstants.sourceScreen = "ColoringBookGallery";
        System.gc();
        startActivity(new Intent(ColoringBookActivity.this, GridActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Handles a tap on the colour grid: sets the drawing colour from that categories line, returns
     * to the drawing layer and pushes the pick onto the palette. For example, codes a,b,c,d,e
     * become new,a,b,c,d; e drops out.
     */
    private void selectColor(ImageButton[] btnColors, AdapterView<?> parent, View v, int position, long id) {
        try {
            drawingView.setColor(readColor(position));
        } catch (IOException e) {
            Log.d(TAG, "onCreate: " + e.getMessage());
        }
        adContainer.setVisibility(View.VISIBLE);
        galleryLayout.setVisibility(View.GONE);
        drawingLayout.setVisibility(View.VISIBLE);
        // Walks from slot 4 down to 1 so each code is copied before its source slot is
        // overwritten; going upward would copy slot 0 into every slot. Each shifted button is
        // redrawn with its plain image, which also clears the old highlight.
        for (int i = 4; i > 0; i--) {
            colorCodes[i] = colorCodes[i - 1];
            btnColors[i].setImageBitmap(loadAssetBitmap(colorCodes[i] + ".png"));
        }
        try {
            // Slot 0 gets the highlighted "_on" asset; if reading the resource fails, the log is
            // the only trace and the slot keeps the code it had before.
            btnColors[0].setImageBitmap(loadThumbnail(position, "_on"));
            colorCodes[0] = readColorCode(position);
        } catch (IOException e) {
            Log.d(TAG, "onCreate: " + e.getMessage());
        }
        selectedColorIndex = 0;
    }

    /**
     * Hides the ad strip and drawing layer and raises the colour grid; viewMode 3 lets the back
     * key return to the drawing instead of asking to exit.
     */
    private void showGalleryPanel(GridView gridView, View v) {
        adContainer.setVisibility(View.GONE);
        galleryLayout.setVisibility(View.VISIBLE);
        drawingLayout.setVisibility(View.GONE);
        galleryLayout.bringToFront();
        gridView.bringToFront();
        viewMode = 3;
    }

    private void showMenuDialog(View v) {
        GameMenuDialog gameMenuDialog = new GameMenuDialog(this);
        gameMenuDialog.show();
    }

    private void showShareMenu(View v) {
        ShareMenuDialog shareMenuDialog = new ShareMenuDialog(this);
        shareMenuDialog.show();
    }

    /**
     * Plays the picture's raw sound through an android.resource URI built from the package name
     * and resource id, once without looping, on the music stream.
     */
    private void playSound(AsyncPlayer soundPlayer, View v) {
        if (soundResId != -1) {
            soundPlayer.play(v.getContext(),
                    Uri.parse("android.resource://com.miritor.alfabetospanishalphabet/" + soundResId),
                    false, AudioManager.STREAM_MUSIC);
        }
    }

    private void showPenEditor(View v) {
        PenEditorDialog penEditorDialog = new PenEditorDialog(this);
        penEditorDialog.show();
    }

    private void navigateToWelcome(View v) {
        saveAndNavigate("WelcomeActivity");
    }

    /**
     * Runs on the background thread started in onCreate; after about 2000 ms it posts
     * resetAfterLoad to the UI thread, because views may only be touched there. An interrupt only
     * logs and the reload still happens.
     */
    private void waitAndLoad() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Log.d(TAG, "onCreate: " + e.getMessage());
        }
        ColoringBookActivity.this.runOnUiThread(
                ColoringBookActivity.this::resetAfterLoad);
    }

    /**
     * Redraws the previously highlighted slot with its plain asset, highlights slot 2 with its
     * "_on" asset and sets the drawing colour to that code with full alpha. The other four slot
     * handlers repeat these steps for their own index.
     */
    private void selectPaletteColor2(ImageButton[] btnColors, View v) {
        btnColors[selectedColorIndex].setImageBitmap(loadAssetBitmap(colorCodes[selectedColorIndex] + ".png"));
        selectedColorIndex = 2;
        btnColors[2].setImageBitmap(loadAssetBitmap(colorCodes[2] + "_on.png"));
        drawingView.setColor(Color.parseColor("#FF" + colorCodes[2]));
    }

    private void selectPaletteColor3(ImageButton[] btnColors, View v) {
        btnColors[selectedColorIndex].setImageBitmap(loadAssetBitmap(colorCodes[selectedColorIndex] + ".png"));
        selectedColorIndex = 3;
        btnColors[3].setImageBitmap(loadAssetBitmap(colorCodes[3] + "_on.png"));
        drawingView.setColor(Color.parseColor("#FF" + colorCodes[3]));
    }

    private void selectPaletteColor4(ImageButton[] btnColors, View v) {
        btnColors[selectedColorIndex].setImageBitmap(loadAssetBitmap(colorCodes[selectedColorIndex] + ".png"));
        selectedColorIndex = 4;
        btnColors[4].setImageBitmap(loadAssetBitmap(colorCodes[4] + "_on.png"));
        drawingView.setColor(Color.parseColor("#FF" + colorCodes[4]));
    }

    private void selectPaletteColor0(ImageButton[] btnColors, View v) {
        // If slot 0 was already selected, its plain image is set and then immediately replaced by
        // the highlighted one, so the result is unchanged.
        btnColors[selectedColorIndex].setImageBitmap(loadAssetBitmap(colorCodes[selectedColorIndex] + ".png"));
        // Slot 0 is the most recent grid pick. Its colour is applied here like the other slots.
        selectedColorIndex = 0;
        btnColors[0].setImageBitmap(loadAssetBitmap(colorCodes[0] + "_on.png"));
        drawingView.setColor(Color.parseColor("#FF" + colorCodes[0]));
    }

    private void selectPaletteColor1(ImageButton[] btnColors, View v) {
        btnColors[selectedColorIndex].setImageBitmap(loadAssetBitmap(colorCodes[selectedColorIndex] + ".png"));
        selectedColorIndex = 1;
        btnColors[1].setImageBitmap(loadAssetBitmap(colorCodes[1] + "_on.png"));
        drawingView.setColor(Color.parseColor("#FF" + colorCodes[1]));
    }

    /**
     * A missing asset yields a null bitmap rather than throwing.
     */
    private Bitmap loadAssetBitmap(String path) {
        AssetManager assetManager = getAssets();
        try (InputStream istr = assetManager.open(path)) {
            return BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the page at pictureIndex. It first cancels any running fill and frees the current
     * views. Then it either lays a saved drawing over the page or starts a blank canvas from a
     * capture of the page. Last, it sets up the sound button from the picture's description.
     */
    private void loadPicture ()
    {
        overlayMode = 0;
        // A pending flood fill would keep writing into the drawing after it is released, so it is
        // cancelled first and the low-memory flag it may have raised is reset.
        AsyncTask existingTask = drawingView.fillTask;
        if (existingTask != null) { existingTask.cancel(true); FloodFill.lowMemory = false; }
        SplashScreen.forceGarbageCollection();
        releaseView(pageView);
        drawingView.release();
        overlayBitmap = null;
        loadPictureIds();
        // A non-empty selectedImage names a saved drawing file. It is laid over the page instead of
        // starting a fresh canvas. If the file does not decode, the drawing view is left as
        // released.
        if (!TraceConstants.selectedImage.isEmpty())
        {
            // continue a previously saved drawing on top of the page
            Bitmap bitmap1 = decodeSampledBitmap(
                    ColoringBookActivity.this.getResources(),
                    ColoringBookActivity.this.pictureResIdScaled, 300, 300);

            // The page itself is shown in both branches; only the drawing layer differs.
            pageView.setImageBitmap(bitmap1);

            BitmapFactory.Options opt1 = new BitmapFactory.Options();
            opt1.inPreferredConfig = Bitmap.Config.ARGB_8888;

            String imgName = TraceConstants.selectedImage;

            // The saved file is decoded at full size with default options; a null result leaves
            // the drawing view as released.
            Bitmap myBitmap2 = BitmapFactory.decodeFile(imageStorage.getImageFile(imgName).getPath());
            if (myBitmap2 != null)
            {
                drawingView.setBitmap(myBitmap2);
            }
        }
        else
        {
            decodeSampledBitmap(
                    ColoringBookActivity.this.getResources(),
                    ColoringBookActivity.this.pictureResId, 300, 300);

            // The decode is sampled down towards 300 by 300 before it reaches the image view.
            Bitmap bitmap = decodeSampledBitmap(
                    ColoringBookActivity.this.getResources(),
                    ColoringBookActivity.this.pictureResIdScaled, 300, 300);

            pageView.setImageBitmap(bitmap);

            // The drawing view gets a screen-sized capture of the page as its source, then
            // resetDrawing starts it from that state.
            Bitmap captured = captureBackground();
            drawingView.setSourceBitmap(captured, Boolean.TRUE);

            drawingView.resetDrawing();
        }

        String soundName;
        try {
            // Any failure to read the description falls back to an empty name instead of aborting
            // the load.
            soundName = pictureRepository.getDescription(pictureIndex);
        } catch (Exception ex) {
            Log.e("Exception", "" + ex);
            soundName = "";
        }
        // Only the exact text "none" hides the button; any other name is looked up as a raw
        // resource in this package and the button is shown.
        if (soundName.equals("none")) {
            soundButton.setVisibility(View.GONE);
            soundResId = -1;
        } else {
            soundResId = ColoringBookActivity.this.getResources().getIdentifier(soundName, "raw", "com.miritor.alfabetospanishalphabet");
            soundButton.setVisibility(View.VISIBLE);
        }
        previousName = pictureName;
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 and keeps no alpha, so the decoded drawable is
     * opaque.
     */
    public static Drawable decodeDrawable(Context ctx, int drawable)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return new BitmapDrawable(ctx.getResources(), BitmapFactory.decodeResource(ctx.getResources(), drawable, opts));
    }

    private void showToast(String errorMessage) {
        Toast t = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.BOTTOM, 0, 0);
        t.show();
    }

    /**
     * The helper calls back onStoragePermissionGranted, which decides whether to show a saving
     * dialog or leave the screen.
     */
    private void requestStoragePermission(){
        PermissionHelper.requestPermission(this, this::onStoragePermissionGranted);
    }

    /**
     * All five listeners share the same button array, so each handler can clear whichever slot was
     * highlighted before.
     */
    private void setPaletteListeners(ImageButton[] btnColors) {
        btnColors[0].setOnClickListener(v -> selectPaletteColor0(btnColors, v));
        btnColors[1].setOnClickListener(v -> selectPaletteColor1(btnColors, v));
        btnColors[2].setOnClickListener(v -> selectPaletteColor2(btnColors, v));
        btnColors[3].setOnClickListener(v -> selectPaletteColor3(btnColors, v));
        btnColors[4].setOnClickListener(v -> selectPaletteColor4(btnColors, v));
    }

    /**
     * Closes a save started by saveAndNavigate. It ends isSaving and drops the progress dialog; if
     * saveError is set, it shows one toast and stays put. Otherwise it records the destination.
     * The grid path keeps selectedImage, while the welcome path also clears selectedImage and
     * templatePath. Any exception is only logged.
     */
    private void finishSaving(String mode){
        try {
            isSaving = false;
            if (savingDialog != null && savingDialog.isShowing()) {
                savingDialog.dismiss();
            }
            if (!saveError.isEmpty()) {
                showToast("Error found try again");
                return;
            }
            TraceConstants.returnActivity = mode;
            // Navigation happens here only when the permission was missing and not exiting.
            // Otherwise leaving the screen is left to onStoragePermissionGranted, which reads the
            // destination from returnActivity set just above.
            if (! storageReady && ! TraceConstants.exiting) {
                if (TraceConstants.returnActivity.equalsIgnoreCase("GridActivity")) {

                    startActivity(new Intent(ColoringBookActivity.this, GridActivity.class));
                    finish();
                    overridePendingTransition(0, 0);
                    // Views are released after finish, which is safe because finish only schedules
                    // the activity's end.
                    drawingView.release();
                    drawingView.setBitmap(null);
                    overlayBitmap = null;
                    pageView.setImageBitmap(null);
                    drawingView.setSourceBitmap(null, Boolean.FALSE);
                } else if (TraceConstants.returnActivity.equalsIgnoreCase("WelcomeActivity")) {

                    startActivity(new Intent(ColoringBookActivity.this, SplashScreen.class));
                    finish();
                    overridePendingTransition(0, 0);
                    TraceConstants.selectedImage = "";
                    TraceConstants.templatePath = "";
                    drawingView.release();
                    drawingView.setBitmap(null);
                    overlayBitmap = null;
                    pageView.setImageBitmap(null);
                    drawingView.setSourceBitmap(null, Boolean.FALSE);
                }
            }
        } catch (Exception e){
            Log.d(TAG, "setPostImageSavingState: " + e.getMessage());
        }
    }

    /**
     * storageReady mirrors whether the permission is already held. The blocking progress dialog
     * appears only when it is not. TraceConstants.exiting is cleared here and set back to true
     * only in onStoragePermissionGranted.
     */
    private void beginSave(){
        // isSaving is raised first so a permission callback arriving during the save shows the
        // dialog instead of navigating.
        isSaving = true;
        saveError = "";
        showToast("Saving");
        TraceConstants.exiting = false;
        if (! PermissionHelper.isGranted(this)) {
            storageReady = false;
            savingDialog = new ProgressDialog(this);
            savingDialog.setMessage("Saving image...");
            savingDialog.setCancelable(false);
            savingDialog.show();
        } else {
            storageReady = true;
        }
    }

    /**
     * Sets the tool on the drawing view, shows its icon and reapplies the colour of the selected
     * slot, so switching tools keeps the palette colour. Only ZOOM1X hides the toggle button. A
     * tool value without a case here changes nothing.
     */
    private void applyControlType(ColouringBookView.ToolType control) {
        switch (control)
        {
            case DRAW:
                drawingView.setControlType(ColouringBookView.ToolType.DRAW);
                toolButton.setImageResource(R.drawable.paintbrush);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                toolToggleButton.setVisibility(View.VISIBLE);
                break;
            case ERASE:
                drawingView.setControlType(ColouringBookView.ToolType.ERASE);
                toolButton.setImageResource(R.drawable.eraser);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                toolToggleButton.setVisibility(View.VISIBLE);
                break;
            case FILL:
                drawingView.setControlType(ColouringBookView.ToolType.FILL);
                toolButton.setImageResource(R.drawable.cup);
                toolToggleButton.setVisibility(View.VISIBLE);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                break;
            case DOTDRAW:
                drawingView.setControlType(ColouringBookView.ToolType.DOTDRAW);
                toolButton.setImageResource(R.drawable.modpaintbrush);
                toolToggleButton.setVisibility(View.VISIBLE);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                break;
            case WHITEBOARD_MARKER:
                drawingView.setControlType(ColouringBookView.ToolType.WHITEBOARD_MARKER);
                toolButton.setImageResource(R.drawable.newzoommarker);
                toolToggleButton.setVisibility(View.VISIBLE);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                break;
            case FELTTIP_MARKER:
                drawingView.setControlType(ColouringBookView.ToolType.FELTTIP_MARKER);
                toolButton.setImageResource(R.drawable.markedno5);
                toolToggleButton.setVisibility(View.VISIBLE);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                break;
            case AIRBRUSH_MARKER:
                drawingView.setControlType(ColouringBookView.ToolType.AIRBRUSH_MARKER);
                toolButton.setImageResource(R.drawable.airmarker);
                toolToggleButton.setVisibility(View.VISIBLE);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                break;
            case AIRBRUSH_MARKER_2:
                drawingView.setControlType(ColouringBookView.ToolType.AIRBRUSH_MARKER_2);
                toolButton.setImageResource(R.drawable.mf2mark1);
                toolToggleButton.setVisibility(View.VISIBLE);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                break;
            case FOUNTAINPEN_MARKER:
                drawingView.setControlType(ColouringBookView.ToolType.FOUNTAINPEN_MARKER);
                toolButton.setImageResource(R.drawable.mf2nopressmarker);
                toolToggleButton.setVisibility(View.VISIBLE);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                break;
            case FOUNTAINPEN_MARKER_2:
                drawingView.setControlType(ColouringBookView.ToolType.FOUNTAINPEN_MARKER_2);
                toolButton.setImageResource(R.drawable.newmarkdpi5);
                toolToggleButton.setVisibility(View.VISIBLE);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                break;
            case ZOOM1X:
                drawingView.setControlType(ColouringBookView.ToolType.ZOOM1X);
                toolButton.setImageResource(R.drawable.fillingwater);
                toolToggleButton.setVisibility(View.GONE);
                drawingView.setColor(Color.parseColor("#FF" + colorCodes[selectedColorIndex]));
                break;
        }
    }

    /**
     * Merges the drawing with either overlayBitmap or a fresh capture of the page, writes it to
     * the cache through ImageStorage and then opens sharing; unlike saveAndNavigate, it catches no
     * exception and does not navigate.
     */
    private void exportDrawing() {
        Bitmap savedBitmap;
        if (overlayMode > 0 && overlayBitmap != null) {
            savedBitmap = mergeBitmaps(drawingView.getBitmap(), overlayBitmap);
        } else {
            savedBitmap = mergeBitmaps(drawingView.getBitmap(), captureBackground());
        }
        imageStorage.saveBitmapToCache(savedBitmap, ColoringBookActivity.this);
        imageStorage.shareImage(ColoringBookActivity.this);
    }

    /**
     * Detaches the background drawable's callback and, for a view group, walks every child before
     * removing them all. For a plain view such as the page view, only its own background is
     * detached.
     */
    private void releaseView(View view)
    {
        if(view.getBackground()!=null)
        {
            view.getBackground().setCallback(null);
        }
        BitmapDrawable bmpDrawable = (BitmapDrawable) view.getBackground();

        if(view instanceof ViewGroup)
        {
            for(int i=0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                releaseView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
        System.gc();
    }


    /**
     * Returns a power of two that keeps both decoded sides at or above the target. For example,
     * for 1200 by 900 and a 300 by 300 target, the halves are 600 and 450: sample 1 passes, so it
     * becomes 2; 450/2 = 225 fails, giving 2 and a 600 by 450 result. An image already within the
     * target returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opt1, int w, int h)
    {
        final int heightOne=opt1.outHeight;
        final int widthOne=opt1.outWidth;
        int sampleSize=1;
        if(heightOne>h || widthOne>w)
        {
            final int halfHeight=heightOne/2;
            final int halfWidth=widthOne/2;
            // Both halves must stay above the target, so the smaller side decides when doubling
            // stops.
            while(halfHeight/sampleSize>h && halfWidth/sampleSize>w)
            {
                sampleSize *=2;
            }
        }
        return sampleSize;
    }

    /**
     * The result takes the size and config of the first bitmap. The second bitmap is drawn
     * unscaled at the origin over the first, so anything outside the first bitmap's bounds is
     * clipped. requireNonNull throws when the first bitmap's config is unknown.
     */
    private Bitmap mergeBitmaps(Bitmap bitmapSource, Bitmap output)
    {
        int width, height;
        width = bitmapSource.getWidth();
        height = bitmapSource.getHeight();

        Bitmap bmOverlay = Bitmap.createBitmap(width, height, Objects.requireNonNull(bitmapSource.getConfig()));
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmapSource, 0, 0, null);
        canvas.drawBitmap(output, 0, 0, null);
        return bmOverlay;
    }

    /**
     * The first pass only reads the image bounds without allocating pixels. The sample size is
     * then computed from them, and the second pass decodes for real. w and h act as minimum sizes,
     * not exact ones.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int w, int h)
    {
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(res, resId, opt);
        opt.inSampleSize = calculateInSampleSize(opt, w, h);
        opt.inJustDecodeBounds=false;
        return BitmapFactory.decodeResource(res, resId, opt);
    }

    /**
     * Returns the builder rather than a dialog so callers can add their own No button before
     * creating it.
     */
    private AlertDialog.Builder createSaveConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this drawing?");
        builder.setPositiveButton("Yes", (dialog, id) -> saveAndGoToGallery(dialog, id));
        return builder;
    }


    /**
     * The asset name is the category line plus a state suffix, either "" or "_on", plus ".png". If
     * the asset is missing, null is returned.
     */
    private Bitmap loadThumbnail(int position, String state) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.categories)))) {
            for (int i = 0; i < position; i++){
                reader.readLine();
            }
            AssetManager assetManager = getAssets();
            try (InputStream istr = assetManager.open(reader.readLine() + state + ".png")) {
                return BitmapFactory.decodeStream(istr);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Draws the page view at its current layout into a screen-sized bitmap; areas the view does
     * not paint keep the new bitmap's initial pixels.
     */
    Bitmap captureBackground() {
        Bitmap bitmap1 = Bitmap.createBitmap(screenWidth, screenHeight, ColouringBookView.BITMAP_CONFIG);
        Canvas c = new Canvas(bitmap1);
        pageView.draw(c);
        return bitmap1;
    }

    /**
     * Both lookups use the same name, so pictureResId and pictureResIdScaled always match; either
     * is 0 when no drawable has that name.
     */
    public void loadPictureIds()
    {
        pictureName = pictureRepository.getKey(pictureIndex);
        pictureResId = ColoringBookActivity.this.getResources().getIdentifier(pictureName, "drawable",
                "com.miritor.alfabetospanishalphabet");
        pictureResIdScaled = ColoringBookActivity.this.getResources().getIdentifier(pictureName, "drawable",
                "com.miritor.alfabetospanishalphabet");
    }

    /**
     * Same capture as captureBackground; saveAndNavigate uses this one.
     */
    public Bitmap captureDrawingView()
    {
        Bitmap bitmap1 = Bitmap.createBitmap(screenWidth, screenHeight, ColouringBookView.BITMAP_CONFIG);
        Canvas c = new Canvas(bitmap1);
        pageView.draw(c);
        return bitmap1;
    }

    public void OnMenuButtonClick(View v)
    {
        openOptionsMenu();
    }

    /**
     * Any running fill is cancelled first, as in loadPicture, before the drawing view refreshes.
     */
    public void OnUndoButtonClick(View v)
    {
        AsyncTask existingTask = drawingView.fillTask;
        if (existingTask != null) { existingTask.cancel(true); FloodFill.lowMemory = false; }
        drawingView.refresh();
    }

    /**
     * Called from onCreate only when consent allows ad requests; the banner goes into the top ad
     * container.
     */
    public void initAds()
    {
        this.adManager = new AdManager();
        this.adContainer = findViewById(R.id.rl_top_up_Ads);
        this.adManager.attachBanner(this, this.adContainer);
    }

    public void requestStoragePermissionOnStart(){
        PermissionHelper.requestPermission(this, this::onStoragePermissionGranted);
    }

    /**
     * Matches the chosen option against string resources. Link options open a browser only if some
     * activity resolves the intent, otherwise they toast. A bad URI or launch failure shows the
     * same toast.
     */
    @Override
    public void onOptionSelected(String option) {
        if (option.equals(getString(R.string.save_img))) {
            exportDrawing();
        } else if (option.equals(getString(R.string.alphabetloc))) {
            try {
                Uri webpage = Uri.parse(getResources().getString(R.string.webpage));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(ColoringBookActivity.this, "Browser error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(ColoringBookActivity.this, "Browser error", Toast.LENGTH_SHORT).show();
            }
        } else if (option.equals(getString(R.string.help))) {
            try {
                Uri webpage = Uri.parse(getString(R.string.adsloc));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(ColoringBookActivity.this, "Browser error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(ColoringBookActivity.this, "Browser error", Toast.LENGTH_SHORT).show();
            }
        } else if (option.equals(getString(R.string.privacy))) {
            try {
                Uri webpage = Uri.parse(getString(R.string.pplocpre));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(ColoringBookActivity.this, "Browser error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(ColoringBookActivity.this, "Browser error", Toast.LENGTH_SHORT).show();
            }
        } else if (option.equals(getString(R.string.hint))) {
            HintDialog hintDialog = new HintDialog(this);
            hintDialog.show();
        }
    }

    /**
     * New Image opens the picture dialog, which is created once by onCreateDialog and reused.
     * Restart reloads the current page from a clean state. More Apps opens a link. Show Gallery
     * asks whether to save before leaving.
     */
    @Override
    public void onMenuItemSelected(String item) {
        if (item == "New Image") {
            showDialog(DIALOG_PICTURE);
        } else if (item == "Restart Current Image") {
            PermissionHelper.isGranted(this);
            // Posting from the UI thread runs the block at once; it still clears the saved-drawing
            // state before loadPicture so the fresh-canvas branch is taken.
            ColoringBookActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageView.setVisibility(View.VISIBLE);
                    AsyncTask existingTask = drawingView.fillTask;
                    // resetDrawing is only called when a fill task existed; otherwise release and
                    // loadPicture do the resetting.
                    if (existingTask != null) { existingTask.cancel(true); FloodFill.lowMemory = false; drawingView.resetDrawing(); }
                    overlayBitmap = null;
                    TraceConstants.selectedImage = "";
                    TraceConstants.templatePath = "";
                    pageView.setImageBitmap(null);
                    drawingView.setBitmap(null);
                    drawingView.release();
                    // The index is recovered from the current picture name, so the same page is
                    // reloaded even if pictureIndex had changed.
                    pictureIndex = pictureRepository.indexOfKey(pictureName);
                    ColoringBookActivity.this.loadPicture();
                    TraceConstants.returnActivity = "";
                }

            });
        } else if (item == "More Apps") {
            try {
                Uri webpage = Uri.parse(getString(R.string.morefree));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(ColoringBookActivity.this, "Browser error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(ColoringBookActivity.this, "Browser error", Toast.LENGTH_SHORT).show();
            }
        } else if (Objects.equals(item, "Show Gallery")) {
            createGalleryDialog().show();
        }
    }

    /**
     * The size is applied before the tool, and applyControlType then reapplies the selected
     * colour.
     */
    @Override
    public void onPenSettingsChanged(float size, ColouringBookView.ToolType type) {
        drawingView.setPencilSize(size);
        applyControlType(type);
    }

    /**
     * Queued by waitAndLoad about two seconds after onCreate. It closes the loading dialog, clears
     * any pending fill and all bitmaps, and loads the page a second time. Because the delay only
     * runs when selectedImage was empty, this reload normally takes loadPicture's fresh-canvas
     * branch.
     */
    public void resetAfterLoad(){
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        pageView.setVisibility(View.VISIBLE);
        AsyncTask existingTask = drawingView.fillTask;
        if (existingTask != null) { existingTask.cancel(true); FloodFill.lowMemory = false; drawingView.resetDrawing(); }
        overlayBitmap = null;
        pageView.setImageBitmap(null);
        drawingView.setBitmap(null);
        drawingView.release();
        loadPicture();
    }

    /**
     * Merges the drawing with the overlay or the page capture and compresses it to PNG, which is
     * lossless, before the save is even announced. It then deletes the image being continued,
     * writes the new one and lets finishSaving navigate to the destination.
     */
    void saveAndNavigate(String destination) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap mergedBitmap;
            if (overlayMode > 0 && overlayBitmap != null) {
                mergedBitmap = mergeBitmaps(drawingView.getBitmap(), overlayBitmap);
            } else {
                mergedBitmap = mergeBitmaps(drawingView.getBitmap(), captureDrawingView());
            }
            mergedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            // The name carries the time in milliseconds, the index and the picture name. For
            // example, index 3 and name "casa" give "SHAREDIMG" + millis +
            // "_3_im-namecasaim-name_.png".
            String filePath = "SHAREDIMG" + (System.currentTimeMillis()) + "_"
                    + pictureIndex + "_im-name" + pictureName + "im-name_";
            filePath += ".png";

            beginSave();
            imageStorage.deleteImage(TraceConstants.selectedImage);
            imageStorage.saveImage(filePath, baos);
            // Any exception from the merge, the folder or the write lands in the catch below. It
            // ends the save, closes the progress dialog, shows one toast and navigates nowhere.
            finishSaving(destination);
        } catch (Exception e) {
            isSaving = false;
            if (savingDialog != null && savingDialog.isShowing()) savingDialog.dismiss();
            showToast("Unable to save image");
        }
    }

    @Override
    public void onBackPressed() {
        final String message = "Exit coloring page?";
        // The No button only closes the dialog, leaving the drawing untouched.
        new AlertDialog.Builder(this)
                .setTitle(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TraceConstants.returnActivity = "WelcomeActivity";
                        // Leaving from here clears the state and starts the splash screen only
                        // when the storage permission is not held. When it is held, only
                        // returnActivity is set.
                        if (!PermissionHelper.isGranted(ColoringBookActivity.this)) {


                            TraceConstants.returnActivity = "";
                            TraceConstants.selectedImage = "";
                            TraceConstants.templatePath = "";
                            overlayBitmap = null;
                            pageView.setImageBitmap(null);
                            drawingView.setSourceBitmap(null, Boolean.FALSE);
                            drawingView.setBitmap(null);
                            drawingView.release();

                            ColoringBookActivity.this.startActivity(new Intent(ColoringBookActivity.this, SplashScreen.class));
                            finish();
                            overridePendingTransition(0, 0);

                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Turning to landscape asks again for sensor portrait, keeping the page upright.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // setup comes first.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_coloringbook);
        TraceConstants.exiting = false;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SplashScreen.forceGarbageCollection();
        imageStorage = new ImageStorage(this);
        // Screen size in pixels drives the capture bitmaps and the sizes of the bars and buttons
        // below.
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // The stored ControlType is only logged; it is overwritten with DRAW and ZoomFlag is set,
        // so every launch starts with the plain brush.
        SharedPreferences mpref = getSharedPreferences("PenEditorDialogSharePref", PenEditorDialog.privateMode);
        SharedPreferences.Editor editor = mpref.edit();
        drawingView = findViewById(R.id.drawingview);
        final ImageButton buttonMenu = findViewById(R.id.buttonmenu);
        colorCodes = new String[5];
        pictureRepository = new PictureGridAdapter(this);
        // Element 0 is a picture name and element 1 its sound description, where "none" means no
        // sound; they set the first sound button state and previousName before the real page
        // loads.
        String[] randomPicture = pictureRepository.randomPicture();
        viewMode = 2;
        previousName = randomPicture[0];
        pageView = findViewById(R.id.pictureview);
        // The colour grid hides and shows the ad strip with or without consent.
        this.adContainer = findViewById(R.id.rl_top_up_Ads);
        this.adConsent = AdConsent.getInstance(getApplicationContext());
        // Without consent there is no banner and no early permission request; permission is then
        // only requested from onStoragePermissionGranted.
        if (adConsent.canRequestAds()) {
            initAds();
            requestStoragePermissionOnStart();
        }
        AsyncPlayer sndPlay = new AsyncPlayer("sound");

        this.drawingLayout = findViewById(R.id.rl_drawable_view);
        this.drawingLayout.setDrawingCacheEnabled(false);
        this.galleryLayout = findViewById(R.id.rl_grid_View);
        this.galleryLayout.setDrawingCacheEnabled(false);
        // Button order here is palette slot order, which colorCodes and selectedColorIndex index
        // into.
        final ImageButton[] btnColors = {findViewById(R.id.button0), findViewById(R.id.button1),
                findViewById(R.id.button2), findViewById(R.id.button3), findViewById(R.id.button4)};

        toolButton = findViewById(R.id.imagebtn);
        final ImageButton buttonPencil = findViewById(R.id.buttonherdb);
        View buttonMenu2 = findViewById(R.id.buttonpencil2);
        final ImageButton buttonSave = findViewById(R.id.buttonsave);
        toolToggleButton = findViewById(R.id.imagetoggle);
        final RelativeLayout topBar = findViewById(R.id.drawingviewtop);
        this.soundButton = findViewById(R.id.buttonsound);
        final RelativeLayout paletteBar = findViewById(R.id.paletteview);
        if (randomPicture[1].equals("none")) {
            soundResId = -1;
            this.soundButton.setVisibility(View.GONE);
        } else {
            soundResId = ColoringBookActivity.this.getResources().getIdentifier(randomPicture[1],
                    "raw", "com.miritor.alfabetospanishalphabet");
            this.soundButton.setVisibility(View.VISIBLE);
        }
        // For example, a 1080 by 1920 screen gives a 192 pixel top bar, a 154 pixel palette bar
        // and 135 pixel square buttons.
        topBar.setMinimumHeight(this.screenHeight/10);
        topBar.getLayoutParams().height = (this.screenHeight/10);
        paletteBar.getLayoutParams().height = (this.screenWidth/7);

        this.drawingLayout.setDrawingCacheEnabled(true);
        pageView.getLayoutParams().width=(ViewGroup.LayoutParams.MATCH_PARENT);
        pageView.getLayoutParams().height=(ViewGroup.LayoutParams.MATCH_PARENT);

        Log.d(TAG, "CONTROL_TYPE : " + mpref.getString("ControlType", ""));
        ColouringBookView.ToolType controlType = ColouringBookView.ToolType.DRAW;
        editor.putString("ControlType", controlType.toString());
        editor.putBoolean("ZoomFlag", true);
        editor.apply();
        drawingView.setControlType(controlType);

        System.gc();

        // The launching intent must carry extras, or requireNonNull throws; a missing key reads as
        // 0, and a negative index picks a random picture.
        Bundle bundle = getIntent().getExtras();
        Objects.requireNonNull(bundle);
        pictureIndex = bundle.getInt("PictureIndex");
        pictureIndex = (pictureIndex >= 0) ? pictureIndex : pictureRepository.randomIndex();
        // A failed first load is swallowed; when no saved drawing is continued, the delayed reload
        // below tries again.
        try {
            loadPicture();
        } catch (Exception e) {
        }

        this.drawingLayout.setVisibility(View.VISIBLE);
        this.galleryLayout.setVisibility(View.GONE);
        final GridView gridView = findViewById(R.id.gv_album_images_drawable);
        gridView.setAdapter(new AssetImageAdapter(this));
        gridView.setOnItemClickListener((parent, v, position, id) ->
                selectColor(btnColors, parent, v, position, id));
        // Each bringToFront call puts its view above those raised before it, so the palette and
        // gallery button end on top.
        pageView.bringToFront();
        buttonMenu.bringToFront();
        this.soundButton.bringToFront();
        this.toolButton.bringToFront();
        this.toolButton.getLayoutParams().height = (this.screenWidth)/8;
        this.toolButton.getLayoutParams().width = (this.screenWidth)/8;
        paletteBar.bringToFront();
        buttonMenu2.bringToFront();
        buttonMenu2.getLayoutParams().height = (this.screenWidth)/8;
        buttonMenu2.getLayoutParams().width = (this.screenWidth)/8;

        // The palette starts with the first five categories lines, and slot 0 is highlighted to
        // match selectedColorIndex = 0.
        for (int i = 0; i < 5; i++) {
            btnColors[i].getLayoutParams().width = (this.screenWidth)/8;
            btnColors[i].getLayoutParams().height = (this.screenWidth)/8;
            btnColors[i].bringToFront();
            try {
                btnColors[i].setImageBitmap(loadThumbnail(i, ""));
                colorCodes[i] = readColorCode(i);
            } catch (IOException e) {
                Log.d(TAG, "onCreate: " + e.getMessage());
            }
        }
        try {
            btnColors[0].setImageBitmap(loadThumbnail(0, "_on"));
        } catch (IOException e) {
            Log.d(TAG, "onCreate: " + e.getMessage());
        }

        drawingView.setColoringBook(this);

        buttonMenu2.setOnClickListener(v -> showGalleryPanel(gridView, v));

        buttonMenu.setOnClickListener(v -> showMenuDialog(v));

        buttonSave.setOnClickListener(v -> showShareMenu(v));

        soundButton.setOnClickListener(v -> playSound(sndPlay, v));

        toolButton.setOnClickListener(v -> showPenEditor(v));

        // This button saves the drawing and then leaves for the welcome screen through
        // finishSaving or the permission callback.
        buttonPencil.setOnClickListener(v -> navigateToWelcome(v));

        setPaletteListeners(btnColors);

        // Must run after colorCodes is filled, because it builds the colour from the selected
        // slot's code.
        applyControlType(controlType);

        // The loading dialog cannot be dismissed by the user; resetAfterLoad closes it once the
        // delayed reload runs.
        if(TraceConstants.selectedImage.isEmpty()){
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("Loading image");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            new Thread(ColoringBookActivity.this::waitAndLoad).start();
        }
    }

    /**
     * Called once per id by showDialog, which then reuses the dialog. The pencil dialog maps THIN,
     * NORMAL and THICK to sizes 5, 10 and 15. The picture dialog lists pages and reloads the one
     * tapped.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        final Dialog dialog;
        switch (id)
        {
            case DIALOG_PENCIL:
                final CharSequence[] items =
                        { "THIN", "NORMAL", "THICK" };
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this);
                builder.setTitle("Pencil Size");
                builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,
                                        int item)
                    {
                        if (items[item] == "THIN")
                        {
                            drawingView.setPencilSize(5);
                        }
                        else if (items[item] == "NORMAL")
                        {
                            drawingView.setPencilSize(10);

                        }
                        else if (items[item] == "THICK")
                        {
                            drawingView.setPencilSize(15);
                        }
                    }
                });

                return builder.create();
            case DIALOG_PICTURE:
                final Context context = this;
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.dialog_picture,
                        null);
                final GridView gridView = layout
                        .findViewById(R.id.dialogPictureListView);
                // Only the grid from the inflated layout becomes the dialog's content.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(gridView);

                gridView.setAdapter(new PictureGridAdapter(this));

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long itemId)
                    {
                        // The dialog closes first, then the tapped position becomes pictureIndex
                        // and the saved-drawing state is cleared so loadPicture starts a blank
                        // canvas.
                        dialog.dismiss();
                        PermissionHelper.isGranted(ColoringBookActivity.this);
                        ColoringBookActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pageView.setVisibility(View.VISIBLE);
                                pictureIndex = position;
                                pageView.setImageBitmap(null);
                                drawingView.setBitmap(null);
                                TraceConstants.selectedImage = "";
                                TraceConstants.templatePath = "";
                                ColoringBookActivity.this.loadPicture();
                                TraceConstants.returnActivity = "";
                            }
                        });
                    }
                });
                return dialog;

            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Ads are torn down before the activity itself is destroyed.
        if (adManager != null){
            adManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key except back while the colour grid is showing goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || viewMode != 3)
        {
            return super.onKeyDown(keyCode, event);
        }
        // back from the color grid returns to the drawing
        this.adContainer.setVisibility(View.VISIBLE);
        // The back key is consumed here, so it returns to the drawing instead of reaching the
        // default back handling.
        this.galleryLayout.setVisibility(View.GONE);
        this.drawingLayout.setVisibility(View.VISIBLE);

        viewMode = 1;
        return true;
    }

    @Override
    protected void onPause()
    {
        if (adManager != null){
            adManager.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adManager != null){
            adManager.resume();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the drawing view across a configuration change, where it can be fetched from the
        // last retained instance.
        return drawingView;
    }

    /**
     * Runs after the permission request. During a save it reshows the progress dialog unless an
     * error was recorded. Otherwise it leaves for the destination named in returnActivity, setting
     * exiting and clearing the views first. With no destination and ad consent, it requests the
     * permission again with this same callback.
     */
    public void onStoragePermissionGranted() {
        if (isSaving) {
            if (saveError.isEmpty()) {
                savingDialog = new ProgressDialog(this);
                savingDialog.setMessage("Saving image...");
                savingDialog.setCancelable(false);
                savingDialog.show();
            }
            return;
        }

        storageReady = false;
        // The destination is read from returnActivity and then cleared, so a repeated callback does
        // not start the same activity twice.
        if (TraceConstants.returnActivity.equalsIgnoreCase("GridActivity")) {
            // exiting marks that the screen is being left through this callback; beginSave and
            // onCreate set it back to false.
            TraceConstants.exiting = true;
            drawingView.release();
            drawingView.setBitmap(null);
            overlayBitmap = null;
            pageView.setImageBitmap(null);
            drawingView.setSourceBitmap(null, Boolean.FALSE);
            TraceConstants.returnActivity = "";
            startActivity(new Intent(ColoringBookActivity.this,
                    GridActivity.class));
            finish();
            overridePendingTransition(0, 0);
        } else if (TraceConstants.returnActivity.equalsIgnoreCase("WelcomeActivity")) {
            // The welcome path also drops selectedImage and templatePath, so returning later
            // starts a fresh page instead of continuing this drawing.
            TraceConstants.exiting = true;
            drawingView.release();
            drawingView.setBitmap(null);
            TraceConstants.returnActivity = "";
            TraceConstants.selectedImage = "";
            TraceConstants.templatePath = "";
            overlayBitmap = null;
            pageView.setImageBitmap(null);
            drawingView.setSourceBitmap(null, Boolean.FALSE);
            startActivity(new Intent(ColoringBookActivity.this,
                    SplashScreen.class));
            finish();
            overridePendingTransition(0, 0);

        } else if (adConsent.canRequestAds()) {
            requestStoragePermission();
        }
    }
}
