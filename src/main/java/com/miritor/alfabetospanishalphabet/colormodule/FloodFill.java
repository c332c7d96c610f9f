package com.miritor.alfabetospanishalphabet.colormodule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class FloodFill {
	
	private Bitmap bitmap;
	private BitmapPixels colorData;
	private BitmapPixels pixelData;
	private Canvas canvas;
	private Paint fillPaint;
	private SpanQueue queue;
	private boolean[] visited;
	private int fillColor;
	private int[] pixels;
	public static long timeLimit;
	private int targetColor;
	public static boolean lowMemory = false;

	private FloodFill() {
	}

	private boolean canFillAt(int targetX, int targetY) {
		int loc = targetY * pixelData.getWidth() + targetX;
		if ((targetX < 0) || (targetX >= pixelData.getWidth()) || (targetY < 0)
				|| (targetY >= pixelData.getHeight()) || (visited[loc])
				|| (!isSimilarColor(targetX, targetY))
				|| (!isLightColor(colorData.getPixel(targetX, targetY)))) {
			return false;
		}
		return true;
	}

	private boolean isSimilarColor(int pointX, int pointY) {
		int loc = pointY * pixelData.getWidth() + pointX;

		int nRedTarget = Color.red(targetColor);
		int nRedColor = Color.red(pixels[loc]);
		int nBlueTarget = Color.blue(targetColor);
		int nBlueColor = Color.blue(pixels[loc]);
		int nGreenTarget = Color.green(targetColor);
		int nGreenColor = Color.green(pixels[loc]);
		int nAlphaTarget = Color.alpha(targetColor);
		int nAlphaColor = Color.alpha(pixels[loc]);

		double dDistance = Math
				.sqrt(Math.pow(nRedColor - nRedTarget, 2)
						+ Math.pow(nGreenColor - nGreenTarget, 2)
						+ Math.pow(nBlueColor - nBlueTarget, 2)
						+ Math.pow(nAlphaColor - nAlphaTarget, 2));

		if (dDistance < 100) {
			return true;
		}
		return false;
	}

	private void scanFill(int seedPointX, int seedPointY) {

		int right = seedPointX;
		int left = right;

		int loc = pixelData.getWidth() * seedPointY + right;

		do {
			pixels[(pixelData.getWidth() * seedPointY + left)] = fillColor;
			visited[loc] = true;
			left--;
			loc--;
		} while (canFillAt(left, seedPointY));

		loc = pixelData.getWidth() * seedPointY + seedPointX;

		do {
			pixels[(pixelData.getWidth() * seedPointY + right)] = fillColor;
			visited[loc] = true;
			right++;
			loc++;
		} while (canFillAt(right, seedPointY));

		// queue the span of pixels actually filled on this line
		ScanLine line = new ScanLine(left + 1, right - 1, seedPointY);
		queue.enqueue(line);
		return;
	}

	public static FloodFill create(Bitmap bitmap, Paint paint,
			BitmapPixels colors, long limit) {
		FloodFill fill = new FloodFill();
		fill.timeLimit = limit;
		if (bitmap == null) {
			throw new RuntimeException("bitmap is required for fill");
		}
		fill.bitmap = bitmap;
		fill.colorData = colors;
		fill.canvas = new Canvas(fill.bitmap);
		fill.fillPaint = paint;
		fill.pixelData = new BitmapPixels(bitmap);

		return fill;
	}

	public void fill(int x0, int y0, int color) {

		pixels = pixelData.getPixels();
		fillColor = color;

		Log.d("Test", "x0 : " + x0);
		Log.d("Test", "y0 : " + y0);
		Log.d("Test", "width : " + pixelData.getWidth());
		Log.d("Test", "Heigth : " + pixelData.getHeight());
		Log.d("Test", "Pixels : " + pixelData.getPixels().length);
		Log.d("Test", "cal Pixels : " + (pixelData.getWidth() * y0 + x0));
		targetColor = this.pixelData.getPixel(x0, y0);

		visited = new boolean[pixelData.getWidth() * pixelData.getHeight()];
		Log.d("Test", "mPixelsChecked : " + visited.length);
		queue = new SpanQueue(pixelData.getWidth() + pixelData.getHeight());

		/* start by scan filling the line where they touched */
		scanFill(x0, y0);

		/*
		 * process queue until empty!
		 */
		while (queue.size() > 0) {
			ScanLine range = queue.dequeue();
			int upY = range.y - 1;// so we can pass the y coord directly to
									// scanFill
			int downY = range.y + 1;
			for (int i = range.left; i <= range.right; i++) {
				if (canFillAt(i, upY)) {
					scanFill(i, upY);
				}
				if (canFillAt(i, downY)) {
					scanFill(i, downY);
				}
			}
		}

		bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0,
				bitmap.getWidth(), bitmap.getHeight());

	}

	public boolean isLightColor(int color) {
		if (((Color.red(color) >= 100) && (Color.green(color) >= 100) && (Color
				.blue(color) >= 100)) || (color == 0))
			return true;
		return false;
	}


}
