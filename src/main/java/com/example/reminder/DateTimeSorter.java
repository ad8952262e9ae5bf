/*
 * Pairs an int index with a date-time string. The fields are public and also have accessors, and
 * the class holds no comparison logic of its own.
 */
package com.example.reminder;

public class DateTimeSorter {
    public int mIndex;
    public String mDateTime;

    public DateTimeSorter(int mIndex, String mDateTime) {
        this.mIndex = mIndex;
        this.mDateTime = mDateTime;
    }

    public DateTimeSorter() {
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public void setDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
    }
}
