package core;

import android.app.Application;

import app.figures.FigureDatabase;
import app.figures.FigureQuery;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application object: holds the one FigureDatabase that the options and figures are read from.
 */
public class TraceApplication extends Application
{
   private static TraceApplication instance;
   /**
    * A single shared thread runs tasks in the order they are submitted and never two at once.
    */
   private static final ExecutorService worker = Executors.newSingleThreadExecutor();
   private FigureDatabase database;

   @Override
   public void onCreate() {
      super.onCreate();
      // getInstance returns null until this runs.
      instance = this;
      // Created once per process. All the option and figure calls below read this one database.
      database = new FigureDatabase(this);
   }

   public static TraceApplication getInstance() {
      return instance;
   }

   public boolean isOptionEnabled(String name) {
      return database.getBooleanSetting(name);
   }

   /**
    * Options are stored as ints, and isOptionEnabled reads them back as booleans.
    */
   public void setOption(String name, int value) {
      database.setSetting(name, value);
   }

   public FigureQuery[] getFiguresForQuery(String query) {
      return database.getFiguresByType(query);
   }

   public FigureQuery[] getAllFigures() {
      return database.getAllFigures();
   }

   /**
    * Runs the work off the main thread, one task after another.
    */
   public static void execute(Runnable work) {
      worker.execute(work);
   }
}
