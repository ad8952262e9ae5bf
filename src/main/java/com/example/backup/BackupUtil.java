/*
 * Exports bookmark, note and read state from the database to a backup file when its broadcast
 * arrives, then records the backup in the shared application holder. onReceive caches the context,
 * opens the database helper and reads the version code before calling exportData, so those fields
 * are set before export uses them. exportData turns each parent and sub record into a JSON object
 * by building a single-quoted JSON string and parsing it. It then hands both arrays to
 * ExportImportUtil, whose result replaces the file field.
 */
package com.example.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.example.db.DataBaseHelper;
import com.example.item.UpdateCategoryRecord;
import com.example.util.ApplicationContextHolder;
import com.example.util.ExportImportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackupUtil extends BroadcastReceiver {
    private ApplicationContextHolder AppC;
    DataBaseHelper dbHelper;
    Context context;
    int versionCode;

    private File file;

    public BackupUtil() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        this.context = context;
        dbHelper = new DataBaseHelper(context);

        AppC = ApplicationContextHolder.getAppInstance();


        // This value is overwritten by the result of writeArray at the end of exportData.
        file = ExportImportUtil.getInstance(context).isFile();

        try {
            // If the package lookup fails, versionCode keeps its prior field value and the backup
            // still proceeds.
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0
            ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The backup date, flag and version are stored only after exportData returns, so a throw
        // during export leaves them unchanged.
        exportData();
        AppC.setLastBackupDate(System.currentTimeMillis());
        AppC.setIsbackUp(true);
        AppC.setVersionCode(versionCode);
    }


    private void exportData() {
        List<UpdateCategoryRecord> records = dbHelper.getUpdateRecords();

        List<JSONObject> jsonParents = new ArrayList<>();

        List<UpdateCategoryRecord> recordsSub = dbHelper.getUpdateRecordsSub();

        List<JSONObject> jsonChild = new ArrayList<>();

        for (UpdateCategoryRecord record : records) {
            // Keys use single quotes, which the org.json parser accepts. Only the note goes
            // through JSONObject.quote; the id, bookmark and dates are placed raw between quotes.
            // Example: id 5, bookmark 1, bookmark date d, no note and read 0 give
            // {'id':'5','IsBookMark':'1','bookmarkdate':'d', 'read':0}.
            String jsonStr = "{" + "'" + UpdateCategoryRecord.ID + "':" + "'" + record.getId() + "'" + ",";
            List<String> extraItems = new ArrayList<>();
            if (record.getBookmark() != null) {
                extraItems.add("'" + UpdateCategoryRecord.BOOKMARK + "':'" + record.getBookmark() + "','" + UpdateCategoryRecord.BOOKMARK_DATE + "':'" + record.getBookmarkDate() + "'");
            }
            if (record.getNote() != null) {
                extraItems.add("'" + UpdateCategoryRecord.NOTE + "':" + JSONObject.quote(record.getNote()) + ",'" + UpdateCategoryRecord.NOTE_DATE + "':'" + record.getNoteDate() + "'");
            }
            if (record.getRead() != null) {
                extraItems.add("'read':" + record.getRead());
            }

            // Each present field adds one fragment, joined with commas. If none is present, no
            // case runs and the string keeps its trailing comma with no closing brace, so the
            // parse below throws and the record is logged and left out.
            switch (extraItems.size()) {
                case 1:
                    jsonStr = jsonStr + extraItems.get(0) + "}";
                    break;
                case 2:
                    jsonStr = jsonStr + extraItems.get(0) + ", " + extraItems.get(1) + "}";
                    break;
                case 3:
                    jsonStr = jsonStr + extraItems.get(0) + ", " + extraItems.get(1) + ", " + extraItems.get(2) + "}";
                    break;
            }

            try {
                jsonParents.add(new JSONObject(jsonStr));
            } catch (Throwable t) {
                Log.e("ExportDialog", "Could not parse malformed JSON: " + jsonStr);
            }
        }

        // Sub records get the same treatment except that read is never written, so each object
        // holds at most the id, bookmark and note fields.
        for (UpdateCategoryRecord record : recordsSub) {
            String jsonStr = "{" + "'" + UpdateCategoryRecord.ID + "':" + "'" + record.getId() + "'" + ",";
            List<String> extraItems = new ArrayList<>();
            if (record.getBookmark() != null) {
                extraItems.add("'" + UpdateCategoryRecord.BOOKMARK + "':'" + record.getBookmark() + "','" + UpdateCategoryRecord.BOOKMARK_DATE + "':'" + record.getBookmarkDate() + "'");
            }
            if (record.getNote() != null) {
                extraItems.add("'" + UpdateCategoryRecord.NOTE + "':" + JSONObject.quote(record.getNote()) + ",'" + UpdateCategoryRecord.NOTE_DATE + "':'" + record.getNoteDate() + "'");

            }


            switch (extraItems.size()) {
                case 1:
                    jsonStr = jsonStr + extraItems.get(0) + "}";
                    break;
                case 2:
                    jsonStr = jsonStr + extraItems.get(0) + ", " + extraItems.get(1) + "}";
                    break;
                case 3:
                    jsonStr = jsonStr + extraItems.get(0) + ", " + extraItems.get(1) + ", " + extraItems.get(2) + "}";
                    break;
            }


            try {
                jsonChild.add(new JSONObject(jsonStr));
            } catch (Throwable t) {
                Log.e("ExportDialog", "Could not parse malformed JSON: " + jsonStr);
            }
        }
        file = ExportImportUtil.getInstance(context).writeArray(
                new JSONArray(jsonParents),new JSONArray(jsonChild)
        );
    }
}
