/*
 * Learns the range of raw stylus pressures and maps each reading onto that range. Extremes are
 * collected over a window of samples, then blended at 10 percent into a running minimum and
 * maximum that are kept in shared preferences. On the first run the windows start at 100 samples
 * and grow toward 1000, so calibration settles quickly.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;

class PressureCalibrator{
    static final Paint debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    static {
        debugPaint.setColor(Color.RED);
    }
    private Context context;
    private float rawPressure;
    private float pressureMin = 0.0f;
    private float pressureMax = 1.0f;
    private int windowSize = 1000;
    private int samplesLeft = windowSize;
    /**
     * Starts inverted, min 1 and max 0, so for readings in 0 to 1 the first sample of each window
     * replaces both.
     */
    private float windowMin = 1.0f;
    private float windowMax = 0.0f;

    public PressureCalibrator(Context context) {
        this.context = context;
        loadSettings();
    }

    /**
     * Returns (raw - min) / (max - min) with the current bounds and does not clamp; with bounds
     * 0.2 and 0.9 a reading of 0.55 gives 0.5, and a reading below 0.2 gives a negative value.
     */
    public float normalizePressure(float pressure)
    {
        rawPressure = pressure;

        if (rawPressure < windowMin)
            windowMin = rawPressure;
        if (rawPressure > windowMax)
            windowMax = rawPressure;
        --samplesLeft;
        if (samplesLeft == 0) {
            // Moving average, for example pressureMin 0.2 and windowMin 0.1 give 0.01 + 0.18 =
            // 0.19.
            pressureMin = 0.1f * windowMin + 0.9f * pressureMin;
            pressureMax = 0.1f * windowMax + 0.9f * pressureMax;
            windowMin = 1.0f;
            windowMax = 0.0f;

            // Fast pressures calibration and then gradually lowering frequency of calibrations.
            if (windowSize < 1000) {
                // The compound assignment narrows back to int, so sizes run 100, 150, 225, 337,
                // 505, 757, then 1135 capped to 1000.
                windowSize *= 1.5f;
                if (windowSize > 1000) windowSize = 1000;
            }
            samplesLeft = windowSize;

            // Saves at the end of each window, which also clears first_run.
            saveSettings();
        }

        return (rawPressure - pressureMin) / (pressureMax - pressureMin);
    }

    public void loadSettings() {
        final SharedPreferences prefs = context.getSharedPreferences("alfabetospanishalphabet", Context.MODE_PRIVATE);

        pressureMin = prefs.getFloat("pressure_min", 0.2f);
        pressureMax = prefs.getFloat("pressure_max", 0.9f);

        final boolean first_run = prefs.getBoolean("first_run", true);
        applyFirstRun(first_run);
    }

    public void saveSettings() {
        final SharedPreferences prefs = context.getSharedPreferences("alfabetospanishalphabet", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = prefs.edit();

        ed.putBoolean("first_run", false);
        ed.putFloat("pressure_min", pressureMin);
        ed.putFloat("pressure_max", pressureMax);
        ed.commit();
    }

    public void applyFirstRun(final boolean first_run)
    {
        // fast calibration
        if (first_run) {
            windowSize = 100;
            samplesLeft = windowSize;
        }
    }
}
