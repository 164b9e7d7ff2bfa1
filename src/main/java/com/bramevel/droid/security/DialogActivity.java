/*
 * Rings the default ringtone at full ring volume, looping, and texts each change of state to the
 * number in SMSReceiver.msg_from. onCreate registers for accelerometer readings and starts
 * playback through play. onPause and onResume drop and re-register the listener, and onDestroy
 * releases the player and puts back the saved ringer volume. The static isRinging flag links the
 * parts: play sets it after playback starts, and the dismiss tap or the first detected pick-up
 * clears it, so the pick-up text is sent at most once per ring.
 */
package com.bramevel.droid.security;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bramevel.droid.security.broadcastReceivers.SMSReceiver;
import com.bramevel.droidsecurityapp.R;

import java.io.IOException;

public class DialogActivity extends Activity implements SensorEventListener {
	ImageView dismissButton;
	MediaPlayer player;
	/**
	 * Static, so other classes can read it. It is true only between a successful start in play and
	 * a dismiss or pick-up.
	 */
	public static boolean isRinging = false;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * The absolute change on each axis between two readings that come one after another.
	 */
	private float deltaX = 0;
	private float deltaY = 0;
	private float deltaZ = 0;
	// The last reading, to take gravity out; none before the first one.
	private float lastX = Float.NaN;
	private float lastY = Float.NaN;
	private float lastZ = Float.NaN;
	// The ringer volume from before the alarm; -1 until it is read.
	private int curVolume = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
			accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		// Playback starts before the dismiss image is wired up. By the time a tap can arrive, play
		// has already assigned player.
		play(getApplicationContext(), getAlarmSound());
		dismissButton = (ImageView) findViewById(R.id.dismiss);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stopping before finish() ends the sound at once; the player itself is released
				// later in onDestroy.
				player.stop();
				isRinging = false;
				sendSMS(SMSReceiver.msg_from, "Dismiss Button has been pressed!");
				finish();
			}
		});

	}

	/**
	 * The back key is swallowed so it cannot close the alarm screen.
	 */
	@Override
	public void onBackPressed() {
		//Do nothing
	}
	private Uri getAlarmSound() {

		return RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	}

	/**
	 * Saves the current ring volume in curVolume before raising it to the maximum, so onDestroy
	 * can restore it. If the volume still reads 0 after the raise, nothing plays, no text is sent
	 * and isRinging stays false. An IOException from setDataSource or prepare sends the failure
	 * text instead.
	 */
	private void play(Context context, Uri alertsound) {
		player = new MediaPlayer();
		try {
			player.setDataSource(context, alertsound);
			final AudioManager audio = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audio
					.getStreamMaxVolume(AudioManager.STREAM_RING);
			curVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
			audio.setStreamVolume(AudioManager.STREAM_RING, maxVolume,  AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);

			if (audio.getStreamVolume(AudioManager.STREAM_RING) != 0) {

				player.setAudioStreamType(AudioManager.STREAM_RING);
				player.prepare();
				player.start();
				sendSMS(SMSReceiver.msg_from, "Your Phone is Ringing...");
				// Looping is set after start, so the sound repeats until the dismiss tap stops it
				// or onDestroy releases the player.
				player.setLooping(true);
				isRinging = true;
			}

		} catch (IOException e) {

			Log.e("Error....", "Check code...");
			sendSMS(SMSReceiver.msg_from, "Your Phone could not ring!");

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
		// A value of -1 means play threw before it read the volume, so there is nothing to
		// restore.
		if (curVolume >= 0) {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, curVolume, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	private void sendSMS(String phoneNumber, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		// No sent or delivery intents are passed, so the result of the send is never reported back
		// here.
		smsManager.sendTextMessage(phoneNumber, null, message, null, null);
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// On the first event the last values are NaN, so every delta is NaN and every "> 2" test
		// is false. The first reading therefore never counts as a pick-up.
		deltaX = Math.abs(lastX - event.values[0]);
		deltaY = Math.abs(lastY - event.values[1]);
		deltaZ = Math.abs(lastZ - event.values[2]);
		lastX = event.values[0];
		lastY = event.values[1];
		lastZ = event.values[2];
		// Only a jump above 2 m/s² on X or Y counts as a pick-up. For example, lastX 0.1 and a new
		// X of 2.5 give deltaX 2.4, which triggers it.
		if (deltaX>2 || deltaY>2) {
			if (isRinging) {
				isRinging = false;
				sendSMS(SMSReceiver.msg_from, "Your Phone has been picked Up!");
			}
			
		}
	}
}
