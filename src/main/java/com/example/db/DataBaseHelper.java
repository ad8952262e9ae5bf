/*
 * Copies a prebuilt SQLite database from the app's assets into the app's database folder on first
 * use, then reads and writes its Chapter and SubChapter tables. Most query methods get the
 * database through getWritableDatabase, turn cursor rows into ItemChapter or UpdateCategoryRecord
 * objects, and close the database before returning, so callers receive detached lists; getFav and
 * getNote instead return open cursors. getContent and getChapterByPosition expand each chapter
 * flagged as having sub-chapters into its SubChapter rows, giving one flat reading order.
 * createDataBase has to run before the other methods so that the copied tables exist at DB_PATH.
 */
package com.example.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.example.item.ItemChapter;
import com.example.item.UpdateCategoryRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
	

/**
 * Reassigned by every constructor call to the folder that holds DATABASE_NAME, ending in a slash;
 * being static, it is shared by all instances.
 */
public static String DB_PATH = "";
/**
 * SQLiteOpenHelper calls onUpgrade only when this number is higher than the version recorded in
 * the open database file.
 */
public static final int DATABASE_VERSION = 1;
public static final String DATABASE_NAME = "ghana_constitution";
public static final String TABLE_CHAPTER = "Chapter";
public static final String TABLE_SUB_CHAPTER = "SubChapter";
public static final String COLUMN_CHAPTER_ID = "id";
public static final String COLUMN_READ_PLAN = "readingplan";
private static String TAG = "DataBaseHelper"; // Tag just for the LogCat window
private SQLiteDatabase mDataBase; 
private final Context mContext;
/**
 * Filled by getChapterByPosition. Maps a key to a 1-based reading position. The key is the chapter
 * id for plain chapters, and SubChapter column 2 followed by the SubChapter id for sub-chapter
 * rows. Entries stay between calls and are overwritten on each walk.
 */
private HashMap<String, Integer> listChapterByPosition;

public DataBaseHelper(Context context)	{
	super(context, DATABASE_NAME, null, DATABASE_VERSION);
	this.mContext = context;
	// getDatabasePath(...).getParent() gives the directory only; the trailing slash lets DB_PATH +
	// DATABASE_NAME form the full file path used by checkDataBase, copyDataBase and openDataBase.
	DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	listChapterByPosition = new HashMap<String, Integer>();
}	

// Creates a empty database on the system and rewrites it with your own database.

public void createDataBase() throws IOException	{
	// The copy runs only when no file exists at the path, so an existing database and the
	// bookmarks and notes stored in it are never overwritten.
	if (!checkDataBase())	{
		// Opening through the helper creates the database directory and a file; closing it right
		// away releases that file so copyDataBase can replace its bytes with the asset.
		this.getReadableDatabase();
		this.close();
		try	{
 			copyDataBase();
      		Log.e(TAG, "createDatabase database created");
   		}
		catch (IOException mIOException)
		{
    		// A failed copy reaches the caller as an Error with the message ErrorCopyingDataBase,
    		// not as the declared IOException.
    		throw new Error("ErrorCopyingDataBase");
		}
	}
}

// Check if the database already exist to avoid re-copying the file each time you open the application.
// @return true if it exists, false if it doesn't
 
private boolean checkDataBase()	{
	// The decision rests on existence alone; the file's size and content are not examined.
	File dbFile = new File(DB_PATH + DATABASE_NAME);
	return dbFile.exists();
}
 
// Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
// This is done by transferring bytestream.
 
private void copyDataBase() throws IOException	{
	// The asset is opened under the same bare name as the database file, with no extension.
	InputStream mInput = mContext.getAssets().open(DATABASE_NAME);
	String outFileName = DB_PATH + DATABASE_NAME;
	OutputStream mOutput = new FileOutputStream(outFileName);
	byte[] mBuffer = new byte[1024];
	int mLength;
	// read returns -1 at end of stream, which ends the loop. For example, a 2500-byte asset is
	// written in chunks of 1024, 1024 and 452 bytes.
	while ((mLength = mInput.read(mBuffer))>0)	{
		mOutput.write(mBuffer, 0, mLength);
 	}
	mOutput.flush();
 	mOutput.close();
 	mInput.close();
}

public boolean openDataBase() throws SQLException	{
	String mPath = DB_PATH + DATABASE_NAME;
 	// Opens the file directly rather than through the helper. CREATE_IF_NECESSARY makes an empty
 	// file if none has been copied yet. The query methods below do not use mDataBase; they go
 	// through getWritableDatabase.
 	mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
 	return mDataBase != null;
}
 
/**
 * Empty because the schema and rows come from the copied asset, not from SQL run here.
 */
