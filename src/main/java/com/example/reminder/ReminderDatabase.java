/*
 * Keeps reminders in one SQLite table of id, title, hour and minute, and maps its rows to
 * ReminderItem objects. Each public method opens the database, does one insert, query or delete,
 * and closes it before returning, so no connection is held between calls. SQLite assigns the id on
 * insert, and the id returned by addReminder is the one that getReminder and deleteReminder later
 * match on.
 */
package com.example.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ReminderDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ReminderDatabase";
    private static final String TABLE_REMINDERS = "ReminderTable";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and stops SQLite from reusing a deleted reminder's id for
        // a later one.
        db.execSQL("CREATE TABLE " + TABLE_REMINDERS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TITLE + " TEXT, " + KEY_HOUR + " INTEGER, " + KEY_MINUTE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all kept reminders and builds the table afresh.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);
        onCreate(db);
    }

    /**
     * Keeps the reminder and returns the id it was given.
     */
    public int addReminder(ReminderItem reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, reminder.getTitle());
        values.put(KEY_HOUR, reminder.getHour());
        values.put(KEY_MINUTE, reminder.getMinute());
        // insert returns the new row id, or -1 if the insert fails, and the cast keeps that -1.
        long id = db.insert(TABLE_REMINDERS, null, values);
        db.close();
        return (int) id;
    }

    public ReminderItem getReminder(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_REMINDERS, null, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null);
        // An id with no row gives null rather than an exception.
        ReminderItem item = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        db.close();
        return item;
    }

    public List<ReminderItem> getAllReminders() {
        List<ReminderItem> reminders = new ArrayList<ReminderItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_REMINDERS, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            reminders.add(read(cursor));
        }
        cursor.close();
        db.close();
        return reminders;
    }

    public void deleteReminder(ReminderItem reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_REMINDERS, KEY_ID + "=?", new String[]{String.valueOf(reminder.getID())});
        db.close();
    }

    private ReminderItem read(Cursor cursor) {
        // Reads by column index, relying on the query selecting all columns in their creation
        // order: id, title, hour, minute.
        return new ReminderItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
    }
}
