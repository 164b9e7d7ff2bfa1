/*
 * Drives SMSReceiver and DialogActivity end to end by broadcasting raw SMS PDUs, with the alarm
 * key set to "ring" and the location key to "where". Replies are read from the default
 * SmsManager's last sent message. Ringing is read from the activity's player and the ring-stream
 * volume. Pick-up detection is fed with fake accelerometer events. The tests cover the alarm, a
 * pick-up alert sent only once, dismiss, location replies with and without a fix, and inputs that
 * must do nothing.
 */
package com.bramevel.droid.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.bramevel.droidsecurityapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SmsCommandsTest {
	// SMS-DELIVER PDUs from 5551234 with the texts "ring", "where", "hello" and "".
	private static final String RING = "00040781551532F400006221619183000004F2B4FB0C";
	private static final String WHERE = "00040781551532F4000062216191830000057774595E06";
	private static final String HELLO = "00040781551532F400006221619183000005E8329BFD06";
	private static final String EMPTY = "00040781551532F400006221619183000000";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Registered in setUp so that DialogActivity finds an accelerometer to listen to.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void setUp() {
		app.getSharedPreferences("sharedPreference", 0).edit()
				.putString("AlarmKey", "ring").putString("PredatorKey", "where").commit();
		// Gives the shadow media player an entry for the default ringtone, so DialogActivity can
		// play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
				new ShadowMediaPlayer.MediaInfo());
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
		// The default SmsManager outlives a test, and so does what it last sent.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private void receive(String pdu) {
		// Every two hex digits become one byte; for example "FF" parses to 255 and the cast turns
		// it into -1.
		byte[] bytes = new byte[pdu.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(pdu.substring(2 * i, 2 * i + 2), 16);
		}
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// getMessagesFromIntent reads these two extras; "3gpp" marks the PDU as GSM format.
		intent.putExtra("pdus", new Object[] {bytes});
		intent.putExtra("format", "3gpp");
		app.sendBroadcast(intent);
		// Runs the queued broadcast delivery, so the receiver has acted before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String lastSms() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Puts the destination and text into one string for a single assertion, or returns null
		// when nothing was sent since the last clear.
		return sms == null ? null : sms.getDestinationAddress() + ": " + sms.getText();
	}

	private DialogActivity ring() {
		receive(RING);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
		// Builds the activity from the intent the receiver actually started.
		return Robolectric.buildActivity(DialogActivity.class, started).setup().get();
	}

	private void move(float x, float y, float z) {
		// The event goes to every listener registered for the sensor.
		shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
	}

	@Test
	public void alarmKeyRingsAtFullVolumeAndTellsTheSender() {
		DialogActivity dialog = ring();
		AudioManager audio = app.getSystemService(AudioManager.class);
		// The alarm raises the ring stream to its maximum volume.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
		assertTrue(dialog.player.isPlaying());
		assertEquals("5551234: Your Phone is Ringing...", lastSms());
	}

	@Test
	public void movementNotGravityTellsOfPickUpOnce() {
		ring();
		move(0, 9.8f, 0);
		// Neither the gravity-only reading nor a small step in x counts as a pick-up.
		move(1, 8.8f, 0);
		assertEquals("5551234: Your Phone is Ringing...", lastSms());
		// A step in x from 1 to 4 does count, so the trigger lies between these two changes.
		move(4, 8.8f, 0);
		assertEquals("5551234: Your Phone has been picked Up!", lastSms());
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		move(0, 9.8f, 0);
		// After the log is cleared, another movement sends nothing, so the alert goes out only
		// once.
		assertNull(lastSms());
	}

	@Test
	public void dismissStopsRingingAndBackDoesNothing() {
		DialogActivity dialog = ring();
		dialog.onBackPressed();
		// Back is swallowed, so only dismiss can close the alarm.
		assertFalse(dialog.isFinishing());
		dialog.findViewById(R.id.dismiss).performClick();
		assertFalse(dialog.player.isPlaying());
		assertEquals("5551234: Dismiss Button has been pressed!", lastSms());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void locationKeyRepliesWithLastKnownLocation() {
		receive(WHERE);
		// With no cached GPS or network fix, the sender gets the fallback text.
		assertEquals("5551234: Your Phone's location is not available!", lastSms());
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(52.5);
		location.setLongitude(13.25);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		receive(WHERE);
		assertEquals("5551234: Your Phone is at Latitude: 52.5, Longitude: 13.25", lastSms());
	}

	@Test
	public void otherTextsAndEmptyKeysDoNothing() {
		// A text matching neither key does nothing.
		receive(HELLO);
		app.getSharedPreferences("sharedPreference", 0).edit()
				.putString("AlarmKey", "").putString("PredatorKey", "").commit();
		// With both keys emptied, an empty text must not count as a match.
		receive(EMPTY);
		receive(RING);
		receive(WHERE);
		// No activity was started and no text was sent across all four inputs.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(lastSms());
	}
}
