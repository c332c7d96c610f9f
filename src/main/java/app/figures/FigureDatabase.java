/*
 * Keeps a local SQLite database with two tables: Figure, whose rows hold four integers (id, type,
 * image, audio), and Settings, whose rows map a name to an integer value. The constructor opens
 * the database for writing, which makes SQLiteOpenHelper run onCreate when no tables exist yet, or
 * onUpgrade when the stored schema version is lower than version. onUpgrade drops both tables and
 * reruns onCreate, so every saved setting goes back to its seeded default. getAllFigures and
 * getFiguresByType both go through queryFigures, which turns cursor rows into a FigureQuery array,
 * while getBooleanSetting and setSetting go through querySetting to read or write one setting by
 * name.
 */
package app.figures;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so creating the file, creating its tables and moving between schema
 * versions are left to the framework callbacks onCreate and onUpgrade below. The one writable
 * handle opened by the constructor is then reused by every query and write in the class instead of
 * being opened again for each call.
 */
public class FigureDatabase extends SQLiteOpenHelper
{
    /**
     * Schema version handed to the superclass constructor. SQLiteOpenHelper compares it with the
     * version stored in the database file and calls onUpgrade when the file's version is lower,
     * which here wipes and reseeds everything, settings included; on a downgrade the inherited
     * default throws. It is read only in the constructor, so changing it at run time affects only
     * helpers created afterwards.
     */
    public static int version              = 20;
    /**
     * Writable handle set once in the constructor. queryAllFigures, queryFiguresByType,
     * querySetting and setSetting all run against it, so none of them can be used before the
     * constructor has finished.
     */
    private SQLiteDatabase database;

    /**
     * Opening the database here means the create or upgrade work, including more than four hundred
     * inserts in onCreate, runs on whichever thread builds this object. A file that cannot be
     * opened shows up as an exception from this constructor rather than from the first query.
     */
    public FigureDatabase( Context context )
    {
        // The null argument selects the default cursor factory, and version is passed as the
        // target schema version that onCreate and onUpgrade are measured against.
        super( context, "alfabetospanishalphabet_writing", null, version );

        // getWritableDatabase is the call that actually runs onCreate for a new file or onUpgrade
        // for an older one, so both have completed, and the tables are filled, by the time the
        // field is assigned.
        database = this.getWritableDatabase();
        // The try body only turns locking off and the finally turns it back on, so whatever
        // happens in between, the handle leaves the constructor with locking enabled.
        try
        {
            database.setLockingEnabled(false);
        }
        finally
        {
            database.setLockingEnabled(true);
        }
    }

    /**
     * Shared worker for both public figure getters. A null type means no filter; any other string
     * becomes the list inside the IN clause. It returns null when no row matches; otherwise it
     * returns an array with one FigureQuery per row, in the order the cursor delivers them. No
     * ORDER BY is requested, so that order is whatever SQLite produces.
     */
    private FigureQuery[] queryFigures( String type )
    {
        // Locking on this instance keeps two readers from iterating cursors over the shared handle
        // at the same time. getBooleanSetting takes the same monitor, so figure reads and setting
        // reads are serialized with each other.
        synchronized (this)
        {
            // Stays null unless rows are read; on the loop path it receives the filled array and
            // is returned.
            FigureQuery[] figures = null;
            Cursor cursor = null;
            // The query runs before the try, so if either query method throws, no cursor exists
            // yet and the finally block has nothing to close.
            if( type == null )
            {
                cursor = queryAllFigures();
            }
            else
            {
                cursor = queryFiguresByType( type );
            }
            try
            {
                // moveToFirst returns false for an empty result. That skips the loop and falls
                // through to the final return null, after the finally block has closed the cursor.
                if( cursor.moveToFirst() )
                {
                    // The rows are collected in a list first because the number of rows is never
                    // read in advance; the array is sized from the list once the cursor is
                    // exhausted.
                    List<FigureQuery> list = new ArrayList<FigureQuery>();
                    // A do-while is needed because moveToFirst has already placed the cursor on
                    // the first row; a plain while loop on moveToNext would skip that row.
                    do
                    {
                        // Each column is looked up by name on every row, and a SQL NULL becomes 0,
                        // so FigureQuery never receives a missing value. A row stored as (7, NULL,
                        // 42, NULL), for example, is passed on as id 7, type 0, image 42, audio 0.
                        int id = cursor.isNull( cursor.getColumnIndex("id") )? 0 : cursor.getInt( cursor.getColumnIndex("id") );
                        int t = cursor.isNull( cursor.getColumnIndex("type") )? 0 : cursor.getInt( cursor.getColumnIndex("type") );
                        // getInt is wide enough for the seeded data. The largest image or audio
                        // value inserted in onCreate is below 2147483647, the int limit, so none
                        // of them is narrowed when read back.
                        int i = cursor.isNull( cursor.getColumnIndex("image") )? 0 : cursor.getInt( cursor.getColumnIndex("image") );
                        int a = cursor.isNull( cursor.getColumnIndex("audio") )? 0 : cursor.getInt( cursor.getColumnIndex("audio") );

                        // Arguments go in column order: id, type, image, audio.
                        list.add( new FigureQuery( id, t, i, a ) );
                    }
                    while( cursor.moveToNext() );

                    // By this point the loop has added one entry per row read. The array below is
                    // sized to match, so three matching rows give f a length of 3, and toArray
                    // fills that same array.
                    if( list.size() != 0 )
                    {
                        FigureQuery[] f = new FigureQuery[ list.size() ];
                        f = list.toArray( f );

                        figures = f;
                    }

                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed on this path as well as on the empty one.
                    return figures;
                }
            }
            finally
            {
                // The null check covers a cursor that was never produced. Closing the cursor
                // releases the window its rows were read through before the method returns.
                if( cursor != null )
                {
                    cursor.close();
                }
            }

            // Reached only when moveToFirst found no rows. Callers must treat null as the empty
            // result rather than expect a zero-length array.
            return null;
        }
    }

    /**
     * Requests every column of every Figure row, with no selection, grouping or ordering. Fetching
     * all columns is what lets queryFigures find id, type, image and audio by name.
     */
    private Cursor queryAllFigures()
    {
        // A one-element projection of "*" returns every column, the same as passing a null
        // projection would.
        String[ ] columns = new String[] { "*" };

        return database.query("Figure", columns, null, null, null, null, null);
    }

    /**
     * Builds the WHERE clause by placing the argument directly into the SQL text, so the caller
     * must pass a ready-made list of integers. For example, "2" yields type IN (2), and "1,3"
     * yields type IN (1,3), which matches rows of either type.
     */
    private Cursor queryFiguresByType( String type )
    {
        // Uses the same full projection as queryAllFigures, so rows from both paths can be read by
        // the same lookups by column name in queryFigures.
        String[ ] columns = new String[] { "*" };

        return database.query("Figure", columns, "type IN ("+type+") ", null, null, null, null);
    }

    /**
     * Selects only the value column of rows whose name matches. sqlEscapeString wraps the name in
     * single quotes and doubles any quote inside it, so a name such as it's becomes 'it''s' and
     * stays a string literal. The = comparison uses SQLite's default binary collation, so "Sound"
     * does not find the "sound" row.
     */
    private Cursor querySetting( String name )
    {
        // value is the only column getBooleanSetting reads, and setSetting only checks whether any
        // row comes back.
        String[ ] columns = new String[] { "value" };

        return database.query("Settings", columns, "name = " + DatabaseUtils.sqlEscapeString( name ), null, null, null, null);
    }

    /**
     * Same as queryFigures with no filter. On a database freshly seeded by onCreate that means all
     * 415 Figure rows, returned as one array.
     */
    public FigureQuery[] getAllFigures()
    {
        return queryFigures( null );
    }

    /**
     * typeList is passed on unchanged, so the format rules of queryFiguresByType apply. With the
     * seeded data, "2" returns the 90 rows of type 2, and "3,4" returns 81 + 82 = 163 rows.
     */
    public FigureQuery[] getFiguresByType( String typeList )
    {
        return queryFigures( typeList );
    }

