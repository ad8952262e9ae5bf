/*
 * Holds the user state saved for one record id: bookmark, note, their dates and a read value. It
 * also holds the key names that BackupUtil writes into its JSON export.
 */
package com.example.item;

public class UpdateCategoryRecord {

    private int id;
    /**
     * Bookmark and read are boxed Integers so that null can mean absent. BackupUtil leaves out the
     * bookmark, note or read fragment whenever its value is null.
     */
    private Integer bookmark;
    private String note;
    private String bookmarkDate;
    private String noteDate;
    private Integer read;

    /**
     * The export uses these constants as JSON keys, so changing one renames that key in every
     * backup written afterwards.
     */
    public static final String ID = "id";
    public static final String SUB_ID = "SubChapterId";
    public static final String BOOKMARK = "IsBookMark";
    public static final String NOTE = "note";
    public static final String BOOKMARK_DATE = "bookmarkdate";
    public static final String NOTE_DATE = "notedate";

    /**
     * This constructor leaves read null, so a record built with it exports no read key.
     */
    public UpdateCategoryRecord(int id, Integer bookmark, String note, String bookmarkDate, String noteDate) {
        this.id = id;
        this.bookmark = bookmark;
        this.note = note;
        this.bookmarkDate = bookmarkDate;
        this.noteDate = noteDate;

    }

    public UpdateCategoryRecord(int id, Integer bookmark, String note, String bookmarkDate, String noteDate, Integer read) {
        this.id = id;
        this.bookmark = bookmark;
        this.note = note;
        this.bookmarkDate = bookmarkDate;
        this.noteDate = noteDate;
        this.read = read;
    }

    /**
     * Leaves id at 0 and every other field null until the setters run.
     */
    public UpdateCategoryRecord() {

    }

    public String getBookmarkDate() {
        return bookmarkDate;
    }

    public String getNoteDate() {
        return noteDate;
    }

    public void setBookmarkDate(String bookmarkDate) {
        this.bookmarkDate = bookmarkDate;
    }

    public void setNoteDate(String noteDate) {
        this.noteDate = noteDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getBookmark() {
        return bookmark;
    }

    public void setBookmark(Integer bookmark) {
        this.bookmark = bookmark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }
}
