/*
 * Runs the coloring screen: it lays out the drawing view, the outline image drawn above it, five
 * color buttons, a palette grid and the tool, sound, menu and save buttons, then loads the chosen
 * picture into those views. Colors come from the colors_order raw resource, where each line serves
 * both as a hex code and as the base name of that button's image asset. The drawing view and the
 * outline image live in static fields so the separate listener and runnable classes can reach
 * them. Every reload, reset, share and save reads or replaces their bitmaps. Saved work is
 * reopened through the paths held in AppSettings.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.miritor.alfabetospanishalphabet.R;
import com.miritor.alfabetospanishalphabet.settings.AppSettings;
import com.miritor.alfabetospanishalphabet.views.SplashScreen;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

@SuppressLint("SetJavaScriptEnabled")
public class ColoringBook extends Activity implements PenSettingsListener, MenuActionListener, ShareActionListener {

    public static int gestureState;
    /**
     * When above zero and overlayBitmap is set, sharing and saving merge the drawing with
     * overlayBitmap instead of a fresh capture of the outline view. reloadPicture sets it back to
     * zero.
     */
    public static int overlayMode;
    public static int loadStep;
    static int pendingCount;
    /**
     * Alternative top layer for merged output; it is set to null on every reload, reset and exit
     * path shown here.
     */
    public static Bitmap overlayBitmap;
    /**
     * Both views are static so listener classes constructed with this activity, and other screens,
     * can reach the current picture without a reference chain.
     */
    public static ImageView outlineView;
    public static ColouringBookView templateView;
    static long startTime;
    static int frameCount;
    private static final String LOG_TAG = ColoringBook.class.getSimpleName();
    private ProgressDialog loadingDialog;
    RelativeLayout mainLayout;
    RelativeLayout colorsLayout;
    PictureCatalog pictureList;
    private ImageButton toolButton;
    private ImageButton saveButton;
    /**
     * Six-digit hex codes for the five color buttons, read from colors_order at start-up.
     * applyTool prefixes "#FF" to each so the chosen color is always fully opaque.
     */
    String[] colorHexCodes;
    private ImageButton undoButton;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private BrushType currentTool;
    AdView adView;
    ProgressDialog savingDialog;
    /**
     * Tracks which panel is shown. It starts at 2; onKeyDown treats 3 as the palette grid being
     * open and switches back to 1.
     */
    int viewMode;
    /**
     * Raw resource id of the current picture's sound, or -1 when the catalog entry is "none".
     */
    int soundResId;
    InterstitialAd interstitialAd;
    boolean exitRequested = false;
    /**
     * onSaveRequested branches on this flag: when true it may show the saving dialog, when false
     * it runs the exit path.
     */
    boolean saveRequested = false;
    /**
     * The saving dialog is shown only while this stays empty.
     */
    String pendingSavePath = "";
    String pictureName = "";
    int pictureIndex = 0;
    private Display display;
    private int screenWidth;
    private int screenHeight;
    private int pictureResId = 0;
    private int outlineResId = 0;
    /**
     * Selected slot in colorHexCodes, from 0 to 4. Slot 0 matches the button given its "_on" image
     * during onCreate.
     */
    int colorIndex = 0;
    private ImageButton soundButton;
    /**
     * When false, reloadPicture still resolves soundResId but does not make the sound button
     * visible.
     */
    private boolean soundEnabled = true;

    /**
     * Doubles inSampleSize while both half-dimensions divided by it still exceed the request,
     * giving a power of two. Example with 1200 by 800 against 300 by 300: the halves are 600 and
     * 400, both above 300 at size 1, so it becomes 2. At 2, 600/2 is 300, which is not above 300,
     * so the result is 2 and the decode is 600 by 400. A 640 by 480 image has a half-height of
     * 240, so it returns 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int inSampleSize = 1;
        if (imageHeight > requiredHeight || imageWidth > requiredWidth) {
            final int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;

            while ((halfHeight / inSampleSize) > requiredHeight
                    && (halfWidth / inSampleSize) > requiredWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Two-pass decode. The first pass only fills outWidth and outHeight into options. The sample
     * size is then computed against 300 by 300, and the second pass decodes the pixels scaled down
     * by that factor.
     */
    private static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateSampleSize(options, 300, 300);
        // Must go back to false, or the second decode would again return bounds only and no
        // bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Decodes with RGB_565, two bytes per pixel and no alpha, which halves memory against
     * ARGB_8888 but drops any transparency in the resource.
     */
    public static Drawable loadRgbDrawable(Context context, int resId) {

        BitmapFactory.Options config;
        config = new BitmapFactory.Options();
        config.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap;
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId,
                config);

        return new BitmapDrawable(bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal has to happen before setContentView below, since requesting a window
        // feature after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Locks to portrait, allowing either portrait direction from the sensor.
        // onConfigurationChanged re-applies this if landscape is reported.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        this.setContentView(R.layout.main);
        // Reset here; the exit branches of onSaveRequested set it back to true.
        AppSettings.exiting = false;
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        SplashScreen.forceGarbageCollection();
        // Screen size is read once. captureOutline and all the bar and button sizes below are
        // derived from these two values.
        this.display = this.getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        // The stored tool is logged below and then overwritten with FILL and ZoomFlag true, so
        // each launch starts in fill mode whatever was chosen before.
        this.preferences = this.getSharedPreferences("PenEditorDialogSharePref",
                SharedPrefsConfig.mode);
        this.preferencesEditor = this.preferences.edit();
        templateView = (ColouringBookView) this.findViewById(R.id.template);
        saveButton = (ImageButton) this.findViewById(R.id.save_button);
        ImageButton[] colorButtons = new ImageButton[5];
        colorHexCodes = new String[5];
        pictureList = new PictureCatalog(this);
        // The second element of the first catalog entry names the sound resource, or is "none"
        // when there is no sound.
        String[] pictureBase = pictureList.getFirstEntry();
        viewMode = 2;
        outlineView = (ImageView) this.findViewById(R.id.outline_upper);
        adView = (AdView) findViewById(R.id.mainAdMob);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DEVICETESTID")
                .build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.setAdListener(new InterstitialListener(this));
        // The interstitial is requested up front. onSaveRequested requests another one only in its
        // fallback branch.
        loadInterstitialAd();

        AsyncPlayer asyncPlayer = new AsyncPlayer("sound");
        this.mainLayout = (RelativeLayout) this.findViewById(R.id.mainLayout);
        this.mainLayout.setDrawingCacheEnabled(false);
        this.colorsLayout = (RelativeLayout) this.findViewById(R.id.colorsLayout);
        this.colorsLayout.setDrawingCacheEnabled(false);

        colorButtons[0] = (ImageButton) this.findViewById(R.id.colorBtn1);
        colorButtons[1] = (ImageButton) this.findViewById(R.id.colorBtn2);
        colorButtons[2] = (ImageButton) this.findViewById(R.id.colorBtn3);
        colorButtons[3] = (ImageButton) this.findViewById(R.id.colorBtn4);
        colorButtons[4] = (ImageButton) this.findViewById(R.id.colorBtn5);
        this.toolButton = (ImageButton) this.findViewById(R.id.toolBtn);
        ImageButton starButton = (ImageButton) this.findViewById(R.id.starBtn);
        ImageButton paletteButton = (ImageButton) this.findViewById(R.id.paletteBtn);
        ImageButton menuButton = (ImageButton) this.findViewById(R.id.menuBtn);
        this.undoButton = (ImageButton) this.findViewById(R.id.undoBtn);
        RelativeLayout topLayout = (RelativeLayout) this.findViewById(R.id.mainTopMenu);
        this.soundButton = (ImageButton) this.findViewById(R.id.soundBtn);
        RelativeLayout bottomLayout = (RelativeLayout) this.findViewById(R.id.bottomBar);
        // "none" hides the sound button. Any other name is resolved as a raw resource, and
        // getIdentifier returns 0 when no such resource exists.
        if (pictureBase[1].equals("none")) {
            this.soundResId = -1;
            this.soundButton.setVisibility(View.GONE);
        } else {
            this.soundResId = this.getResources().getIdentifier(pictureBase[1], "raw",
                    "com.miritor.alfabetospanishalphabet");
            this.soundButton.setVisibility(View.VISIBLE);
        }

        // Sizes follow the screen: the top bar is a tenth of the height, the bottom bar a seventh
        // of the width, and each button an eighth of the width. For example, 1080 by 1920 gives
        // 192, 154 and 135 pixels.
        topLayout.setMinimumHeight(screenHeight / 10);
        topLayout.getLayoutParams().height = (screenHeight / 10);
        bottomLayout.getLayoutParams().height = (screenWidth / 7);
        this.mainLayout.setDrawingCacheEnabled(true);
        outlineView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        outlineView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        Log.d(LOG_TAG, "CONTROL_TYPE : " + preferences.getString("ControlType", ""));
        this.currentTool = BrushType.FILL;
        preferencesEditor.putString("ControlType", currentTool.toString());
        preferencesEditor.putBoolean("ZoomFlag", true);
        preferencesEditor.commit();

        // The drawing view gets its tool before the picture loads, so the first touch already
        // fills.
        templateView.controlType = this.currentTool;

        System.gc();
        // A negative index lets the catalog pick its own start index.
        int pictureIndex = getIntent().getExtras().getInt("PictureIndex");
        if (pictureIndex < 0) {
            pictureIndex = pictureList.getStartIndex();
        }

        this.pictureIndex = pictureIndex;
        // Any exception from loading is swallowed, so the screen still opens with whatever the
        // views hold.
        try {
            this.reloadPicture();
        } catch (Exception e) {
        }
        mainLayout.setVisibility(View.VISIBLE);
        colorsLayout.setVisibility(View.GONE);

        GridView colorsGridView = (GridView) this.findViewById(R.id.colorView);
        colorsGridView.setAdapter(new ColorGridAdapter(this));
        colorsGridView.setOnItemClickListener(new ColorGridClickListener(this, colorButtons));
        // bringToFront raises each view above its siblings, so the order of these calls sets the
        // stacking within each parent.
        outlineView.bringToFront();
        starButton.bringToFront();
        soundButton.bringToFront();
        this.toolButton.bringToFront();
        this.toolButton.getLayoutParams().height = (screenWidth / 8);
        this.toolButton.getLayoutParams().width = (screenWidth / 8);
        bottomLayout.bringToFront();
        paletteButton.bringToFront();
        paletteButton.getLayoutParams().height = (screenWidth / 8);
        paletteButton.getLayoutParams().width = (screenWidth / 8);

        // Each slot gets its plain image and hex code. An IOException skips the rest of that slot,
        // leaving its hex code null.
        for (int i = 0; i < 5; ++i) {
            colorButtons[i].getLayoutParams().width = (screenWidth / 8);
            colorButtons[i].getLayoutParams().height = (screenWidth / 8);
            colorButtons[i].bringToFront();
            try {
                colorButtons[i].setImageBitmap(this.loadColorImage(i, ""));
                this.colorHexCodes[i] = this.readColorName(i);
            } catch (IOException e) {
            }
        }
        try {
            // Slot 0 is shown highlighted to match the initial colorIndex of 0.
            colorButtons[0].setImageBitmap(this.loadColorImage(0, "_on"));
        } catch (IOException e) {
        }
        templateView.setListener(this);
        final AsyncPlayer asyncPlayer2 = asyncPlayer;
        final ImageButton[] colorButton2 = colorButtons;

        paletteButton.setOnClickListener(new PaletteClickListener(this, colorsGridView));

        starButton.setOnClickListener(new StarClickListener(this));

        menuButton.setOnClickListener(new MenuClickListener(this));

        this.soundButton.setOnClickListener(new SoundClickListener(this, asyncPlayer2));

        this.toolButton
                .setOnClickListener(new ToolClickListener(this));
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        // Each color listener receives the whole button array along with the activity.
        colorButton2[0].setOnClickListener(new FirstColorClickListener(this, colorButton2));
        colorButton2[1].setOnClickListener(new SecondColorClickListener(this, colorButton2));
        colorButton2[2].setOnClickListener(new ThirdColorClickListener(this, colorButton2));
        colorButton2[3].setOnClickListener(new FourthColorClickListener(this, colorButton2));
        colorButton2[4].setOnClickListener(new FifthColorClickListener(this, colorButton2));
        // applyTool reads colorHexCodes[colorIndex], so it must run after the loop has filled the
        // codes.
        this.applyTool(this.currentTool);
        // The loading dialog and the background ImageLoadRunnable start only for a fresh picture
        // and only above LOLLIPOP. resetPicture dismisses the dialog if it is still showing.
        if (AppSettings.savedImagePath.isEmpty()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                loadingDialog = new ProgressDialog(ColoringBook.this);
                loadingDialog.setMessage("Loading image...");
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                new Thread(new ImageLoadRunnable(this)).start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation; the actual exit or dismissal is left to ExitYesListener and
        // ExitNoListener.
        new AlertDialog.Builder(ColoringBook.this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit?").setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new ExitYesListener(this))
                .setNegativeButton("No", new ExitNoListener(this)).show();

    }

    /**
     * Requests a new interstitial into the single InterstitialAd created in onCreate.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("DEVICETESTJJ")
                .build();
        this.interstitialAd.loadAd(adRequest);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the palette grid is open (mode 3), Back restores the banner and main layout and
        // consumes the key instead of passing it to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewMode == 3) {
            adView.setVisibility(View.VISIBLE);
            colorsLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            viewMode = 1;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    @Deprecated
    public Object onRetainNonConfigurationInstance() {
        // Hands the drawing view to the framework so it is kept across a configuration change.
        return templateView;
    }

    /**
     * Managed dialogs: showDialog creates each id once through this method and reuses that
     * instance afterwards. Id 1 picks the pencil size, id 2 the picture chooser, and any other id
     * yields null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        CharSequence[] items;
        AlertDialog.Builder builder;
        switch (id) {
            case 1:
                items = new CharSequence[]{"THIN", "NORMAL", "THICK"};
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Pencil Size");
                builder.setItems(items, new PencilSizeClickListener(this, items));
                dialog = builder.create();
                break;
            case 2:
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View imageView = li.inflate(R.layout.image_select_layout, null);
                GridView gridView = (GridView) imageView.findViewById(R.id.select_gridview);
                Dialog dia = new Dialog(this);
                dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dia.setContentView(gridView);
                // The chooser grid uses its own new PictureCatalog as adapter, separate from
                // pictureList.
                gridView.setAdapter(new PictureCatalog(this));
                gridView.setOnItemClickListener(new ImageSelectClickListener(this, dia));
                dialog = dia;
            // Case 2 runs into default, which only breaks, so the chooser dialog is still
            // returned.
            default:
                break;
        }
        return dialog;

    }

    /**
     * Loads pictureIndex into the views. The order matters: stop any fill, release the outline
     * view, clear the drawing, then decode. It is called from onCreate and resetPicture.
     */
    final void reloadPicture() {
        overlayMode = 0;
        // A fill still running is cancelled and its static running flag cleared before the view is
        // cleared, so it stops before the drawing is emptied.
        if (templateView.fillTask != null) {
            templateView.fillTask.cancel(true);
            FillTask.running = false;
        }
        SplashScreen.forceGarbageCollection();
        // outlineView is an ImageView, not a ViewGroup, so recycleView only releases its
        // background here.
        this.recycleView(ColoringBook.outlineView);
        ColoringBook.templateView.clear();
        ColoringBook.overlayBitmap = null;
        // Both resource ids are looked up by the picture name as a drawable.
        this.pictureName = this.pictureList.getPictureName(this.pictureIndex);
        this.pictureResId = this.getResources().getIdentifier(this.pictureName, "drawable",
                "com.miritor.alfabetospanishalphabet");

        this.outlineResId = this.getResources().getIdentifier(this.pictureName, "drawable",
                "com.miritor.alfabetospanishalphabet");

        // Reopening saved work: the outline still comes from the resource, while the coloured
        // layer is decoded from savedLayerPath as ARGB_8888, keeping its alpha.
        if (!AppSettings.savedImagePath.isEmpty()) {
            Bitmap bitmapLL = decodeSampledResource(this.getResources(), this.outlineResId, 300,
                    300);
            ColoringBook.outlineView.setImageBitmap(bitmapLL);

            BitmapFactory.Options optionsD = null;
            optionsD = new BitmapFactory.Options();
            optionsD.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(AppSettings.savedLayerPath, optionsD);
            ColoringBook.templateView.setDrawingBitmap(bitmap);
        } else {
            // Fresh picture: the outline is put into outlineView, then captured at screen size and
            // handed to the drawing view as its outline, followed by a redraw.
            Bitmap bitmapD = decodeSampledResource(this.getResources(), this.pictureResId, 300, 300);
            Bitmap bitmapLL = decodeSampledResource(this.getResources(), this.outlineResId, 300, 300);
            ColoringBook.outlineView.setImageBitmap(bitmapLL);

            ColoringBook.templateView.setOutlineBitmap(this.captureOutline(), Boolean.valueOf(true));
            ColoringBook.templateView.refresh();
        }


        String audio = "";
        // If the catalog lookup throws, the error is logged and audio keeps its initial value,
        // which takes the else branch.
        try {
            audio = this.pictureList.getSoundName(this.pictureIndex);
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
        if (audio.equals("none")) {
            this.soundButton.setVisibility(View.GONE);
            this.soundResId = -1;
        } else {
            this.soundResId = this.getResources().getIdentifier(audio, "raw",
                    "com.miritor.alfabetospanishalphabet");

            if (this.soundEnabled) {
                this.soundButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skips colorIndex lines of colors_order and returns the next one, or null when the file has
     * fewer lines.
     */
    private String readColorName(int colorIndex) throws IOException {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                this.getResources().openRawResource(R.raw.colors_order)))) {
            for (int i = 0; i < colorIndex; ++i) {
                br.readLine();
            }
            return br.readLine();
        }
    }

    /**
     * Opens the asset named by the colors_order line plus the appendage plus ".png"; "_on" selects
     * the highlighted button image. If the open fails, null is returned.
     */
    private Bitmap loadColorImage(int colorIndex, String appendage) throws IOException {
        // The reader is closed by try-with-resources; an IOException from the reader itself still
        // propagates to the caller.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                this.getResources().openRawResource(R.raw.colors_order)))) {
            for (int i = 0; i < colorIndex; ++i) {
                br.readLine();
            }

            AssetManager am = this.getAssets();
            // The asset name is the raw line plus the suffix. For a line "00FF00" this opens
            // "00FF00.png", or "00FF00_on.png" for the highlighted image.
            try (InputStream is = am.open(br.readLine() + appendage + ".png")) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Same line lookup as readColorName, parsed into an opaque ARGB int. For example, a line
     * "00FF00" gives 0xFF00FF00. parseColor throws IllegalArgumentException if the line is not
     * valid hex.
     */
    private int readColorValue(int colorIndex) throws IOException {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                this.getResources().openRawResource(R.raw.colors_order)))) {
            for (int i = 0; i < colorIndex; ++i) {
                br.readLine();
            }
            return Color.parseColor("#FF".concat(br.readLine()));
        }
    }

    /**
     * Opens an asset by path and decodes it. An open failure is printed and no exception escapes.
     */
    final Bitmap loadAssetBitmap(String path) {
        InputStream is = null;
        AssetManager am = this.getAssets();
        try {
            is = am.open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Renders outlineView as it is currently laid out into a new screen-sized bitmap using
     * ColouringBookView.bitmapConfig. Merges and setOutlineBitmap use this as the outline layer.
     */
    final Bitmap captureOutline() {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, ColouringBookView.bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        ColoringBook.outlineView.draw(canvas);
        return bitmap;
    }

    /**
     * The result takes the size and config of the first argument. It is drawn first, and the
     * second is drawn over it at the origin, so the second argument ends up on top. Callers pass
     * the drawing first, so the outline or overlay covers the colours.
     */
    private static Bitmap mergeBitmaps(Bitmap foreground, Bitmap background) {
        int width = foreground.getWidth(), height = foreground.getHeight();
        Bitmap finalBitmap = Bitmap.createBitmap(width, height, foreground.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(foreground, 0, 0, null);
        canvas.drawBitmap(background, 0, 0, null);
        return finalBitmap;
    }

    public void OnMenuButtonClick(View view) {
        this.openOptionsMenu();
    }

    public void OnUndoButtonClick(View view) {
        // A running fill is stopped first so it does not keep writing into the bitmap being
        // undone.
        if (templateView.fillTask != null) {
            templateView.fillTask.cancel(true);
            FillTask.running = false;
        }
        ColoringBook.templateView.undo();
    }

    protected void onPause() {
        System.out.println("Call on pause");
        // The banner is paused before super.onPause and resumed after super.onResume, mirroring
        // the activity lifecycle.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        System.out.println("call on resume");
        super.onResume();
        adView.resume();
    }

    @Override
    public void onDestroy() {
        System.out.println("call on destroy");
        // The banner is destroyed before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A landscape change is answered by requesting portrait again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Releases drawable references: it detaches the background's callback, drops the background
     * below JELLY_BEAN, and recurses into children before removing them all.
     */
    @SuppressWarnings("deprecation")
    private void recycleView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if ((BitmapDrawable) view.getBackground() != null
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(null);
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                this.recycleView(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }

        System.gc();
    }

    /**
     * Pen-settings callback: applies the zoom to the drawing view, then switches tools and button
     * icon through applyTool.
     */
    @Override
    public final void applyZoomAndTool(float zoom, BrushType brushType) {
        templateView.setZoom(zoom);
        applyTool(brushType);
    }

    /**
     * Menu callback with four labels; any other label does nothing.
     */
    @Override
    public final void handleMenuAction(String pageName) {
        if (pageName == "New Image") {
            ColoringBook.this.showDialog(2);
        } else if (pageName == "Restart Current Image") {
            // Restarting is posted to the UI thread because it touches views.
            runOnUiThread(new RestartImageRunnable(this));
        } else if (pageName == "More Apps") {
            try {

                // Before launching, the browser intent is checked with resolveActivity; when
                // nothing can handle it, a toast is shown and nothing starts.
                Uri uri = Uri.parse(getString(R.string.url_link_2));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(ColoringBook.this, "Not any browser found to parse url", Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(ColoringBook.this, "Error PARSE", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (pageName == "Show Gallery") {
            // Gallery request first asks whether to save; SaveYesListener and SaveNoListener carry
            // the answer.
            AlertDialog.Builder ask = new AlertDialog.Builder(ColoringBook.this);
            ask.setMessage("Do you want to save this drawing?");
            ask.setPositiveButton("Yes",
                    new SaveYesListener(this));
            ask.setNegativeButton("No",
                    new SaveNoListener(this));
            Dialog dialog = ask.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }

    }

    /**
     * Share and link callback. Labels are compared with string resources, so they follow the
     * current locale's text.
     */
    @Override
    public final void handleShareOrOpenLink(String pageName) {
        if (pageName.equals(getString(R.string.share))) {
            OutputStream fOut = null;
            File file = null;
            try {
                // The shared image goes to the external storage root under one fixed name, so each
                // share overwrites the previous one.
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root);

                String fname = "SharedImage" + ".jpg";
                file = new File(myDir, fname);
                fOut = new FileOutputStream(file);
                Bitmap pictureBitmap = templateView.getBitmap();
                // With an active overlay it is merged on top of the drawing; otherwise a fresh
                // outline capture is used.
                if (overlayMode > 0 && overlayBitmap != null) {
                    ColoringBook.mergeBitmaps(pictureBitmap, overlayBitmap).compress(Bitmap.CompressFormat.PNG, 85, fOut);
                } else {
                    ColoringBook.mergeBitmaps(pictureBitmap, captureOutline())
                            .compress(Bitmap.CompressFormat.PNG, 85, fOut);
                }
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                System.out.println(e.toString());
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.setType("image/png");
            Uri uri;
            // Above M, meaning API 24 and later, a content Uri from the app's FileProvider
            // authority is used, because those versions throw FileUriExposedException when a file
            // Uri is passed to another app.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(this, "com.miritor.alfabetospanishalphabet.provider", file);

            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "See My Coloring Page!");
            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Made with: Alfabeto Spanish Alphabet\n\n"
                            + "http://play.google.com/store/apps/details?id=com.miritor.alfabetospanishalphabet");
            startActivity(Intent.createChooser(intent, "Share your drawing using: "));
        } else if (pageName.equals(getString(R.string.more_apps))) {
            try {
                Uri uri = Uri.parse(getResources().getString(R.string.more_appsLink));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(ColoringBook.this, "No browser found", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(ColoringBook.this, "No browser found", Toast.LENGTH_SHORT).show();
                return;
            }

        } else if (pageName.equals(getString(R.string.link_3))) {
            try {
                Uri uri = Uri.parse(getString(R.string.url_link_3));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(ColoringBook.this, "No browser found", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(ColoringBook.this, "No browser found", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (pageName.equals(getString(R.string.link_4))) {
            try {
                Uri uri = Uri.parse(getString(R.string.url_link_4));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(ColoringBook.this, "No browser found", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(ColoringBook.this, "No browser found", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (pageName.equals(getString(R.string.about_page))) {
            // The about page opens an AboutDialog over this screen.
            AboutDialog about = new AboutDialog(ColoringBook.this);
            about.show();
        }

    }

    /**
     * Every case sets the view's controlType, the tool icon and the undo visibility, then
     * re-applies the current colour. ZOOM1X is the only case that hides undo. Each case needs
     * colorHexCodes[colorIndex] to be non-null, or parseColor throws.
     */
    private void applyTool(BrushType brushType) {

        switch (brushType) {
            case DRAW:
                templateView.controlType = BrushType.DRAW;
                this.toolButton.setImageResource(R.drawable.button_pencil);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                this.undoButton.setVisibility(View.VISIBLE);
                break;
            case ERASE:
                templateView.controlType = BrushType.ERASE;
                this.toolButton.setImageResource(R.drawable.button_eraser);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                this.undoButton.setVisibility(View.VISIBLE);
                break;
            case FILL:
                templateView.controlType = BrushType.FILL;
                this.toolButton.setImageResource(R.drawable.button_fill);
                this.undoButton.setVisibility(View.VISIBLE);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                break;
            case DOTDRAW:
                templateView.controlType = BrushType.DOTDRAW;
                this.toolButton.setImageResource(R.drawable.dotbrush);
                this.undoButton.setVisibility(View.VISIBLE);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                break;
            case WHITEBOARD_MARKER:
                templateView.controlType = BrushType.WHITEBOARD_MARKER;
                this.toolButton.setImageResource(R.drawable.wm);
                this.undoButton.setVisibility(View.VISIBLE);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                break;
            case FELTTIP_MARKER:
                templateView.controlType = BrushType.FELTTIP_MARKER;
                this.toolButton.setImageResource(R.drawable.fm);
                this.undoButton.setVisibility(View.VISIBLE);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                break;
            case AIRBRUSH_MARKER:
                templateView.controlType = BrushType.AIRBRUSH_MARKER;
                this.toolButton.setImageResource(R.drawable.am);
                this.undoButton.setVisibility(View.VISIBLE);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                break;
            case AIRBRUSH_MARKER_2:
                templateView.controlType = BrushType.AIRBRUSH_MARKER_2;
                this.toolButton.setImageResource(R.drawable.am2);
                this.undoButton.setVisibility(View.VISIBLE);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                break;
            case FOUNTAINPEN_MARKER:
                templateView.controlType = BrushType.FOUNTAINPEN_MARKER;
                this.toolButton.setImageResource(R.drawable.pm);
                this.undoButton.setVisibility(View.VISIBLE);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                break;
            case FOUNTAINPEN_MARKER_2:
                templateView.controlType = BrushType.FOUNTAINPEN_MARKER_2;
                this.toolButton.setImageResource(R.drawable.pm2);
                this.undoButton.setVisibility(View.VISIBLE);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
                break;
            // ZOOM1X runs into default, which only breaks.
            case ZOOM1X:
                templateView.controlType = BrushType.ZOOM1X;
                this.toolButton.setImageResource(R.drawable.zoomselect_on);
                this.undoButton.setVisibility(View.GONE);
                templateView.setColor(Color.parseColor("#FF" + this.colorHexCodes[this.colorIndex]));
            default:
                break;
        }
    }

    /**
     * With saveRequested set, the saving dialog appears only while pendingSavePath is empty.
     * Otherwise the exit path clears the views and leaves according to AppSettings.returnActivity.
     */
    public final void onSaveRequested() {
        if (ColoringBook.this.saveRequested) {
            if (ColoringBook.this.pendingSavePath.isEmpty()) {
                ColoringBook.this.savingDialog = new ProgressDialog(ColoringBook.this);
                ColoringBook.this.savingDialog.setMessage("Saving image...");
                ColoringBook.this.savingDialog.setCancelable(false);
                ColoringBook.this.savingDialog.show();
            }
        } else {
            ColoringBook.this.exitRequested = false;
            // Returning to GridActivity keeps the saved paths. The WelcomeActivity branch also
            // clears savedImagePath and savedLayerPath before opening SplashScreen. Any other
            // value stays here and reloads the interstitial.
            if (AppSettings.returnActivity.equalsIgnoreCase("GridActivity")) {
                AppSettings.exiting = true;
                templateView.clear();
                templateView.setDrawingBitmap((Bitmap) null);
                ColoringBook.overlayBitmap = null;
                ColoringBook.outlineView.setImageBitmap(null);
                templateView.setOutlineBitmap(null, false);
                AppSettings.returnActivity = "";
                ColoringBook.this.startActivity(new Intent(ColoringBook.this, GridActivity.class));
                ColoringBook.this.finish();
                // Zero animations after finish make the switch to the next screen immediate.
                ColoringBook.this.overridePendingTransition(0, 0);
            } else if (AppSettings.returnActivity.equalsIgnoreCase("WelcomeActivity")) {
                AppSettings.exiting = true;
                templateView.clear();
                templateView.setDrawingBitmap((Bitmap) null);
                AppSettings.returnActivity = "";
                AppSettings.savedImagePath = "";
                AppSettings.savedLayerPath = "";
                ColoringBook.overlayBitmap = null;
                ColoringBook.outlineView.setImageBitmap(null);
                templateView.setOutlineBitmap(null, false);
                ColoringBook.this.startActivity(new Intent(ColoringBook.this, SplashScreen.class));
                ColoringBook.this.finish();
                ColoringBook.this.overridePendingTransition(0, 0);

            } else {
                ColoringBook.this.loadInterstitialAd();
            }

        }
    }

    /**
     * Restarts the current picture: it closes the loading dialog, stops any fill, drops all
     * layers, then calls reloadPicture.
     */
    public final void resetPicture() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        outlineView.setVisibility(View.VISIBLE);
        if (templateView.fillTask != null) {
            templateView.fillTask.cancel(true);
            FillTask.running = false;
            // The redraw happens only when a fill task existed to cancel.
            templateView.refresh();
        }
        overlayBitmap = null;
        outlineView.setImageBitmap(null);
        templateView.setDrawingBitmap((Bitmap) null);
        templateView.clear();
        // reloadPicture then chooses the saved or fresh branch from AppSettings.savedImagePath.
        reloadPicture();
    }

    // Writes the merged picture and the bare drawing layer to external storage
    private void saveDrawing(String label) {
        try {
            // The merged image is compressed into memory first, at quality 100, before any file
            // work starts.
            ByteArrayOutputStream mergedBytes = new ByteArrayOutputStream();
            if (overlayMode > 0 && overlayBitmap != null) {
                mergeBitmaps(templateView.getBitmap(), overlayBitmap).compress(Bitmap.CompressFormat.PNG, 100, mergedBytes);
            } else {
                mergeBitmaps(templateView.getBitmap(), captureOutline()).compress(Bitmap.CompressFormat.PNG, 100, mergedBytes);
            }
            Bitmap layerBitmap = templateView.getBitmap();
            String imageDir = Environment.getExternalStorageDirectory() + File.separator
                    + AppSettings.imageFolder + File.separator;
            String layerDir = Environment.getExternalStorageDirectory() + File.separator
                    + AppSettings.layerFolder + File.separator;
            if (!new File(imageDir).exists()) {
                new File(imageDir).mkdirs();
            }
            if (!new File(layerDir).exists()) {
                new File(layerDir).mkdirs();
            }
            // For example, time 1000, index 3 and name "b" give
            // "IMGCOLORING1000_3_im-namebim-name_". The same name is used in both folders, so an
            // image and its layer form a pair.
            String fileName = "IMGCOLORING" + System.currentTimeMillis() + "_" + this.pictureIndex
                    + "_im-name" + this.pictureName + "im-name_";
            String imagePath = imageDir + fileName + ".png";
            String layerPath = layerDir + fileName + ".png";
            // When reopened work is saved again, its previous image and layer files are deleted so
            // the new pair replaces them.
            if (!AppSettings.savedImagePath.isEmpty()) {
                File oldImage = new File(AppSettings.savedImagePath);
                File oldLayer = new File(AppSettings.savedLayerPath);
                if (oldImage.exists()) {
                    oldImage.delete();
                }
                if (oldLayer.exists()) {
                    oldLayer.delete();
                }
            }
            File imageFile = new File(imagePath);
            File layerFile = new File(layerPath);
            if (layerFile.exists()) {
                layerFile.delete();
            }
            // A layer write failure is only printed; the merged image is still written after it.
            try {
                FileOutputStream layerOut = new FileOutputStream(layerFile);
                layerBitmap.compress(Bitmap.CompressFormat.PNG, 100, layerOut);
                layerOut.flush();
                layerOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageFile.createNewFile();
            try (FileOutputStream imageOut = new FileOutputStream(imageFile)) {
                imageOut.write(mergedBytes.toByteArray());
            }
            // The media scanner is told about the new image so gallery apps can list it.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null,
                    new ScanCompletedListener(this));
            // Paths are cleared so the next reloadPicture takes the fresh-picture branch.
            AppSettings.savedImagePath = "";
            AppSettings.savedLayerPath = "";
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }
}
