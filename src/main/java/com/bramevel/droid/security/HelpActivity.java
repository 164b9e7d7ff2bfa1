/*
 * Shows a static help screen by inflating the activity_help layout, and each main screen's help
 * button opens it.
 */
package com.bramevel.droid.security;

import android.app.Activity;
import android.os.Bundle;

import com.bramevel.droidsecurityapp.R;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
