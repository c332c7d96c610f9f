/*
 * Robolectric tests of the figure and settings storage. Options are written through OptionPrefs or
 * the application. The results are then checked against direct SQL on the Figure and Settings
 * tables, which are opened through FigureDatabase.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import app.figures.FigureDatabase;
import app.figures.FigureQuery;
import app.figures.OptionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TraceApplicationTest {

    /**
     * The cast fails if the manifest's application class is not a TraceApplication.
     */
    private final TraceApplication app = (TraceApplication) RuntimeEnvironment.getApplication();

    /**
     * Collects the image ids of Figure rows matching a raw SQL condition. The condition is pasted
     * into the query text, so it must be valid SQL.
     */
    private Set<Integer> images(String where) {
        Set<Integer> ids = new HashSet<>();
        try (Cursor c = new FigureDatabase(app).getReadableDatabase().rawQuery("SELECT image FROM Figure WHERE " + where, null)) {
            while (c.moveToNext()) ids.add(c.getInt(0));
        }
        return ids;
    }

    /**
     * Uses a set, so order and repeated icons do not affect the comparison with images().
     */
    private static Set<Integer> icons(FigureQuery[] figures) {
        Set<Integer> ids = new HashSet<>();
        for (FigureQuery f : figures) ids.add(f.getIconRes());
        return ids;
    }

    @Test
    public void enabledCategoriesSelectTheirFiguresAndPersist() {
        OptionPrefs.setOptionEnabled(app, "lowercase", true);
        OptionPrefs.setOptionEnabled(app, "uppercase", false);
        OptionPrefs.setOptionEnabled(app, "numbers", true);
        OptionPrefs.setOptionEnabled(app, "shapes", false);

        FigureQuery[] figures = FigureQuery.fetchFigures(app);

        // With these four settings, the fetched icons must be exactly the images of the rows of
        // type 1 or 3.
        assertEquals(images("type IN (1, 3)"), icons(figures));
        // At least one image of a type 2 row must be absent from the fetched icons.
        assertFalse(icons(figures).containsAll(images("type = 2")));
        // A new FigureDatabase instance reads the settings back, so they must have been stored in
        // the database.
        FigureDatabase reopened = new FigureDatabase(app);
        assertTrue(reopened.getBooleanSetting("numbers"));
        assertFalse(reopened.getBooleanSetting("shapes"));
    }

    @Test
    public void setSettingInsertsThenUpdatesOneRow() {
        FigureDatabase db = new FigureDatabase(app);
        // Both calls report success. The first has to insert the row and the second has to change
        // it.
        assertTrue(db.setSetting("brand_new", 1));
        assertTrue(db.setSetting("brand_new", 0));

        SQLiteDatabase sql = db.getReadableDatabase();
        try (Cursor c = sql.rawQuery("SELECT value FROM Settings WHERE name = ?", new String[]{"brand_new"})) {
            // A single row shows that the second call updated the row instead of adding a
            // duplicate.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        // The stored 0 reads as disabled through the application as well.
        assertFalse(app.isOptionEnabled("brand_new"));
    }

    @Test
    public void onlyAStoredOneReadsTrue() {
        app.setOption("volume", 5);
        // Only a stored 1 reads as enabled, so 5 gives false. A name that was never stored also
        // gives false instead of failing.
        assertFalse(app.isOptionEnabled("volume"));
        assertFalse(app.isOptionEnabled("never_stored"));
        app.setOption("volume", 1);
        assertTrue(app.isOptionEnabled("volume"));
    }

    @Test
    public void queryWithoutMatchGivesNull() {
        // A query with no matching figure yields null, not an empty array.
        assertNull(app.getFiguresForQuery("9"));
        long rows = android.database.DatabaseUtils.queryNumEntries(new FigureDatabase(app).getReadableDatabase(), "Figure");
        // getAllFigures returns one entry per row of the Figure table.
        assertEquals(rows, app.getAllFigures().length);
    }
}
