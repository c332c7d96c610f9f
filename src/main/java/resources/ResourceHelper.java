/*
 * Static shortcuts that load color state lists and drawables by resource id through the AndroidX
 * compatibility helpers, so callers get the same lookup on every platform version.
 */
package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public abstract class ResourceHelper {
    public static ColorStateList getColorStateList(Context context, int resourceId) {
        return ContextCompat.getColorStateList(context, resourceId);
    }

    public static Drawable getDrawable(Context context, int resourceId) {
        return AppCompatResources.getDrawable(context, resourceId);
    }
}
