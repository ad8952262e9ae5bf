/*
 * Runs as the app's Application object: its constructor publishes it in a static field so any code
 * can reach it through getAppInstance, and onCreate prepares the database. Every other method
 * reads or writes one key in the private preferences file named "lastposition". Setters put a
 * value and call apply(); getters return the stored value or a fixed default. ExportImportUtil
 * also reads and overwrites these values when a backup is made or restored. A key must be read
 * with the type it was written with, since SharedPreferences throws ClassCastException on a
 * mismatch.
 */
package com.example.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

import com.example.db.DataBaseHelper;

import java.io.IOException;

public class ApplicationContextHolder extends Application {

    /**
     * Assigned in the constructor, which the framework runs before onCreate, so the reference is
     * available from then on for the rest of the process.
     */
    public static ApplicationContextHolder instance;
    /**
     * Every accessor reassigns this to the same "lastposition" preferences, so no method depends
     * on its value from an earlier call.
     */
    public SharedPreferences LastPositionHolder;

    public static ApplicationContextHolder getAppInstance() {
        return ApplicationContextHolder.instance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		// detectFileUriExposure was added in API 18, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			builder.detectFileUriExposure();
		}
		// Runs on the main thread during startup. An IOException is rethrown unchecked, so a
		// failed database setup crashes the app at launch instead of leaving it without data.
		try {
			new DataBaseHelper(this).createDataBase();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    public ApplicationContextHolder() {
        super();
        ApplicationContextHolder.instance = this;
    }

    /**
     * Every setter follows this pattern. apply() updates the in-memory preferences at once and
     * writes to disk in the background, so a getter called right after already sees the new value.
     */
    public void saveLastPosition(int pos) {
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
        sharedPreferencesEditor.putInt("lastposition", pos);
        sharedPreferencesEditor.apply();
    }

    /**
     * Returns 0 until a position has been saved; the getters below share this fetch, null check
     * and key-with-default shape.
     */
    public int getLastPosition() {
        int lastpos = 0;
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        if (LastPositionHolder != null) {
            lastpos = LastPositionHolder.getInt("lastposition", 0);
        }
        return lastpos;
    }
    /**
     * ExportImportUtil.writeArray copies the font, night and keepmode values into backups, and
     * readArray and readArraySub overwrite them from a backup.
     */
    public void saveFont(int pos) {
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
        sharedPreferencesEditor.putInt("font", pos);
        sharedPreferencesEditor.apply();
    }

    public int getFont() {
        int lastpos = 0;
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        if (LastPositionHolder != null) {
            lastpos = LastPositionHolder.getInt("font", 0);
        }
        return lastpos;
    }
    public void saveNight(int pos) {
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
        sharedPreferencesEditor.putInt("night", pos);
        sharedPreferencesEditor.apply();
    }

    public int getNight() {
        int lastpos = 0;
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        if (LastPositionHolder != null) {
            lastpos = LastPositionHolder.getInt("night", 0);
        }
        return lastpos;
    }
    public void saveKeep(int pos) {
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
        sharedPreferencesEditor.putInt("keepmode", pos);
        sharedPreferencesEditor.apply();
    }

    public int getKeep() {
        int lastpos = 0;
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        if (LastPositionHolder != null) {
            lastpos = LastPositionHolder.getInt("keepmode", 0);
        }
        return lastpos;
    }
    /**
     * Stores an int under "iap", separate from the boolean "ispurchased" flag that setIsPurchased
     * writes.
     */
    public void saveIAP(int pos) {
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
        sharedPreferencesEditor.putInt("iap", pos);
        sharedPreferencesEditor.apply();
    }

    public int getIAP() {
        int lastpos = 0;
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        if (LastPositionHolder != null) {
            lastpos = LastPositionHolder.getInt("iap", 0);
        }
        return lastpos;
    }
    /**
     * Returns 0 when no backup time has been stored; the key holds a long and must be read with
     * getLong.
     */
    public long getLastBackupDate() {
        long LastBackUp = 0;
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        if (LastPositionHolder != null) {
            LastBackUp = LastPositionHolder.getLong("lastbackupdate", 0);
        }
        return LastBackUp;
    }

    /**
     * data is unboxed for putLong, so a null argument throws NullPointerException.
     */
    public void setLastBackupDate(Long data) {
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
        sharedPreferencesEditor.putLong("lastbackupdate", data);
        sharedPreferencesEditor.apply();
    }

    public void setVersionCode(int VersionCode) {
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
        sharedPreferencesEditor.putInt("versioncode", VersionCode);
        sharedPreferencesEditor.apply();
    }
    /**
     * Defaults to -1 rather than 0, so an unset version code can be told apart from a stored 0.
     * The initial 0 is returned only if the preferences lookup yields null.
     */
    public int getVersionCode() {
        int Version = 0;
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        if (LastPositionHolder != null) {
            Version = LastPositionHolder.getInt("versioncode", -1);
        }
        return Version;
    }

    public boolean isbackUp() {
        boolean isbackUp = false;
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        if (LastPositionHolder != null) {
            isbackUp = LastPositionHolder.getBoolean("isbackup", false);
        }
        return isbackUp;
    }
    public void setIsbackUp(boolean isbackup) {
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
        sharedPreferencesEditor.putBoolean("isbackup", isbackup);
        sharedPreferencesEditor.apply();
    }

    /**
     * Defaults to true, so a fresh install reports a first run until setFirstRun(false) is stored.
     */
    public boolean isFirstRun() {
        boolean isFirstRun = true;
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        if (LastPositionHolder != null) {
            isFirstRun = LastPositionHolder.getBoolean("isfirst", true);
        }
        return isFirstRun;
    }
    public void setFirstRun(boolean isFirstRun) {
        LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
        sharedPreferencesEditor.putBoolean("isfirst", isFirstRun);
        sharedPreferencesEditor.apply();
    }
	/**
	 * Stored as a float. ExportImportUtil saves it in a backup's SettingList and restores it
	 * through getDouble, cast back to float.
	 */
	public void setReadingPlan(float reading_plan) {
		LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
		sharedPreferencesEditor.putFloat("reading_plan", reading_plan);
		sharedPreferencesEditor.apply();
	}

	public float getReadingPlan() {
		float reading_plan = 0;
		LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
		if (LastPositionHolder != null) {
			reading_plan = LastPositionHolder.getFloat("reading_plan", 0);
		}
		return reading_plan;
	}

	/**
	 * Reads without the null check used elsewhere, and returns false when the flag was never
	 * stored.
	 */
	public boolean isPurchased() {
		LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
		return LastPositionHolder.getBoolean("ispurchased", false);
	}

	public void setIsPurchased(boolean isPurchased) {
		LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
		sharedPreferencesEditor.putBoolean("ispurchased", isPurchased);
		sharedPreferencesEditor.apply();
	}
	public boolean isVideoAds() {
		LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
		return LastPositionHolder.getBoolean("isvideoads", false);
	}

	/**
	 * Stores the argument under "isvideoads", the key isVideoAds reads with a default of false.
	 */
	public void setVideoAds(boolean isPurchased) {
		LastPositionHolder = getSharedPreferences("lastposition", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = LastPositionHolder.edit();
		sharedPreferencesEditor.putBoolean("isvideoads", isPurchased);
		sharedPreferencesEditor.apply();
	}
}
