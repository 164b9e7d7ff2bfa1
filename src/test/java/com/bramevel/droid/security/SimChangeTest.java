/*
 * Tests the SIM-change alert. In setup, a first launch records serial 8901 and an alert number is
 * stored. A later broadcast with a different serial must text that number with the phone's own
 * line number. The same serial, or an empty alert number, must send nothing.
 */
package com.bramevel.droid.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SimChangeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void firstLaunchWithSim() {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("8901");
		// Running the home screen once performs the first-launch step, which records 8901 as the
		// known SIM.
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The number is written after the launch, so the launch cannot overwrite it.
		app.getSharedPreferences("sharedPreference", 0).edit().putString("SimChangeAlert", "5551234").commit();
		// The default SmsManager outlives a test, and so does what it last sent.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private ShadowSmsManager.TextSmsParams broadcast(String action, String simSerial) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber(simSerial);
		// This number is what the alert text reports as the new SIM's line.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("5559999");
		app.sendBroadcast(new Intent(action));
		// Broadcasts are delivered on the main looper, so it must idle before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null if nothing was sent since the clear in setup.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void newSimTellsTheAlertNumber() {
		ShadowSmsManager.TextSmsParams sms = broadcast("android.intent.action.SIM_STATE_CHANGED", "8902");
		assertEquals("5551234", sms.getDestinationAddress());
		assertEquals("Your Sim Card has been replaced with this 5559999!", sms.getText());
	}

	@Test
	public void sameSimOrEmptyAlertNumberSendsNothing() {
		// A serial equal to the recorded one, 8901, triggers no alert.
		assertNull(broadcast(Intent.ACTION_BOOT_COMPLETED, "8901"));
		app.getSharedPreferences("sharedPreference", 0).edit().putString("SimChangeAlert", "").commit();
		// A changed serial with an empty alert number still sends nothing, so an empty number
		// switches the alert off.
		assertNull(broadcast(Intent.ACTION_BOOT_COMPLETED, "8902"));
	}
}
