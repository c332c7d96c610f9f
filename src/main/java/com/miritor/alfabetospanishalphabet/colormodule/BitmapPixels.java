package com.miritor.alfabetospanishalphabet.colormodule;

import android.graphics.Bitmap;
import android.util.Log;

public class BitmapPixels {
	private final static String TAG = "t";
	private int width;
	private int height;
	private int[] pixels;

	public BitmapPixels(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				width = bitmap.getWidth();
				height = bitmap.getHeight();
				pixels = new int[width * height];
				bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			} catch (OutOfMemoryError e) {
				FloodFill.lowMemory = false;
				Log.d(TAG,"Exception In DrawableBitmapContainer() OutOfMemoryError : " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getHeight() {
		return height;
	}

	public int getPixel(int x, int y) {
		return pixels[y * width + x];
	}

	public int[] getPixels() {
		return pixels;
	}

	public int getWidth() {
		return width;
	}

}
