package com.miritor.alfabetospanishalphabet.colormodule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import java.util.Iterator;
import java.util.Stack;

public class UndoElement {
	Bitmap bitmap;
	public Stack paths;

	public UndoElement() {
		paths = new Stack();
	}

	public void draw(Canvas canvas, int left, int top,
			Paint paint) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, left, top, paint);
		if (!paths.empty()) {
			Iterator iterator = paths.iterator();
			while (iterator.hasNext()) {
				Pair pair = (Pair) iterator.next();
				canvas
						.drawPath((Path) pair.first, (Paint) pair.second);
			}
		}
	}

	/**
	 * Removes the last path. Returns true only when there was no path left to remove.
	 */
	public boolean popPath() {
		if (!paths.empty()) {
			paths.pop();
			return false;
		}

		return true;
	}
}
