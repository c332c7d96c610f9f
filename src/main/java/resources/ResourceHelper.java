package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.S_2;
import androidx.core.content.ContextCompat;

/**
 * Holds only static lookups; being abstract, it cannot be instantiated directly.
 */
public abstract class ResourceHelper {
    public static ColorStateList getColorStateList(Context context, int resourceId) {
        return ContextCompat.d(context, resourceId);
    }

    public static Drawable getDrawable(Context context, int resourceId) {
        return S_2.g().i(context, resourceId);
    }
}
