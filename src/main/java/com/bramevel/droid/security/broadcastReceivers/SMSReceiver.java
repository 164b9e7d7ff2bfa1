/*
 * Acts on incoming texts that exactly match one of two keys stored in the shared preference file
 * the settings screens write to. A text equal to the alarm key opens DialogActivity. A text equal
 * to the location key is answered with the phone's last known position. The last sender is kept in
 * a static field for the opened activity to use. An empty stored key switches its command off, and
 * texts matching neither key are ignored.
 */
package com.bramevel.droid.security.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.bramevel.droid.security.DialogActivity;
import com.bramevel.droid.security.Sharedpref;

public class SMSReceiver extends BroadcastReceiver {

    // The sender of the last message received; DialogActivity replies to it.
    public static String msg_from;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Binds Sharedpref to the same "sharedPreference" file the screens and tests write, before
        // either key is read.
        Sharedpref.getInstance(context,"sharedPreference",Context.MODE_PRIVATE);
        String alarmKey = Sharedpref.GetAlarmvalues("AlarmKey");
        String predatorKey = Sharedpref.GetPredatorvalues("PredatorKey");
        // One broadcast can hold several messages, and each is matched on its own. msg_from ends
        // up as the sender of the last message.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            msg_from = message.getOriginatingAddress();
            String body = message.getMessageBody();
            // An empty stored key means that command is switched off.
            if (!alarmKey.equalsIgnoreCase("") && body.equals(alarmKey)) {
                Intent i = new Intent(context, DialogActivity.class);
                // A receiver's context has no activity task, so starting an activity from it needs
                // this flag.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if (!predatorKey.equalsIgnoreCase("") && body.equals(predatorKey)) {
                // This runs only when the alarm key did not match, so if both keys hold the same
                // text only the alarm runs. Both matches are exact and case-sensitive.
                sendSMS(msg_from, getLocationText(context));
            }
        }
    }

    /**
     * Takes the cached GPS fix first and falls back to the network fix. It never requests a new
     * fix, so the answer can be old or missing. For example, a fix of 52.5, 13.25 gives "Your
     * Phone is at Latitude: 52.5, Longitude: 13.25".
     */
    private String getLocationText(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return "Your Phone's location is not available!";
        }
        return "Your Phone is at Latitude: "+location.getLatitude()+", Longitude: "+location.getLongitude();
    }

    private void sendSMS(String phoneNumber, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        // The text is sent as a single part, with no sent or delivery intents.
        smsManager.sendTextMessage(phoneNumber, null, message, null, null);
    }
}
