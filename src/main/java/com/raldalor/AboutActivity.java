/*
 * Fills the text screen with the app name and the version that the package manager reports for
 * this package. If that lookup fails, the version is left empty.
 */
package com.raldalor;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's name and version.
 */
public class AboutActivity extends NetworkCheckActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		setUpToolbar("About");
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.txt_message)).setText(getString(R.string.app_name) + "\nVersion " + version);
	}
}
