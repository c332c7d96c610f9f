/*
 * Home screen of the app. It shows a full-screen portrait layout whose image buttons open the
 * practice screens, the colouring book, the picture grid and outside store or website pages. Each
 * time it is created, it compares the package's last update time with the value saved in the
 * "AppInfo" preferences. When that time has changed, it deletes the app's data folder except "lib"
 * and "databases", raises the stored database version and runs a DatabaseUpdater in the
 * background. Set buttons write four OptionPrefs flags before MainScreen opens, and the back key
 * shows a rating prompt before it offers to exit.
 */
package com.miritor.alfabetospanishalphabet.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.miritor.alfabetospanishalphabet.R;
import com.miritor.alfabetospanishalphabet.util.DatabaseUpdater;
import com.miritor.alfabetospanishalphabet.util.ResourceManager;
import com.miritor.alfabetospanishalphabet.colormodule.ColoringBookActivity;
import com.miritor.alfabetospanishalphabet.colormodule.GridActivity;

import app.figures.OptionPrefs;
import app.figures.TraceConstants;
import consent.AdConsent;
import core.TraceApplication;

import java.io.File;

/**
 * Activity that acts as the click listener for the five set buttons and the gallery button; the
 * other buttons use their own anonymous listeners set up in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SplashScreen extends Activity implements View.OnClickListener {


    private ImageView allSetsButton;
    private ImageView practice2Button;
    private ImageView galleryButton;
    /**
     * Gates the all-sets and gallery launches: they start only when isReady() is true, otherwise
     * load is called with 0 or 1 and nothing is started.
     */
    private ResourceManager resourceManager;
    private static int launchCount;
    private ImageView uppercaseButton;
    private ImageView shapesButton;
    private ImageView numbersButton;

    /**
     * Opened by the "Rate Us" button; if no app handles the market scheme, openUrl retries it as
     * an https Play Store address.
     */
    String playStoreUrl = "market://details?id=com.miritor.alfabetospanishalphabet";

    String developerUrl = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
    String websiteUrl = "https://www.maker-site.example/?com.miritor.alfabetospanishalphabet";
    String developerStoreUrl = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";

    /**
     * Holds "packageLastDate", used to detect an app update, and "DBVersion", read into
     * DatabaseUpdater.dbVersion.
     */
    private SharedPreferences appInfoPrefs;
    private static SharedPreferences hourSharePrefs;
    /**
     * onPause dismisses this dialog when it is non-null and showing.
     */
    Dialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        setContentView(R.layout.splash_screen);
        // While this screen is in front, the volume keys change the music stream rather than the
        // ringer.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        resourceManager = new ResourceManager(this);
        // Ads on the other screens wait for this consent.
        AdConsent.getInstance(this).requestConsentForm(this, formError -> { });

        // Reducing the Memory Consumption
        forceGarbageCollection();

        appInfoPrefs = getSharedPreferences("AppInfo",
                Context.MODE_PRIVATE);

        // Defaults to 18 when never stored, which matches clearApplicationData's default of 17
        // plus one, so both paths agree before any version is saved.
        DatabaseUpdater.dbVersion = appInfoPrefs.getInt("DBVersion", 18);
        // Clears the shared template and image selection so the screens opened from here start
        // without a picked picture.
        TraceConstants.templatePath = "";
        TraceConstants.selectedImage = "";

        hourSharePrefs = getSharedPreferences("12HourSharePref", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharePrefsEditor = hourSharePrefs.edit();

        allSetsButton = (ImageView) findViewById(R.id.welcome_btn_all_sets);
        allSetsButton.setOnClickListener(this);
        galleryButton = (ImageView) findViewById(R.id.gallery_button);
        galleryButton.setOnClickListener(this);


        ImageView lowercaseButton = (ImageView) findViewById(R.id.welcome_btn_lowercase_set);

        lowercaseButton.setOnClickListener(this);
        uppercaseButton = (ImageView) findViewById(R.id.welcome_btn_uppercase_set);
        uppercaseButton.setOnClickListener(this);
        shapesButton = (ImageView) findViewById(R.id.welcome_btn_shapes_set);
        shapesButton.setOnClickListener(this);
        numbersButton = (ImageView) findViewById(R.id.welcome_btn_numbers_set);
        numbersButton.setOnClickListener(this);

        // Update check: lastUpdateTime is turned into a string and compared with the saved one. On
        // first run the saved value is empty, so nothing is cleared. With "1000" saved and "2000"
        // now, the data is cleared. In every case the current value is then saved.
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String last_update_time = "" + pi.lastUpdateTime;
            SharedPreferences.Editor appInfoPref = appInfoPrefs.edit();
            if (appInfoPrefs.getString("packageLastDate", "").isEmpty()) {
            } else {
                if (!appInfoPrefs.getString("packageLastDate", "").equalsIgnoreCase(last_update_time)) {
                    clearApplicationData();//will clear the application data whenever the app is updated
                }
            }
            // commit writes synchronously, so the new timestamp is on disk before the buttons can
            // be used.
            appInfoPref.putString("packageLastDate", last_update_time).commit();

        } catch (Exception e) {
            // Any failure here, such as the package lookup throwing, is only logged; the screen
            // still finishes setting up.
            try {
                Log.e("Exception", e + "");
            } catch (Exception e1) {
                Log.e("CheckAppUpdate", ">>>>>  " + e1);
            }
        }

        // Before launching, the button swaps its background to a selector drawable.
        final ImageView practiceBtn = (ImageView) findViewById(R.id.btn_practice);
        practiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setBackground exists only from API 16; older devices fall back to the deprecated
                // setBackgroundDrawable with the same drawable.
                if (android.os.Build.VERSION.SDK_INT >= 16){
                    practiceBtn.setBackground(getResources().getDrawable(R.drawable.selector_sketch_writing));
                }
                else
                {
                    //noinspection deprecation
                    practiceBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_sketch_writing));

                }

                Intent intent = new Intent(SplashScreen.this, MainScreen.class);
                startActivity(intent);
                // Passing 0 and 0 turns off the enter and exit animations, so the next screen
                // appears at once.
                overridePendingTransition(0, 0);

            }
        });

        // Same pattern as the practice button, but with the alphabet boards selector and Practice2
        // as the target.
        practice2Button = (ImageView) findViewById(R.id.btn_practice2);
        practice2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= 16){
                    practice2Button.setBackground(getResources().getDrawable(R.drawable.selector_alphabet_boards));
                }
                else
                {
                    //noinspection deprecation
                    practice2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_alphabet_boards));

                }
                Intent intent = new Intent(SplashScreen.this, Practice2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

            }
        });


        // Each link button hands a fixed web address to openUrl, which falls back quietly if no
        // browser or store app can open it.
        final ImageView link1 = (ImageView) findViewById(R.id.welcome_link1);
        link1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://play.google.com/store/apps/developer?id=DEVELOPER_NAME");
            }
        });
        // log writing
        final ImageView link2 = (ImageView) findViewById(R.id.welcome_link2);
        link2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://play.google.com/store/apps/details?id=com.miritor.logwriting");
            }
        });


        //number writing
        final ImageView link3 = (ImageView) findViewById(R.id.welcome_link3);
        link3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://play.google.com/store/apps/details?id=com.miritor.numberwritingworksheet");
            }
        });


        final ImageView aboutus = (ImageView) findViewById(R.id.welcome_aboutus);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://www.maker-site.example/alphabet-writing/");
            }
        });


        // Sends the install message as plain text through the system share chooser; any failure to
        // start it, such as no app accepting ACTION_SEND, is swallowed.
        final ImageView share = (ImageView) findViewById(R.id.welcome_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String shareBody = "Please install the free app - https://play.google.com/store/apps/details?id=com.miritor.alfabetospanishalphabet";
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);


                } catch (Exception e) {

                }
            }
        });



    }

    /**
     * Shared handler for the set and gallery buttons. It first turns all four option flags off, so
     * a single-set button leaves only its own flag on. For example, tapping uppercase ends with
     * uppercase true and lowercase, numbers and shapes false. The MainScreen intent built below
     * serves the four single-set cases.
     */
    @Override
    public void onClick(View v) {


        OptionPrefs.setOptionEnabled(this, "lowercase", false);
        OptionPrefs.setOptionEnabled(this, "uppercase", false);
        OptionPrefs.setOptionEnabled(this, "numbers", false);
        OptionPrefs.setOptionEnabled(this, "shapes", false);

        final Intent intent = new Intent(this, MainScreen.class);

        switch (v.getId()) {

            // All sets opens ColoringBookActivity directly rather than MainScreen, and only once
            // resourceManager reports ready. Otherwise load(0) is called and nothing is started
            // here.
            case R.id.welcome_btn_all_sets:
                // All sets turns every flag back on, undoing the reset above.
                OptionPrefs.setOptionEnabled(this, "lowercase", true);
                OptionPrefs.setOptionEnabled(this, "uppercase", true);
                OptionPrefs.setOptionEnabled(this, "numbers", true);
                OptionPrefs.setOptionEnabled(this, "shapes", true);
                if (resourceManager.isReady()) {
                    Intent intent1 = new Intent(this, ColoringBookActivity.class);
                    intent1.putExtra("PictureIndex", -1);
                    startActivity(intent1);
                    // This screen is finished so that going back from the colouring book does not
                    // return here.
                    finish();
                    overridePendingTransition(0, 0);
                } else
                    resourceManager.load(0);
                break;


            case R.id.welcome_btn_lowercase_set:
                OptionPrefs.setOptionEnabled(this, "lowercase", true);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            case R.id.welcome_btn_uppercase_set:
                OptionPrefs.setOptionEnabled(this, "uppercase", true);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            case R.id.welcome_btn_shapes_set:
                OptionPrefs.setOptionEnabled(this, "shapes", true);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            case R.id.welcome_btn_numbers_set:
                OptionPrefs.setOptionEnabled(this, "numbers", true);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;

            // Mirrors the all-sets case for the picture grid: it clears the template and image
            // selection, records "Welcome" as the source screen, then finishes this screen. If
            // resources are not ready, it calls load(1) and nothing is started.
            case R.id.gallery_button:
                if (resourceManager.isReady()) {
                    TraceConstants.templatePath = "";
                    TraceConstants.selectedImage = "";
                    TraceConstants.sourceScreen = "Welcome";
                    startActivity(new Intent(this, GridActivity.class));
                    finish();
                    overridePendingTransition(0, 0);
                } else
                    resourceManager.load(1);

                break;

            default:
                break;
        }
    }

    public final void openUrl(String ur) {
        String url = ur;
        if (!url.startsWith("http://") && !url.startsWith("https://")
                && !url.contains("//"))
            url = "http://" + url;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse(url
                                .replace("market://details",
                                        "https://play.google.com/store/apps/details")
                                .replace("market://dev",
                                        "https://play.google.com/store/apps/dev")
                                .replace("market://search",
                                        "https://play.google.com/store/search")
                                .replace("market://apps/collection",
                                        "https://play.google.com/store/apps/collection/")));
                startActivity(intent);
            } catch (Exception localException1) {
            }
        } catch (Exception localException) {
        }
    }


    /**
     * Runs only after an update is detected. The parent of the cache folder is the app's own data
     * folder, and each entry in it is deleted except "lib" (exact match) and "databases" (any
     * case). The version is raised from the saved value, or from 17 if none is saved, so a saved
     * 18 becomes 19. It is saved before DatabaseUpdater is handed to TraceApplication.execute.
     */
    private void clearApplicationData() {
        Log.e("clearApplicationData", "Called   ");
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        DatabaseUpdater.dbVersion = appInfoPrefs.getInt("DBVersion", 17) + 1;
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib") && !s.equalsIgnoreCase("databases")) {
                    deleteRecursive(new File(appDir, s));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
            appInfoPrefs.edit().putInt("DBVersion", DatabaseUpdater.dbVersion).commit();
            TraceApplication.execute(new DatabaseUpdater(this));
        }
    }

    /**
     * Deletes depth-first, because File.delete cannot remove a folder that still has entries. The
     * first child that fails to delete stops the walk and returns false, leaving the rest in
     * place.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
        }
        return fileOrDirectory.delete();
    }

    // Force complete Garbage Collection
    public static void forceGarbageCollection() {
        // Asks the VM to run pending finalizers and then to collect; these are only requests, and
        // the VM may do nothing.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Request code 0 repeats the all-sets launch and code 1 repeats the gallery launch, but only
     * when the first result is granted. An empty result array, as from a cancelled request, shows
     * the toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, ColoringBookActivity.class);
                    intent.putExtra("PictureIndex", -1);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                } else
                    Toast.makeText(this, "Please Allow permission to save work", Toast.LENGTH_SHORT).show();
                break;
            }

            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TraceConstants.templatePath = "";
                    TraceConstants.selectedImage = "";
                    TraceConstants.sourceScreen = "Welcome";
                    startActivity(new Intent(this, GridActivity.class));
                    finish();
                    overridePendingTransition(0, 0);
                } else
                    Toast.makeText(this, "Please Allow permission to save work", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * The counter in the "alfabetospanishalphabet" preferences allows three rating prompts, then
     * switches to the exit dialog. "Later" calls this method again, so it re-checks at once. From
     * a count of 0, the first prompt moves it to 1; tapping Later three times moves it to 3, and
     * the exit dialog then appears.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences showPopUpCount = getSharedPreferences("alfabetospanishalphabet", Context.MODE_PRIVATE);

        int value = showPopUpCount.getInt("count", 0);
        if (value < 3) {
            SharedPreferences.Editor editor = showPopUpCount.edit();
            editor.putInt("count", ++value);
            editor.commit();
            AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
            pictureDialog.setTitle("Please Rate Us...").setIcon(R.drawable.icon);
            pictureDialog.setMessage("Please take a moment to rate our free app.");
            // Cannot be dismissed by tapping outside or pressing back, so the user must choose one
            // of the two buttons.
            pictureDialog.setCancelable(false);
            pictureDialog.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openUrl(playStoreUrl);
                }
            });
            pictureDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onBackPressed();
                }
            });
            pictureDialog.create();
            pictureDialog.show();
        } else {
            // YES finishes this screen; NO has no listener and only closes the dialog.
            new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Exit?").setMessage(R.string.do_you_want_to_exit_).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("NO", null).show();
        }
    }

    @Override
    protected void onPause() {
        // Dismisses the dialog before pausing, so it is not left attached to a window that is
        // going away.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
