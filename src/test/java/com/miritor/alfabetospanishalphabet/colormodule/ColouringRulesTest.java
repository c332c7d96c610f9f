/*
 * Tests the colouring rules directly on 20 × 20 bitmaps, without an activity: flood fill limits,
 * the undo history's order and depth, and the sample size chosen for decoding large pictures.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColouringRulesTest {
    /**
     * A 20 × 20 ARGB bitmap set entirely to one colour.
     */
    private static Bitmap filled(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    @Test
    public void fillStopsAtTheOutlineOfThePage() {
        // The page layer is transparent except for a black outline column at x 10. A fill from (2,
        // 5) must colour columns 0 to 9 on every row and leave the outline column and everything
        // to its right white.
        Bitmap page = filled(Color.TRANSPARENT);
        for (int y = 0; y < 20; y++) page.setPixel(10, y, Color.BLACK);
        Bitmap drawing = filled(Color.WHITE);

        FloodFill.create(drawing, new Paint(), new BitmapPixels(page), 0).fill(2, 5, Color.RED);

        for (int y = 0; y < 20; y++) {
            assertEquals(Color.RED, drawing.getPixel(0, y));
            assertEquals(Color.RED, drawing.getPixel(9, y));
            assertEquals(Color.WHITE, drawing.getPixel(10, y));
            assertEquals(Color.WHITE, drawing.getPixel(19, y));
        }
    }

    @Test
    public void fillKeepsToTheTouchedColour() {
        Bitmap drawing = filled(Color.WHITE);
        // Blue covers rows 0 to 7, since the rectangle's bottom edge at 8 is not painted. A fill
        // from (5, 15) spreads over the white from row 8 down to (19, 19) and stops at the blue.
        new Canvas(drawing).drawRect(0, 0, 20, 8, paint(Color.BLUE));

        FloodFill.create(drawing, new Paint(), new BitmapPixels(filled(Color.TRANSPARENT)), 0).fill(5, 15, Color.GREEN);

        assertEquals(Color.BLUE, drawing.getPixel(5, 3));
        assertEquals(Color.GREEN, drawing.getPixel(5, 8));
        assertEquals(Color.GREEN, drawing.getPixel(19, 19));
    }

    private static Paint paint(int colour) {
        Paint paint = new Paint();
        paint.setColor(colour);
        return paint;
    }

    /**
     * Draws the history onto a white canvas and reads one pixel, so the value shows whichever
     * entry the history currently draws.
     */
    private static int shown(UndoHistory history) {
        Bitmap canvas = filled(Color.WHITE);
        history.draw(new Canvas(canvas), 0, 0, new Paint());
        return canvas.getPixel(1, 1);
    }

    @Test
    public void undoStepsBackPathsThenBitmapsUpToFiveSlots() {
        // Six bitmaps and then one path are added. The first undo drops the path (magenta shows),
        // the next drops magenta (cyan shows), and further undos stop at green. So only five
        // bitmaps, green to magenta, were kept, and the oldest of them is never undone.
        UndoHistory history = new UndoHistory();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
        for (int colour : colours) history.addBitmap(filled(colour));
        Path line = new Path();
        line.addRect(0, 0, 20, 20, Path.Direction.CW);
        Paint black = paint(Color.BLACK);
        black.setStyle(Paint.Style.FILL);
        history.addPath(line, black);
        assertEquals(Color.BLACK, shown(history));

        history.undo();
        assertEquals(Color.MAGENTA, shown(history));
        history.undo();
        assertEquals(Color.CYAN, shown(history));
        for (int i = 0; i < 10; i++) history.undo();
        assertEquals(Color.GREEN, shown(history));
    }

    @Test
    public void sampleSizeHalvesWhileBothHalvesStayAboveTheRequest() {
        // For 1200 × 800 and a 300 request, the halves are 600 and 400. Size 2 gives 300 and 200,
        // and 200 is not above 300, so the result is 2. For 2400 × 2400 the half is 1200: 1200 / 2
        // = 600 gives size 4, but 1200 / 4 = 300 is not above 300, so the result stays 4.
        BitmapFactory.Options large = new BitmapFactory.Options();
        large.outWidth = 1200;
        large.outHeight = 800;
        assertEquals(2, ColoringBookActivity.calculateInSampleSize(large, 300, 300));
        large.outWidth = 2400;
        large.outHeight = 2400;
        assertEquals(4, ColoringBookActivity.calculateInSampleSize(large, 300, 300));
        BitmapFactory.Options small = new BitmapFactory.Options();
        // A 200 × 200 picture is already below the request, so no downsampling happens and the
        // result is 1.
        small.outWidth = 200;
        small.outHeight = 200;
        assertEquals(1, ColoringBookActivity.calculateInSampleSize(small, 300, 300));
    }
}
