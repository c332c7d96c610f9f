package com.miritor.alfabetospanishalphabet.colormodule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.util.Pair;

import java.util.Stack;

/**
 * UndoHistory manages a list of UndoElement objects (each of which contains a bitmap or a list of drawing events such as paths etc.)
 * and allows the last change to be undone.
 */
public class UndoHistory {
	
	private static final String TAG = null;

	private final int maxSize = 5; //maximum undo slots

	private Stack history;

	public UndoHistory() {
		this.history = new Stack();
		history.add(new UndoElement());
	}

	public void addBitmap(Bitmap bitmap) {
		if (history.size() >= maxSize)
			history.remove(0);
		UndoElement undoElement = new UndoElement();
		undoElement.bitmap = bitmap;
		history.add(undoElement);
		Log.d(TAG,new StringBuilder()
				.append("addBitmap()--")
				.append("undoElements.size()--")
				.append(history.size())
				.toString());
		System.gc();
	}

	public void addPath(Path path, Paint paint) {
		if (history.empty())
			history.add(new UndoElement());
		UndoElement element = (UndoElement) history.peek();
		element.paths.add(new Pair(path, new Paint(paint)));
		Log.d(TAG,new StringBuilder()
				.append("addPath()--")
				.append("undoElements.size()--")
				.append(history.size())
				.toString());
	}

	public void clear() {
		history.clear();
		UndoElement element = new UndoElement();
		history.add(element);
	}

	public void draw(Canvas canvas, int left, int top,
			Paint paint) {
		if (!history.empty()) {
			UndoElement element = (UndoElement) history.peek();
			element.draw(canvas, left, top, paint);
		}
	}

	public void undo() {
		Log.d(TAG,new StringBuilder().append("undoElements.empty()--")
				.append(history.empty()).toString());
		if (history.empty())
			return;
		Log.d(TAG,new StringBuilder().append("undoElements.size()--")
				.append(history.size()).toString());
		UndoElement element = (UndoElement) history.peek();
		if (element.popPath()) {
			if (1 == history.size())
				return;
			history.pop();
		}
		System.gc();
	}

}