@Override
public void onCreate(SQLiteDatabase db) {

}
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	 // Drop older table if existed
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAPTER);
    // Create tables again
    onCreate(db);

}

/**
 * Returns every Chapter row in table order. Columns are read by position: 0 id, 1 title, 2
 * content, 3 sub-chapter flag, 4 bookmark flag, 5 note. This mapping depends on the column order
 * of the Chapter table in the asset.
 */
public ArrayList<ItemChapter> getChapter ()	{
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	SQLiteDatabase db = this.getWritableDatabase();  
    String selectQuery = "SELECT * FROM " + TABLE_CHAPTER ; 
           
    
    Cursor cursor = db.rawQuery(selectQuery, null);  
    
    // moveToFirst returns false on an empty result, so the method returns an empty list.
    if (cursor.moveToFirst()) {  
        do { 
        	
           	ItemChapter map = new ItemChapter();
        	
           	map.setId(cursor.getString(0));
        	map.setTitle(cursor.getString(1));
        	map.setContent(cursor.getString(2));
        	map.setisSubChapter(cursor.getString(3));
        	map.setisBookMark(cursor.getString(4));
        	map.setNote(cursor.getString(5));
           	arrList.add(map);  
        } while (cursor.moveToNext());  
    }
    cursor.close();
    // The database is closed after each call; the next getWritableDatabase reopens it.
    db.close();      
    return arrList;
    
	
}

/**
 * Same mapping as getChapter, restricted to chapters whose IsSubChapter is 0.
 */
public ArrayList<ItemChapter> getChapterWithNoSub ()
{
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	SQLiteDatabase db = this.getWritableDatabase();  
    String selectQuery = "SELECT * FROM " + TABLE_CHAPTER + " where IsSubChapter=0" ;  
    
    Cursor cursor = db.rawQuery(selectQuery, null);  
    
    if (cursor.moveToFirst()) {  
        do { 
        	
        	ItemChapter map = new ItemChapter();
           	
           	map.setId(cursor.getString(0));
        	map.setTitle(cursor.getString(1));
        	map.setContent(cursor.getString(2));
        	map.setisSubChapter(cursor.getString(3));
        	map.setisBookMark(cursor.getString(4));
        	map.setNote(cursor.getString(5));
        	arrList.add(map);
        } while (cursor.moveToNext());  
    }
    cursor.close();
    db.close();
    return arrList;
    
}

/**
 * Builds the flat reading list. A chapter whose column 3 is "1" is replaced by its SubChapter
 * rows, and the chapter row itself is left out; other chapters are added as they are. Example:
 * chapters A (flag 0), B (flag 1, subs B1 and B2) and C (flag 0) give A, B1, B2, C.
 */
public ArrayList<ItemChapter> getContent()
{
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	ArrayList<ItemChapter> arrListSub = new ArrayList<ItemChapter>();  
	
	SQLiteDatabase db = this.getWritableDatabase();  
    String selectQuery = "SELECT * FROM " + TABLE_CHAPTER ; 
           
    
    Cursor cursor = db.rawQuery(selectQuery, null);  
    
    if (cursor.moveToFirst()) {  
        do { 
        	
        	ItemChapter map = new ItemChapter();
           	
           	map.setId(cursor.getString(0));
        	map.setTitle(cursor.getString(1));
        	map.setContent(cursor.getString(2));
        	map.setisSubChapter(cursor.getString(3));
        	map.setisBookMark(cursor.getString(4));
        	map.setNote(cursor.getString(5));
        	// A NULL IsSubChapter makes getString return null, and equals on it throws
        	// NullPointerException.
        	if(cursor.getString(3).equals("1"))
        	{
        		// getSubChapter closes the database when done: hold a reference so that it stays
        		// open for this cursor's next rows
        		db.acquireReference();
        		// Each acquireReference above is balanced by the single close inside
        		// getSubChapter, so exactly one acquire is needed per flagged chapter.
        		arrListSub=getSubChapter(cursor.getString(0));
        		arrList.addAll(arrListSub);

        	}
            else
            {
           	arrList.add(map);
            }  
        } while (cursor.moveToNext());  
    }
    cursor.close();
    db.close();      
    return arrList;

}

/**
 * Returns the SubChapter rows of one chapter. id is placed unquoted into the SQL text, so it must
 * be a numeric literal such as "7".
 */
