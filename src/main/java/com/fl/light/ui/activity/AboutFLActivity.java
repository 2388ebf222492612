/*
 * Shows the about screen, with a title bar and the installed package's versionName after a
 * localized label.
 */
package com.fl.light.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.drivelight.R;
import com.fl.light.base.BaseActivity;

public class AboutFLActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initTitleBar(1, getString(R.string.about), findViewById(R.id.top_layout));
		TextView version_tv = findViewById(R.id.tv_version);
		// Stays empty when the package lookup throws, so the view shows a blank text.
		String version = "";
		try {
			// Flag 0 asks for basic package info only; versionName comes from the app's own
			// package.
			version = getString(R.string.version) + " : " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		version_tv.setText(version);

	}
}
