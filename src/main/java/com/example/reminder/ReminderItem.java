/*
 * Holds one daily reminder as an id, a title and a time of day, and works out the next moment that
 * time falls due.
 */
package com.example.reminder;

import java.util.Calendar;

public class ReminderItem {
    private int mID;
    private String mTitle;
    private int mHour;
    private int mMinute;

    public ReminderItem(int ID, String title, int hour, int minute) {
        mID = ID;
        mTitle = title;
        mHour = hour;
        mMinute = minute;
    }

    public int getID() {
        return mID;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }

    /**
     * The next time of day the reminder falls due: today, or tomorrow once today's time is past.
     */
    public Calendar getNextTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, mHour);
        calendar.set(Calendar.MINUTE, mMinute);
        calendar.set(Calendar.SECOND, 0);
        // Example: at 21:00 a reminder for 20:00 has already passed today, so one day is added and
        // it falls due tomorrow at 20:00.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        return calendar;
    }
}