public ArrayList<ItemChapter> getSubChapter(String id)
{
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	SQLiteDatabase db = this.getWritableDatabase();
	
	 String selectQuery = "SELECT * FROM " + TABLE_SUB_CHAPTER + " where ChapterId="+id ;
	 Cursor cursor = db.rawQuery(selectQuery, null);  
	   
	    if (cursor.moveToFirst()) {  
	        do { 
	        	
	           	ItemChapter map = new ItemChapter();
	           	
	           	map.setId(cursor.getString(0));
	        	map.setTitle(cursor.getString(1));
	        	// In SubChapter, content is in column 3 and column 2 goes to setisSubChapter, the
	        	// reverse of the Chapter layout; every SubChapter reader below uses this swapped
	        	// mapping.
	        	map.setContent(cursor.getString(3));
	        	map.setisSubChapter(cursor.getString(2));
	        	map.setisBookMark(cursor.getString(4));
	        	map.setNote(cursor.getString(5));
	           	arrList.add(map);
	        } while (cursor.moveToNext());  
	    }
	    cursor.close();
	    db.close();
	return arrList;
}

/**
 * Returns every SubChapter row in table order, using the SubChapter column mapping.
 */
public ArrayList<ItemChapter> getAllSubChapterContent()
{
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	SQLiteDatabase db = this.getWritableDatabase();  
    String selectQuery = "SELECT * FROM " + TABLE_SUB_CHAPTER ;  
    
    Cursor cursor = db.rawQuery(selectQuery, null);  
    
    if (cursor.moveToFirst()) {  
        do { 
        	
        	ItemChapter map = new ItemChapter();
        	
           	map.setId(cursor.getString(0));
        	map.setTitle(cursor.getString(1));
        	map.setContent(cursor.getString(3));
        	map.setisSubChapter(cursor.getString(2));
        	map.setisBookMark(cursor.getString(4));
        	map.setNote(cursor.getString(5));
        	
           	arrList.add(map);
        } while (cursor.moveToNext());  
    }
    cursor.close();
    db.close();
    return arrList;
}

/**
 * Substring search over SubChapterContent. The key is wrapped in % and bound as an argument, so %
 * or _ typed by the user still act as LIKE wildcards. SQLite's LIKE ignores case for ASCII
 * letters, so "land" matches both "Land" and "island".
 */
public ArrayList<ItemChapter> getSearch(String key) 
{
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	
	String table_name = TABLE_SUB_CHAPTER + " where SubChapterContent Like ?";
	SQLiteDatabase db = this.getWritableDatabase();  
    String selectQuery = "SELECT * FROM " + table_name ;  
    Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + key + "%"});  
    
    if (cursor.moveToFirst()) {  
        do { 
        	
        	ItemChapter map = new ItemChapter();
        	
        	map.setId(cursor.getString(0));
        	map.setTitle(cursor.getString(1));
        	
        	map.setContent(cursor.getString(3));
        	map.setisSubChapter(cursor.getString(2));
        	map.setisBookMark(cursor.getString(4));
        	map.setNote(cursor.getString(5));
        	
           	arrList.add(map);
        } while (cursor.moveToNext());  
    }
    cursor.close();
    db.close();
    return arrList;
    
}

/**
 * Same search over ChapterContent in Chapter, returning rows with the Chapter column mapping.
 */
public ArrayList<ItemChapter> getSearchChapter(String key) 
{
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	
	String table_name = TABLE_CHAPTER + " where " +  " ChapterContent Like ?";
	SQLiteDatabase db = this.getWritableDatabase();  
    String selectQuery = "SELECT * FROM " + table_name ;  
    Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + key + "%"});  
    
    if (cursor.moveToFirst()) {  
        do { 
        	ItemChapter map = new ItemChapter();
        	
        	map.setId(cursor.getString(0));
        	map.setTitle(cursor.getString(1));
        	map.setContent(cursor.getString(2));
        	map.setisSubChapter(cursor.getString(3));
        	map.setisBookMark(cursor.getString(4));
        	map.setNote(cursor.getString(5));
        	
           	arrList.add(map);
        } while (cursor.moveToNext());  
    }
    cursor.close();
    db.close();
    return arrList;
    
}

/**
 * Bookmarked chapters only. Column 6 is also read here as the bookmark date, which the plain
 * readers skip.
 */
public ArrayList<ItemChapter> getBookMarkChapter ()
{
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	SQLiteDatabase db = this.getWritableDatabase();  
   	String selectQuery = "SELECT * FROM " + TABLE_CHAPTER + " where IsBookMark=1 " ;   
   	
   	Cursor cursor = db.rawQuery(selectQuery, null);  
   	
	   	if (cursor.moveToFirst()) {  
	       	do {   
	        	ItemChapter map = new ItemChapter();
	          	
	          	map.setId(cursor.getString(0));
	       	map.setTitle(cursor.getString(1));
	       	map.setContent(cursor.getString(2));
	       	map.setisSubChapter(cursor.getString(3));
	       	map.setisBookMark(cursor.getString(4));
	       	map.setNote(cursor.getString(5));
	       	map.setBookmarkdate(cursor.getString(6));
	      		arrList.add(map);  
	       	} while (cursor.moveToNext());  
	   	}
	   	
	cursor.close();
	db.close();      
	   	
	return arrList;

}

