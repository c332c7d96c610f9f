package com.miritor.alfabetospanishalphabet.util;

import android.content.Context;

import app.figures.FigureDatabase;

/**
 * Run after an app update: brings the figure database back to its seeded state, as FigureDatabase
 * does on a version change, while keeping the version the database file has.
 */
public class DatabaseUpdater implements Runnable {
    /**
     * Must be set before run. run passes dbVersion - 1 as the old version, so 4 upgrades from 3 to
     * 4.
     */
    public static int dbVersion;
    private final Context context;

    public DatabaseUpdater(Context context) {
        // The application context keeps this task from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        FigureDatabase database = new FigureDatabase(context);
        database.onUpgrade(database.getWritableDatabase(), dbVersion - 1, dbVersion);
        database.close();
    }
}
