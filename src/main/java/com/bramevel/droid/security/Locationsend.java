/*
 * Screen for editing the value stored under "PredatorKey" through Sharedpref. It also links to
 * help, the alarm screen (HomeActivity) and the SIM-change screen (Mobilenumber). It repeats
 * HomeActivity's setup: an interstitial ad reloaded after each close, opening the
 * "sharedPreference" store, and saving the SIM serial on the first run. A save stores the field,
 * clears it and shows a ready ad. Going to another main screen finishes this one.
 */
package com.bramevel.droid.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bramevel.droidsecurityapp.R;

public class Locationsend extends Activity implements View.OnClickListener {

	ImageView helpuser,alaraminfo;
	EditText EtPredatorKey;
	ImageView bSave,alarambuton,mobilenumber;
	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locationnumber);

		mInterstitialAd = new InterstitialAd(Locationsend.this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Initiate a generic request to load it with an ad.
		requestNewInterstitial();
		// Create a callback listener to check to see when the ad is closed.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Each close triggers a fresh load, so a later save can show a new ad.
				requestNewInterstitial();
			}
		});
		// Called for its side effect of setting Sharedpref's static preferences and editor. It
		// must come before GetFirst and the other calls below.
		Sharedpref
		.getInstance(getApplicationContext(), "sharedPreference",
				Context.MODE_PRIVATE);
		// A missing "First" key reads as "true", so the SIM serial is recorded only until some
		// screen has set it to "false".
		boolean isFirstRun=Sharedpref.GetFirst("First").equalsIgnoreCase("true");
		if(isFirstRun){

			Sharedpref.SetSimNo(getSimNumber());

			Sharedpref.SetFirst("false");
		}
	
		EtPredatorKey=(EditText)findViewById(R.id.EtPredatorKey);
		// The field opens showing the stored value, or empty when nothing has been saved yet.
		EtPredatorKey.setText(Sharedpref.GetPredatorvalues("PredatorKey"));
		EtPredatorKey.setGravity(Gravity.CENTER);
		helpuser=(ImageView)findViewById(R.id.helpuser);
		bSave=(ImageView)findViewById(R.id.savebutonalaram);
		mobilenumber=(ImageView)findViewById(R.id.numberdisabel);
		alarambuton=(ImageView)findViewById(R.id.alaramactivity);
		 alaraminfo=(ImageView)findViewById(R.id.alaraminfo);
		bSave.setOnClickListener(this);
		helpuser.setOnClickListener(this);
		mobilenumber.setOnClickListener(this);
		alarambuton.setOnClickListener(this);
		alaraminfo.setOnClickListener(this);
	}

private void requestNewInterstitial() {
		
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}
/**
 * Returns the SIM serial from TelephonyManager. The getLine1Number result is not kept.
 */
public String getSimNumber() {
	TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext()
			.getSystemService(Context.TELEPHONY_SERVICE);
	String simSerialNumber = telephonyManager.getSimSerialNumber();
	telephonyManager.getLine1Number();

	return simSerialNumber;
}
@Override
public void onClick(View v) {
switch (v.getId()) {
case R.id.helpuser:
startActivity(new Intent(this,HelpActivity.class));
break;
case R.id.savebutonalaram:
	// Saves the text and echoes it back into the field, which is then emptied a few lines below.
	// The stored value survives, but the box shows blank.
	Sharedpref.SetPredatorvalues(EtPredatorKey.getText().toString());
	EtPredatorKey.setText(Sharedpref.GetPredatorvalues("PredatorKey"));
	Toast.makeText(getApplicationContext(), "Your Data Is Save", Toast.LENGTH_SHORT).show();
	EtPredatorKey.setText("");
	// The ad is shown only if its load has completed, so the save never waits on it.
	if (mInterstitialAd.isLoaded()) {
		mInterstitialAd.show();
	}
	break;
// Finishing after the slide animation keeps only one of the main screens alive at a time.
case R.id.alaramactivity:
	startActivity(new Intent(this,HomeActivity.class));
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
	finish();
	break;
	
case R.id.numberdisabel:
	startActivity(new Intent(this,Mobilenumber.class));
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
	finish();
	break;
// This scoped case builds the info dialog from dialog_location. Its R.id.button dismisses it.
case R.id.alaraminfo: {
	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
	LayoutInflater inflater = this.getLayoutInflater();
	View dialogView = inflater.inflate(R.layout.dialog_location, null);
	dialogBuilder.setView(dialogView);

	final AlertDialog alertDialog = dialogBuilder.create();

	dialogView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
	        alertDialog.dismiss();

	    }
	});

	alertDialog.show();
	break;
}
}




}
}