/**
 * Bookmarked sub-chapters, with column 6 read as the bookmark date as in getBookMarkChapter.
 */
public ArrayList<ItemChapter> getBookMarkSubChapter ()
{
	
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	SQLiteDatabase db = this.getWritableDatabase();  
  	String selectQuery = "SELECT * FROM " + TABLE_SUB_CHAPTER + " where IsBookMark=1 " ;   
  	
  	Cursor cursor = db.rawQuery(selectQuery, null);  
  	
	   	if (cursor.moveToFirst()) {  
	      	do {   
	        	ItemChapter map = new ItemChapter();
	        	          	
	          	map.setId(cursor.getString(0));
	       	map.setTitle(cursor.getString(1));
	       	map.setContent(cursor.getString(3));
	       	map.setisSubChapter(cursor.getString(2));
	       	map.setisBookMark(cursor.getString(4));
	       	map.setNote(cursor.getString(5));
	       	map.setBookmarkdate(cursor.getString(6));
	       	arrList.add(map);  
	      } while (cursor.moveToNext());  
	  	}
	   	
	cursor.close();
	db.close();      
	  	
	return arrList;

}

/**
 * A note value of '0' marks "no note", the value updateRecordsDelete writes. Rows with a NULL note
 * are excluded too, because a comparison with NULL is never true. Column 7 is read as the note
 * date.
 */
public ArrayList<ItemChapter> getNoteChapter ()
{
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	SQLiteDatabase db = this.getWritableDatabase();  
   	String selectQuery = "SELECT * FROM " + TABLE_CHAPTER + " where note!=0 " ;   
   	
   	Cursor cursor = db.rawQuery(selectQuery, null);  
   	
	   	if (cursor.moveToFirst()) {  
	       	do {   
	        	ItemChapter map = new ItemChapter();
	          	
	          	map.setId(cursor.getString(0));
	       	map.setTitle(cursor.getString(1));
	       	map.setContent(cursor.getString(2));
	       	map.setisSubChapter(cursor.getString(3));
	       	map.setisBookMark(cursor.getString(4));
	       	map.setNote(cursor.getString(5));
	       	map.setNotedate(cursor.getString(7));
	      		arrList.add(map);  
	       	} while (cursor.moveToNext());  
	   	}
	   	
	cursor.close();
	db.close();      
	   	
	return arrList;

}

/**
 * Sub-chapter counterpart of getNoteChapter, with the same '0' marker and column 7 as the note
 * date.
 */
public ArrayList<ItemChapter> getNoteSubChapter ()
{
	
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();  
	SQLiteDatabase db = this.getWritableDatabase();  
  	String selectQuery = "SELECT * FROM " + TABLE_SUB_CHAPTER + " where note!=0 " ;   
  	
  	Cursor cursor = db.rawQuery(selectQuery, null);  
  	
	   	if (cursor.moveToFirst()) {  
	      	do {   
	        	ItemChapter map = new ItemChapter();
	        	          	
	          	map.setId(cursor.getString(0));
	       	map.setTitle(cursor.getString(1));
	       	map.setContent(cursor.getString(3));
	       	map.setisSubChapter(cursor.getString(2));
	       	map.setisBookMark(cursor.getString(4));
	       	map.setNote(cursor.getString(5));
	       	map.setNotedate(cursor.getString(7));
	       	arrList.add(map);  
	      } while (cursor.moveToNext());  
	  	}
	   	
	cursor.close();
	db.close();      
	  	
	return arrList;

}
/**
 * Sets the bookmark flag and date on the rows where col_name equals id. The caller passes the
 * table and key column, so one method can serve either table. Returns the number of rows changed,
 * which is 0 when nothing matches. The database stays open.
 */
public int updateFavDel(String table_name,String col_name,int isBookMark,int id,String bookmarkdates)
{
	SQLiteDatabase db= this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put("IsBookMark", isBookMark);
	values.put("bookmarkdate", bookmarkdates);
	 String where_cond = col_name + " = '" + id + "'";
	 return db.update(table_name, values, where_cond, null);


}
/**
 * Replaces the whole ChapterContent value of the matching row with the given string and returns
 * the changed-row count.
 */
public int updateUnderLine(String table_name,String col_name,String strChapterContents,int id)
{
SQLiteDatabase db= this.getWritableDatabase();
ContentValues values = new ContentValues();
values.put("ChapterContent", strChapterContents);
 String where_cond = col_name + " = '" + id + "'";
 return db.update(table_name, values, where_cond, null);


}
/**
 * Writes note and notedate on the matching row and returns the changed-row count. The database is
 * not closed here.
 */
