/*
 * Strokes are kept in two layers: onSizeChanged creates an off-screen bitmap with its own canvas,
 * touches build the live Path, and onDraw paints the bitmap and then the live path on top. When
 * the finger lifts, the path is drawn into the bitmap and emptied. The bitmap and its canvas exist
 * only after onSizeChanged has run, so drawing and finishing a stroke depend on the view having
 * been given a size.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger drawing over the tracing figure: each stroke follows the finger in the current colour
 * and width and stays on the view's bitmap until it is cleared.
 */
public class DrawingView extends View {
    /**
     * Holds only the stroke in progress; finished strokes live in bitmap.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used only to copy the stored bitmap to the screen, with dithering, separate from the stroke
     * paint.
     */
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The width is in pixels and applies to later strokes as well as the one in progress, since
     * both are drawn with this paint; 0 gives Paint's one-pixel hairline.
     */
    public void setBrushSize(int size) {
        paint.setStrokeWidth(size);
    }

    /** A colour as "#RRGGBB". */
    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
    }

    /**
     * The null check covers a clear that comes before the first layout, when no bitmap exists yet.
     */
    public void clearDrawing() {
        path.reset();
        if (bitmap != null)
            bitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh, fully transparent bitmap is made on every size change, so strokes drawn before
        // a resize are not carried over.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getAction is not masked, so multi-touch pointer actions fall to the default case, and
        // returning false there leaves those events unconsumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // Commits the finished stroke to the bitmap; the reset right after keeps onDraw
                // from painting it a second time as the live path.
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
