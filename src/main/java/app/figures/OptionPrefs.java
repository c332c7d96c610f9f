/*
 * Static front to the application singleton's named on/off options.
 */
package app.figures;

import android.content.Context;

import core.TraceApplication;

public abstract class OptionPrefs
{
   public static boolean isOptionEnabled(Context context, String option) {
      return TraceApplication.getInstance().isOptionEnabled(option);
   }

   public static void setOptionEnabled(Context context, String option, boolean enabled) {
      // The flag is stored as an int: 1 for true and 0 for false.
      if (enabled)
         TraceApplication.getInstance().setOption(option, 1);
      else
         TraceApplication.getInstance().setOption(option, 0);
   }
}