public int updateNoteDel(String table_name,String col_name,String strNotes,int id,String strNotedate)
{
	SQLiteDatabase db= this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put("note", strNotes);
	values.put("notedate", strNotedate);
	 String where_cond = col_name + " = '" + id + "'";
	 return db.update(table_name, values, where_cond, null);


}

/**
 * Returns a live cursor holding only the IsBookMark column. The caller owns the cursor and must
 * close it; the database stays open.
 */
public Cursor getFav(String table_name,String col_name,int id)
{
	SQLiteDatabase db = this.getWritableDatabase();  
	String selectQuery = "SELECT "+"IsBookMark" + " FROM " + table_name + " WHERE " + col_name+ "='"+id+ "'" ; 
	
	return db.rawQuery(selectQuery, null);
	
}

/**
 * Returns a live cursor over all columns of the matching rows; the caller must close it.
 */
public Cursor getNote(String table_name,String col_name,int id)
{
	SQLiteDatabase db = this.getWritableDatabase();  
	String selectQuery = "SELECT * FROM " + table_name + " WHERE " + col_name+ "='"+id+ "'" ;    	
	return db.rawQuery(selectQuery, null);

}

/**
 * Returns the note of the first matching row, or null when no row matches. getColumnIndexOrThrow
 * throws IllegalArgumentException if the result has no note column.
 */
public String getNoteText(String table_name,String col_name,int id)
{
	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = null;
	String Notetxt = null;
	try {
        // Excute the query.
        cursor = db.rawQuery("SELECT * FROM " + table_name + " WHERE " + col_name+ "='"+id+ "'", null);
        // Move to first row in the query result.
        if (!cursor.isClosed())
            if (cursor.moveToFirst()) {
                // Retrive the column index of the note column in the row.
                int nameColumnIndex = cursor.getColumnIndexOrThrow("note");
                Notetxt = cursor.getString(nameColumnIndex);
            }
        // Close the cursor and release the database connection.
        cursor.close();
        db.close();
    }
    catch (SQLException e) {
        // Only android.database.SQLException is caught here. On that path the cursor is closed and
        // the exception is rethrown, but the database is left open.
        if (cursor != null) {
            cursor.close();
        }
        throw e;
    }

    return Notetxt;

}


/**
 * Search restricted to sub-chapters of the given chapters. Example: key "vote" and ids {"3","5"}
 * give the clause "SubChapterContent Like ? and ChapterId IN (?,?)" with args {"%vote%","3","5"}.
 */
public ArrayList<ItemChapter> getSearchOnly(String key,String[] chapterIds)
{
	
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();
	String whereClause = "SubChapterContent Like ?";
	// The search pattern is bound first, followed by the chapter ids.
	String[] args = new String[chapterIds.length + 1];
	args[0] = "%" + key + "%";
	// The ids occupy args[1..n], matching the placeholder order after the LIKE pattern.
	System.arraycopy(chapterIds, 0, args, 1, chapterIds.length);
	SQLiteDatabase db = this.getWritableDatabase();
	
	// Passing null as the column list selects every column, so the positional reads below follow
	// the table layout.
	Cursor cursor = db.query(TABLE_SUB_CHAPTER, null, 
    		whereClause
    		+ " and ChapterId IN (" + TextUtils.join(",", 
    				Collections.nCopies(chapterIds.length, "?")) + ")",args, null, null, null );

   
    
        if (cursor.moveToFirst()) {  
        do {  
        	ItemChapter map = new ItemChapter();
        	
        	map.setId(cursor.getString(0));
        	map.setTitle(cursor.getString(1));
        	
        	map.setContent(cursor.getString(3));
        	map.setisSubChapter(cursor.getString(2));
        	map.setisBookMark(cursor.getString(4));
        	map.setNote(cursor.getString(5));
        	
           	arrList.add(map);  
        } while (cursor.moveToNext());  
    }
    cursor.close();
    db.close();      
	return arrList;	
}
/**
 * Chapter-table counterpart of getSearchOnly, filtering on id and using the Chapter column
 * mapping.
 */
