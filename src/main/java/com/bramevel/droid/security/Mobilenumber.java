/*
 * Screen for editing the SIM-change alert value, stored under "SimChangeAlert" through Sharedpref.
 * It also links to help, the alarm screen (HomeActivity) and the location screen (Locationsend).
 * Setup matches the other main screens: an interstitial ad reloaded after each close, opening the
 * shared store before any read, and storing the SIM serial on the first run. Save writes the text,
 * clears the field and shows a ready ad. Switching to another main screen finishes this one.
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

public class Mobilenumber extends Activity implements View.OnClickListener {

	ImageView helpusermobile,alaraminfo;
	EditText EtSimChangeAlert;
	ImageView bSave,alarammode,location;
	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mobilenumber);
	
		mInterstitialAd = new InterstitialAd(Mobilenumber.this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Initiate a generic request to load it with an ad.
		requestNewInterstitial();
		// Create a callback listener to check to see when the ad is closed.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloading after each close gives the next save an ad to show.
				requestNewInterstitial();
			}
		});
		
		// The instance is thrown away. Building it sets the static fields that GetFirst, SetSimNo
		// and the other calls below read and write.
		Sharedpref
		.getInstance(getApplicationContext(), "sharedPreference",
				Context.MODE_PRIVATE);
		// The default of "true" for a missing key makes the first launch of any main screen record
		// the SIM serial. It then sets the flag to "false".
		boolean isFirstRun=Sharedpref.GetFirst("First").equalsIgnoreCase("true");
		if(isFirstRun){

			Sharedpref.SetSimNo(getSimNumber());

			Sharedpref.SetFirst("false");
		}
	
		EtSimChangeAlert=(EditText)findViewById(R.id.EtSimChangeAlert);
		// Shows the saved alert value, or an empty string before the first save.
		EtSimChangeAlert.setText(Sharedpref.GetSimChangeAlert("SimChangeAlert"));
		EtSimChangeAlert.setGravity(Gravity.CENTER); 
		helpusermobile=(ImageView)findViewById(R.id.helpusermobile);
		bSave=(ImageView)findViewById(R.id.savebutonalaram);
		alarammode=(ImageView)findViewById(R.id.alaramactivity);
		 location=(ImageView)findViewById(R.id.locationdisabel);
		 alaraminfo=(ImageView)findViewById(R.id.alaraminfo);
		bSave.setOnClickListener(this);
		helpusermobile.setOnClickListener(this);
		alarammode.setOnClickListener(this);
		location.setOnClickListener(this);
		alaraminfo.setOnClickListener(this);
	}

private void requestNewInterstitial() {
		
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}
/**
 * Gives the SIM serial that onCreate stores as "SimNo". The getLine1Number call's result is
 * dropped.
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
case R.id.helpusermobile:
startActivity(new Intent(this,HelpActivity.class));
break;
case R.id.savebutonalaram:
	// Writes, reads back, then clears the field on the next lines, so the user sees a toast and an
	// empty box while the value stays stored.
	Sharedpref.SetSimChangeAlert(EtSimChangeAlert.getText().toString());
	EtSimChangeAlert.setText(Sharedpref.GetSimChangeAlert("SimChangeAlert"));
	Toast.makeText(getApplicationContext(), "Your Data Is Save", Toast.LENGTH_SHORT).show();
	EtSimChangeAlert.setText("");
	// The ad appears only if its earlier load finished.
	if (mInterstitialAd.isLoaded()) {
		mInterstitialAd.show();
	}
	break;
// Finishing this screen after starting the next keeps the main screens from stacking.
case R.id.alaramactivity:
	startActivity(new Intent(this,HomeActivity.class));
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
	finish();
	break;
	
case R.id.locationdisabel:
	startActivity(new Intent(this,Locationsend.class));
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
	finish();
	break;
	// The braces scope the dialog's locals to this case. The layout is dialog_mobile, and its
	// R.id.button closes the dialog.
	case R.id.alaraminfo: {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_mobile, null);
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
