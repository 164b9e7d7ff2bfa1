/*
 * Static wrapper around one SharedPreferences file. Building an instance, through getInstance,
 * fills the static preferences and editor fields that every getter and setter uses, so it must run
 * before any of them. Each setter writes a fixed key and commits at once. Each getter takes the
 * key from the caller and falls back to "" when it is missing, except GetFirst, which falls back
 * to "true".
 */
package com.bramevel.droid.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Sharedpref {
	 public static SharedPreferences sharedpreferences;
	 public static SharedPreferences.Editor sharedPrefEditor;
	 @SuppressLint("CommitPrefEdits")
	public Sharedpref(Context mContext, String sharedPreferenceName, int MODE) {
		sharedpreferences = mContext.getSharedPreferences(sharedPreferenceName,
				MODE);
		// One editor is kept and reused for every commit. A later getInstance call replaces both
		// fields.
		sharedPrefEditor = sharedpreferences.edit();
	}
	public static void SetAlarmvalues(String AlarmKey){
		sharedPrefEditor.putString("AlarmKey",AlarmKey);
		// commit() writes to storage before returning, so a Get call right after sees the new
		// value.
		sharedPrefEditor.commit();
	}
	
	/**
	 * The caller supplies the key, and the screens pass the same "AlarmKey" that SetAlarmvalues
	 * writes.
	 */
	public static String GetAlarmvalues(String key){
		return sharedpreferences.getString(key,"");
	}
	public static void SetPredatorvalues(String PredatorKey){
		sharedPrefEditor.putString("PredatorKey",PredatorKey);
		sharedPrefEditor.commit();
	}
	
	public static String GetPredatorvalues(String key){
		return sharedpreferences.getString(key,"");
	}
	
	public static void SetSimChangeAlert(String SimChangeAlert){
		sharedPrefEditor.putString("SimChangeAlert",SimChangeAlert);
		sharedPrefEditor.commit();
	}
	
	public static String GetSimChangeAlert(String key){
		return sharedpreferences.getString(key,"");
	}
	
	
	public static void SetSimNo(String SimNo){
		sharedPrefEditor.putString("SimNo",SimNo);
		sharedPrefEditor.commit();
	}
	
	public static String GetSimNo(String key){
		return sharedpreferences.getString(key,"");
	}
	
	/**
	 * The first-run flag is stored as the string "true" or "false", not as a boolean.
	 */
	public static void SetFirst(String First){
		sharedPrefEditor.putString("First",First);
		sharedPrefEditor.commit();
	}
	
	public static String GetFirst(String key){
		// A missing key reads as "true", which is how a fresh install is recognised as the first
		// run.
		return sharedpreferences.getString(key,"true");
	}
	
	/**
	 * Returns a new object on each call; callers rely only on its side effect of setting the
	 * static fields.
	 */
	public static Sharedpref getInstance(Context mContext,
			String sharedPreferenceName, int MODE) {
	
		return new Sharedpref(mContext, sharedPreferenceName, MODE);
	}
}
