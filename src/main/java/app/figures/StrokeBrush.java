/*
 * Holds a stroke Paint with anti-aliasing, round joins and round caps, plus the width last applied
 * to it. Both constructors set the width before building the paint, because building it ends by
 * copying the width into the paint.
 */
package app.figures;

import android.graphics.Color;
import android.graphics.Paint;

public class StrokeBrush
{
   private Paint strokePaint;
   private int strokeWidth;

   /**
    * Default brush: width 19, in red.
    */
   public StrokeBrush() {
      this.strokeWidth = 19;
      this.initPaint();
   }

   private void initPaint() {
      this.configurePaint(Color.RED);
   }

   private void configurePaint(int color) {
      strokePaint = new Paint(Paint.DITHER_FLAG);
      strokePaint.setAntiAlias(true);
      strokePaint.setDither(true);
      strokePaint.setColor(color);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeJoin(Paint.Join.ROUND);
      strokePaint.setStrokeCap(Paint.Cap.ROUND);
      this.applyStrokeWidth();
   }

   private void applyStrokeWidth() {
      strokePaint.setStrokeWidth(strokeWidth);
   }

   // Widths above 50 reset the stroke width to 0.
   public void setStrokeWidth(int width) {
      // Example: 60 stores 0, and 50 is kept as 50; there is no lower bound here.
      if (width > 50) {
         this.strokeWidth = 0;
      } else {
         this.strokeWidth = width;
      }
      this.applyStrokeWidth();
   }

   public Paint getPaint() {
      return this.strokePaint;
   }

   public int getStrokeWidth() {
      return this.strokeWidth;
   }

   public int getColor() {
      return this.strokePaint.getColor();
   }

   public StrokeBrush(int width, int color) {
      // Widths outside 0 to 50 fall back to 19, so 60 gives 19 here, whereas setStrokeWidth(60)
      // gives 0.
      if (width >= 0 && width <= 50) {
         this.strokeWidth = width;
      } else {
         this.strokeWidth = 19;
      }
      this.configurePaint(color);
   }
}
