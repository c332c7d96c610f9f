/*
 * Loads a picture catalog from the raw pictures resource and shows each picture's drawable as a
 * grid cell. keys, descriptions and resourceIds are parallel lists filled in file order, and
 * keyIndex maps each key back to its position. So a position from the grid, from indexOfKey or
 * from randomIndex selects the same picture in all of them. The Context is held through a
 * WeakReference and fetched again each time it is needed.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miritor.alfabetospanishalphabet.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PictureGridAdapter extends BaseAdapter {
    Random random = new Random();
    private WeakReference contextRef;
    private Integer[] resourceIds;
    private List keys;
    private List descriptions;
    private HashMap keyIndex;

    public PictureGridAdapter( Context rContext) {
        contextRef = new WeakReference(rContext);

        // An IOException is printed and swallowed, so construction still completes.
        try {
            loadPictureList();
        } catch (IOException exc) {
            exc.printStackTrace();
        }
    }

    public int indexOfKey(String key) {

        // A key absent from the file gives null from the map, and unboxing that null throws
        // NullPointerException. With a duplicate key, the later line's position wins because put
        // overwrites.
        int index = (Integer) keyIndex.get(key);

        return index;
    }

    public String getKey(int position) {

        String key = (String) keys.get(position);

        return key;
    }

    public String getDescription(int position) {

        String description = (String) descriptions.get(position);
        return description;
    }

    public void loadPictureList() throws IOException {

        int p = 0;
        BufferedReader textFile = new BufferedReader(new InputStreamReader(((Context) contextRef.get()).getResources().openRawResource(R.raw.pictures)));
        List lines = new ArrayList();
        String line;

        keys = new ArrayList();
        descriptions = new ArrayList();
        keyIndex = new HashMap();

        // Each line: key;drawable name;description
        try {
            while (true) {
                line = textFile.readLine();

                if (line == null) {
                    break;
                }

                // A line with fewer than three ';' fields throws ArrayIndexOutOfBoundsException
                // out of the loop, and the finally block still closes the reader.
                String[] parts = line.split(";");

                keys.add(parts[0]);
                keyIndex.put(parts[0], keys.size() - 1);
                lines.add(parts[1]);
                descriptions.add(parts[2]);
            }
        } finally {
            textFile.close();
        }

        resourceIds = new Integer[lines.size()];

        for (p = 0; p < lines.size(); p++) {
            // getIdentifier resolves the drawable by name at run time and returns 0 when the
            // package has no drawable with that name.
            resourceIds[p] = ((Context) contextRef.get()).getResources().getIdentifier((String) lines.get(p), "drawable", "com.miritor.alfabetospanishalphabet");
        }
    }

    public int randomIndex() {

        // Picks uniformly over all loaded entries. Random.nextInt throws IllegalArgumentException
        // when keys is empty.
        return random.nextInt(keys.size());
    }

    /**
     * Returns two strings from one random row: the key at index 0 and its description at index 1.
     */
    public String[] randomPicture() {
        int index = randomIndex();
        String[] picture = new String[2];

        picture[0] = (String) keys.get(index);
        picture[1] = (String) descriptions.get(index);

        return picture;
    }

    @Override
    public int getCount() {
        return resourceIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ((Context) contextRef.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.picturegridcell, parent, false);
            imageView = (ImageView) view.findViewById(R.id.picture_grid_cell_image);
        } else {
            imageView = (ImageView) convertView;
        }

        // The drawable is decoded again through ColoringBookActivity.decodeDrawable on every bind.
        Drawable drawable = ColoringBookActivity.decodeDrawable( (Context) contextRef.get(), resourceIds[position]);

        imageView.setImageDrawable(drawable);
        return imageView;
    }
}
