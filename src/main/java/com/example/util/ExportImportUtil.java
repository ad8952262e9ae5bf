/*
 * Backs up and restores reading data and display settings as a single JSON file, "book_.setting",
 * in a folder named after the app under external storage. writeArray replaces any earlier file
 * with one object holding DataList, DataListSub and a SettingList of font, night, keepmode and
 * reading_plan taken from ApplicationContextHolder. readArray and readArraySub read that file on
 * an AsyncTask but wait for it. They then write the stored settings back into preferences and turn
 * DataList or DataListSub entries into UpdateCategoryRecord objects. The folder path is a static
 * field set by the constructor, so an instance must exist before the static deleteBackupFile is
 * called.
 */
package com.example.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.example.item.UpdateCategoryRecord;
import com.raldalor.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportImportUtil {
    public static final String BACKUP_FILE_EXTENSION = ".setting";
    public static final String BACKUP_FILE_NAME = "book_";
    /**
     * Built from the app_name string as "/<name>/", and every constructor call overwrites it.
     */
    private static String BACKUP_FOLDER;
    private static ExportImportUtil INSTANCE;
    private Context context;

    public ExportImportUtil(Context context) {
        this.context = context;
        String str = context.getResources().getString(R.string.app_name);
        BACKUP_FOLDER = "/" + str + "/";
    }

    /**
     * The Context given on the first call is kept for the life of the process; contexts passed
     * later are ignored.
     */
    public static ExportImportUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ExportImportUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExportImportUtil(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * If the file is missing, mkdir creates the parent folder (one level only) and an empty file
     * is created. If the file exists, it is deleted, and the returned File names a path that no
     * longer exists; the append-mode FileWriter then recreates it empty, so each backup replaces
     * the last.
     */
    private File getFile(String fileName) {
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + BACKUP_FOLDER + fileName
        );
        if (!file.exists()) {
            File parent = file.getParentFile();
            parent.mkdir();
            try {
                file.createNewFile();
            } catch (IOException e) {
                // A failure here is only printed. If the folder is missing, the FileWriter opened
                // next throws, and writeArray returns null.
                e.printStackTrace();

            }
        } else {
            deleteBackupFile(fileName);
        }
        return file;
    }

    /**
     * Unlike getFile, this has no side effects: it returns the backup file if present, otherwise
     * null.
     */
    public File isFile() {
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + BACKUP_FOLDER + BACKUP_FILE_NAME + BACKUP_FILE_EXTENSION
        );
        if (!file.exists()) {
            return null;
        } else {
            return file;
        }
    }

    /**
     * Returns the backup folder if it exists, otherwise null; nothing is created.
     */
    public File isFilePath() {
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + BACKUP_FOLDER
        );
        if (!file.exists()) {
            return null;
        } else {
            return file;
        }
    }

    /**
     * Synchronized on the class. Any exception from delete is ignored, and so is a false result,
     * leaving the file in place.
     */
    public static synchronized void deleteBackupFile(String fileName) {
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + BACKUP_FOLDER + fileName
        );
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each field ends with CRLF, which readLine in ReadTextFromFile strips when reading back.
     */
    private void addField(PrintWriter writer, String value) {
        writer.write(value);
        writer.write("\r\n");
    }

    /**
     * Opens in append mode, but getFile has already removed any earlier file, so writing starts
     * from an empty file.
     */
    private PrintWriter getPrintWriter(File file) throws IOException {
        return new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
    }

    public File writeArray(JSONArray jsonArray, JSONArray jsonArraySub) {
        // Returns null without touching storage when no Context is held.
        if (context == null) {
            Log.i("", " : EMPTY CONTEXT");
            return null;
        }
        File file = null;
        try {
            file = getFile(BACKUP_FILE_NAME
                    + BACKUP_FILE_EXTENSION);

            PrintWriter printWriter = getPrintWriter(file);
            JSONObject jsonArrayS = new JSONObject();

            jsonArrayS.put("DataList", jsonArray);

            jsonArrayS.put("DataListSub", jsonArraySub);
            ApplicationContextHolder App = ApplicationContextHolder.getAppInstance();

            JSONObject jsonObject = new JSONObject();
            // These four values are the only settings a backup carries; readArray restores all
            // four, and readArraySub all but reading_plan.
            jsonObject.put("font", App.getFont());
            jsonObject.put("night", App.getNight());
            jsonObject.put("keepmode", App.getKeep());
            jsonObject.put("reading_plan", App.getReadingPlan());
            jsonArrayS.put("SettingList", jsonObject);

            // The whole backup is written as one JSON line followed by CRLF.
            addField(printWriter, jsonArrayS.toString());
            printWriter.close();

            // Returns the written file on success; an IOException or JSONException yields null.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rebuilds the text line by line with '\n' separators. For example, a file holding "{...}\r\n"
     * comes back as "{...}\n", which JSONObject parses because trailing whitespace is allowed.
     */
    private String ReadTextFromFile(File file) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            // read errors return whatever was read so far
        }
        // A missing file also ends here, with an empty string, which makes the caller's JSONObject
        // constructor throw JSONException.
        return text.toString();
    }

    public ArrayList<UpdateCategoryRecord> readArray(File file) {
        String jsonString;
        ArrayList<UpdateCategoryRecord> updatecontents = new ArrayList<>();
        try {

            // execute runs the read on a background thread, but get() blocks the calling thread
            // until it finishes, so this call is synchronous.
            jsonString = new ReadFileJson().execute(file).get();

            JSONObject jsonObjectS = new JSONObject(jsonString);

            // Settings are restored before the list is parsed, so a malformed DataList still
            // leaves the saved settings changed. A missing SettingList or missing required key
            // aborts the whole read.
            JSONObject jsnobj = jsonObjectS.getJSONObject("SettingList");
            ApplicationContextHolder App = ApplicationContextHolder.getAppInstance();
            App.saveFont(jsnobj.getInt("font"));
            App.saveNight(jsnobj.getInt("night"));
            App.saveKeep(jsnobj.getInt("keepmode"));
            // reading_plan is optional, so backups without it still restore; the three keys above
            // are required.
            if(jsnobj.has("reading_plan")) {
                App.setReadingPlan((float)jsnobj.getDouble("reading_plan"));
            }
            JSONArray jsonArray = jsonObjectS.getJSONArray("DataList");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                UpdateCategoryRecord contentData = new UpdateCategoryRecord();
                // id is required for each entry; the other fields are copied only when present and
                // are otherwise left unset here.
                contentData.setId(jsonObject.getInt("id"));
                if (jsonObject.has("IsBookMark")) {
                    contentData.setBookmark(jsonObject.getInt("IsBookMark"));
                }
                if (jsonObject.has("bookmarkdate")) {
                    contentData.setBookmarkDate(jsonObject.getString("bookmarkdate"));
                }
                if (jsonObject.has("note")) {
                    contentData.setNote(jsonObject.getString("note"));
                }
                if (jsonObject.has("notedate")) {
                    contentData.setNoteDate(jsonObject.getString("notedate"));
                }
                if (jsonObject.has("read")) {
                    contentData.setRead(jsonObject.getInt("read"));
                }
                updatecontents.add(contentData);
            }

        } catch (InterruptedException e) {
            // Every failure shows the same toast and returns the records collected before the
            // failure, possibly none.
            Toast.makeText(context, "Your selected file does not supported.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (ExecutionException e) {
            Toast.makeText(context, "Your selected file does not supported.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (JSONException e) {
            Toast.makeText(context, "Your selected file does not supported.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return updatecontents;
    }

    /**
     * Mirrors readArray for the DataListSub array, but restores no reading_plan and copies no
     * "read" field. Calling both rewrites font, night and keepmode twice with the same values.
     */
    public ArrayList<UpdateCategoryRecord> readArraySub(File file) {

        String jsonString;
        ArrayList<UpdateCategoryRecord> updatecontents = new ArrayList<>();
        try {

            jsonString = new ReadFileJson().execute(file).get();

            JSONObject jsonObjectS = new JSONObject(jsonString);
            JSONObject jsnobj = jsonObjectS.getJSONObject("SettingList");
            ApplicationContextHolder App = ApplicationContextHolder.getAppInstance();
            App.saveFont(jsnobj.getInt("font"));
            App.saveNight(jsnobj.getInt("night"));
            App.saveKeep(jsnobj.getInt("keepmode"));
            JSONArray jsonArray = jsonObjectS.getJSONArray("DataListSub");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                UpdateCategoryRecord contentData = new UpdateCategoryRecord();
                contentData.setId(jsonObject.getInt("id"));
                if (jsonObject.has("IsBookMark")) {
                    contentData.setBookmark(jsonObject.getInt("IsBookMark"));
                }
                if (jsonObject.has("bookmarkdate")) {
                    contentData.setBookmarkDate(jsonObject.getString("bookmarkdate"));
                }
                if (jsonObject.has("note")) {
                    contentData.setNote(jsonObject.getString("note"));
                }
                if (jsonObject.has("notedate")) {
                    contentData.setNoteDate(jsonObject.getString("notedate"));
                }

                updatecontents.add(contentData);
            }

        } catch (InterruptedException e) {
            Toast.makeText(context, "Your selected file does not supported.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (ExecutionException e) {
            Toast.makeText(context, "Your selected file does not supported.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (JSONException e) {
            Toast.makeText(context, "Your selected file does not supported.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return updatecontents;
    }

    /**
     * An inner class, so the background read can call the outer ReadTextFromFile; only the first
     * File argument is read.
     */
    private class ReadFileJson extends AsyncTask<File, Void, String> {
        @Override
        protected String doInBackground(File... strings) {
            return ReadTextFromFile(strings[0]);
        }
    }
}