    /**
     * Reads a setting as a flag: true only when the value of the first matching row is exactly 1.
     * A missing name gives false, as does any other number, so reading volume, seeded as 5, this
     * way also gives false.
     */
    public boolean getBooleanSetting( String name )
    {
        // Same monitor as queryFigures, held for as long as the cursor is open, so a figure read
        // cannot interleave with this one.
        synchronized (this)
        {
            Cursor cursor = null;
            try
            {
                // The lookup is done inside the try, so if querySetting throws, cursor stays null
                // and the finally block skips the close.
                cursor = querySetting( name );
                // If several rows had the same name, only the first row returned by the cursor
                // would decide the result.
                if( cursor.moveToFirst() )
                {
                    // A NULL in the value column is read by getInt as 0, which then counts as
                    // false, the same as an explicit 0.
                    int v = cursor.getInt( cursor.getColumnIndex("value") );
                    return v == 1;
                }
                return false;
            }
            finally
            {
                // Closing in finally means a return from either branch, or an exception thrown by
                // getInt, still releases the cursor.
                if( cursor != null )
                {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Writes a setting in two steps: it first checks whether a row with that name exists, then
     * either updates that row or inserts a new one. It returns true when the update changed at
     * least one row or the insert produced a row id. It returns false when the update matched
     * nothing or the insert failed. Flags should be written as 1 or 0 so that getBooleanSetting
     * reads them back as true or false.
     */
    public boolean setSetting( String name, int value )
    {
        Cursor cursor = null;
        boolean exists = false;
        try
        {
            // The existence check reuses querySetting, so the same quoting and case-sensitive
            // matching decide whether an update or an insert follows.
            cursor = querySetting( name );
            exists = cursor.moveToFirst();
        }
        finally
        {
            // The cursor is closed before any write starts; only the result of moveToFirst is
            // carried forward in exists.
            if( cursor != null )
            {
                cursor.close();
            }
        }

        // Both branches use the same ContentValues. In the update branch, name is written back
        // with the value it already has. In the insert branch, the id column is left out, so
        // SQLite assigns the next rowid, which is 11 when only the ten seeded rows exist.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);

        if( exists )
        {
            // The WHERE clause is escaped the same way as in querySetting and covers every row
            // with that name. update returns the number of rows changed, so setSetting("volume",
            // 3) on the seeded data gets 1 and the method returns true.
            if( database.update("Settings", values, "name = " + DatabaseUtils.sqlEscapeString( name ), null) > 0 )
                return true;
        }
        else
        {
            // insert reports a failure as -1 instead of throwing, so a failed insert reaches the
            // false return below. Settings does not declare name unique, so the schema itself
            // never rejects a duplicate name.
            if( database.insert("Settings", null, values) != -1 )
                return true;
        }
        // Reached when the update changed zero rows or the insert returned -1.
        return false;
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction when the file has no schema yet, and
     * onUpgrade calls it again after dropping both tables. Because everything runs in that
     * transaction, an exception from any execSQL rolls back the whole schema and seed instead of
     * leaving tables half filled.
     */
    @Override
    public void onCreate (SQLiteDatabase db)
    {
        // Column order matters. Every Figure insert below supplies its values by position as (id,
        // type, image, audio), so reordering the columns would shift the values, and adding a
        // column would make the inserts fail. The null id in each insert, combined with
        // AUTOINCREMENT, lets SQLite number the rows itself, from 1 upward in insertion order on a
        // new table.
        String createFigureTable = 
        " CREATE TABLE Figure("
        + " id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + " type INTEGER, "
        + " image INTEGER, "
        + " audio INTEGER "
        + " ); ";

        // execSQL runs one statement per call, which is why each CREATE and each INSERT in this
        // method is issued separately.
        db.execSQL( createFigureTable );

        // Settings uses a plain INTEGER PRIMARY KEY, which is the rowid. The seeded ids 1 to 10
        // are given explicitly, while rows added later by setSetting get the next free rowid.
        // SQLite does not enforce the length 30 in VARCHAR(30), so longer names are stored as they
        // are.
        String createSettingsTable = 
        " CREATE TABLE Settings("
        + " id INTEGER PRIMARY KEY, "
        + " name VARCHAR(30), "
        + " value INTEGER "
        + " );";

        db.execSQL( createSettingsTable );

        // Default settings, one row per name with ids 1 to 10. An extra default added here needs
        // an id that is not already used. Otherwise the INSERT fails on the primary key, and
        // inside the onCreate transaction that failure aborts the whole creation.
        String lowercase = "INSERT INTO Settings VALUES(1,'lowercase',1);";
        db.execSQL( lowercase );

        String uppercase = "INSERT INTO Settings VALUES(2,'uppercase',1);";
        db.execSQL( uppercase );

        String numbers = "INSERT INTO Settings VALUES(3,'numbers',1);";
        db.execSQL( numbers );

        String shapes = "INSERT INTO Settings VALUES(4,'shapes',1);";
        db.execSQL( shapes );

        String sound = "INSERT INTO Settings VALUES(5,'sound',1);";
        db.execSQL( sound );

        // Unlike the rows around it, this one stores a value other than 0 or 1. The final modifier
        // on this local and the ones that follow changes nothing in the SQL that runs.
        final String volume = "INSERT INTO Settings VALUES(6,'volume',5);";
        db.execSQL( volume );

        final String shake = "INSERT INTO Settings VALUES(7,'shake',1);";
        db.execSQL( shake );

        // automatic and show_reverse start at 0, so on a fresh database getBooleanSetting returns
        // false for them. It returns true for the other names seeded with 1.
        final String automatic = "INSERT INTO Settings VALUES(8,'automatic',0);";
        db.execSQL( automatic );

        final String autoplay = "INSERT INTO Settings VALUES(9,'autoplay',1);";
        db.execSQL( autoplay );

        final String show_reverse = "INSERT INTO Settings VALUES(10,'show_reverse',0);";
        db.execSQL( show_reverse );

        // First Figure block: 27 rows, every one with type 1. Because the id is null, they get ids
        // 1 to 27 on a new table. Each later row's id depends on how many rows come before it, so
        // inserting or removing a statement here renumbers every row after it.
        String insertFigure1_A = "INSERT INTO Figure VALUES(null,1,2131165820,2131755011);";
        db.execSQL( insertFigure1_A );

        // This row has the same image and audio pair as the insertFigure2_B and insertFigure3_2
        // rows. The table has no uniqueness rule, so each of the three becomes a separate row with
        // its own id.
        String insertFigure1_B = "INSERT INTO Figure VALUES(null,1,2131165823,2131755020);";
        db.execSQL( insertFigure1_B );

        String insertFigure1_C = "INSERT INTO Figure VALUES(null,1,2131165824,2131755026);";
        db.execSQL( insertFigure1_C );

        String insertFigure1_D = "INSERT INTO Figure VALUES(null,1,2131165827,2131755040);";
        db.execSQL( insertFigure1_D );

        // Same image and audio pair as insertFigure3_5 further down; the two rows differ only in
        // id.
        String insertFigure1_E = "INSERT INTO Figure VALUES(null,1,2131165830,2131755047);";
        db.execSQL( insertFigure1_E );
        
        String insertFigure1_F = "INSERT INTO Figure VALUES(null,1,2131165834,2131755054);";
        db.execSQL( insertFigure1_F );

        String insertFigure1_G = "INSERT INTO Figure VALUES(null,1,2131165836,2131755058);";
        db.execSQL( insertFigure1_G );

        String insertFigure1_H = "INSERT INTO Figure VALUES(null,1,2131165838,2131755061);";
        db.execSQL( insertFigure1_H );

        String insertFigure1_I = "INSERT INTO Figure VALUES(null,1,2131165843,2131755070);";
        db.execSQL( insertFigure1_I );

        String insertFigure1_J = "INSERT INTO Figure VALUES(null,1,2131165844,2131755072);";
        db.execSQL( insertFigure1_J );

        // Same pair, 2131165847 and 2131755076, as insertFigure3_11.
        String insertFigure1_K = "INSERT INTO Figure VALUES(null,1,2131165847,2131755076);";
        db.execSQL( insertFigure1_K );

        String insertFigure1_L = "INSERT INTO Figure VALUES(null,1,2131165849,2131755081);";
        db.execSQL( insertFigure1_L );

        String insertFigure1_M = "INSERT INTO Figure VALUES(null,1,2131165854,2131755088);";
        db.execSQL( insertFigure1_M );

        String insertFigure1_N = "INSERT INTO Figure VALUES(null,1,2131165856,2131755099);";
        db.execSQL( insertFigure1_N );

        // The Ny row sits between the N and O rows, and its position, not its name, sets its id:
        // 15 on a new table.
        String insertFigure1_Ny = "INSERT INTO Figure VALUES(null,1,2131165863,2131755110);";
        db.execSQL( insertFigure1_Ny );

        String insertFigure1_O = "INSERT INTO Figure VALUES(null,1,2131165864,2131755115);";
        db.execSQL( insertFigure1_O );

        String insertFigure1_P = "INSERT INTO Figure VALUES(null,1,2131165867,2131755121);";
        db.execSQL( insertFigure1_P );

        String insertFigure1_Q = "INSERT INTO Figure VALUES(null,1,2131165868,2131755123);";
        db.execSQL( insertFigure1_Q );

        String insertFigure1_R = "INSERT INTO Figure VALUES(null,1,2131165871,2131755136);";
        db.execSQL( insertFigure1_R );

        String insertFigure1_S = "INSERT INTO Figure VALUES(null,1,2131165874,2131755140);";
        db.execSQL( insertFigure1_S );

        // Same pair as insertFigure2_T and insertFigure3_21. The V and W rows just after it are
        // repeated the same way in those two blocks.
        String insertFigure1_T = "INSERT INTO Figure VALUES(null,1,2131165876,2131755147);";
        db.execSQL( insertFigure1_T );

        String insertFigure1_U = "INSERT INTO Figure VALUES(null,1,2131165878,2131755150);";
        db.execSQL( insertFigure1_U );

        String insertFigure1_V = "INSERT INTO Figure VALUES(null,1,2131165880,2131755154);";
        db.execSQL( insertFigure1_V );

        String insertFigure1_W = "INSERT INTO Figure VALUES(null,1,2131165881,2131755156);";
        db.execSQL( insertFigure1_W );

        String insertFigure1_X = "INSERT INTO Figure VALUES(null,1,2131165884,2131755160);";
        db.execSQL( insertFigure1_X );

        String insertFigure1_Y = "INSERT INTO Figure VALUES(null,1,2131165886,2131755164);";
        db.execSQL( insertFigure1_Y );

        // The image value here, 2131165859, is lower than those of the rows just before it. The
        // rows are therefore not ordered by image; their order, and so their ids, come only from
        // the order of these statements.
        String insertFigure1_Z = "INSERT INTO Figure VALUES(null,1,2131165859,2131755101);";
        db.execSQL( insertFigure1_Z );

        // Second block of 27 rows, again all with type 1, taking ids 28 to 54 on a new table.
        String insertFigure2_A = "INSERT INTO Figure VALUES(null,1,2131165821,2131755015);";
        db.execSQL( insertFigure2_A );

        String insertFigure2_B = "INSERT INTO Figure VALUES(null,1,2131165823,2131755020);";
        db.execSQL( insertFigure2_B );

        String insertFigure2_C = "INSERT INTO Figure VALUES(null,1,2131165825,2131755032);";
        db.execSQL( insertFigure2_C );

        String insertFigure2_D = "INSERT INTO Figure VALUES(null,1,2131165829,2131755044);";
        db.execSQL( insertFigure2_D );

        String insertFigure2_E = "INSERT INTO Figure VALUES(null,1,2131165831,2131755050);";
        db.execSQL( insertFigure2_E );
        
        String insertFigure2_F = "INSERT INTO Figure VALUES(null,1,2131165832,2131755052);";
        db.execSQL( insertFigure2_F );

        String insertFigure2_G = "INSERT INTO Figure VALUES(null,1,2131165835,2131755056);";
        db.execSQL( insertFigure2_G );

        String insertFigure2_H = "INSERT INTO Figure VALUES(null,1,2131165840,2131755065);";
        db.execSQL( insertFigure2_H );

        String insertFigure2_I = "INSERT INTO Figure VALUES(null,1,2131165842,2131755069);";
        db.execSQL( insertFigure2_I );

        String insertFigure2_J = "INSERT INTO Figure VALUES(null,1,2131165845,2131755073);";
        db.execSQL( insertFigure2_J );

        String insertFigure2_K = "INSERT INTO Figure VALUES(null,1,2131165846,2131755075);";
        db.execSQL( insertFigure2_K );

        String insertFigure2_L = "INSERT INTO Figure VALUES(null,1,2131165850,2131755084);";
        db.execSQL( insertFigure2_L );

        String insertFigure2_M = "INSERT INTO Figure VALUES(null,1,2131165855,2131755092);";
        db.execSQL( insertFigure2_M );

        String insertFigure2_N = "INSERT INTO Figure VALUES(null,1,2131165858,2131755103);";
        db.execSQL( insertFigure2_N );

        String insertFigure2_Ny = "INSERT INTO Figure VALUES(null,1,2131165862,2131755108);";
        db.execSQL( insertFigure2_Ny );

        String insertFigure2_O = "INSERT INTO Figure VALUES(null,1,2131165866,2131755118);";
        db.execSQL( insertFigure2_O );

        // Same pair as insertFigure1_P and insertFigure3_17. Audio 2131755121 also appears with a
        // different image value, for example in insertFigure3_44.
        String insertFigure2_P = "INSERT INTO Figure VALUES(null,1,2131165867,2131755121);";
        db.execSQL( insertFigure2_P );

        String insertFigure2_Q = "INSERT INTO Figure VALUES(null,1,2131165869,2131755125);";
        db.execSQL( insertFigure2_Q );

        String insertFigure2_R = "INSERT INTO Figure VALUES(null,1,2131165872,2131755137);";
        db.execSQL( insertFigure2_R );

        String insertFigure2_S = "INSERT INTO Figure VALUES(null,1,2131165875,2131755141);";
        db.execSQL( insertFigure2_S );

        String insertFigure2_T = "INSERT INTO Figure VALUES(null,1,2131165876,2131755147);";
        db.execSQL( insertFigure2_T );

        String insertFigure2_U = "INSERT INTO Figure VALUES(null,1,2131165877,2131755149);";
        db.execSQL( insertFigure2_U );

        String insertFigure2_V = "INSERT INTO Figure VALUES(null,1,2131165880,2131755154);";
        db.execSQL( insertFigure2_V );

        String insertFigure2_W = "INSERT INTO Figure VALUES(null,1,2131165881,2131755156);";
        db.execSQL( insertFigure2_W );

        String insertFigure2_X = "INSERT INTO Figure VALUES(null,1,2131165882,2131755158);";
        db.execSQL( insertFigure2_X );

        String insertFigure2_Y = "INSERT INTO Figure VALUES(null,1,2131165887,2131755165);";
        db.execSQL( insertFigure2_Y );

        String insertFigure2_Z = "INSERT INTO Figure VALUES(null,1,2131165860,2131755095);";
        db.execSQL( insertFigure2_Z );

        // Although the variable names switch to the insertFigure3_ prefix, these 108 rows still
        // store type 1. getFiguresByType("1") therefore returns them together with the two blocks
        // above, 162 rows in all. On a new table they take ids 55 to 162.
        String insertFigure3_1 = "INSERT INTO Figure VALUES(null,1,2131165822,2131755016);";
        db.execSQL( insertFigure3_1 );

        String insertFigure3_2 = "INSERT INTO Figure VALUES(null,1,2131165823,2131755020);";
        db.execSQL( insertFigure3_2 );

        String insertFigure3_3 = "INSERT INTO Figure VALUES(null,1,2131165826,2131755034);";
        db.execSQL( insertFigure3_3 );

        String insertFigure3_4 = "INSERT INTO Figure VALUES(null,1,2131165828,2131755042);";
        db.execSQL( insertFigure3_4 );

        String insertFigure3_5 = "INSERT INTO Figure VALUES(null,1,2131165830,2131755047);";
        db.execSQL( insertFigure3_5 );

        String insertFigure3_6 = "INSERT INTO Figure VALUES(null,1,2131165833,2131755053);";
        db.execSQL( insertFigure3_6 );

        String insertFigure3_7 = "INSERT INTO Figure VALUES(null,1,2131165837,2131755059);";
        db.execSQL( insertFigure3_7 );
                           
        String insertFigure3_8 = "INSERT INTO Figure VALUES(null,1,2131165839,2131755062);";
        db.execSQL( insertFigure3_8 );

        String insertFigure3_9 = "INSERT INTO Figure VALUES(null,1,2131165841,2131755068);";
        db.execSQL( insertFigure3_9 );

        // insertFigure3_10 repeats the insertFigure2_J pair, and insertFigure3_11 right after it
        // repeats the insertFigure1_K pair.
        String insertFigure3_10 = "INSERT INTO Figure VALUES(null,1,2131165845,2131755073);";
        db.execSQL( insertFigure3_10 );

        String insertFigure3_11 = "INSERT INTO Figure VALUES(null,1,2131165847,2131755076);";
        db.execSQL( insertFigure3_11 );

        String insertFigure3_12 = "INSERT INTO Figure VALUES(null,1,2131165848,2131755080);";
        db.execSQL( insertFigure3_12 );

        String insertFigure3_13 = "INSERT INTO Figure VALUES(null,1,2131165853,2131755087);";
        db.execSQL( insertFigure3_13 );

        String insertFigure3_14 = "INSERT INTO Figure VALUES(null,1,2131165857,2131755100);";
        db.execSQL( insertFigure3_14 );

        String insertFigure3_15 = "INSERT INTO Figure VALUES(null,1,2131165861,2131755107);";
        db.execSQL( insertFigure3_15 );

        String insertFigure3_16 = "INSERT INTO Figure VALUES(null,1,2131165865,2131755117);";
        db.execSQL( insertFigure3_16 );

        String insertFigure3_17 = "INSERT INTO Figure VALUES(null,1,2131165867,2131755121);";
        db.execSQL( insertFigure3_17 );

        String insertFigure3_18 = "INSERT INTO Figure VALUES(null,1,2131165870,2131755130);";
        db.execSQL( insertFigure3_18 );

        String insertFigure3_19 = "INSERT INTO Figure VALUES(null,1,2131165873,2131755138);";
        db.execSQL( insertFigure3_19 );

        String insertFigure3_20 = "INSERT INTO Figure VALUES(null,1,2131165874,2131755140);";
        db.execSQL( insertFigure3_20 );

        String insertFigure3_21 = "INSERT INTO Figure VALUES(null,1,2131165876,2131755147);";
        db.execSQL( insertFigure3_21 );

        String insertFigure3_22 = "INSERT INTO Figure VALUES(null,1,2131165879,2131755152);";
        db.execSQL( insertFigure3_22 );

        String insertFigure3_23 = "INSERT INTO Figure VALUES(null,1,2131165880,2131755154);";
        db.execSQL( insertFigure3_23 );

        String insertFigure3_24 = "INSERT INTO Figure VALUES(null,1,2131165881,2131755156);";
        db.execSQL( insertFigure3_24 );

        String insertFigure3_25 = "INSERT INTO Figure VALUES(null,1,2131165883,2131755159);";
        db.execSQL( insertFigure3_25 );

        String insertFigure3_26 = "INSERT INTO Figure VALUES(null,1,2131165885,2131755162);";
        db.execSQL( insertFigure3_26 );                           

        // Same pair as insertFigure1_Z, 2131165859 and 2131755101.
        String insertFigure3_27 = "INSERT INTO Figure VALUES(null,1,2131165859,2131755101);";
        db.execSQL( insertFigure3_27 );

        // From here the image values continue upward from 2131165888, while the audio values
        // repeat ones used earlier, starting with 2131755011 as in insertFigure1_A. Each row
        // stores its pair on its own; no column links rows that share an audio value.
        String insertFigure3_28 = "INSERT INTO Figure VALUES(null,1,2131165888,2131755011);";
        db.execSQL( insertFigure3_28 );

        // The pair 2131165891 and 2131755020 is inserted again as insertFigure3_56 and
        // insertFigure3_83, giving three rows that differ only in id.
        String insertFigure3_29 = "INSERT INTO Figure VALUES(null,1,2131165891,2131755020);";
        db.execSQL( insertFigure3_29 );

        String insertFigure3_30 = "INSERT INTO Figure VALUES(null,1,2131165892,2131755026);";
        db.execSQL( insertFigure3_30 );

        String insertFigure3_31 = "INSERT INTO Figure VALUES(null,1,2131165895,2131755040);";
        db.execSQL( insertFigure3_31 );

        String insertFigure3_32 = "INSERT INTO Figure VALUES(null,1,2131165898,2131755047);";
        db.execSQL( insertFigure3_32 );

        String insertFigure3_33 = "INSERT INTO Figure VALUES(null,1,2131165902,2131755054);";
        db.execSQL( insertFigure3_33 );

        String insertFigure3_34 = "INSERT INTO Figure VALUES(null,1,2131165904,2131755058);";
        db.execSQL( insertFigure3_34 );

        String insertFigure3_35 = "INSERT INTO Figure VALUES(null,1,2131165906,2131755061);";
        db.execSQL( insertFigure3_35 );

        String insertFigure3_36 = "INSERT INTO Figure VALUES(null,1,2131165911,2131755070);";
        db.execSQL( insertFigure3_36 );

        String insertFigure3_37 = "INSERT INTO Figure VALUES(null,1,2131165912,2131755072);";
        db.execSQL( insertFigure3_37 );

        String insertFigure3_38 = "INSERT INTO Figure VALUES(null,1,2131165915,2131755076);";
        db.execSQL( insertFigure3_38 );

        String insertFigure3_39 = "INSERT INTO Figure VALUES(null,1,2131165917,2131755081);";
        db.execSQL( insertFigure3_39 );

        String insertFigure3_40 = "INSERT INTO Figure VALUES(null,1,2131165922,2131755088);";
        db.execSQL( insertFigure3_40 );

        String insertFigure3_41 = "INSERT INTO Figure VALUES(null,1,2131165924,2131755099);";
        db.execSQL( insertFigure3_41 );

        String insertFigure3_42 = "INSERT INTO Figure VALUES(null,1,2131165931,2131755110);";
        db.execSQL( insertFigure3_42 );

        String insertFigure3_43 = "INSERT INTO Figure VALUES(null,1,2131165932,2131755115);";
        db.execSQL( insertFigure3_43 );

        String insertFigure3_44 = "INSERT INTO Figure VALUES(null,1,2131165935,2131755121);";
        db.execSQL( insertFigure3_44 );

        String insertFigure3_45 = "INSERT INTO Figure VALUES(null,1,2131165936,2131755123);";
        db.execSQL( insertFigure3_45 );

        String insertFigure3_46 = "INSERT INTO Figure VALUES(null,1,2131165939,2131755136);";
        db.execSQL( insertFigure3_46 );

        String insertFigure3_47 = "INSERT INTO Figure VALUES(null,1,2131165942,2131755140);";
        db.execSQL( insertFigure3_47 );

        String insertFigure3_48 = "INSERT INTO Figure VALUES(null,1,2131165944,2131755147);";
        db.execSQL( insertFigure3_48 );

        String insertFigure3_49 = "INSERT INTO Figure VALUES(null,1,2131165946,2131755150);";
        db.execSQL( insertFigure3_49 );

        String insertFigure3_50 = "INSERT INTO Figure VALUES(null,1,2131165948,2131755154);";
        db.execSQL( insertFigure3_50 );

        String insertFigure3_51 = "INSERT INTO Figure VALUES(null,1,2131165949,2131755156);";
        db.execSQL( insertFigure3_51 );

        String insertFigure3_52 = "INSERT INTO Figure VALUES(null,1,2131165952,2131755160);";
        db.execSQL( insertFigure3_52 );

        String insertFigure3_53 = "INSERT INTO Figure VALUES(null,1,2131165954,2131755164);";
        db.execSQL( insertFigure3_53 );

        // Same pair as insertFigure3_108, the last statement of this block.
        String insertFigure3_54 = "INSERT INTO Figure VALUES(null,1,2131165928,2131755101);";
        db.execSQL( insertFigure3_54 );

        String insertFigure3_55 = "INSERT INTO Figure VALUES(null,1,2131165889,2131755015);";
        db.execSQL( insertFigure3_55 );

        String insertFigure3_56 = "INSERT INTO Figure VALUES(null,1,2131165891,2131755020);";
        db.execSQL( insertFigure3_56 );

        String insertFigure3_57 = "INSERT INTO Figure VALUES(null,1,2131165893,2131755032);";
        db.execSQL( insertFigure3_57 );

        String insertFigure3_58 = "INSERT INTO Figure VALUES(null,1,2131165897,2131755044);";
        db.execSQL( insertFigure3_58 );

        String insertFigure3_59 = "INSERT INTO Figure VALUES(null,1,2131165899,2131755050);";
        db.execSQL( insertFigure3_59 );

        String insertFigure3_60 = "INSERT INTO Figure VALUES(null,1,2131165900,2131755052);";
        db.execSQL( insertFigure3_60 );

        String insertFigure3_61 = "INSERT INTO Figure VALUES(null,1,2131165903,2131755056);";
        db.execSQL( insertFigure3_61 );

        String insertFigure3_62 = "INSERT INTO Figure VALUES(null,1,2131165907,2131755065);";
        db.execSQL( insertFigure3_62 );

        String insertFigure3_63 = "INSERT INTO Figure VALUES(null,1,2131165910,2131755069);";
        db.execSQL( insertFigure3_63 );

        String insertFigure3_64 = "INSERT INTO Figure VALUES(null,1,2131165913,2131755073);";
        db.execSQL( insertFigure3_64 );

        String insertFigure3_65 = "INSERT INTO Figure VALUES(null,1,2131165914,2131755075);";
        db.execSQL( insertFigure3_65 );

        String insertFigure3_66 = "INSERT INTO Figure VALUES(null,1,2131165920,2131755084);";
        db.execSQL( insertFigure3_66 );

        String insertFigure3_67 = "INSERT INTO Figure VALUES(null,1,2131165923,2131755092);";
        db.execSQL( insertFigure3_67 );

        String insertFigure3_68 = "INSERT INTO Figure VALUES(null,1,2131165926,2131755103);";
        db.execSQL( insertFigure3_68 );

        String insertFigure3_69 = "INSERT INTO Figure VALUES(null,1,2131165930,2131755108);";
        db.execSQL( insertFigure3_69 );

        String insertFigure3_70 = "INSERT INTO Figure VALUES(null,1,2131165934,2131755118);";
        db.execSQL( insertFigure3_70 );

        String insertFigure3_71 = "INSERT INTO Figure VALUES(null,1,2131165935,2131755121);";
        db.execSQL( insertFigure3_71 );

        String insertFigure3_72 = "INSERT INTO Figure VALUES(null,1,2131165937,2131755125);";
        db.execSQL( insertFigure3_72 );

        String insertFigure3_73 = "INSERT INTO Figure VALUES(null,1,2131165940,2131755137);";
        db.execSQL( insertFigure3_73 );

        String insertFigure3_74 = "INSERT INTO Figure VALUES(null,1,2131165943,2131755141);";
        db.execSQL( insertFigure3_74 );

        String insertFigure3_75 = "INSERT INTO Figure VALUES(null,1,2131165944,2131755147);";
        db.execSQL( insertFigure3_75 );

        String insertFigure3_76 = "INSERT INTO Figure VALUES(null,1,2131165945,2131755149);";
        db.execSQL( insertFigure3_76 );

        String insertFigure3_77 = "INSERT INTO Figure VALUES(null,1,2131165948,2131755154);";
        db.execSQL( insertFigure3_77 );

        String insertFigure3_78 = "INSERT INTO Figure VALUES(null,1,2131165949,2131755156);";
        db.execSQL( insertFigure3_78 );

        String insertFigure3_79 = "INSERT INTO Figure VALUES(null,1,2131165950,2131755158);";
        db.execSQL( insertFigure3_79 );

        String insertFigure3_80 = "INSERT INTO Figure VALUES(null,1,2131165955,2131755165);";
        db.execSQL( insertFigure3_80 );

        String insertFigure3_81 = "INSERT INTO Figure VALUES(null,1,2131165927,2131755095);";
        db.execSQL( insertFigure3_81 );

        String insertFigure3_82 = "INSERT INTO Figure VALUES(null,1,2131165890,2131755016);";
        db.execSQL( insertFigure3_82 );

        String insertFigure3_83 = "INSERT INTO Figure VALUES(null,1,2131165891,2131755020);";
        db.execSQL( insertFigure3_83 );

        String insertFigure3_84 = "INSERT INTO Figure VALUES(null,1,2131165894,2131755034);";
        db.execSQL( insertFigure3_84 );

        String insertFigure3_85 = "INSERT INTO Figure VALUES(null,1,2131165896,2131755042);";
        db.execSQL( insertFigure3_85 );

        String insertFigure3_86 = "INSERT INTO Figure VALUES(null,1,2131165898,2131755047);";
        db.execSQL( insertFigure3_86 );

        String insertFigure3_87 = "INSERT INTO Figure VALUES(null,1,2131165901,2131755053);";
        db.execSQL( insertFigure3_87 );

        String insertFigure3_88 = "INSERT INTO Figure VALUES(null,1,2131165905,2131755059);";
        db.execSQL( insertFigure3_88 );

        String insertFigure3_89 = "INSERT INTO Figure VALUES(null,1,2131165908,2131755062);";
        db.execSQL( insertFigure3_89 );

        String insertFigure3_90 = "INSERT INTO Figure VALUES(null,1,2131165909,2131755068);";
        db.execSQL( insertFigure3_90 );

        String insertFigure3_91 = "INSERT INTO Figure VALUES(null,1,2131165913,2131755073);";
        db.execSQL( insertFigure3_91 );

        String insertFigure3_92 = "INSERT INTO Figure VALUES(null,1,2131165915,2131755076);";
        db.execSQL( insertFigure3_92 );

        String insertFigure3_93 = "INSERT INTO Figure VALUES(null,1,2131165916,2131755080);";
        db.execSQL( insertFigure3_93 );

        String insertFigure3_94 = "INSERT INTO Figure VALUES(null,1,2131165921,2131755087);";
        db.execSQL( insertFigure3_94 );

        String insertFigure3_95 = "INSERT INTO Figure VALUES(null,1,2131165925,2131755100);";
        db.execSQL( insertFigure3_95 );

        String insertFigure3_96 = "INSERT INTO Figure VALUES(null,1,2131165929,2131755107);";
        db.execSQL( insertFigure3_96 );

        String insertFigure3_97 = "INSERT INTO Figure VALUES(null,1,2131165933,2131755117);";
        db.execSQL( insertFigure3_97 );

        String insertFigure3_98 = "INSERT INTO Figure VALUES(null,1,2131165935,2131755121);";
        db.execSQL( insertFigure3_98 );

        String insertFigure3_99 = "INSERT INTO Figure VALUES(null,1,2131165938,2131755130);";
        db.execSQL( insertFigure3_99 );

        String insertFigure3_100 = "INSERT INTO Figure VALUES(null,1,2131165941,2131755138);";
        db.execSQL( insertFigure3_100 );

        String insertFigure3_101 = "INSERT INTO Figure VALUES(null,1,2131165942,2131755140);";
        db.execSQL( insertFigure3_101 );

        String insertFigure3_102 = "INSERT INTO Figure VALUES(null,1,2131165944,2131755147);";
        db.execSQL( insertFigure3_102 );

        String insertFigure3_103 = "INSERT INTO Figure VALUES(null,1,2131165947,2131755152);";
        db.execSQL( insertFigure3_103 );

        String insertFigure3_104 = "INSERT INTO Figure VALUES(null,1,2131165948,2131755154);";
        db.execSQL( insertFigure3_104 );

        String insertFigure3_105 = "INSERT INTO Figure VALUES(null,1,2131165949,2131755156);";
        db.execSQL( insertFigure3_105 );

        String insertFigure3_106 = "INSERT INTO Figure VALUES(null,1,2131165951,2131755159);";
        db.execSQL( insertFigure3_106 );

        String insertFigure3_107 = "INSERT INTO Figure VALUES(null,1,2131165953,2131755162);";
        db.execSQL( insertFigure3_107 );

        // Last type 1 row; on a new table it gets id 162.
        String insertFigure3_108 = "INSERT INTO Figure VALUES(null,1,2131165928,2131755101);";
        db.execSQL( insertFigure3_108 );
        
        // The insertFigure4_, insertFigure5_ and insertFigure6_ blocks each add 30 rows with type
        // 2, 90 in total. On a new table they take ids 163 to 192, 193 to 222 and 223 to 252.
        String insertFigure4_circle = "INSERT INTO Figure VALUES(null,2,2131166174,2131755128);";
        db.execSQL( insertFigure4_circle );

        String insertFigure4_circle2 = "INSERT INTO Figure VALUES(null,2,2131166154,2131755018);";
        db.execSQL( insertFigure4_circle2 );

        String insertFigure4_ellipse = "INSERT INTO Figure VALUES(null,2,2131166168,2131755093);";
        db.execSQL( insertFigure4_ellipse );

        String insertFigure4_ellipse2 = "INSERT INTO Figure VALUES(null,2,2131166181,2131755151);";
        db.execSQL( insertFigure4_ellipse2 );

        String insertFigure4_line = "INSERT INTO Figure VALUES(null,2,2131166152,2131755013);";
        db.execSQL( insertFigure4_line );

        String insertFigure4_line2 = "INSERT INTO Figure VALUES(null,2,2131166169,2131755098);";
        db.execSQL( insertFigure4_line2 );

        String insertFigure4_parallelogram = "INSERT INTO Figure VALUES(null,2,2131166175,2131755131);";
        db.execSQL( insertFigure4_parallelogram );

        String insertFigure4_parallelogram2 = "INSERT INTO Figure VALUES(null,2,2131166167,2131755090);";
        db.execSQL( insertFigure4_parallelogram2 );

        String insertFigure4_rectangle = "INSERT INTO Figure VALUES(null,2,2131166153,2131755014);";
        db.execSQL( insertFigure4_rectangle );

        String insertFigure4_rectangle2 = "INSERT INTO Figure VALUES(null,2,2131166166,2131755057);";
        db.execSQL( insertFigure4_rectangle2 );

        String insertFigure4_vertical_circle = "INSERT INTO Figure VALUES(null,2,2131166155,2131755022);";
        db.execSQL( insertFigure4_vertical_circle );

        String insertFigure4_vertical_ellipse = "INSERT INTO Figure VALUES(null,2,2131166156,2131755028);";
        db.execSQL( insertFigure4_vertical_ellipse );

        String insertFigure4_vertical_parallelogram = "INSERT INTO Figure VALUES(null,2,2131166180,2131755146);";
        db.execSQL( insertFigure4_vertical_parallelogram );

        String insertFigure4_vertical_triangle = "INSERT INTO Figure VALUES(null,2,2131166164,2131755045);";
        db.execSQL( insertFigure4_vertical_triangle );

        String insertFigure4_vertical_triangle2 = "INSERT INTO Figure VALUES(null,2,2131166178,2131755142);";
        db.execSQL( insertFigure4_vertical_triangle2 );

        String insertFigure4_triangle = "INSERT INTO Figure VALUES(null,2,2131166161,2131755038);";
        db.execSQL( insertFigure4_triangle );

        // Rows with the _label suffix have values that differ from those of the matching rows
        // without it. For example, insertFigure4_circle has image 2131166174 and audio 2131755128,
        // while insertFigure4_circle_label has 2131166157 and 2131755029.
        String insertFigure4_circle_label = "INSERT INTO Figure VALUES(null,2,2131166157,2131755029);";
        db.execSQL( insertFigure4_circle_label );

        String insertFigure4_ellipse_label = "INSERT INTO Figure VALUES(null,2,2131166176,2131755134);";
        db.execSQL( insertFigure4_ellipse_label );

        String insertFigure4_ellipse2_label = "INSERT INTO Figure VALUES(null,2,2131166177,2131755135);";
        db.execSQL( insertFigure4_ellipse2_label );

        // Audio 2131755107 also appears in the type 1 row insertFigure3_15 and the type 3 row
        // insertFigure7_69, so the same audio value can belong to rows of different types.
        String insertFigure4_parallelogram_label = "INSERT INTO Figure VALUES(null,2,2131166171,2131755107);";
        db.execSQL( insertFigure4_parallelogram_label );

        String insertFigure4_parallelogram2_label = "INSERT INTO Figure VALUES(null,2,2131166170,2131755104);";
        db.execSQL( insertFigure4_parallelogram2_label );

        String insertFigure4_rectangle_label = "INSERT INTO Figure VALUES(null,2,2131166163,2131755043);";
        db.execSQL( insertFigure4_rectangle_label );

        String insertFigure4_rectangle2_label = "INSERT INTO Figure VALUES(null,2,2131166158,2131755030);";
        db.execSQL( insertFigure4_rectangle2_label );

        String insertFigure4_vertical_circle_label = "INSERT INTO Figure VALUES(null,2,2131166179,2131755143);";
        db.execSQL( insertFigure4_vertical_circle_label );

        String insertFigure4_vertical_ellipse_label = "INSERT INTO Figure VALUES(null,2,2131166160,2131755037);";
        db.execSQL( insertFigure4_vertical_ellipse_label );

        String insertFigure4_vertical_parallelogram_label = "INSERT INTO Figure VALUES(null,2,2131166173,2131755124);";
        db.execSQL( insertFigure4_vertical_parallelogram_label );

        String insertFigure4_vertical_triangle_label = "INSERT INTO Figure VALUES(null,2,2131166162,2131755041);";
        db.execSQL( insertFigure4_vertical_triangle_label );

        String insertFigure4_vertical_triangle2_label = "INSERT INTO Figure VALUES(null,2,2131166165,2131755049);";
        db.execSQL( insertFigure4_vertical_triangle2_label );

        String insertFigure4_triangle_label = "INSERT INTO Figure VALUES(null,2,2131166159,2131755035);";
        db.execSQL( insertFigure4_triangle_label );

        // Last row of the insertFigure4_ block. The 30 audio values in this block are all
        // different, and each one reappears once in the insertFigure5_ block and once in the
        // insertFigure6_ block.
        String insertFigure4_circle3 = "INSERT INTO Figure VALUES(null,2,2131166172,2131755109);";
        db.execSQL( insertFigure4_circle3 );
        
        // The insertFigure5_ block repeats the audio values of the insertFigure4_ block in the
        // same order, with each image value 30 higher. For example, circle goes from 2131166174 to
        // 2131166204, and circle3 from 2131166172 to 2131166202.
        String insertFigure5_circle = "INSERT INTO Figure VALUES(null,2,2131166204,2131755128);";
        db.execSQL( insertFigure5_circle );

        String insertFigure5_circle2 = "INSERT INTO Figure VALUES(null,2,2131166184,2131755018);";
        db.execSQL( insertFigure5_circle2 );

        String insertFigure5_ellipse = "INSERT INTO Figure VALUES(null,2,2131166198,2131755093);";
        db.execSQL( insertFigure5_ellipse );

        String insertFigure5_ellipse2 = "INSERT INTO Figure VALUES(null,2,2131166211,2131755151);";
        db.execSQL( insertFigure5_ellipse2 );

        String insertFigure5_line = "INSERT INTO Figure VALUES(null,2,2131166182,2131755013);";
        db.execSQL( insertFigure5_line );

        String insertFigure5_line2 = "INSERT INTO Figure VALUES(null,2,2131166199,2131755098);";
        db.execSQL( insertFigure5_line2 );

        String insertFigure5_parallelogram = "INSERT INTO Figure VALUES(null,2,2131166205,2131755131);";
        db.execSQL( insertFigure5_parallelogram );

        String insertFigure5_parallelogram2 = "INSERT INTO Figure VALUES(null,2,2131166197,2131755090);";
        db.execSQL( insertFigure5_parallelogram2 );

        String insertFigure5_rectangle = "INSERT INTO Figure VALUES(null,2,2131166183,2131755014);";
        db.execSQL( insertFigure5_rectangle );

        String insertFigure5_rectangle2 = "INSERT INTO Figure VALUES(null,2,2131166196,2131755057);";
        db.execSQL( insertFigure5_rectangle2 );

        String insertFigure5_vertical_circle = "INSERT INTO Figure VALUES(null,2,2131166185,2131755022);";
        db.execSQL( insertFigure5_vertical_circle );

        String insertFigure5_vertical_ellipse = "INSERT INTO Figure VALUES(null,2,2131166186,2131755028);";
        db.execSQL( insertFigure5_vertical_ellipse );

        String insertFigure5_vertical_parallelogram = "INSERT INTO Figure VALUES(null,2,2131166210,2131755146);";
        db.execSQL( insertFigure5_vertical_parallelogram );

        String insertFigure5_vertical_triangle = "INSERT INTO Figure VALUES(null,2,2131166194,2131755045);";
        db.execSQL( insertFigure5_vertical_triangle );

        String insertFigure5_vertical_triangle2 = "INSERT INTO Figure VALUES(null,2,2131166208,2131755142);";
        db.execSQL( insertFigure5_vertical_triangle2 );

        String insertFigure5_triangle = "INSERT INTO Figure VALUES(null,2,2131166191,2131755038);";
        db.execSQL( insertFigure5_triangle );

        String insertFigure5_circle_label = "INSERT INTO Figure VALUES(null,2,2131166187,2131755029);";
        db.execSQL( insertFigure5_circle_label );

        String insertFigure5_ellipse_label = "INSERT INTO Figure VALUES(null,2,2131166206,2131755134);";
        db.execSQL( insertFigure5_ellipse_label );

        String insertFigure5_ellipse2_label = "INSERT INTO Figure VALUES(null,2,2131166207,2131755135);";
        db.execSQL( insertFigure5_ellipse2_label );

        String insertFigure5_parallelogram_label = "INSERT INTO Figure VALUES(null,2,2131166201,2131755107);";
        db.execSQL( insertFigure5_parallelogram_label );

        String insertFigure5_parallelogram2_label = "INSERT INTO Figure VALUES(null,2,2131166200,2131755104);";
        db.execSQL( insertFigure5_parallelogram2_label );

        String insertFigure5_rectangle_label = "INSERT INTO Figure VALUES(null,2,2131166193,2131755043);";
        db.execSQL( insertFigure5_rectangle_label );

        String insertFigure5_rectangle2_label = "INSERT INTO Figure VALUES(null,2,2131166188,2131755030);";
        db.execSQL( insertFigure5_rectangle2_label );

        String insertFigure5_vertical_circle_label = "INSERT INTO Figure VALUES(null,2,2131166209,2131755143);";
        db.execSQL( insertFigure5_vertical_circle_label );

        String insertFigure5_vertical_ellipse_label = "INSERT INTO Figure VALUES(null,2,2131166190,2131755037);";
        db.execSQL( insertFigure5_vertical_ellipse_label );

        String insertFigure5_vertical_parallelogram_label = "INSERT INTO Figure VALUES(null,2,2131166203,2131755124);";
        db.execSQL( insertFigure5_vertical_parallelogram_label );

        String insertFigure5_vertical_triangle_label = "INSERT INTO Figure VALUES(null,2,2131166192,2131755041);";
        db.execSQL( insertFigure5_vertical_triangle_label );

        String insertFigure5_vertical_triangle2_label = "INSERT INTO Figure VALUES(null,2,2131166195,2131755049);";
        db.execSQL( insertFigure5_vertical_triangle2_label );

        String insertFigure5_triangle_label = "INSERT INTO Figure VALUES(null,2,2131166189,2131755035);";
        db.execSQL( insertFigure5_triangle_label );

        String insertFigure5_circle3 = "INSERT INTO Figure VALUES(null,2,2131166202,2131755109);";
        db.execSQL( insertFigure5_circle3 );
        
        // The insertFigure6_ block follows the same pattern again: same audio values in the same
        // order, image values another 30 higher, so circle becomes 2131166234.
        // getFiguresByType("2") therefore returns three rows for each of the 30 audio values.
        String insertFigure6_circle = "INSERT INTO Figure VALUES(null,2,2131166234,2131755128);";
        db.execSQL( insertFigure6_circle );

        String insertFigure6_circle2 = "INSERT INTO Figure VALUES(null,2,2131166214,2131755018);";
        db.execSQL( insertFigure6_circle2 );

        String insertFigure6_ellipse = "INSERT INTO Figure VALUES(null,2,2131166228,2131755093);";
        db.execSQL( insertFigure6_ellipse );

        String insertFigure6_ellipse2 = "INSERT INTO Figure VALUES(null,2,2131166241,2131755151);";
        db.execSQL( insertFigure6_ellipse2 );

        String insertFigure6_line = "INSERT INTO Figure VALUES(null,2,2131166212,2131755013);";
        db.execSQL( insertFigure6_line );

        String insertFigure6_line2 = "INSERT INTO Figure VALUES(null,2,2131166229,2131755098);";
        db.execSQL( insertFigure6_line2 );

        String insertFigure6_parallelogram = "INSERT INTO Figure VALUES(null,2,2131166235,2131755131);";
        db.execSQL( insertFigure6_parallelogram );

        String insertFigure6_parallelogram2 = "INSERT INTO Figure VALUES(null,2,2131166227,2131755090);";
        db.execSQL( insertFigure6_parallelogram2 );

        String insertFigure6_rectangle = "INSERT INTO Figure VALUES(null,2,2131166213,2131755014);";
        db.execSQL( insertFigure6_rectangle );

        String insertFigure6_rectangle2 = "INSERT INTO Figure VALUES(null,2,2131166226,2131755057);";
        db.execSQL( insertFigure6_rectangle2 );

        String insertFigure6_vertical_circle = "INSERT INTO Figure VALUES(null,2,2131166215,2131755022);";
        db.execSQL( insertFigure6_vertical_circle );

        String insertFigure6_vertical_ellipse = "INSERT INTO Figure VALUES(null,2,2131166216,2131755028);";
        db.execSQL( insertFigure6_vertical_ellipse );

        String insertFigure6_vertical_parallelogram = "INSERT INTO Figure VALUES(null,2,2131166240,2131755146);";
        db.execSQL( insertFigure6_vertical_parallelogram );

        String insertFigure6_vertical_triangle = "INSERT INTO Figure VALUES(null,2,2131166224,2131755045);";
        db.execSQL( insertFigure6_vertical_triangle );

        String insertFigure6_vertical_triangle2 = "INSERT INTO Figure VALUES(null,2,2131166238,2131755142);";
        db.execSQL( insertFigure6_vertical_triangle2 );

        String insertFigure6_triangle = "INSERT INTO Figure VALUES(null,2,2131166221,2131755038);";
        db.execSQL( insertFigure6_triangle );

        String insertFigure6_circle_label = "INSERT INTO Figure VALUES(null,2,2131166217,2131755029);";
        db.execSQL( insertFigure6_circle_label );

        String insertFigure6_ellipse_label = "INSERT INTO Figure VALUES(null,2,2131166236,2131755134);";
        db.execSQL( insertFigure6_ellipse_label );

        String insertFigure6_ellipse2_label = "INSERT INTO Figure VALUES(null,2,2131166237,2131755135);";
        db.execSQL( insertFigure6_ellipse2_label );

        String insertFigure6_parallelogram_label = "INSERT INTO Figure VALUES(null,2,2131166231,2131755107);";
        db.execSQL( insertFigure6_parallelogram_label );

        String insertFigure6_parallelogram2_label = "INSERT INTO Figure VALUES(null,2,2131166230,2131755104);";
        db.execSQL( insertFigure6_parallelogram2_label );

        String insertFigure6_rectangle_label = "INSERT INTO Figure VALUES(null,2,2131166223,2131755043);";
        db.execSQL( insertFigure6_rectangle_label );

        String insertFigure6_rectangle2_label = "INSERT INTO Figure VALUES(null,2,2131166218,2131755030);";
        db.execSQL( insertFigure6_rectangle2_label );

        String insertFigure6_vertical_circle_label = "INSERT INTO Figure VALUES(null,2,2131166239,2131755143);";
        db.execSQL( insertFigure6_vertical_circle_label );

        String insertFigure6_vertical_ellipse_label = "INSERT INTO Figure VALUES(null,2,2131166220,2131755037);";
        db.execSQL( insertFigure6_vertical_ellipse_label );

        String insertFigure6_vertical_parallelogram_label = "INSERT INTO Figure VALUES(null,2,2131166233,2131755124);";
        db.execSQL( insertFigure6_vertical_parallelogram_label );

        String insertFigure6_vertical_triangle_label = "INSERT INTO Figure VALUES(null,2,2131166222,2131755041);";
        db.execSQL( insertFigure6_vertical_triangle_label );

        String insertFigure6_vertical_triangle2_label = "INSERT INTO Figure VALUES(null,2,2131166225,2131755049);";
        db.execSQL( insertFigure6_vertical_triangle2_label );

        String insertFigure6_triangle_label = "INSERT INTO Figure VALUES(null,2,2131166219,2131755035);";
        db.execSQL( insertFigure6_triangle_label );

        String insertFigure6_circle3 = "INSERT INTO Figure VALUES(null,2,2131166232,2131755109);";
        db.execSQL( insertFigure6_circle3 );

        // Third type: 81 rows with type 3, ids 253 to 333 on a new table. The block starts with
        // the same audio values as insertFigure3_28 onward: 2131755011, 2131755020, 2131755026.
        String insertFigure7_1 = "INSERT INTO Figure VALUES(null,3,2131165956,2131755011);";
        db.execSQL( insertFigure7_1 );

        // Same pair as insertFigure7_29 and insertFigure7_56.
        String insertFigure7_2 = "INSERT INTO Figure VALUES(null,3,2131165959,2131755020);";
        db.execSQL( insertFigure7_2 );

        String insertFigure7_3 = "INSERT INTO Figure VALUES(null,3,2131165960,2131755026);";
        db.execSQL( insertFigure7_3 );

        String insertFigure7_4 = "INSERT INTO Figure VALUES(null,3,2131165963,2131755040);";
        db.execSQL( insertFigure7_4 );

        String insertFigure7_5 = "INSERT INTO Figure VALUES(null,3,2131165966,2131755047);";
        db.execSQL( insertFigure7_5 );

        String insertFigure7_6 = "INSERT INTO Figure VALUES(null,3,2131165970,2131755054);";
        db.execSQL( insertFigure7_6 );

        String insertFigure7_7 = "INSERT INTO Figure VALUES(null,3,2131165972,2131755058);";
        db.execSQL( insertFigure7_7 );

        String insertFigure7_8 = "INSERT INTO Figure VALUES(null,3,2131165974,2131755061);";
        db.execSQL( insertFigure7_8 );

        String insertFigure7_9 = "INSERT INTO Figure VALUES(null,3,2131165979,2131755070);";
        db.execSQL( insertFigure7_9 );

        String insertFigure7_10 = "INSERT INTO Figure VALUES(null,3,2131165980,2131755072);";
        db.execSQL( insertFigure7_10 );

        String insertFigure7_11 = "INSERT INTO Figure VALUES(null,3,2131165983,2131755076);";
        db.execSQL( insertFigure7_11 );

        String insertFigure7_12 = "INSERT INTO Figure VALUES(null,3,2131165985,2131755081);";
        db.execSQL( insertFigure7_12 );

        String insertFigure7_13 = "INSERT INTO Figure VALUES(null,3,2131165990,2131755088);";
        db.execSQL( insertFigure7_13 );

        String insertFigure7_14 = "INSERT INTO Figure VALUES(null,3,2131165993,2131755099);";
        db.execSQL( insertFigure7_14 );

        String insertFigure7_15 = "INSERT INTO Figure VALUES(null,3,2131165999,2131755110);";
        db.execSQL( insertFigure7_15 );

        String insertFigure7_16 = "INSERT INTO Figure VALUES(null,3,2131166000,2131755115);";
        db.execSQL( insertFigure7_16 );

        String insertFigure7_17 = "INSERT INTO Figure VALUES(null,3,2131166003,2131755121);";
        db.execSQL( insertFigure7_17 );

        String insertFigure7_18 = "INSERT INTO Figure VALUES(null,3,2131166004,2131755123);";
        db.execSQL( insertFigure7_18 );

        String insertFigure7_19 = "INSERT INTO Figure VALUES(null,3,2131166007,2131755136);";
        db.execSQL( insertFigure7_19 );

        String insertFigure7_20 = "INSERT INTO Figure VALUES(null,3,2131166010,2131755140);";
        db.execSQL( insertFigure7_20 );

        String insertFigure7_21 = "INSERT INTO Figure VALUES(null,3,2131166012,2131755147);";
        db.execSQL( insertFigure7_21 );

        String insertFigure7_22 = "INSERT INTO Figure VALUES(null,3,2131166014,2131755150);";
        db.execSQL( insertFigure7_22 );

        String insertFigure7_23 = "INSERT INTO Figure VALUES(null,3,2131166016,2131755154);";
        db.execSQL( insertFigure7_23 );

        String insertFigure7_24 = "INSERT INTO Figure VALUES(null,3,2131166017,2131755156);";
        db.execSQL( insertFigure7_24 );

        String insertFigure7_25 = "INSERT INTO Figure VALUES(null,3,2131166020,2131755160);";
        db.execSQL( insertFigure7_25 );

        String insertFigure7_26 = "INSERT INTO Figure VALUES(null,3,2131166022,2131755164);";
        db.execSQL( insertFigure7_26 );

        // Same pair as insertFigure7_81, the last row of this block.
        String insertFigure7_27 = "INSERT INTO Figure VALUES(null,3,2131165995,2131755101);";
        db.execSQL( insertFigure7_27 );

        String insertFigure7_28 = "INSERT INTO Figure VALUES(null,3,2131165957,2131755015);";
        db.execSQL( insertFigure7_28 );

        String insertFigure7_29 = "INSERT INTO Figure VALUES(null,3,2131165959,2131755020);";
        db.execSQL( insertFigure7_29 );

        String insertFigure7_30 = "INSERT INTO Figure VALUES(null,3,2131165961,2131755032);";
        db.execSQL( insertFigure7_30 );

        String insertFigure7_31 = "INSERT INTO Figure VALUES(null,3,2131165965,2131755044);";
        db.execSQL( insertFigure7_31 );

        String insertFigure7_32 = "INSERT INTO Figure VALUES(null,3,2131165967,2131755050);";
        db.execSQL( insertFigure7_32 );

        String insertFigure7_33 = "INSERT INTO Figure VALUES(null,3,2131165968,2131755052);";
        db.execSQL( insertFigure7_33 );

        String insertFigure7_34 = "INSERT INTO Figure VALUES(null,3,2131165971,2131755056);";
        db.execSQL( insertFigure7_34 );

        String insertFigure7_35 = "INSERT INTO Figure VALUES(null,3,2131165976,2131755065);";
        db.execSQL( insertFigure7_35 );

        String insertFigure7_36 = "INSERT INTO Figure VALUES(null,3,2131165978,2131755069);";
        db.execSQL( insertFigure7_36 );

        String insertFigure7_37 = "INSERT INTO Figure VALUES(null,3,2131165981,2131755073);";
        db.execSQL( insertFigure7_37 );

        String insertFigure7_38 = "INSERT INTO Figure VALUES(null,3,2131165982,2131755075);";
        db.execSQL( insertFigure7_38 );

        String insertFigure7_39 = "INSERT INTO Figure VALUES(null,3,2131165988,2131755084);";
        db.execSQL( insertFigure7_39 );

        String insertFigure7_40 = "INSERT INTO Figure VALUES(null,3,2131165991,2131755092);";
        db.execSQL( insertFigure7_40 );

        String insertFigure7_41 = "INSERT INTO Figure VALUES(null,3,2131165996,2131755103);";
        db.execSQL( insertFigure7_41 );

        String insertFigure7_42 = "INSERT INTO Figure VALUES(null,3,2131165998,2131755108);";
        db.execSQL( insertFigure7_42 );

        String insertFigure7_43 = "INSERT INTO Figure VALUES(null,3,2131166002,2131755118);";
        db.execSQL( insertFigure7_43 );

        String insertFigure7_44 = "INSERT INTO Figure VALUES(null,3,2131166003,2131755121);";
        db.execSQL( insertFigure7_44 );

        String insertFigure7_45 = "INSERT INTO Figure VALUES(null,3,2131166005,2131755125);";
        db.execSQL( insertFigure7_45 );

        String insertFigure7_46 = "INSERT INTO Figure VALUES(null,3,2131166008,2131755137);";
        db.execSQL( insertFigure7_46 );

        String insertFigure7_47 = "INSERT INTO Figure VALUES(null,3,2131166011,2131755141);";
        db.execSQL( insertFigure7_47 );

        String insertFigure7_48 = "INSERT INTO Figure VALUES(null,3,2131166012,2131755147);";
        db.execSQL( insertFigure7_48 );

        String insertFigure7_49 = "INSERT INTO Figure VALUES(null,3,2131166013,2131755149);";
        db.execSQL( insertFigure7_49 );

        String insertFigure7_50 = "INSERT INTO Figure VALUES(null,3,2131166016,2131755154);";
        db.execSQL( insertFigure7_50 );

        String insertFigure7_51 = "INSERT INTO Figure VALUES(null,3,2131166017,2131755156);";
        db.execSQL( insertFigure7_51 );

        String insertFigure7_52 = "INSERT INTO Figure VALUES(null,3,2131166018,2131755158);";
        db.execSQL( insertFigure7_52 );

        String insertFigure7_53 = "INSERT INTO Figure VALUES(null,3,2131166023,2131755165);";
        db.execSQL( insertFigure7_53 );

        String insertFigure7_54 = "INSERT INTO Figure VALUES(null,3,2131165992,2131755095);";
        db.execSQL( insertFigure7_54 );

        String insertFigure7_55 = "INSERT INTO Figure VALUES(null,3,2131165958,2131755016);";
        db.execSQL( insertFigure7_55 );

        String insertFigure7_56 = "INSERT INTO Figure VALUES(null,3,2131165959,2131755020);";
        db.execSQL( insertFigure7_56 );

        String insertFigure7_57 = "INSERT INTO Figure VALUES(null,3,2131165962,2131755034);";
        db.execSQL( insertFigure7_57 );

        String insertFigure7_58 = "INSERT INTO Figure VALUES(null,3,2131165964,2131755042);";
        db.execSQL( insertFigure7_58 );

        String insertFigure7_59 = "INSERT INTO Figure VALUES(null,3,2131165966,2131755047);";
        db.execSQL( insertFigure7_59 );

        String insertFigure7_60 = "INSERT INTO Figure VALUES(null,3,2131165969,2131755053);";
        db.execSQL( insertFigure7_60 );

        String insertFigure7_61 = "INSERT INTO Figure VALUES(null,3,2131165973,2131755059);";
        db.execSQL( insertFigure7_61 );

        String insertFigure7_62 = "INSERT INTO Figure VALUES(null,3,2131165975,2131755062);";
        db.execSQL( insertFigure7_62 );

        String insertFigure7_63 = "INSERT INTO Figure VALUES(null,3,2131165977,2131755068);";
        db.execSQL( insertFigure7_63 );

        String insertFigure7_64 = "INSERT INTO Figure VALUES(null,3,2131165981,2131755073);";
        db.execSQL( insertFigure7_64 );

        String insertFigure7_65 = "INSERT INTO Figure VALUES(null,3,2131165983,2131755076);";
        db.execSQL( insertFigure7_65 );

        String insertFigure7_66 = "INSERT INTO Figure VALUES(null,3,2131165984,2131755080);";
        db.execSQL( insertFigure7_66 );

        String insertFigure7_67 = "INSERT INTO Figure VALUES(null,3,2131165989,2131755087);";
        db.execSQL( insertFigure7_67 );

        String insertFigure7_68 = "INSERT INTO Figure VALUES(null,3,2131165994,2131755100);";
        db.execSQL( insertFigure7_68 );

        String insertFigure7_69 = "INSERT INTO Figure VALUES(null,3,2131165997,2131755107);";
        db.execSQL( insertFigure7_69 );

        String insertFigure7_70 = "INSERT INTO Figure VALUES(null,3,2131166001,2131755117);";
        db.execSQL( insertFigure7_70 );

        String insertFigure7_71 = "INSERT INTO Figure VALUES(null,3,2131166003,2131755121);";
        db.execSQL( insertFigure7_71 );

        String insertFigure7_72 = "INSERT INTO Figure VALUES(null,3,2131166006,2131755130);";
        db.execSQL( insertFigure7_72 );

        String insertFigure7_73 = "INSERT INTO Figure VALUES(null,3,2131166009,2131755138);";
        db.execSQL( insertFigure7_73 );

        String insertFigure7_74 = "INSERT INTO Figure VALUES(null,3,2131166010,2131755140);";
        db.execSQL( insertFigure7_74 );

        String insertFigure7_75 = "INSERT INTO Figure VALUES(null,3,2131166012,2131755147);";
        db.execSQL( insertFigure7_75 );

        String insertFigure7_76 = "INSERT INTO Figure VALUES(null,3,2131166015,2131755152);";
        db.execSQL( insertFigure7_76 );

        String insertFigure7_77 = "INSERT INTO Figure VALUES(null,3,2131166016,2131755154);";
        db.execSQL( insertFigure7_77 );

        String insertFigure7_78 = "INSERT INTO Figure VALUES(null,3,2131166017,2131755156);";
        db.execSQL( insertFigure7_78 );

        String insertFigure7_79 = "INSERT INTO Figure VALUES(null,3,2131166019,2131755159);";
        db.execSQL( insertFigure7_79 );

        String insertFigure7_80 = "INSERT INTO Figure VALUES(null,3,2131166021,2131755162);";
        db.execSQL( insertFigure7_80 );

        String insertFigure7_81 = "INSERT INTO Figure VALUES(null,3,2131165995,2131755101);";
        db.execSQL( insertFigure7_81 );

        // Fourth type: 82 rows with type 4, ids 334 to 415 on a new table, so
        // getFiguresByType("4") returns 82 entries, one more than the type 3 block.
        String insertFigure8_1 = "INSERT INTO Figure VALUES(null,4,2131166024,2131755011);";
        db.execSQL( insertFigure8_1 );

        String insertFigure8_2 = "INSERT INTO Figure VALUES(null,4,2131166027,2131755020);";
        db.execSQL( insertFigure8_2 );

        String insertFigure8_3 = "INSERT INTO Figure VALUES(null,4,2131166028,2131755026);";
        db.execSQL( insertFigure8_3 );

        String insertFigure8_4 = "INSERT INTO Figure VALUES(null,4,2131166031,2131755040);";
        db.execSQL( insertFigure8_4 );

        String insertFigure8_5 = "INSERT INTO Figure VALUES(null,4,2131166034,2131755047);";
        db.execSQL( insertFigure8_5 );

        String insertFigure8_6 = "INSERT INTO Figure VALUES(null,4,2131166038,2131755054);";
        db.execSQL( insertFigure8_6 );

        String insertFigure8_7 = "INSERT INTO Figure VALUES(null,4,2131166040,2131755058);";
        db.execSQL( insertFigure8_7 );

        String insertFigure8_8 = "INSERT INTO Figure VALUES(null,4,2131166042,2131755061);";
        db.execSQL( insertFigure8_8 );

        String insertFigure8_9 = "INSERT INTO Figure VALUES(null,4,2131166047,2131755070);";
        db.execSQL( insertFigure8_9 );

        String insertFigure8_10 = "INSERT INTO Figure VALUES(null,4,2131166048,2131755072);";
        db.execSQL( insertFigure8_10 );

        String insertFigure8_11 = "INSERT INTO Figure VALUES(null,4,2131166051,2131755076);";
        db.execSQL( insertFigure8_11 );

        String insertFigure8_12 = "INSERT INTO Figure VALUES(null,4,2131166053,2131755081);";
        db.execSQL( insertFigure8_12 );

        String insertFigure8_13 = "INSERT INTO Figure VALUES(null,4,2131166058,2131755088);";
        db.execSQL( insertFigure8_13 );

        String insertFigure8_14 = "INSERT INTO Figure VALUES(null,4,2131166061,2131755099);";
        db.execSQL( insertFigure8_14 );

        // Audio 2131755101 appears here and again at insertFigure8_70, whereas the type 3 block
        // has it at insertFigure7_27 and insertFigure7_81. Rows in the two blocks therefore do not
        // line up one to one by position.
        String insertFigure8_15 = "INSERT INTO Figure VALUES(null,4,2131166063,2131755101);";
        db.execSQL( insertFigure8_15 );

        String insertFigure8_16 = "INSERT INTO Figure VALUES(null,4,2131166067,2131755110);";
        db.execSQL( insertFigure8_16 );

        String insertFigure8_17 = "INSERT INTO Figure VALUES(null,4,2131166068,2131755115);";
        db.execSQL( insertFigure8_17 );

        String insertFigure8_18 = "INSERT INTO Figure VALUES(null,4,2131166071,2131755121);";
        db.execSQL( insertFigure8_18 );

        String insertFigure8_19 = "INSERT INTO Figure VALUES(null,4,2131166072,2131755123);";
        db.execSQL( insertFigure8_19 );

        String insertFigure8_20 = "INSERT INTO Figure VALUES(null,4,2131166075,2131755136);";
        db.execSQL( insertFigure8_20 );

        String insertFigure8_21 = "INSERT INTO Figure VALUES(null,4,2131166078,2131755140);";
        db.execSQL( insertFigure8_21 );

        String insertFigure8_22 = "INSERT INTO Figure VALUES(null,4,2131166080,2131755147);";
        db.execSQL( insertFigure8_22 );

        String insertFigure8_23 = "INSERT INTO Figure VALUES(null,4,2131166082,2131755150);";
        db.execSQL( insertFigure8_23 );

        String insertFigure8_24 = "INSERT INTO Figure VALUES(null,4,2131166084,2131755154);";
        db.execSQL( insertFigure8_24 );

        String insertFigure8_25 = "INSERT INTO Figure VALUES(null,4,2131166085,2131755156);";
        db.execSQL( insertFigure8_25 );

        String insertFigure8_26 = "INSERT INTO Figure VALUES(null,4,2131166088,2131755160);";
        db.execSQL( insertFigure8_26 );

        String insertFigure8_27 = "INSERT INTO Figure VALUES(null,4,2131166090,2131755164);";
        db.execSQL( insertFigure8_27 );

        String insertFigure8_28 = "INSERT INTO Figure VALUES(null,4,2131166025,2131755015);";
        db.execSQL( insertFigure8_28 );

        String insertFigure8_29 = "INSERT INTO Figure VALUES(null,4,2131166027,2131755020);";
        db.execSQL( insertFigure8_29 );

        String insertFigure8_30 = "INSERT INTO Figure VALUES(null,4,2131166029,2131755032);";
        db.execSQL( insertFigure8_30 );

        String insertFigure8_31 = "INSERT INTO Figure VALUES(null,4,2131166033,2131755044);";
        db.execSQL( insertFigure8_31 );

        String insertFigure8_32 = "INSERT INTO Figure VALUES(null,4,2131166035,2131755050);";
        db.execSQL( insertFigure8_32 );

        String insertFigure8_33 = "INSERT INTO Figure VALUES(null,4,2131166036,2131755052);";
        db.execSQL( insertFigure8_33 );

        String insertFigure8_34 = "INSERT INTO Figure VALUES(null,4,2131166039,2131755056);";
        db.execSQL( insertFigure8_34 );

        String insertFigure8_35 = "INSERT INTO Figure VALUES(null,4,2131166044,2131755065);";
        db.execSQL( insertFigure8_35 );

        String insertFigure8_36 = "INSERT INTO Figure VALUES(null,4,2131166046,2131755069);";
        db.execSQL( insertFigure8_36 );

        String insertFigure8_37 = "INSERT INTO Figure VALUES(null,4,2131166049,2131755073);";
        db.execSQL( insertFigure8_37 );

        String insertFigure8_38 = "INSERT INTO Figure VALUES(null,4,2131166050,2131755075);";
        db.execSQL( insertFigure8_38 );

        String insertFigure8_39 = "INSERT INTO Figure VALUES(null,4,2131166056,2131755084);";
        db.execSQL( insertFigure8_39 );

        String insertFigure8_40 = "INSERT INTO Figure VALUES(null,4,2131166059,2131755092);";
        db.execSQL( insertFigure8_40 );

        String insertFigure8_41 = "INSERT INTO Figure VALUES(null,4,2131166064,2131755103);";
        db.execSQL( insertFigure8_41 );

        String insertFigure8_42 = "INSERT INTO Figure VALUES(null,4,2131166060,2131755095);";
        db.execSQL( insertFigure8_42 );

        String insertFigure8_43 = "INSERT INTO Figure VALUES(null,4,2131166066,2131755108);";
        db.execSQL( insertFigure8_43 );

        String insertFigure8_44 = "INSERT INTO Figure VALUES(null,4,2131166070,2131755118);";
        db.execSQL( insertFigure8_44 );

        String insertFigure8_45 = "INSERT INTO Figure VALUES(null,4,2131166071,2131755121);";
        db.execSQL( insertFigure8_45 );

        String insertFigure8_46 = "INSERT INTO Figure VALUES(null,4,2131166073,2131755125);";
        db.execSQL( insertFigure8_46 );

        String insertFigure8_47 = "INSERT INTO Figure VALUES(null,4,2131166076,2131755137);";
        db.execSQL( insertFigure8_47 );

        String insertFigure8_48 = "INSERT INTO Figure VALUES(null,4,2131166079,2131755141);";
        db.execSQL( insertFigure8_48 );

        String insertFigure8_49 = "INSERT INTO Figure VALUES(null,4,2131166080,2131755147);";
        db.execSQL( insertFigure8_49 );

        String insertFigure8_50 = "INSERT INTO Figure VALUES(null,4,2131166081,2131755149);";
        db.execSQL( insertFigure8_50 );

        String insertFigure8_51 = "INSERT INTO Figure VALUES(null,4,2131166084,2131755154);";
        db.execSQL( insertFigure8_51 );

        String insertFigure8_52 = "INSERT INTO Figure VALUES(null,4,2131166085,2131755156);";
        db.execSQL( insertFigure8_52 );

        String insertFigure8_53 = "INSERT INTO Figure VALUES(null,4,2131166086,2131755158);";
        db.execSQL( insertFigure8_53 );

        String insertFigure8_54 = "INSERT INTO Figure VALUES(null,4,2131166091,2131755165);";
        db.execSQL( insertFigure8_54 );

        String insertFigure8_55 = "INSERT INTO Figure VALUES(null,4,2131166026,2131755016);";
        db.execSQL( insertFigure8_55 );

        String insertFigure8_56 = "INSERT INTO Figure VALUES(null,4,2131166027,2131755020);";
        db.execSQL( insertFigure8_56 );

        String insertFigure8_57 = "INSERT INTO Figure VALUES(null,4,2131166030,2131755034);";
        db.execSQL( insertFigure8_57 );

        String insertFigure8_58 = "INSERT INTO Figure VALUES(null,4,2131166032,2131755042);";
        db.execSQL( insertFigure8_58 );

        String insertFigure8_59 = "INSERT INTO Figure VALUES(null,4,2131166034,2131755047);";
        db.execSQL( insertFigure8_59 );

        String insertFigure8_60 = "INSERT INTO Figure VALUES(null,4,2131166037,2131755053);";
        db.execSQL( insertFigure8_60 );

        String insertFigure8_61 = "INSERT INTO Figure VALUES(null,4,2131166041,2131755059);";
        db.execSQL( insertFigure8_61 );

        String insertFigure8_62 = "INSERT INTO Figure VALUES(null,4,2131166043,2131755062);";
        db.execSQL( insertFigure8_62 );

        String insertFigure8_63 = "INSERT INTO Figure VALUES(null,4,2131166045,2131755068);";
        db.execSQL( insertFigure8_63 );

        String insertFigure8_64 = "INSERT INTO Figure VALUES(null,4,2131166049,2131755073);";
        db.execSQL( insertFigure8_64 );

        String insertFigure8_65 = "INSERT INTO Figure VALUES(null,4,2131166051,2131755076);";
        db.execSQL( insertFigure8_65 );

        String insertFigure8_66 = "INSERT INTO Figure VALUES(null,4,2131166052,2131755080);";
        db.execSQL( insertFigure8_66 );

        // Audio 2131755083 in this row appears in no other Figure insert.
        String insertFigure8_67 = "INSERT INTO Figure VALUES(null,4,2131166055,2131755083);";
        db.execSQL( insertFigure8_67 );

        String insertFigure8_68 = "INSERT INTO Figure VALUES(null,4,2131166057,2131755087);";
        db.execSQL( insertFigure8_68 );

        String insertFigure8_69 = "INSERT INTO Figure VALUES(null,4,2131166062,2131755100);";
        db.execSQL( insertFigure8_69 );

        String insertFigure8_70 = "INSERT INTO Figure VALUES(null,4,2131166063,2131755101);";
        db.execSQL( insertFigure8_70 );

        String insertFigure8_71 = "INSERT INTO Figure VALUES(null,4,2131166065,2131755107);";
        db.execSQL( insertFigure8_71 );

        String insertFigure8_72 = "INSERT INTO Figure VALUES(null,4,2131166069,2131755117);";
        db.execSQL( insertFigure8_72 );

        String insertFigure8_73 = "INSERT INTO Figure VALUES(null,4,2131166071,2131755121);";
        db.execSQL( insertFigure8_73 );

        String insertFigure8_74 = "INSERT INTO Figure VALUES(null,4,2131166074,2131755130);";
        db.execSQL( insertFigure8_74 );

        String insertFigure8_75 = "INSERT INTO Figure VALUES(null,4,2131166077,2131755138);";
        db.execSQL( insertFigure8_75 );

        String insertFigure8_76 = "INSERT INTO Figure VALUES(null,4,2131166078,2131755140);";
        db.execSQL( insertFigure8_76 );

        String insertFigure8_77 = "INSERT INTO Figure VALUES(null,4,2131166080,2131755147);";
        db.execSQL( insertFigure8_77 );

        String insertFigure8_78 = "INSERT INTO Figure VALUES(null,4,2131166083,2131755152);";
        db.execSQL( insertFigure8_78 );

        String insertFigure8_79 = "INSERT INTO Figure VALUES(null,4,2131166084,2131755154);";
        db.execSQL( insertFigure8_79 );

        String insertFigure8_80 = "INSERT INTO Figure VALUES(null,4,2131166085,2131755156);";
        db.execSQL( insertFigure8_80 );

        String insertFigure8_81 = "INSERT INTO Figure VALUES(null,4,2131166087,2131755159);";
        db.execSQL( insertFigure8_81 );

        // Last seeded row. A new database now holds 415 Figure rows and 10 Settings rows, and
        // nothing else in this class writes to Figure afterwards.
        String insertFigure8_82 = "INSERT INTO Figure VALUES(null,4,2131166089,2131755162);";
        db.execSQL( insertFigure8_82 );
    }

    /**
     * Ignores oldVersion and newVersion: any upgrade drops both tables and rebuilds them through
     * onCreate. Settings changed through setSetting are replaced by the seeded defaults, and
     * figure ids are assigned again in insertion order.
     */
    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // IF EXISTS lets the drop succeed even when a table is missing. Both tables must be gone
        // before onCreate runs, because its CREATE TABLE statements have no IF NOT EXISTS and
        // would fail on an existing table.
        db.execSQL("DROP TABLE IF EXISTS Figure;");
        db.execSQL("DROP TABLE IF EXISTS Settings;");
        // Runs inside the same transaction SQLiteOpenHelper opened for the upgrade, so the drops
        // and the reseed are committed together or not at all.
        onCreate(db);
    }
}
