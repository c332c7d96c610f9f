// Small working replacement for an outside colour-picker dialog (not served here): the current
// colour and a palette of swatches; tapping one hands its colour to the listener and closes.
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerDialog extends Dialog {
    public interface ColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, ColorSelectedListener listener) {
        super(context);
        setTitle("Pick a colour");
        int[] colors = new int[16];
        colors[0] = initialColor;
        colors[1] = Color.BLACK;
        colors[2] = Color.GRAY;
        colors[3] = Color.WHITE;
        for (int i = 4; i < colors.length; i++)
            colors[i] = Color.HSVToColor(new float[]{(i - 4) * 30f, 1f, 1f});
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 4; col++) {
                final int color = colors[row * 4 + col];
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(v -> {
                    listener.onColorSelected(color);
                    dismiss();
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(4, 4, 4, 4);
                line.addView(swatch, params);
            }
            grid.addView(line);
        }
        setContentView(grid);
    }
}
