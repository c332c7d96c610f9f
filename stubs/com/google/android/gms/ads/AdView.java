// Stand-in for the ad SDK's banner (not served here): a plain labelled strip, no ads are loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /** Nothing is loading, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
