/*
 * Turns touches into drawing on a white ARGB bitmap and shows that bitmap through a zoom and pan
 * viewport. In onTouch, ACTION_DOWN picks a paint and starts the paths. ACTION_MOVE does one of
 * three things: it extends a smoothed path for the path tools, stamps brush images through
 * drawPressurePoint, drawSegment and drawStrokePoint for the stamp tools, or pans and zooms.
 * ACTION_UP commits the work into a fresh copy of the bitmap and pushes the old one onto the undo
 * history; for a FILL tap it instead starts a background flood fill, which detaches the touch
 * listener until the fill is done. setupBitmaps has to run through onSizeChanged before drawing
 * works, and the source page image is captured from the activity on the first touch or reset.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.miritor.alfabetospanishalphabet.R;

/** Canvas image view for coloring book. */
public class ColouringBookView extends ZoomableImageView implements
		View.OnTouchListener {

	/**
	 * Every bitmap this view creates or decodes uses this config, so undo snapshots, copies and
	 * brush images all carry per-pixel alpha in one format.
	 */
	public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	/** Background flood-fill task. */
	public AsyncTask fillTask;
	/** Bounds touched by the last drawn segment. */
	private final RectF dirtyRect = new RectF();
	/**
	 * Source rectangle covering the whole alternate airbrush image; set in setupBitmaps.
	 */
	private Rect airbrush2Rect;
	/**
	 * Brush images decoded in setupBitmaps and scaled onto the canvas by drawStrokePoint for the
	 * two alternate stamp tools and the standard airbrush.
	 */
	private Bitmap airbrush2Bitmap, fountainPen2Bitmap;
	private Rect fountainPen2Rect;
	/**
	 * Supplies captureBackground, which loads the source image; setColoringBook must be called
	 * before the first touch or resetDrawing, or the capture fails inside their catch blocks.
	 */
	private ColoringBookActivity activity;
	/** Paint used to commit the current stroke. */
	private Paint activePaint = new Paint();
	/** Paint density for alpha effects. */
	int alpha = 255;
	/** Rectangle source frame for airbrush bitmap. */
	private Rect airbrushRect;
	/** Rectangle source frame for fountainpen bitmap. */
	private Rect fountainPenRect;
	/**
	 * Brush image stamped by the standard airbrush tool.
	 */
	private Bitmap airbrushBitmap;
	/**
	 * Maps raw pointer pressure to a normalized value before drawPressurePoint raises it to
	 * pressureExponent.
	 */
	private PressureCalibrator pressureCurve;
	/**
	 * lastX and lastY hold the screen position of the last accepted path point; scaledLastX and
	 * scaledLastY hold the same point in bitmap pixels and serve as the quadratic control points.
	 */
	private int lastX, scaledLastX;
	private int lastY, scaledLastY;
	/**
	 * View size captured in setupBitmaps; every replacement drawing bitmap is created at this
	 * size, and resetDrawing does nothing while either value is still 0.
	 */
	private int bitmapWidth, bitmapHeight;
	/**
	 * strokePath is in screen coordinates and is only drawn as the live preview in onDraw;
	 * scaledStrokePath is in bitmap coordinates and is what ACTION_UP commits. Both are replaced
	 * with empty paths after a commit.
	 */
	private Path strokePath, scaledStrokePath;
	/**
	 * Copies old bitmaps into new ones, draws DOTDRAW circles and is handed to the flood fill;
	 * setColor gives it the pen color.
	 */
	private final Paint bitmapPaint = new Paint();
	/**
	 * A copy of activePaint whose width is multiplied by the zoom scale, because the preview path
	 * is in screen pixels while the committed path is in bitmap pixels: penSize 10 gives width 20,
	 * which is 40 on screen at scale 2.
	 */
	private Paint previewPaint = new Paint();
	/**
	 * Read from each event in onTouch before drawStroke loops over the historical and current
	 * samples.
	 */
	private int pointerCount, historySize;
	private UndoHistory undoHistory = new UndoHistory();
	/**
	 * Plain white round stroke used by ERASE.
	 */
	private final Paint whiteStrokePaint = new Paint();
	/**
	 * Draws black that a SRC_ATOP color filter recolors to the pen color; most tools copy it into
	 * activePaint.
	 */
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Normalized pressure is raised to this power, so a pressure of 0.5 becomes 0.25.
	 */
	private float pressureExponent = 2.0f;
	/**
	 * Zoom scale captured at ACTION_POINTER_DOWN; applyPinchZoom multiplies it by the ratio of the
	 * current finger distance to pinchStartDistance.
	 */
	private double pinchStartZoom;
	private float pinchStartDistance;
	/** State of the last stroke point, used to interpolate segments. */
	private float lastStrokeX = 0, lastStrokeY = 0, segmentLength = 0,
			lastStrokeSize = -1;
	/** Bitmap used to render fountain pen strokes (uses alpha). */
	private Bitmap fountainPenBitmap;
	/** Default pencil or marker size. */
	private float penSize = 10.0F;
	/** Emboss filter for the whiteboard marker. */
	private MaskFilter embossFilter;
	/** Zoom and pan state of the drawing. */
	public Viewport zoomTransform = new Viewport();
	/**
	 * Keeps the same center and scale as zoomTransform but is bound to the source image; its
	 * rectangle crops the page image shown in the activity's page view.
	 */
	private Viewport previewTransform = new Viewport();
	/**
	 * Pinch midpoint in bitmap coordinates, because midpointOf converts it before storing.
	 */
	private PointF pinchCenter = new PointF();
	/**
	 * Together with touchCount this forms the gesture state: touchCount 1 with pointerState 0 is a
	 * one-finger gesture, and a second finger moves pointerState to 1.
	 */
	private int pointerState = 0;// 0: drawing, 1: transforming
	private int touchCount = 0;// 1 while a gesture is in progress
	/**
	 * Set once a drag passes the move tolerance or a pinch moves; ACTION_UP treats a gesture with
	 * moved still false as a tap.
	 */
	private boolean moved = false;
	/** Paint source image. */
	Bitmap sourceBitmap;
	/** Pixels of the source image used by flood-fill. */
	BitmapPixels fillSource;
	/**
	 * One destination rectangle reused for every brush stamp, so no object is allocated per stamp.
	 */
	final RectF strokeBounds = new RectF();
	/** Pen color. */
	private int penColor;
	/** TAG for logging. */
	private static final String TAG = ColouringBookView.class.getSimpleName();
	/** Selected tool. */
	private ToolType controlType;
	/** View pos X from pointer. */
	private int touchX;
	/** View pos Y from pointer. */
	private int touchY;
	/** Whether the bitmaps still need setting up. */
	boolean needsInit = true;
	/** View rectSrc of canvas bitmap. */
	private final Rect viewRect = new Rect();
	/** Canvas drawing into the drawing bitmap. */
	private Canvas drawCanvas;
	/** Fill source bitmap load counter. */
	int loadCount = 0;
	/** Bitmap holding the drawing. */
	private Bitmap drawingBitmap;
	/**
	 * WHITEBOARD_MARKER paint; setPenColor gives it the emboss filter and the pen color.
	 */
	private Paint strokePaint = new Paint();

	private Handler handler = new Handler();
	/** Seed passed to the flood fill. */
	public long seed = 0;
	double startX = 0;
	double startY = 0;

	int dragCount = 0;
	int tapCount = 0;
	int touchState = 0;
	/** Whether the source bitmap has been loaded. */
	public boolean loaded = false;
	/**
	 * Screen position of ACTION_DOWN; ACTION_MOVE measures the drag tolerance from here.
	 */
	private float downX;
	private float downY;
	/** Last point on screen. */
	double lastTouchX, lastTouchY;
	/**
	 * Preference file shared with PenEditorDialog; this view reads "PenSize" and "ZoomFlag" from
	 * it.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Application activity
	 * @param attributeSet
	 *            View attribute settings
	 */
	public ColouringBookView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// The view is its own touch listener; startFill removes it during a fill and restores it
		// afterwards.
		setOnTouchListener(this);
	}

	/**
	 * Paints the whole drawing bitmap white through drawPaint; it does nothing while drawCanvas is
	 * null, and errors are swallowed.
	 */
	private void clearCanvas() {

		try {
			if (drawCanvas != null) {
				Paint p = new Paint(Paint.DITHER_FLAG);
				p.setColor(Color.WHITE);
				p.setAntiAlias(true);
				drawCanvas.drawPaint(p);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Handles one drag event for the current tool.
	 */
	private void drawStroke(float x, float y, MotionEvent event) {
		try {
			if (controlType == ToolType.DRAW || controlType == ToolType.ERASE
					|| controlType == ToolType.WHITEBOARD_MARKER
					|| controlType == ToolType.FELTTIP_MARKER) {
				float dx = Math.abs(x - lastX);
				float dy = Math.abs(y - lastY);
				// A point is accepted only once it is 5 or more screen pixels from the last one on
				// either axis. From (100,100), a move to (103,104) is skipped, while (106,100) is
				// accepted.
				if (dx >= 5 || dy >= 5) {
					// The previous point becomes the control point and the midpoint becomes the
					// end point, so the curve bends smoothly through successive midpoints. For the
					// move to (106,100) the curve ends at (103,100).
					strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
					// The same step is repeated in bitmap coordinates so the committed path
					// matches the preview at any zoom.
					scaledStrokePath.quadTo(scaledLastX, scaledLastY,
							(float) ((toBitmapX(x) + scaledLastX) / 2.0), (float) ((toBitmapY(y) + scaledLastY) / 2.0));

					lastX = (int) x;
					lastY = (int) y;
					scaledLastX = (int) toBitmapX(x);
					scaledLastY = (int) toBitmapY(y);

				}
			} else if (controlType == ToolType.AIRBRUSH_MARKER
					|| controlType == ToolType.FOUNTAINPEN_MARKER
					|| controlType == ToolType.AIRBRUSH_MARKER_2
					|| controlType == ToolType.FOUNTAINPEN_MARKER_2) {
				// Historical samples are replayed before the current sample so stamps stay in time
				// order; pressure and contact size are summed into one pressure input.
				for (int j = 0; j < historySize; j++) {
					for (int i = 0; i < pointerCount; i++) {
						drawPressurePoint(event.getHistoricalX(i, j),
								event.getHistoricalY(i, j), event.getHistoricalPressure(i, j)
										+ event.getHistoricalSize(i, j));
					}
				}
				for (int i = 0; i < pointerCount; i++) {
					drawPressurePoint(event.getX(i), event.getY(i), event.getPressure(i)
							+ event.getSize(i));
				}
			} else {
				// The remaining tools only pan, and at scale 1 there is nothing to pan.
				if (zoomTransform.getScale() != 1) {
					// A screen drag is divided by the scale to give a bitmap distance: a 40 px
					// drag at scale 2 moves the center 20 bitmap pixels the opposite way, so the
					// content follows the finger.
					float dx = (float) ((x - lastX) / zoomTransform.getScale());
					float dy = (float) ((y - lastY) / zoomTransform.getScale());
					Rect r = zoomTransform.getRect();
					int xb = (r.left + r.right) / 2;
					int yb = (r.top + r.bottom) / 2;

					zoomTransform.setCenterAndScale((int) (xb - dx),
							(int) (yb - dy), zoomTransform.getScale());

					// The page image is cropped to the new visible rectangle so the outline pans
					// together with the drawing.
					Rect rect = zoomTransform.getRect();
					Bitmap drawBitmap = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top,
							rect.width(), rect.height());
					showOn(ColoringBookActivity.pageView, drawBitmap);
					lastX = (int) x;
					lastY = (int) y;
				}
			}
		} catch (OutOfMemoryError oufOfMem) {
			FloodFill.lowMemory = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Averages the first two pointers and converts the result to bitmap coordinates; this becomes
	 * the pinch center.
	 */
	private void midpointOf(PointF outPoint, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		outPoint.set((float) toBitmapX(x / 2), (float) toBitmapY(y / 2));
	}

	/**
	 * Converts screen to bitmap coordinates by dividing by the scale and adding the viewport
	 * offset: with scale 2 and left 100, screen x 50 maps to 125.
	 */
	private double toBitmapX(double x) {
		return (x / (double) zoomTransform.getScale())
				+ (double) zoomTransform.getLeft();
	}

	private double toBitmapY(double y) {
		return (y / (double) zoomTransform.getScale())
				+ (double) zoomTransform.getTop();
	}

	/**
	 * Turns a calibrated pressure into a stamp size, then draws a segment from the previous stamp
	 * point.
	 */
	private void drawPressurePoint(float x, float y, float pressure) {

		try {
			float strokeSize = lerp(penSize, penSize, (float) Math.pow(
					pressureCurve.normalizePressure(pressure),
					pressureExponent));

			// At scale 1, onDraw draws the bitmap unshifted at 0,0, so screen coordinates are
			// already bitmap coordinates.
			if (zoomTransform.getScale() != 1) {
				drawSegment(drawCanvas, (float) toBitmapX(x), (float) toBitmapY(y), strokeSize);
			} else {
				drawSegment(drawCanvas, x, y, strokeSize);
			}

		} catch (OutOfMemoryError oufOfMem) {
			FloodFill.lowMemory = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Euclidean distance between pointers 0 and 1, in screen pixels.
	 */
	private float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Zooms around the pinch center that was fixed at ACTION_POINTER_DOWN.
	 */
	private void applyPinchZoom(MotionEvent event) {
		try {
			float pinchDistance = pointerDistance(event);
			double zoomFactor = pinchStartZoom
					* (pinchDistance / pinchStartDistance);
			// The scale is clamped to the range 1 to 5. A start zoom of 1.5 with fingers going
			// from 200 to 300 apart gives 2.25; going from 200 to 1000 apart would give 7.5, which
			// is clamped to 5.
			zoomFactor = (zoomFactor <= 1.0) ? 1.0
					: (zoomFactor >= 5.0) ? 5.0 : zoomFactor;
			zoomTransform.setCenterAndScale(pinchCenter.x, pinchCenter.y,
					zoomFactor);
			previewTransform
					.setCenterAndScale(pinchCenter.x, pinchCenter.y, zoomFactor);
			Rect rect = previewTransform.getRect();
			/** save a copy of the image for a overlay while zooming */
			if (ColoringBookActivity.overlayMode == 0) {
				ColoringBookActivity.overlayMode++;
				ColoringBookActivity.overlayCount = rect.height();
				ColoringBookActivity.overlayFlag = rect.width();
				ColoringBookActivity.overlayMode++;
				ColoringBookActivity.overlayBitmap = null;
				ColoringBookActivity.overlayBitmap = activity
						.captureBackground();
			}
			// The page image is cropped to the zoomed rectangle and shown so it matches the zoomed
			// drawing.
			Bitmap drawBitmap = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top,
					rect.width(), rect.height());
			showOn(ColoringBookActivity.pageView, drawBitmap);
		} catch (OutOfMemoryError oufOfMem) {
			FloodFill.lowMemory = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the drawingBitmap
	 */
	static Bitmap drawingBitmapOf(ColouringBookView colour) {
		// This and the three accessors below give startFill's anonymous task the view's current
		// field values at the time it runs.
		return colour.drawingBitmap;
	}

	/**
	 * @return the bitmapPaint
	 */
	static Paint bitmapPaintOf(ColouringBookView view) {
		return view.bitmapPaint;
	}

	/**
	 * @return the penColor
	 */
	static int penColorOf(ColouringBookView view) {
		return view.penColor;
	}

	/**
	 * @return the undoHistory
	 */
	static UndoHistory undoHistoryOf(ColouringBookView view) {
		return view.undoHistory;
	}

	/**
	 * Release.
	 */
	public void release() {
		// Drops the drawing, source and fill-pixel references; the undo history is cleared only
		// when a drawing bitmap existed. resetDrawing creates a new bitmap and canvas afterwards.
		try {
			if (drawingBitmap != null) {
				drawingBitmap = null;
				undoHistory.clear();
			}
			drawCanvas = null;
			if (sourceBitmap != null) {
				sourceBitmap = null;
			}
			if (fillSource != null) {
				fillSource = null;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Distance between two points.
	 * 
	 * @param x0
	 *            Starting point x-coordinate.
	 * @param y0
	 *            Starting point y-coordinate.
	 * @param x1
	 *            Ending point x-coordinate.
	 * @param y1
	 *            Ending point y-coordinate.
	 * @return Distance between start and end.
	 */
	final float distance(float x0, float y0, float x1, float y1) {
		float dx = x1 - x0;
		float dy = y1 - y0;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** Draw stroke point on canvas with the brush bitmap of the current tool. */
	final void drawStrokePoint(Canvas canvas, float x, float y, float size,
			RectF dirtyRect) {

		// Only the four stamp tools draw here. Each stamp scales its whole brush image into a
		// square of side 2 × size centered on the point, so size 10 at (50,50) covers 40 to 60 on
		// both axes. A missing brush throws, which drawPressurePoint's catch prints.
		switch (getControlType()) {
		case DRAW:
			break;
		case ERASE:
			break;
		case FILL:
			break;
		case ZOOM1X:
			break;
		case DOTDRAW:
			break;
		case WHITEBOARD_MARKER:
			break;
		case FELTTIP_MARKER:
			break;
		case AIRBRUSH_MARKER:
			strokeBounds.set(x - size, y - size, x + size, y + size);
			if (airbrushBitmap != null && airbrushRect != null) {
				canvas.drawBitmap(airbrushBitmap, airbrushRect, strokeBounds,
						activePaint);
			} else {
				throw new RuntimeException(
						"Slate.drawStrokePoint: no airbrush bitmap - frame="
								+ airbrushRect);
			}
			break;
		case FOUNTAINPEN_MARKER:
			strokeBounds.set(x - size, y - size, x + size, y + size);
			if (fountainPenBitmap != null && fountainPenRect != null) {
				canvas.drawBitmap(fountainPenBitmap, fountainPenRect,
						strokeBounds, activePaint);

			} else {
				throw new RuntimeException(
						"Slate.drawStrokePoint: no fountainpen bitmap - frame="
								+ fountainPenRect);
			}
			break;
		case AIRBRUSH_MARKER_2:
			strokeBounds.set(x - size, y - size, x + size, y + size);
			if (airbrush2Bitmap != null && airbrush2Rect != null) {
				canvas.drawBitmap(airbrush2Bitmap, airbrush2Rect, strokeBounds,
						activePaint);
			} else {
				throw new RuntimeException(
						"Slate.drawStrokePoint: no airbrush bitmap - frame="
								+ airbrushRect);
			}
			break;
		case FOUNTAINPEN_MARKER_2:
			strokeBounds.set(x - size, y - size, x + size, y + size);
			if (fountainPen2Bitmap != null && fountainPen2Rect != null) {
				canvas.drawBitmap(fountainPen2Bitmap, fountainPen2Rect,
						strokeBounds, activePaint);
			} else {
				throw new RuntimeException(
						"Slate.drawStrokePoint: no fountainpen bitmap - frame="
								+ fountainPen2Rect);
			}
			break;
		default:
			break;
		}
		// The dirty rectangle grows by each stamp's square even for tools that drew nothing.
		dirtyRect.union(x - size, y - size, x + size, y + size);

	}

	/**
	 * Loads the brush bitmaps and sets up the drawing bitmap and paints.
	 * 
	 * @param width
	 *            View width in pixels.
	 * @param height
	 *            View height in pixels.
	 */
	public void setupBitmaps(int width, int height) {

		// Records the view size; viewRect becomes the destination that onDraw stretches the zoomed
		// region onto.
		bitmapWidth = width;
		bitmapHeight = height;
		viewRect.left = 0;
		viewRect.top = 0;
		viewRect.right = width - 1;
		viewRect.bottom = height - 1;
		pressureCurve = new PressureCalibrator(getContext());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = BITMAP_CONFIG;
		// All four brush images are decoded here, so stamp tools work only after the first
		// onSizeChanged.
		airbrushBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.airbrush_stroke, options);
		airbrushRect = new Rect(0, 0, airbrushBitmap.getWidth(),
				airbrushBitmap.getHeight());

		airbrush2Bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.airbrush_stroke_alt, options);
		airbrush2Rect = new Rect(0, 0, airbrush2Bitmap.getWidth(),
				airbrush2Bitmap.getHeight());

		fountainPenBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.fountainpen_stroke, options);
		fountainPenRect = new Rect(0, 0, fountainPenBitmap.getWidth(),
				fountainPenBitmap.getHeight());

		fountainPen2Bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.fountainpen_stroke_alt, options);
		fountainPen2Rect = new Rect(0, 0, fountainPen2Bitmap.getWidth(),
				fountainPen2Bitmap.getHeight());

		// The first setup creates the drawing bitmap at view size, binds the canvas and paints it
		// white.
		if (drawingBitmap == null) {

			drawingBitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
			drawCanvas = new Canvas(drawingBitmap);
			undoHistory.clear();
			clearCanvas();

		} else {

			drawCanvas = new Canvas();
			undoHistory.clear();
			clearCanvas();

		}

		// The pen size is persisted; a stored 0, which is also the value when the key is absent,
		// is replaced by the default 10 and written back.
		prefs = getContext().getSharedPreferences(
				"PenEditorDialogSharePref", PenEditorDialog.privateMode);
		prefsEditor = prefs.edit();
		if (prefs.getFloat("PenSize", 0.0F) == 0.0f) {
			penSize = 10.0F;
			prefsEditor.putFloat("PenSize", 10.0f);
			prefsEditor.commit();
		} else {
			penSize = prefs.getFloat("PenSize", 0.0F);
		}

		// Light from direction (1,1,1) with ambient 0.4, specular 6 and blur radius 3.5 gives the
		// whiteboard marker its embossed edges.
		embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6,
				3.5f);

		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// The width is twice penSize, so penSize acts as a radius, matching the penSize radius of
		// DOTDRAW circles.
		strokePaint.setStrokeWidth(penSize * 2);

		whiteStrokePaint.setColor(Color.WHITE);
		whiteStrokePaint.setAntiAlias(true);
		whiteStrokePaint.setDither(true);
		whiteStrokePaint.setStrokeJoin(Paint.Join.ROUND);
		whiteStrokePaint.setStyle(Paint.Style.STROKE);
		whiteStrokePaint.setStrokeWidth(penSize * 2);
		whiteStrokePaint.setStrokeCap(Paint.Cap.ROUND);

		markerPaint.setAntiAlias(true);
		markerPaint.setDither(true);
		markerPaint.setStrokeJoin(Paint.Join.ROUND);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(penSize * 2);
		markerPaint.setStrokeCap(Paint.Cap.ROUND);

		// Both paints start as copies of markerPaint; ACTION_DOWN copies them again for the chosen
		// tool.
		activePaint.set(markerPaint);
		previewPaint.set(markerPaint);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		strokePath = new Path();
		scaledStrokePath = new Path();
		// Binds the viewport to the drawing bitmap, so its rectangles are measured in
		// drawing-bitmap pixels.
		zoomTransform.setBitmap(drawingBitmap);

	}

	/** Linear interpolation from a to b. */
	public float lerp(double a, double b, float x) {
		// At x = 0 it returns a and at x = 1 it returns b; lerp(4, 8, 0.25) is 5.
		return (float) (a + x * (b - a));
	}

	/** Resets stroke after drawing tap. */
	public void resetStroke() {
		// A negative size tells drawSegment to stamp a single point, so the next stroke does not
		// interpolate from this stroke's last point.
		lastStrokeY = lastStrokeX = 0f;
		lastStrokeSize = -1;
	}

	/**
	 * Resets view to drawing canvas.
	 */
	public void resetDrawing() {
		// Replaces the drawing with a new white bitmap, clears the undo history, returns both
		// viewports to scale 1 and reshows the uncropped page. It does nothing before setupBitmaps
		// has stored a size, and every error is swallowed.
		try {
			if (drawingBitmap != null) {
				drawingBitmap = null;
			}
			if (bitmapWidth != 0 && bitmapHeight != 0) {

				drawingBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, BITMAP_CONFIG);
				drawCanvas = new Canvas(drawingBitmap);
				undoHistory.clear();
				Paint p = new Paint(Paint.DITHER_FLAG);
				p.setColor(Color.WHITE);
				p.setAntiAlias(true);
				drawCanvas.drawPaint(p);

				zoomTransform.setCenterAndScale(1, 1, 1);
				previewTransform.setCenterAndScale(1, 1, 1);
				// The source image is captured at most once, sharing the loaded flag with onTouch.
				if (!loaded) {
					loaded = true;
					setSourceBitmap(activity.captureBackground(), true);
				}
				Rect rect = zoomTransform.getRect();
				try {
					Bitmap drawBitmap = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top,
							rect.width(), rect.height());
					showOn(ColoringBookActivity.pageView, drawBitmap);
				} catch (Exception ex) {
				}
				invalidate();

			}
		} catch (Exception ex) {
		}
	}

	/** Simple wrapper for image view controls. */
	public void showOn(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(null);
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Assigns the source bitmap for fill operations.
	 * 
	 * @param bitmap
	 *            Source of fill operations.
	 */
	public void setSourceBitmap(Bitmap bitmap, Boolean flag) {
		// Replaces the source image and rebuilds the pixel buffer the flood fill reads.
		if (sourceBitmap != null) {
			sourceBitmap = null;
			fillSource = null;
		}
		sourceBitmap = bitmap;
		fillSource = new BitmapPixels(sourceBitmap);
		// When flag is true, the preview viewport is bound to the new source and takes
		// zoomTransform's bitmap height, so both viewports measure the same height.
		if (flag) {
			if (loadCount == 0) {
				loadCount++;
				previewTransform.setBitmap(sourceBitmap);
			} else {
				previewTransform.setBitmap(sourceBitmap);
			}
			previewTransform.setBitmapHeight(zoomTransform.getBitmapHeight());
		}
	}

	/**
	 * Draw a line segment from last stroke point to this one, with
	 * interpolated radius.
	 * 
	 * @return Bounds of drawn segment.
	 */
	public RectF drawSegment(Canvas canvas, float toX, float toY, float toSize) {
		// The returned rectangle is the shared dirtyRect field, so its value is overwritten by the
		// next call.
		RectF rect = dirtyRect;
		rect.setEmpty();
		if (lastStrokeSize < 0) {
			drawStrokePoint(canvas, toX, toY, toSize, rect);
		} else {
			// Walks from the last stamp point to the new one, stamping interpolated positions and
			// sizes along the way.
			segmentLength = distance(lastStrokeX, lastStrokeY, toX, toY);
			for (float f = 0; f <= segmentLength;) {

				// The f == 0 guard avoids 0/0 when both points coincide; in that case one stamp is
				// drawn at t = 0.
				float t = (f == 0) ? 0 : f / segmentLength;
				float size = lerp(lastStrokeSize, toSize, t);
				drawStrokePoint(canvas, lerp(lastStrokeX, toX, t),
						lerp(lastStrokeY, toY, t), size, rect);
				// The step between points grows with the stroke size
				if (size <= 2 * 8) {
					f += 1;
				} else {
					f += Math.sqrt(Math.pow(size - 2 * 8, 2) * 0.1f + 1);
				}
			}
		}
		// Remembers the end point and size so the next segment starts where this one ended.
		lastStrokeX = toX;
		lastStrokeY = toY;
		lastStrokeSize = toSize;
		return rect;
	}

	/** Bitmap used to render canvas. */
	public Bitmap getBitmap() {
		return drawingBitmap;
	}

	/** Selected tool. */
	public ToolType getControlType() {
		return this.controlType;
	}

	/** Draw ink and strokes. */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// At scale 1 the bitmap is drawn one to one; otherwise the viewport rectangle is
			// stretched over the whole view.
			if (zoomTransform.getScale() == 1) {
				canvas.drawBitmap(drawingBitmap, 0, 0, bitmapPaint);
			} else {

				canvas.drawBitmap(drawingBitmap, zoomTransform.getRect(),
						viewRect, bitmapPaint);
			}
			// Path tools add nothing to the bitmap until ACTION_UP, so their path is drawn as a
			// screen-space preview on top.
			if (controlType == ToolType.DRAW || controlType == ToolType.ERASE
					|| controlType == ToolType.WHITEBOARD_MARKER
					|| controlType == ToolType.FELTTIP_MARKER) {
				canvas.drawPath(strokePath, previewPaint);
			}
		} catch (Exception e) {
		}
	}

	/** Sets up the bitmaps on the first size change. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Bitmaps are set up only on the first size change; later resizes keep the original size.
		super.onSizeChanged(w, h, oldw, oldh);
		if (needsInit) {
			setupBitmaps(w, h);
			needsInit = false;
		}
	}

	/** Handles drawing, filling and pinch zoom. */
	@Override
	public boolean onTouch(final View view, MotionEvent event) {
		try {
			// The first touch captures the page image as the flood-fill source.
			if (!loaded) {
				loaded = true;
				setSourceBitmap(activity.captureBackground(), true);
			}
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			int xPos = touchX;
			int yPos = touchY;

			historySize = event.getHistorySize();
			pointerCount = event.getPointerCount();

			// When zoomed, xPos and yPos are converted to bitmap pixels; at scale 1 they equal the
			// screen position.
			if (zoomTransform.getScale() != 1) {
				/* convert click coor to src-rect-bmp coor */
				xPos = (int) toBitmapX(touchX);
				yPos = (int) toBitmapY(touchY);
			}
			// Masking off the pointer index lets secondary-pointer down and up events match their
			// cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				// A tap is one finger, no pinch, and no movement past the tolerance.
				if (touchCount == 1 && pointerState == 0 && moved == false) {
					touchState = 3;
					touchCount = 0;
					pointerState = 0;

					// The old bitmap goes into the undo history unchanged, and drawing continues
					// on a fresh copy; every action that commits pixels follows this
					// copy-then-draw order.
					if (controlType == ToolType.DOTDRAW) {
						undoHistory.addBitmap(drawingBitmap);
						Bitmap bitmap = drawingBitmap;
						this.drawingBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, BITMAP_CONFIG);
						this.drawCanvas = new Canvas(drawingBitmap);
						drawCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
						try {
							drawCanvas.drawCircle(xPos, yPos, penSize,
									bitmapPaint);
						} catch (Exception ex) {
						}
					} else if (controlType == ToolType.FILL) {
						// After the same copy the fill starts only at positive coordinates; the
						// touch listener is removed so no touch changes the bitmap while the
						// background task writes to it.
						undoHistory.addBitmap(drawingBitmap);
						Bitmap bitmap = drawingBitmap;
						this.drawingBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, BITMAP_CONFIG);
						this.drawCanvas = new Canvas(drawingBitmap);
						drawCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
						FloodFill.lowMemory = true;
						if (xPos > 0 && yPos > 0) {
							setOnTouchListener(null);
							startFill(view, xPos, yPos);
						}
					} else if (getControlType() == ToolType.FOUNTAINPEN_MARKER
							|| getControlType() == ToolType.AIRBRUSH_MARKER
							|| getControlType() == ToolType.FOUNTAINPEN_MARKER_2) {

					} else if (getControlType() == ToolType.DRAW) {

					} else {

					}
				} else {
					// Any non-tap release returns the gesture state to idle.
					touchState = 0;
					touchCount = 0;
					pointerState = 0;
				}
				// The stamp tools have already drawn straight into the bitmap during the move, so
				// ACTION_UP only takes the snapshot. The path tools commit their scaled path here
				// instead. Panning changes no pixel and takes no snapshot.
				if (controlType != ToolType.DRAW
						&& controlType != ToolType.ERASE
						&& controlType != ToolType.WHITEBOARD_MARKER
						&& controlType != ToolType.FELTTIP_MARKER
						&& controlType != ToolType.FILL
						&& controlType != ToolType.ZOOM1X) {
					try {
						undoHistory.addBitmap(drawingBitmap);
						Bitmap bitmap = drawingBitmap;
						this.drawingBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, BITMAP_CONFIG);
						this.drawCanvas = new Canvas(drawingBitmap);
						drawCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
						strokePath = new Path();
						scaledStrokePath = new Path();

					} catch (OutOfMemoryError oufOfMem) {
						FloodFill.lowMemory = false;
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					if (controlType == ToolType.DRAW
							|| controlType == ToolType.ERASE
							|| controlType == ToolType.WHITEBOARD_MARKER
							|| controlType == ToolType.FELTTIP_MARKER) {
						// The path tools commit the bitmap-space path with activePaint onto the
						// fresh copy and also pass the path and paint to the history.
						undoHistory.addBitmap(drawingBitmap);
						Bitmap bitmap = drawingBitmap;
						this.drawingBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, BITMAP_CONFIG);
						this.drawCanvas = new Canvas(drawingBitmap);
						drawCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
						drawCanvas.drawPath(scaledStrokePath, activePaint);
						undoHistory.addPath(scaledStrokePath, activePaint);
						strokePath = new Path();
						scaledStrokePath = new Path();
					}
				}
				invalidate();
				// Clears the stamp position so the next stroke starts with a single point.
				resetStroke();
				break;
			case MotionEvent.ACTION_DOWN:
				// Anchors the tolerance check made in ACTION_MOVE.
				downX = event.getX();
				downY = event.getY();
				lastX = touchX;
				lastY = touchY;
				if (controlType == ToolType.DRAW
						|| controlType == ToolType.ERASE
						|| controlType == ToolType.WHITEBOARD_MARKER
						|| controlType == ToolType.FELTTIP_MARKER
						|| controlType == ToolType.AIRBRUSH_MARKER
						|| controlType == ToolType.FOUNTAINPEN_MARKER
						|| controlType == ToolType.AIRBRUSH_MARKER_2
						|| controlType == ToolType.FOUNTAINPEN_MARKER_2) {
					// The color is applied again on every press, because the alpha depends on the
					// tool, which may have changed since the color was set.
					setPenColor(penColor);
					if (controlType == ToolType.AIRBRUSH_MARKER
							|| controlType == ToolType.FOUNTAINPEN_MARKER
							|| controlType == ToolType.AIRBRUSH_MARKER_2
							|| controlType == ToolType.FOUNTAINPEN_MARKER_2) {
						// Stamp tools seed a zero-length segment at the press point in both
						// coordinate spaces.
						strokePath.moveTo(touchX, touchY);
						strokePath.lineTo(touchX, touchY);

						scaledStrokePath.moveTo(xPos, yPos);
						scaledStrokePath.lineTo(xPos, yPos);
						scaledLastX = xPos;
						scaledLastY = yPos;
						lastX = touchX;
						lastY = touchY;
					} else if (controlType == ToolType.DRAW
							|| controlType == ToolType.ERASE
							|| controlType == ToolType.WHITEBOARD_MARKER
							|| controlType == ToolType.FELTTIP_MARKER) {
						scaledLastX = xPos;
						scaledLastY = yPos;
						lastX = touchX;
						lastY = touchY;

						strokePath.moveTo(lastX, lastY);
						scaledStrokePath.moveTo(scaledLastX, scaledLastY);
					} else {
						strokePath.moveTo(touchX, touchY);
						strokePath.lineTo(touchX, touchY);

						scaledStrokePath.moveTo(xPos, yPos);
						scaledStrokePath.lineTo(xPos, yPos);
						scaledLastX = xPos;
						scaledLastY = yPos;
						lastX = touchX;
						lastY = touchY;
					}

					// Pick the paint for the selected tool
					switch (controlType) {
					case DRAW: {
						activePaint.set(markerPaint);
						previewPaint.set(activePaint);
						previewPaint.setStrokeWidth(activePaint.getStrokeWidth()
								* (float) zoomTransform.getScale());
						break;
					}
					case ERASE: {
						activePaint.set(whiteStrokePaint);
						previewPaint.set(activePaint);
						previewPaint.setStrokeWidth(activePaint.getStrokeWidth()
								* (float) zoomTransform.getScale());
						break;
					}
					case WHITEBOARD_MARKER: {
						activePaint.set(strokePaint);
						previewPaint.set(activePaint);
						previewPaint.setStrokeWidth(activePaint.getStrokeWidth()
								* (float) zoomTransform.getScale());
						break;
					}
					case FELTTIP_MARKER: {
						activePaint.set(markerPaint);
						previewPaint.set(activePaint);
						previewPaint.setStrokeWidth(activePaint.getStrokeWidth()
								* (float) zoomTransform.getScale());
						break;
					}
					case AIRBRUSH_MARKER: {
						activePaint.set(markerPaint);
						previewPaint.set(activePaint);
						previewPaint.setStrokeWidth(activePaint.getStrokeWidth()
								* (float) zoomTransform.getScale());
						break;
					}
					case FOUNTAINPEN_MARKER: {
						activePaint.set(markerPaint);
						previewPaint.set(activePaint);
						previewPaint.setStrokeWidth(activePaint.getStrokeWidth()
								* (float) zoomTransform.getScale());
						break;
					}
					case AIRBRUSH_MARKER_2: {
						activePaint.set(markerPaint);
						previewPaint.set(activePaint);
						previewPaint.setStrokeWidth(activePaint.getStrokeWidth()
								* (float) zoomTransform.getScale());
						break;
					}
					case FOUNTAINPEN_MARKER_2: {
						activePaint.set(markerPaint);
						previewPaint.set(activePaint);
						previewPaint.setStrokeWidth(activePaint.getStrokeWidth()
								* (float) zoomTransform.getScale());
						break;
					}
					default: {
						break;
					}
					}
				}
				// A gesture begins only from the idle state.
				if (touchCount == 0 && pointerState == 0) {
					touchCount = 1;
					pointerState = 0;
					moved = false;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The start distance, center and zoom are captured for applyPinchZoom; the state
				// becomes transforming only if a one-finger gesture was already running.
				pinchStartDistance = pointerDistance(event);
				midpointOf(pinchCenter, event);
				pinchStartZoom = zoomTransform.getScale();
				if (touchCount == 1 && pointerState == 0) {
					touchCount = 1;
					pointerState = 1;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger of a pinch ends the whole gesture; later moves are ignored
				// until the next press.
				touchState = 0;
				touchCount = 0;
				pointerState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				lastTouchX = (double) event.getX();
				lastTouchY = (double) event.getY();
				// Manhattan distance from the press point; drawing starts only at 15 or more.
				// Moving 10 right and 6 down gives 16, which starts drawing, while smaller jitter
				// keeps the touch a tap.
				double tolerance = (Math.abs(lastTouchX - downX))
						+ (Math.abs(lastTouchY - downY));

				if (touchCount == 1 && pointerState == 0 && tolerance >= 15.0) {
					if (controlType == ToolType.DOTDRAW) {
						// DOTDRAW drags stamp circles of radius penSize straight into the current
						// bitmap.
						drawCanvas.drawCircle(xPos, yPos, penSize, bitmapPaint);
					} else {
						drawStroke(touchX, touchY, event);
					}
					moved = true;
				} else if (touchCount == 1 && pointerState == 1
						&& event.getPointerCount() == 2) {
					// Zooming happens only when the ZoomFlag preference is true, but the gesture
					// is still marked moved so its release is not a tap.
					if (prefs.getBoolean("ZoomFlag", false) == true) {
						applyPinchZoom(event);
					}
					moved = true;
				}
				invalidate();
				break;
			}
			invalidate();
		} catch (Exception e) {
		}
		// Every event is consumed, and errors are swallowed in the catch above.
		return true;
	}

	/**
	 * Assigns the bitmap as the drawing canvas.
	 * 
	 * @param newBitmap
	 *            The drawing canvas.
	 */
	public void setBitmap(Bitmap newBitmap) {
		// Replaces the bitmap that onDraw shows and that later undo snapshots and fills read.
		drawingBitmap = newBitmap;
		invalidate();
	}

	/**
	 * Set the pencil color and the color of the bitmap paint.
	 * 
	 * @param color
	 *            The initial pencil color.
	 */
	public void setColor(int color) {
		// The color reaches markerPaint through setPenColor, reaches bitmapPaint for dots and
		// fills, and is stored in penColor, which the fill task reads.
		setPenColor(color);
		bitmapPaint.setColor(color);
		penColor = color;
	}

	/**
	 * Assign the pencil to paint on.
	 * 
	 * @param coloringBookActivity
	 *            Activity pencil will be drawing on.
	 */
	public void setColoringBook(ColoringBookActivity coloringBookActivity) {
		activity = coloringBookActivity;
	}

	/** Selected tool. */
	public void setControlType(ToolType controlType) {

		this.controlType = controlType;
	}

	/** Pencil and text color. */
	public void setPenColor(int penColor) {
		// Chooses an alpha for the current tool: the felt tip uses 0x50, about 31%, and both
		// airbrushes use 0x80, 50%. controlType must be set first, since a switch on a null enum
		// throws.
		switch (getControlType()) {
		case DRAW:
			alpha = 0xff;
			break;
		case ERASE:
			alpha = 0xff;
			break;
		case FILL:
			alpha = 0xff;
			break;
		case ZOOM1X:
			alpha = 0xff;
			break;
		case DOTDRAW:
			alpha = 0xff;
			break;
		case WHITEBOARD_MARKER: {
			alpha = 0xff;// max
			strokePaint.setMaskFilter(embossFilter);
			strokePaint.setColor(penColor);
			strokePaint.setAlpha(alpha);
			break;
		}
		case FELTTIP_MARKER:
			alpha = 0x50;
			break;
		case AIRBRUSH_MARKER:
			alpha = 0x80;
			break;
		case FOUNTAINPEN_MARKER:
			alpha = 0xff;
			break;
		case AIRBRUSH_MARKER_2:
			alpha = 0x80;
			break;
		case FOUNTAINPEN_MARKER_2:
			alpha = 0xff;
			break;
		default:
			alpha = 0xff;
			break;
		}
		// A transparent pen switches markerPaint to DST_OUT, which removes existing pixels
		// wherever it draws.
		if (penColor == Color.TRANSPARENT) {
			markerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

			markerPaint.setColor(Color.BLACK);
		} else {
			markerPaint.setXfermode(null);

			// Black at the tool's alpha is recolored by SRC_ATOP to the pen color, keeping that
			// alpha: a red felt-tip stroke comes out red at alpha 0x50.
			markerPaint.setColor(Color.BLACK);
			markerPaint.setAlpha(alpha);
			markerPaint.setColorFilter(new PorterDuffColorFilter(penColor,
					PorterDuff.Mode.SRC_ATOP));

		}
	}

	/**
	 * Assigns the shape size geometry for pencil drawing (default is 10
	 * pixels).
	 * 
	 * @param pencilSize
	 *            The default pencil size.
	 */
	public void setPencilSize(float pencilSize) {
		// Sets all three stroke widths to twice the size, but does not save it to preferences; the
		// new width reaches activePaint only at the next ACTION_DOWN.
		penSize = pencilSize;
		markerPaint.setStrokeWidth(penSize * 2);
		whiteStrokePaint.setStrokeWidth(penSize * 2);
		strokePaint.setStrokeWidth(penSize * 2);

	}

	/**
	 * Undoes the last step and redraws the canvas from the undo history.
	 */
	public void refresh() {
		try {

			// Steps the history back, paints the canvas white, then redraws what is left in the
			// history onto the current canvas.
			undoHistory.undo();
			clearCanvas();
			undoHistory.draw(drawCanvas, 0, 0, bitmapPaint);
			invalidate();
		} catch (Exception ex) {
		}
	}

	/**
	 * Do fill on background thread.
	 * 
	 * @param xPos
	 *            Start x-coordinate.
	 * @param yPos
	 *            Start y-coordinate.
	 */
	public void startFill(View view, final int xPos, final int yPos) {

		// The fill runs on a background thread against the fresh drawing copy made in onTouch,
		// using bitmapPaint, the source pixels and seed. onPostExecute then runs on the UI thread
		// to record a snapshot, redraw and reattach the listener.
		fillTask = new AsyncTask<String, String, String>() {

			protected String doInBackground(String... sParam) {

				try {
					Point worker = new Point();
					worker.set(xPos, yPos);
					Bitmap drawingBitmap = drawingBitmapOf(ColouringBookView.this);
					Paint bitmapPaint = bitmapPaintOf(ColouringBookView.this);

					// The fields are read through the static accessors when the task runs, not
					// when it is created.
					FloodFill.create(drawingBitmap, bitmapPaint,
							fillSource, seed).fill(xPos, yPos,
							penColorOf(ColouringBookView.this));
				} catch (OutOfMemoryError oufOfMem) {
					FloodFill.lowMemory = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					// A copy of the filled bitmap is recorded in the history after the fill
					// completes, so later strokes on the drawing bitmap leave the snapshot as it was.
					undoHistoryOf(ColouringBookView.this)
							.addBitmap(drawingBitmapOf(ColouringBookView.this).copy(BITMAP_CONFIG, false));
					invalidate();
					// Each of the three outcomes below reattaches the listener that onTouch
					// removed before starting the fill.
					setOnTouchListener(ColouringBookView.this);
					FloodFill.lowMemory = true;
				} catch (OutOfMemoryError oufOfMem) {
					FloodFill.lowMemory = false;
					setOnTouchListener(ColouringBookView.this);
				} catch (Exception e) {
					e.printStackTrace();
					setOnTouchListener(ColouringBookView.this);
				}
			}
		}.execute();
	}

	/**
	 * DRAW, ERASE and the whiteboard and felt-tip markers are path tools; the airbrush and
	 * fountain pen variants are stamp tools; FILL and DOTDRAW act on taps; ZOOM1X only pans.
	 */
	public enum ToolType {
		/** Draw freehand on screen. */
		DRAW,
		/** Erase by writing color white. */
		ERASE,
		/** Tap to flood-fill with the pen color. */
		FILL,
		/** Drag to pan the zoomed view. */
		ZOOM1X,
		/** Draw a dot at the tap point. */
		DOTDRAW,
		/** Whiteboard marker colors. */
		WHITEBOARD_MARKER,
		/** Felttip marker colors. */
		FELTTIP_MARKER,
		/** Airbrush marker pen style. */
		AIRBRUSH_MARKER,
		/** Fountain pen marker colors. */
		FOUNTAINPEN_MARKER,
		/** Airbrush marker with the alternate brush bitmap. */
		AIRBRUSH_MARKER_2,
		/** Fountain pen marker with the alternate brush bitmap. */
		FOUNTAINPEN_MARKER_2
	}

}