public ArrayList<ItemChapter> getSearchChapterOnly(String key,String[] chapterIds)
{
	
	ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();
	String whereclause= "ChapterContent Like ?";
	// The search pattern is bound first, followed by the chapter ids.
	String[] args = new String[chapterIds.length + 1];
	args[0] = "%" + key + "%";
	System.arraycopy(chapterIds, 0, args, 1, chapterIds.length);
	
	SQLiteDatabase db = this.getWritableDatabase();
	
	// nCopies creates one "?" per id, so the number of placeholders always equals
	// chapterIds.length.
	Cursor cursor = db.query(TABLE_CHAPTER, null, 
    		whereclause
    		+" and id IN (" + TextUtils.join(",", 
    				Collections.nCopies(chapterIds.length, "?")) + ")",args, null, null, null );

    if (cursor.moveToFirst()) {  
        do {  
        	ItemChapter map = new ItemChapter();
        	
        	map.setId(cursor.getString(0));
        	map.setTitle(cursor.getString(1));
        	map.setContent(cursor.getString(2));
        	map.setisSubChapter(cursor.getString(3));
        	map.setisBookMark(cursor.getString(4));
        	map.setNote(cursor.getString(5));
        	
           	arrList.add(map);  
        } while (cursor.moveToNext());  
    }
    cursor.close();
    db.close();      
	return arrList;	
}


/**
 * Collects Chapter rows that carry user state: bookmarked, a note other than 0, or a reading-plan
 * value. Columns are looked up by name, and SQL NULL becomes Java null in the record.
 * updateRecords treats that null as "leave unchanged".
 */
public List<UpdateCategoryRecord> getUpdateRecords() {
    SQLiteDatabase db = this.getWritableDatabase();
    String query = "SELECT * FROM Chapter WHERE IsBookMark=1 OR note!=0 OR readingplan IS NOT NULL";
    Cursor cursor = db.rawQuery(query, null);

    List<UpdateCategoryRecord> records = new ArrayList<>();

    if (cursor.moveToFirst()) {
        // moveToFirst positions the cursor on the first row; each pass reads that row and
        // advances, and the loop stops once the cursor is past the last row.
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int bookmarkIndex = cursor.getColumnIndex("IsBookMark");
            int bookmarkDateIndex = cursor.getColumnIndex("bookmarkdate");
            int noteIndex = cursor.getColumnIndex("note");
            int noteDateIndex = cursor.getColumnIndex("notedate");
            int readingPlanIndex = cursor.getColumnIndex("readingplan");

            Integer bookmark = cursor.isNull(bookmarkIndex) ? null : cursor.getInt(bookmarkIndex);
            String bookmarkDate = cursor.isNull(bookmarkDateIndex) ? null : cursor.getString(bookmarkDateIndex);
            String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
            String noteDate = cursor.isNull(noteDateIndex) ? null : cursor.getString(noteDateIndex);
            // Reading plan is read as an integer; rows without one keep null.
            Integer readingPlan = cursor.isNull(readingPlanIndex) ? null : cursor.getInt(readingPlanIndex);

            UpdateCategoryRecord record = new UpdateCategoryRecord(id, bookmark, note, bookmarkDate, noteDate, readingPlan);
            records.add(record);

            cursor.moveToNext();
        }
    }

    if (cursor != null) {
        // The database is closed together with the cursor, so the returned records are detached
        // from it.
        cursor.close();
        db.close();
    }

    return records;
}

/**
 * SubChapter counterpart of getUpdateRecords. Rows are keyed by SubChapterId, and the
 * five-argument record constructor is used because no reading plan is read here.
 */
public List<UpdateCategoryRecord> getUpdateRecordsSub() {
    SQLiteDatabase db = this.getWritableDatabase();
    String query = "SELECT * FROM SubChapter WHERE IsBookMark=1 OR note!=0";
    Cursor cursor = db.rawQuery(query, null);

    List<UpdateCategoryRecord> records = new ArrayList<>();

    if (cursor.moveToFirst()) {
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("SubChapterId"));
            int bookmarkIndex = cursor.getColumnIndex("IsBookMark");
            int bookmarkDateIndex = cursor.getColumnIndex("bookmarkdate");
            int noteIndex = cursor.getColumnIndex("note");
            int noteDateIndex = cursor.getColumnIndex("notedate");

            Integer bookmark = cursor.isNull(bookmarkIndex) ? null : cursor.getInt(bookmarkIndex);
            String bookmarkDate = cursor.isNull(bookmarkDateIndex) ? null : cursor.getString(bookmarkDateIndex);
            String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
            String noteDate = cursor.isNull(noteDateIndex) ? null : cursor.getString(noteDateIndex);

            UpdateCategoryRecord record = new UpdateCategoryRecord(id, bookmark, note, bookmarkDate, noteDate);
            records.add(record);

            cursor.moveToNext();
        }
    }

    if (cursor != null) {
        cursor.close();
        db.close();
    }

    return records;
}

/**
 * For each record, builds one UPDATE that sets only the values that are non-null, keyed by id.
 * Example: bookmark 1, date d, note null, read 1, id 7 give "UPDATE Chapter SET IsBookMark = 1,
 * bookmarkdate = 'd' , readingplan = 1 WHERE id = 7". At least one of bookmark, note or reading
 * plan must be non-null; with none, nothing follows SET and execSQL throws. Statements run one by
 * one, so records applied before a failure stay applied.
 */
