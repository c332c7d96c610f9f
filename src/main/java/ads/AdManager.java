package ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

/**
 * Puts one banner into a screen's ad container and passes the screen's life cycle on to it.
 */
public class AdManager {
    /**
     * Set by attachBanner; pause, resume and destroy need it to have run first.
     */
    private AdView banner;

    public void attachBanner(Activity activity, FrameLayout container) {
        banner = new AdView(activity);
        // Clearing first keeps the new banner the container's only child, even on repeated calls.
        container.removeAllViews();
        container.addView(banner);
    }

    public void pause() {
        banner.pause();
    }

    public void resume() {
        banner.resume();
    }

    public void destroy() {
        banner.destroy();
    }
}
