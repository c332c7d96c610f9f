/*
 * Lists the saved drawings from ImageStorage as a strip of thumbnails with a large preview, and
 * lets the user open, delete or share the selected one. onCreate wires the views and buttons, then
 * LoadImagesTask scans storage off the main thread and fills imagePaths. Back on the main thread
 * it either builds the thumbnails or leaves through goBack when nothing was found. selectedIndex
 * is the shared cursor: thumbnail taps move it, and open, delete and save read it to index
 * imagePaths and reversedEntries. Leaving writes TraceConstants static fields and starts
 * SplashScreen or ColoringBookActivity with a PictureIndex extra.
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
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miritor.alfabetospanishalphabet.R;
import com.miritor.alfabetospanishalphabet.views.SplashScreen;

import consent.AdConsent;
import imagesharing.ImageStorage;
import permission.PermissionHelper;
import app.figures.TraceConstants;
import model.PictureEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class GridActivity extends Activity {
    /**
     * scanImages fills this list in ascending name order, and reversedEntries holds the same
     * entries in descending order, which is the order selectedIndex refers to.
     */
    private final List entries = new ArrayList<PictureEntry>();
    private final List reversedEntries = new ArrayList<PictureEntry>();
    LinearLayout thumbnailContainer;
    ImageView previewView;
    Button openButton;
    View thumbView;
    private ArrayList imagePaths;
    private ImageStorage imageStore;
    ImageButton deleteButton;
    ImageButton saveButton;
    ImageButton galleryButton;
    /**
     * -1 means nothing is selected, and open, delete and save return early while it is negative.
     * displayPictureList sets it to 0.
     */
    int selectedIndex = -1;

    public GridActivity() {
    }

    /**
     * Rebuilds the thumbnail strip and previews the first path, selecting it. The list must be
     * non-empty because paths.get(0) throws on an empty one, which is why showResult sends an
     * empty gallery to goBack instead.
     */
    private void displayPictureList( ArrayList paths) {
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thumbnailContainer.removeAllViews();
        System.gc();
        previewView.setImageBitmap(null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Disk and memory caching are both off, so each load reads the file as it is now on disk.
        Glide.with(this.getApplicationContext()).load((String)paths.get(0)).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(previewView);

        selectedIndex = 0;

        for(int idx = 0; idx < paths.size(); ++idx) {
            // With a null root the XML layout attributes are dropped, so the LayoutParams built
            // below supply the size, margins and centering.
            this.thumbView = inflater.inflate(R.layout.coloringbookgallerythumb, null, false);
            ImageView imageView = (ImageView)this.thumbView.findViewById(R.id.picture_thumb_image);
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 10, 10, 20);
            lp.gravity = Gravity.CENTER;
            this.thumbView.setLayoutParams(lp);
            // This FIT_XY replaces the CENTER_INSIDE set a few lines above, so thumbnails stretch
            // to fill their view.
            imageView.setScaleType(ScaleType.FIT_XY);
            if (selectedIndex == idx)
                this.thumbView.setBackgroundColor(Color.RED);
            else
                this.thumbView.setBackgroundColor(Color.TRANSPARENT);

            Glide.with(this.getApplicationContext()).load((String)paths.get(idx)).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageView);

            thumbnailContainer.addView(this.thumbView);
            // The id equals the position, but selectThumbnail finds the tapped view by identity
            // among the container's children rather than by this id.
            this.thumbView.setId(idx);
            this.thumbView.setOnClickListener((view)-> {
                selectThumbnail( paths, view);
            });
        }
        System.gc();
    }



    /**
     * These static accessors let the inner LoadImagesTask reach the outer activity's private
     * members.
     */
    static ArrayList getImagePaths( GridActivity activity) {
        return activity.imagePaths;
    }

    static void setImagePaths( GridActivity activity,  ArrayList list) {
        activity.imagePaths = list;
    }

    static ArrayList loadImagePaths( GridActivity activity) {
        return activity.scanImages();
    }

    static void showThumbnails( GridActivity activity,  ArrayList paths) {
        activity.displayPictureList(paths);
    }

    /**
     * Returns the absolute paths of the stored images, sorted case-insensitively in descending
     * order. As a side effect it refills entries and reversedEntries from the same files. When all
     * files share one folder, the path sort matches the name sort, so reversedEntries.get(i) names
     * the file at output.get(i). It runs on the LoadImagesTask background thread.
     */
    private ArrayList scanImages() {
         List resultList = new ArrayList();
         ArrayList output = new ArrayList();
         ArrayList files = imageStore.listImages();

        // Clearing first matters because a reload after a delete calls this again on the same
        // instance.
        entries.clear();
        reversedEntries.clear();

        for(int i = 0; i < files.size(); ++i) {
            File file = (File)files.get(i);
            resultList.add(file.getAbsolutePath());
            entries.add(new PictureEntry(0 , file.getName(), file.getAbsolutePath()));
        }

        // For example, b.png, A.png and c.png sort to A, b, c when case is ignored, and the
        // reversal below turns that into c, b, A.
        resultList.sort((Comparator<String>) (string, other) -> {
            return string.compareToIgnoreCase(other);
        });

        entries.sort((Comparator<PictureEntry>) (PictureEntry first, PictureEntry second)->this.compareByName(first, second));

        // Reverse both sorted lists so they run in descending name order
        for(int i1 = resultList.size() - 1; i1 >= 0; --i1) {
            output.add((String)resultList.get(i1));
        }

        for(int i1 = entries.size() - 1; i1 >= 0; --i1) {
            this.reversedEntries.add((PictureEntry)this.entries.get(i1));
        }
        return output;
    }

    /**
     * Creates the ImageStorage that scanImages reads, and calls ensureStorageAccess only when ad
     * consent is available. It also routes the volume keys to music volume and looks up the views
     * that bindButtons wires. This must run after setContentView, or the lookups return null.
     */
    private void initViews() {
        SplashScreen.forceGarbageCollection();
        imageStore = new ImageStorage(this);
        AdConsent adConsent = AdConsent.getInstance(getApplicationContext());
        if(adConsent.isConsentAvailable())
            ensureStorageAccess();
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        thumbnailContainer = (LinearLayout) findViewById(R.id.container);
        previewView = (ImageView) findViewById(R.id.image_preview);

        openButton = (Button) findViewById(R.id.open_button);
        saveButton = (ImageButton) findViewById(R.id.save_button);
        deleteButton = (ImageButton) findViewById(R.id.deletbtn);
        galleryButton = (ImageButton) findViewById(R.id.backbtn);

    }

    private static int compareByName( PictureEntry item1,  PictureEntry item2) {
        return item1.getName().compareToIgnoreCase(item2.getName());
    }

    /**
     * Writes the selected name and the cache paths of its template and outline copies into
     * TraceConstants. If PermissionHelper.isGranted is false it returns without navigating,
     * leaving those fields set.
     */
    private void openSelected(View view) {

        if (selectedIndex < 0 || imagePaths.isEmpty())
            return;

        TraceConstants.selectedImage = ((PictureEntry) reversedEntries.get(selectedIndex)).getName();
        File newFile = new File( (String) imagePaths.get(selectedIndex));
        String fileName = newFile.getName();
        // Both paths reuse the gallery file's name under the app cache directory, one in the
        // template folder and one in the outline folder.
        String savedTemp = getCacheDir().getAbsolutePath() +File.separator+ TraceConstants.templateFolder+File.separator + fileName;
        String filePath = getCacheDir().getAbsolutePath() +File.separator+ TraceConstants.outlineFolder+File.separator + fileName;
        TraceConstants.templatePath = savedTemp;
        TraceConstants.outlinePath = filePath;
        if (!PermissionHelper.isGranted( this))
            return;

        // For a name like pic_12_a.png, split gives "12" at index 1, so PictureIndex is 12. A name
        // without an underscore, or whose second field is not a plain integer, makes this line
        // throw.
        int index = Integer.valueOf(TraceConstants.selectedImage.split("_")[1]);
        Intent coloringBook = new Intent(this, ColoringBookActivity.class);
        coloringBook.putExtra("PictureIndex", index);
        imagePaths.clear();
        startActivity(coloringBook);
        finish();
        this.overridePendingTransition(0, 0);
    }

    private void onBackClicked(View view) {
        goBack();
    }

    /**
     * Deletes the selected file by its name from reversedEntries, then reruns LoadImagesTask. That
     * rescans storage and rebuilds the strip with the first thumbnail selected, or goes back if
     * the gallery is now empty.
     */
    private void deleteSelected( DialogInterface dialog,  int which) {
        imageStore.deleteImage(((PictureEntry) reversedEntries.get(selectedIndex)).getName());
        LoadImagesTask task = new LoadImagesTask(this);
        task.execute(new Void[0]);

    }

    private static void cancelDelete( DialogInterface dialog,  int sender) {
    }

    private void confirmDelete(View view) {
        if (selectedIndex < 0 || this.imagePaths.isEmpty())
            return;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to delete this image?");
        alert.setPositiveButton("YES", (dialogInterface,  i)-> { deleteSelected( dialogInterface, i); }  );
        alert.setNegativeButton("NO", (dialogInterface,  i)-> { cancelDelete( dialogInterface, i); } );
        Dialog dialog = alert.create();
        // Window features can only be requested before the dialog's content is created, which
        // happens when it is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    private void saveImage(View view) {
        if (selectedIndex < 0 || imagePaths.isEmpty())
            return;

        // The bitmap is taken from the preview view at its laid-out size, with height passed
        // before width. It is then written to the cache and shared.
        Bitmap b = imageStore.captureView(previewView, previewView.getHeight(), previewView.getWidth());

        this.imageStore.saveBitmapToCache(b, this);
        this.imageStore.shareImage(this);
    }


    /**
     * Walks every child of the strip so the highlight moves in one pass: the tapped child turns
     * red and every other child is reset to transparent. Children were added in path order, so a
     * child's position is also its index into paths, imagePaths and reversedEntries.
     */
    private void selectThumbnail( ArrayList paths,  View view) {
        for(int idx = 0; idx < this.thumbnailContainer.getChildCount(); ++idx) {
            final View thumbView = this.thumbnailContainer.getChildAt(idx);
            if (thumbView == view) {
                selectedIndex = idx;
                previewView.setImageBitmap(null);
                previewView.setBackgroundResource(0);


                Glide.with(this.getApplicationContext()).load((String)paths.get(selectedIndex)).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(previewView);

                thumbView.setBackgroundColor(Color.RED);
            }
            else {
                thumbView.setBackgroundColor(Color.TRANSPARENT);
            }

        }

        System.gc();
    }

    private void bindButtons() {
        this.openButton.setOnClickListener((view)->{ openSelected(view); });
        this.galleryButton.setOnClickListener((view)->{ onBackClicked(view); });
        this.deleteButton.setOnClickListener((view)->{ confirmDelete(view); });
        this.saveButton.setOnClickListener((view)->{ saveImage(view); });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    /**
     * Picks the next screen from TraceConstants.sourceScreen; every branch clears imagePaths and
     * finishes this activity.
     */
    public void goBack() {

        // sourceScreen is compared ignoring case. Any value other than the two named ones falls to
        // the last branch, which runs the same steps as the Welcome branch.
        if (TraceConstants.sourceScreen.equalsIgnoreCase("Welcome")) {
            TraceConstants.selectedImage = "";
            TraceConstants.templatePath = "";
            imagePaths.clear();
            Intent intent = new Intent(this, SplashScreen.class);
            startActivity(intent);
            finish();
        } else if (TraceConstants.sourceScreen.equalsIgnoreCase("ColoringBookGallery")) {
            // With no drawing left in the gallery there is none to return to.
            if (TraceConstants.selectedImage.isEmpty() || imagePaths.isEmpty()) {
                TraceConstants.selectedImage = "";
                TraceConstants.templatePath = "";
                imagePaths.clear();
                Intent intent = new Intent(this, SplashScreen.class);
                startActivity(intent);
                finish();
            } else {
                // Here selectedImage is the full path; the index comes from the file name, after its
                // first underscore.
                TraceConstants.selectedImage = (String) imagePaths.get(selectedIndex);
                File newFile = new File( (String) imagePaths.get(selectedIndex));
                String fileName = newFile.getName();
                TraceConstants.templatePath = getCacheDir().getAbsolutePath() +File.separator+ TraceConstants.templateFolder+File.separator + fileName;
                int index = Integer.parseInt(fileName.split("_")[1]);

                Intent coloringBook = new Intent(this, ColoringBookActivity.class);
                coloringBook.putExtra("PictureIndex", index);
                imagePaths.clear();
                TraceConstants.selectedImage = "";
                TraceConstants.templatePath = "";
                startActivity(coloringBook);
                finish();
            }
        } else {
            TraceConstants.selectedImage = "";
            TraceConstants.templatePath = "";
            imagePaths.clear();
            Intent intent = new Intent(this, SplashScreen.class);
            startActivity(intent);
            finish();
        }
        // A transition of 0, 0 switches to the next screen without animation.
        this.overridePendingTransition(0, 0);
    }

    /**
     * Runs once storage access is granted; it opens the drawing named by selectedImage, whose number
     * after the first underscore is the picture index. Before a drawing was chosen, or before the
     * list was loaded, it does nothing.
     */
    public void openColoringBook() {
        if (TraceConstants.selectedImage.isEmpty() || imagePaths == null)
            return;
        int index = Integer.parseInt(TraceConstants.selectedImage.split("_")[1]);
        Intent coloringBook = new Intent(this, ColoringBookActivity.class);
        coloringBook.putExtra("PictureIndex", index);
        imagePaths.clear();
        startActivity(coloringBook);
        finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_picture_grid);
        initViews();
        bindButtons();
        LoadImagesTask task = new LoadImagesTask(this);
        task.execute(new Void[0]);

    }

    /**
     * The callback handed to PermissionHelper is openColoringBook, which opens the drawing already
     * named in TraceConstants.selectedImage.
     */
    public void ensureStorageAccess() {
        PermissionHelper.requestPermission(this, ()-> { openColoringBook();});
    }

    /**
     * A raw AsyncTask: doInBackground and onPostExecute only forward to loadGallery and
     * showResult, which do the work. onPreExecute shows a progress dialog that cannot be
     * cancelled, and showResult dismisses it whether the scan succeeded or failed.
     */
    public class LoadImagesTask extends AsyncTask {
        ProgressDialog progressDialog;
        String error = "";
        Context context ;

        public LoadImagesTask( Context ctx) {
            context = ctx;
        }

        /**
         * Runs off the main thread. Any exception from the scan is kept as text in error and
         * imagePaths is not reassigned, so showResult can report the failure on the main thread.
         */
        protected Void loadGallery( Void... params) {
            try {
                error = "";
                setImagePaths(GridActivity.this, loadImagePaths(GridActivity.this));
            } catch (Exception exc) {
                error = error + exc;
            }

            return null;
        }

        protected void showResult( Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On error the strip keeps what it showed before. On a first load that is nothing, and
            // selectedIndex stays -1, so the buttons do nothing.
            if (error.isEmpty()) {
                if (getImagePaths(GridActivity.this).isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Your gallery is empty. No images have been saved.", Toast.LENGTH_LONG).show();
                    // With imagePaths empty, the gallery branch in goBack also leads to
                    // SplashScreen.
                    GridActivity.this.goBack();
                } else {
                    showThumbnails(GridActivity.this, getImagePaths(GridActivity.this));
                }
            } else {
                Toast.makeText(getApplicationContext(), "Error found try again", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadGallery((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.showResult((Void)result);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the activity passed in rather than the application context, because a dialog
            // window needs an activity's window token.
            progressDialog = new ProgressDialog( this.context );
            progressDialog.setMessage("Loading images...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
