/*
 * Tracks the part of a bitmap that is visible for a given center point and zoom scale.
 * setCenterAndScale recomputes the rectangle from the bitmap size, center and scale, then shifts
 * it so its edges stay inside the bitmap. Callers read the result through the getters or a copy
 * from getRect.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Viewport {

	private double bitmapHeight, bitmapWidth;
	private double centerX, centerY;
	private double scale = 1.0;
	private Rect visibleRect = new Rect();

	/**
	 * prevent border of the screen to be out of the bitmap
	 */

	private void clampToBitmap() {
		// Shifts the whole rectangle rather than shrinking it, capping bottom and right at size
		// minus 1: at scale 1 on a 1000-wide bitmap, right moves from 1000 to 999 and left from 1
		// to 0. If the rectangle is larger than the bitmap, the later top and left checks win.
		if (visibleRect.bottom >= bitmapHeight) {
            double diff = bitmapHeight - visibleRect.bottom - 1;
            visibleRect.bottom += diff;
            visibleRect.top += diff;
        }
		if (visibleRect.top < 0) {
            visibleRect.bottom -= visibleRect.top;
            visibleRect.top = 0;
        }
		if (visibleRect.right >= bitmapWidth) {
            double diff = bitmapWidth - visibleRect.right - 1;
            visibleRect.right += diff;
            visibleRect.left += diff;
        }
		if (visibleRect.left < 0) {
            visibleRect.right -= visibleRect.left;
            visibleRect.left = 0;
        }
	}



	/**
	 * Update rectangle of the visible area with new values from centerX,
	 * centerY and scale
	 */
	private void updateRect() {
		// The visible width is bitmapWidth / scale; for example width 1000, scale 2 and center 500
		// give left (int)(501 - 250) = 251 and right 750.
		visibleRect.left = (int) (centerX + 1 - bitmapWidth / (scale * 2));
		visibleRect.right = (int) (centerX + bitmapWidth / (scale * 2));
		visibleRect.top = (int) (centerY + 1 - bitmapHeight / (scale * 2));
		visibleRect.bottom = (int) (centerY + bitmapHeight / (scale * 2));
	}

	public double getBitmapHeight() {
		return bitmapHeight;
	}

	public int getBottom() {
		return visibleRect.bottom;
	}

	public int getLeft() {
		return visibleRect.left;
	}

	public int getRight() {
		return visibleRect.right;
	}

	public int getTop() {
		return visibleRect.top;
	}

	public double getScale() {
		return scale;
	}

	/**
	 * Returns a new Rect, so callers can change it without moving the viewport.
	 */
	public Rect getRect() {
		Rect rect = new Rect();
		rect.left = getLeft();
		rect.right = getRight();
		rect.top = getTop();
		rect.bottom = getBottom();
		return rect;
	}

	public void setBitmap(Bitmap bitmap) {
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		// Each new bitmap resets the view to its center at scale 1.
		setCenterAndScale(bitmapWidth / 2, bitmapHeight / 2, 1.0);
	}

	/**
	 * Does not recompute the rectangle; the new height takes effect on the next setCenterAndScale.
	 */
	public void setBitmapHeight(double bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public void setCenterAndScale(double centerX, double centerY, double scale) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.scale = scale;
		updateRect();
		clampToBitmap();

	}



}
