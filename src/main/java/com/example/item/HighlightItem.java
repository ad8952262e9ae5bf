/*
 * Mutable holder for one text highlight: its colour, start and end positions, text, chapter title,
 * date and an int isSub value, with getters and setters only and no checks.
 */
package com.example.item;

public class HighlightItem {

    String color;
    /**
     * Two ids are kept, Id and highlightId. Each has its own accessor pair, and nothing here links
     * them.
     */
    int Id;
    int highlightId;
    int startposition;
    int endposition;
    String text;
    String chapterTitle;
    /**
     * A boxed Long, so the date stays null until setDate is called, and unboxing it before then
     * would throw.
     */
    Long date;
    int isSub;

    public int getHighlightId() {
        return highlightId;
    }

    public void setHighlightId(int highlightId) {
        this.highlightId = highlightId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getStartPosition() {
        return startposition;
    }

    public void setStartPosition(int startposition) {
        this.startposition = startposition;
    }

    public int getEndPosition() {
        return endposition;
    }

    public void setEndPosition(int position) {
        this.endposition = position;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getHighlightText() {
        return text;
    }

    public void setHighlightText(String text) {
        this.text = text;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String title) {
        this.chapterTitle = title;
    }
}
