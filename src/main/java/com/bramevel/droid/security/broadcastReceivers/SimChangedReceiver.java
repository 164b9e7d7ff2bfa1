/*
 * When an alert number has been saved and the SIM serial the phone now reports differs from the
 * saved serial, this receiver texts that number with the current line number.
 */
package com.bramevel.droid.security.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.bramevel.droid.security.Sharedpref;

public class SimChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sharedpref is set up with the context before its static getters are read below.
        Sharedpref.getInstance(context,"sharedPreference",Context.MODE_PRIVATE);
        String simChangeAlert = Sharedpref.GetSimChangeAlert("SimChangeAlert");
        // An empty stored value means no alert number was set, so no SIM check or SMS happens.
        if (!simChangeAlert.equalsIgnoreCase("")) {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simSerialNumber = telephonyManager.getSimSerialNumber();
            String phonenumber = telephonyManager.getLine1Number();
            // Alert the stored number when the current SIM serial differs from the saved one
            if (!Sharedpref.GetSimNo("SimNo").equals(simSerialNumber)) {
                sendSMS(simChangeAlert,"Your Sim Card has been replaced with this "+phonenumber+"!");
            }
        }
    }

    private void sendSMS(String phoneNumber, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        // A null service centre uses the default one, and null sent and delivery intents mean no
        // result is reported back.
        smsManager.sendTextMessage(phoneNumber, null, message, null, null);
    }

    }
