/*
 * Reads four category options, turns the enabled ones into a comma-separated list of category
 * numbers and asks the application singleton for the matching figures, or for all figures when
 * none is enabled. Each FigureQuery instance just carries four resource ids set once by the
 * constructor.
 */
package app.figures;

import android.content.Context;
import android.util.Log;

import core.TraceApplication;

import java.util.ArrayList;

public class FigureQuery
{
   private int titleRes;
   private int subtitleRes;
   private int iconRes;
   private int colorRes;

   public FigureQuery(int title, int subTitle, int icon, int color) {
      this.titleRes = title;
      this.subtitleRes = subTitle;
      this.iconRes = icon;
      this.colorRes = color;
   }

   /**
    * The null check is the only branch, so an empty option set never reaches getFiguresForQuery.
    */
   public static FigureQuery[] fetchFigures(Context context) {
      String query = getFigureQuery(context);
      if (query != null)
         return TraceApplication.getInstance().getFiguresForQuery(query);
      return TraceApplication.getInstance().getAllFigures();
   }

   // Builds a comma separated list of the numbers (1-4) of the enabled figure categories.
   private static String getFigureQuery(Context context) {
      // Array position fixes the category number: index i is reported as i + 1, so shapes is
      // always 4.
      boolean options[] = new boolean[4];
      options[0] = OptionPrefs.isOptionEnabled(context, "lowercase");
      options[1] = OptionPrefs.isOptionEnabled(context, "uppercase");
      options[2] = OptionPrefs.isOptionEnabled(context, "numbers");
      options[3] = OptionPrefs.isOptionEnabled(context, "shapes");
      ArrayList indexes = new ArrayList();
      for (int i = 0; i < options.length; i++) {
         if (options[i])
            indexes.add(String.valueOf(i + 1));
      }
      String query = "";
      // Example: lowercase and numbers enabled give "1, 3"; with nothing enabled the result is
      // null, so that fetchFigures returns every figure.
      for (int j = 0; j < indexes.size(); j++) {
            query += (String) indexes.get(j);
            // A separator follows every index except the last, so a single enabled category yields
            // just "2" with no trailing comma.
            if (indexes.size() > 1 && j + 1 < indexes.size())
               query += ", ";
      }
      Log.d("Figure", "query" + query);
      return query.isEmpty() ? null : query;
   }

   public int getColorRes() {
      return this.colorRes;
   }

   public int getIconRes() {
      return this.iconRes;
   }
}
