/*
 * Mutable holder for one chapter's title, content and id, plus its sub-chapter flag, bookmark and
 * note with their dates, and a reading-plan value. It only stores and returns them.
 */
package com.example.item;

public class ItemChapter {

	private String Title;
	private String Content;
	private String Id;
	/**
	 * Every field, flags and dates included, is a String, so callers compare or parse the text
	 * themselves. All stay null until set.
	 */
	private String isSubChapter;

    private String isBookMark;
    private String note;
    private String bookmarkdate;
    private String notedate;

    private String ReadingPlan;

	public ItemChapter() {}


	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * Accessors keep the lower-case is prefix of their fields, as in getisSubChapter and
	 * setisBookMark.
	 */
	public String getisSubChapter() {
		return isSubChapter;
	}

	public void setisSubChapter(String isSubChapter) {
		this.isSubChapter = isSubChapter;
	}

    public String getisBookMark() {
        return isBookMark;
    }

    public void setisBookMark(String isBookMark) {
        this.isBookMark = isBookMark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBookmarkdate() {
        return bookmarkdate;
    }

    public void setBookmarkdate(String date) {
        this.bookmarkdate = date;
    }

    public String getNotedate() {
        return notedate;
    }

    public void setNotedate(String date) {
        this.notedate = date;
    }

    public String getReadingPlan() {
        return ReadingPlan;
    }

    public void setReadingPlan(String readingPlan) {
        ReadingPlan = readingPlan;
    }
}