public void updateRecords(List<UpdateCategoryRecord> records) {
    SQLiteDatabase db = this.getWritableDatabase();

    for (UpdateCategoryRecord record : records) {
        String query = "UPDATE Chapter SET ";

        List<String> setClauses = new ArrayList<>();
        if (record.getBookmark() != null) {
            // The date is wrapped in quotes as it is; a null date becomes the text 'null', because
            // Java string concatenation writes null that way.
            setClauses.add("IsBookMark = " + record.getBookmark() + ", bookmarkdate = '" + record.getBookmarkDate() + "' ");
        }
        if (record.getNote() != null) {
            // sqlEscapeString adds the surrounding quotes and doubles inner ones, so the note it's
            // is written as 'it''s'.
            setClauses.add("note = " + DatabaseUtils.sqlEscapeString(record.getNote()) + ", notedate = '" + record.getNoteDate() + "' ");
        }
        if (record.getRead() != null) {
            setClauses.add("readingplan = " + record.getRead());
        }

        // Joins the chosen clauses with commas; each clause may itself set two columns.
        switch (setClauses.size()) {
            case 1:
                query += setClauses.get(0);
                break;
            case 2:
                query += setClauses.get(0) + ", " + setClauses.get(1);
                break;
            case 3:
                query += setClauses.get(0) + ", " + setClauses.get(1) + ", " + setClauses.get(2);
                break;
        }

        query += " WHERE id = " + record.getId();

        db.execSQL(query);
    }
}

/**
 * Writes records back to SubChapter keyed by SubChapterId. It handles only bookmark and note, so a
 * record needs at least one of them non-null, or the statement has no assignments.
 */
public void updateRecordsSub(List<UpdateCategoryRecord> records) {
    SQLiteDatabase db = this.getWritableDatabase();

    for (UpdateCategoryRecord record : records) {
        String query = "UPDATE SubChapter SET ";

        List<String> setClauses = new ArrayList<>();
        if (record.getBookmark() != null) {
            setClauses.add("IsBookMark = " + record.getBookmark() + ", bookmarkdate = '" + record.getBookmarkDate() + "' ");
        }
        if (record.getNote() != null) {
            setClauses.add("note = " + DatabaseUtils.sqlEscapeString(record.getNote()) + ", notedate = '" + record.getNoteDate() + "' ");
        }


        switch (setClauses.size()) {
            case 1:
                query += setClauses.get(0);
                break;
            case 2:
                query += setClauses.get(0) + ", " + setClauses.get(1);
                break;
            case 3:
                query += setClauses.get(0) + ", " + setClauses.get(1) + ", " + setClauses.get(2);
                break;

        }

        query += " WHERE SubChapterId = " + record.getId();

        db.execSQL(query);
    }
}
/**
 * Clears state instead of writing it. Whether bookmark or note is non-null in the record decides
 * which state is reset; the values themselves are ignored. bookmarkdate and notedate become the
 * text 'NULL', not SQL NULL, and note becomes '0', the no-note marker. The reading plan is not
 * touched.
 */
public void updateRecordsDelete(List<UpdateCategoryRecord> records) {
    SQLiteDatabase db = this.getWritableDatabase();

    for (UpdateCategoryRecord record : records) {
        String query = "UPDATE Chapter SET ";

        List<String> setClauses = new ArrayList<>();
        if (record.getBookmark() != null) {
            setClauses.add("IsBookMark = 0, bookmarkdate = 'NULL' ");
        }
        if (record.getNote() != null) {
            setClauses.add("note = '0', notedate = 'NULL' ");
        }


        switch (setClauses.size()) {
            case 1:
                query += setClauses.get(0);
                break;
            case 2:
                query += setClauses.get(0) + ", " + setClauses.get(1);
                break;
            case 3:
                query += setClauses.get(0) + ", " + setClauses.get(1) + ", " + setClauses.get(2);
                break;
        }

        query += " WHERE id = " + record.getId();

        db.execSQL(query);
    }
}
/**
 * SubChapter counterpart of updateRecordsDelete, keyed by SubChapterId, with the same reset
 * values.
 */
