package com.miritor.alfabetospanishalphabet.colormodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miritor.alfabetospanishalphabet.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AssetImageAdapter extends BaseAdapter {
    private List names;
    private WeakReference contextRef;

    public int getCount() {
        return names.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {  // inflate a new view if it's not recycled
            LayoutInflater inflater = (LayoutInflater) ((Context) contextRef.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image, parent, false);
            imageView = (ImageView) layout.findViewById(R.id.asset_image);
        } else {
            imageView = (ImageView) convertView;
        }
        try {
			imageView.setImageBitmap(loadBitmap((String) names.get(position) + ".png"));
		} catch (IOException e) {
			System.out.println(e.toString());
		}
        return imageView;
    }

    public AssetImageAdapter(Context v) {
        contextRef = new WeakReference(v);
        try {
			loadNames();
		} catch (IOException e) {
			System.out.println(e.toString());
		}
    }

    private Bitmap loadBitmap(String filename) throws IOException {
        try (InputStream in = ((Context) contextRef.get()).getAssets().open(filename)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private void loadNames() throws IOException {
    	
    	try (BufferedReader reader = new BufferedReader(new InputStreamReader(((Context) contextRef.get()).getResources().openRawResource(R.raw.colorslist)))) {

            String line;
            names = new ArrayList();
            while ((line = reader.readLine()) != null) {
                names.add(line);
            }
        }
    }
}
