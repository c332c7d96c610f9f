/*
 * Manages drawing images for one activity. It captures a View into a bitmap and keeps named images
 * in a private app directory, where it can save, list, look up and delete them. For sharing,
 * saveBitmapToCache writes a fixed PNG in the cache, and shareImage later offers that same file
 * through a FileProvider in a chooser. The two must run in that order.
 */
package imagesharing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import app.figures.TraceConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageStorage {
    /**
     * Used only for its application context, which locates the private image directory.
     */
    private final Activity activity;



    public ImageStorage(Activity activity) {
        this.activity = activity;
    }


    /**
     * A missing file is ignored, and nothing reports whether the delete worked. An empty name
     * names the directory itself, which is never deleted.
     */
    public void deleteImage(String imageName) {
        ContextWrapper contextWrapper = new ContextWrapper(activity.getApplicationContext());
        // getDir creates the private directory if it is missing, so callers never have to create
        // it.
        File directory = contextWrapper.getDir(TraceConstants.imageDirectory, Context.MODE_PRIVATE);
        File imageFile = new File(directory, imageName);
        if (imageFile.isFile()) {
            imageFile.delete();
        }
    }

    /**
     * Returns File objects for the regular files in the image directory whose names end in ".png"
     * in any case, so "A.PNG" is included. Subdirectories are skipped, and the list is empty when
     * nothing matches.
     */
    public ArrayList listImages() {
        ArrayList imageList = new ArrayList();
        ContextWrapper contextWrapper = new ContextWrapper(activity.getApplicationContext());
        File directory = contextWrapper.getDir(TraceConstants.imageDirectory, Context.MODE_PRIVATE);

        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            // listFiles returns null when the directory cannot be read, which leaves the list
            // empty.
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().toLowerCase().endsWith(".png")) {
                        imageList.add(file);
                    }
                }
            }
        }
        return imageList;
    }

    /**
     * Note the parameter order: height comes before width, while createBitmap takes width first.
     * The view draws in its own coordinates, so anything beyond width by height is clipped.
     */
    public Bitmap captureView(View view, int height, int width) {
// Create a bitmap to store the capture.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

// Create a canvas with the bitmap as the holder for the drawing.
        Canvas canvas = new Canvas(bitmap);

// Draw the view's background first, if it has one.
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
// If no background drawable is set, we will assume a white background.
            canvas.drawColor(Color.WHITE);
        }

// Now draw the view's contents on top of the background.
        view.draw(canvas);

// Return the captured bitmap.
        return bitmap;
    }

    /**
     * Returns null when the name is missing or names a directory, so callers must check before
     * using the result.
     */
    public File getImageFile(String imageName) {
        ContextWrapper contextWrapper = new ContextWrapper(activity.getApplicationContext());
        File directory = contextWrapper.getDir(TraceConstants.imageDirectory, Context.MODE_PRIVATE);
        File imageFile = new File(directory, imageName);

        if (imageFile.exists() && imageFile.isFile()) {
            return imageFile;
        }

        return null;
    }

    /**
     * The stream's bytes are written as they are, replacing any file of the same name. Failures
     * are only logged, so callers cannot tell whether the save worked.
     */
    public void saveImage(String imageName, ByteArrayOutputStream imageStream) {
        ContextWrapper contextWrapper = new ContextWrapper(activity.getApplicationContext());
        File directory = contextWrapper.getDir(TraceConstants.imageDirectory, Context.MODE_PRIVATE);
        File file = new File(directory, imageName);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(file);
            imageStream.writeTo(fileOutputStream);
            Log.d("ImageSaverHelper", "saveImageToInternalStorage: saved image successfully");
        } catch (Exception e) {
            Log.d("ImageSaverHelper", "saveImageToInternalStorage: " + e.getMessage());
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                Log.d("ImageSaverHelper", "saveImageToInternalStorage: " + e.getMessage());
            }
        }
    }

    public void saveBitmapToCache(Bitmap bitmap, Activity activity) {
        try {
            File imagesFolder = new File(activity.getCacheDir(), "images");
            imagesFolder.mkdirs(); // Create the images folder if it doesn't exist
            FileOutputStream stream = new FileOutputStream(imagesFolder + "/SHAREDIMG.png"); // Overwritten on every call
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            Log.d("ImageSaverHelper", "setListeners: " + e.getMessage());
        }
    }

    /**
     * This depends on saveBitmapToCache having written the file first. The authority, package name
     * plus ".provider", must match a FileProvider declared for the cache images folder, or
     * getUriForFile throws.
     */
    public void shareImage(Activity activity) {
        File imagePath = new File(activity.getCacheDir(), "images");
        File newFile = new File(imagePath, "SHAREDIMG.png");
        Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", newFile);
        if (contentUri != null) {
            String promotionText = "Made with: Sample Drawing App by sample-studio.example\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the provider, based on the file's .png extension.
            shareIntent.setDataAndType(contentUri, activity.getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_TEXT, promotionText);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share your drawing using: "));
        }
    }

}