public void updateRecordsSubDelete(List<UpdateCategoryRecord> records) {
    SQLiteDatabase db = this.getWritableDatabase();

    for (UpdateCategoryRecord record : records) {
        String query = "UPDATE SubChapter SET ";

        List<String> setClauses = new ArrayList<>();
        if (record.getBookmark() != null) {
            setClauses.add("IsBookMark = 0, bookmarkdate = 'NULL' ");
        }
        if (record.getNote() != null) {
            setClauses.add("note = '0', notedate = 'NULL' ");
        }


        switch (setClauses.size()) {
            case 1:
                query += setClauses.get(0);
                break;
            case 2:
                query += setClauses.get(0) + ", " + setClauses.get(1);
                break;
            case 3:
                query += setClauses.get(0) + ", " + setClauses.get(1) + ", " + setClauses.get(2);
                break;
        }

        query += " WHERE SubChapterId = " + record.getId();

        db.execSQL(query);
    }
}
/**
 * Walks chapters in table order and counts positions the way getContent flattens them, but
 * 1-based. Example: A (flag 0), B with subs B1 and B2, then C give A→1, B1→2, B2→3, C→4. A key
 * absent from the map makes the returned Integer null, and unboxing it to int throws
 * NullPointerException.
 */
public int getChapterByPosition (String chapterId)	{
    SQLiteDatabase db = this.getWritableDatabase();
    String selectQuery = "SELECT * FROM " + TABLE_CHAPTER;
    Cursor cursor = db.rawQuery(selectQuery, null);

    int positionTotal = 0;
    if (cursor.moveToFirst())
    {
        do {
            if ((cursor.getString(3)).equals("1"))
            {
                // The inner query reuses the same open db while the outer cursor is still active;
                // the database is closed only after both cursors.
                String selectPos ="SELECT * FROM "+TABLE_SUB_CHAPTER+" where ChapterId="+cursor.getString(0);
                Cursor cursor1 = db.rawQuery(selectPos, null);

                if(cursor1.moveToFirst()){
                    do{

                        positionTotal++;
                        // The key joins the two values with no separator, so "5"+"12" and "51"+"2"
                        // both give "512", and the later put wins.
                        listChapterByPosition.put(cursor1.getString(2)+cursor1.getString(0), positionTotal);

                    }while(cursor1.moveToNext());
                }
                cursor1.close();
            }
            else{
                positionTotal++;
                listChapterByPosition.put(cursor.getString(0), positionTotal);


            }
        } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();

    return listChapterByPosition.get(chapterId);
}
    /**
     * Lists every chapter by id and Title only, read by column name, for picking reading-plan
     * entries.
     */
    public ArrayList<ItemChapter> getReadingPlan(){
        ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();
        SQLiteDatabase db = this.getWritableDatabase();
    	String selectQuery = "SELECT id,Title FROM " + TABLE_CHAPTER;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ItemChapter map = new ItemChapter();
                map.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                map.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("Title")));
                arrList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return arrList;
    }
    public ArrayList<ItemChapter> getReadingPlanSelected(){
        ArrayList<ItemChapter> arrList = new ArrayList<ItemChapter>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Only chapters whose readingplan is exactly 1; rows cleared to NULL by removeReadingPlan
        // drop out.
        String selectQuery = "SELECT id,Title,readingplan FROM " + TABLE_CHAPTER +" where readingplan=1";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ItemChapter map = new ItemChapter();
                map.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                map.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("Title")));
                map.setReadingPlan(cursor.getString(cursor.getColumnIndexOrThrow("readingplan")));
                arrList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return arrList;
    }
    /**
     * COUNT(*) always yields one row, so the loop runs once. The result counts every Chapter row,
     * including those flagged as having sub-chapters.
     */
    public int getTotal(){
        int total=0;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT COUNT (*) as total "+ " FROM " + TABLE_CHAPTER;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                total=cursor.getInt(cursor.getColumnIndexOrThrow("total"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return total;
    }
    public void addReadingPlan(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // id goes into the SQL text unquoted, so it must be a numeric literal.
        String selectQuery = "UPDATE Chapter SET readingplan =  1 WHERE id = "+id;
        db.execSQL(selectQuery);
        db.close();
    }
    public void removeReadingPlan(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the plan with SQL NULL, the state the readingplan=1 and IS NOT NULL filters treat
        // as "not planned".
        String NullQuery = "UPDATE Chapter SET readingplan =  NULL WHERE id = "+id;
        db.execSQL(NullQuery);
        db.close();
    }
    public void removeReadingPlanAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Resets every chapter in the plan in one statement.
        String NullAllQuery = "UPDATE Chapter SET readingplan = NULL WHERE readingplan = 1";
        db.execSQL(NullAllQuery);
        db.close();
    }
    /**
     * Returns "" when no chapter has this id. id is placed unquoted into the SQL, and if several
     * rows match, the last one's title is kept.
     */
    public String getChapterTitle(String id)
    {
        String Title = "";
        SQLiteDatabase db = this.getWritableDatabase();
        String SelectTitle = "Select Title FROM "+TABLE_CHAPTER+" Where id="+id;
        Cursor cursor = db.rawQuery(SelectTitle,null);
        if (cursor.moveToFirst()){
            do {
                Title = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return Title;
    }

}
