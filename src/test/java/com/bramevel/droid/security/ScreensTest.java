/*
 * Robolectric tests of the three settings screens. The home screen is reached through the app's
 * launch intent; the location and SIM-alert screens are reached by tapping its tabs. Helpers start
 * each activity from the intent the code under test itself asked for, so every step follows the
 * app's own navigation. The "sharedPreference" file is read to check saves and written to set up
 * state. The tests cover first-launch SIM recording, saving each key, info dialogs, help screens,
 * and tab switches that finish the current screen.
 */
package com.bramevel.droid.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevel.droidsecurityapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the file the app itself reads and writes, so values put here are what the screens
	 * and receivers see.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("sharedPreference", 0);

	private Activity start(Intent intent) throws Exception {
		// Builds whatever activity class the intent names and takes it through its full start-up
		// lifecycle. If the intent is null, because nothing was started, this fails with an
		// exception.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private Activity launch() throws Exception {
		// Goes through the manifest's launcher entry rather than a named class; the first test
		// checks that this lands on HomeActivity.
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Clicks the view and starts the activity that the click asked for. */
	private Activity open(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		// Takes the intent queued by the click. If the click started nothing, start fails.
		return start(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void firstLaunchSavesSimAndLaterLaunchShowsAlarmKey() throws Exception {
		// The serial must be set before the first launch, because that launch is what records it.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("8901");
		assertTrue(launch() instanceof HomeActivity);
		assertEquals("8901", prefs.getString("SimNo", null));
		// The first-launch flag is stored as the string "false", not as a boolean.
		assertEquals("false", prefs.getString("First", null));

		// commit writes synchronously, so the next launch already sees the key.
		prefs.edit().putString("AlarmKey", "ring").commit();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("8902");
		Activity home = launch();
		assertEquals("ring", ((EditText) home.findViewById(R.id.EtAlarmKey)).getText().toString());
		// The second launch, with serial 8902, leaves the stored 8901 in place, so only the first
		// launch records the SIM.
		assertEquals("8901", prefs.getString("SimNo", null));
	}

	private void save(Activity screen, int field, String key, String value) {
		((EditText) screen.findViewById(field)).setText(value);
		// All three screens use this same save button id.
		screen.findViewById(R.id.savebutonalaram).performClick();
		assertEquals(value, prefs.getString(key, null));
		assertEquals("Your Data Is Save", ShadowToast.getTextOfLatestToast());
		// After a save, the field is cleared.
		assertEquals("", ((EditText) screen.findViewById(field)).getText().toString());
	}

	@Test
	public void eachScreenSavesItsKey() throws Exception {
		save(launch(), R.id.EtAlarmKey, "AlarmKey", "ring");
		save(open(launch(), R.id.locationdisabel), R.id.EtPredatorKey, "PredatorKey", "where");
		save(open(launch(), R.id.numberdisabel), R.id.EtSimChangeAlert, "SimChangeAlert", "5551234");
	}

	private void info(Activity screen, String text) {
		// The info button has the same id on every screen, but each screen shows its own text.
		screen.findViewById(R.id.alaraminfo).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		View button = dialog.findViewById(R.id.button);
		// Reads the dialog's message as the first child in the button's parent layout, so this
		// depends on that layout order.
		String shown = ((TextView) ((ViewGroup) button.getParent()).getChildAt(0)).getText().toString();
		assertTrue(shown, shown.startsWith(text));
		button.performClick();
		// The dialog's own button closes it.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void infoButtonsOpenTheirOwnDialogWhichItsButtonCloses() throws Exception {
		info(launch(), "Alarm key:");
		info(open(launch(), R.id.locationdisabel), "Location key:");
		info(open(launch(), R.id.numberdisabel), "SIM alert number:");
	}

	private void help(Activity screen, int id) throws Exception {
		Activity help = open(screen, id);
		assertTrue(help instanceof HelpActivity);
		// The content root holds a scroll container, and its first child is the help text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().startsWith("Security guards this phone by SMS."));
		// Unlike a tab switch, help opens on top and leaves the calling screen running.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void helpButtonsOpenHelp() throws Exception {
		help(launch(), R.id.helpuserred);
		help(open(launch(), R.id.locationdisabel), R.id.helpuser);
		help(open(launch(), R.id.numberdisabel), R.id.helpusermobile);
	}

	private void tab(Activity screen, int id, Class<?> target) throws Exception {
		assertEquals(target, open(screen, id).getClass());
		// Switching tabs finishes the screen that was left.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void tabsStartTheOtherScreensAndFinishTheCurrentOne() throws Exception {
		// Together these lines cover all six directed moves between the three screens.
		tab(launch(), R.id.numberdisabel, Mobilenumber.class);
		tab(launch(), R.id.locationdisabel, Locationsend.class);
		tab(open(launch(), R.id.locationdisabel), R.id.alaramactivity, HomeActivity.class);
		tab(open(launch(), R.id.locationdisabel), R.id.numberdisabel, Mobilenumber.class);
		tab(open(launch(), R.id.numberdisabel), R.id.alaramactivity, HomeActivity.class);
		tab(open(launch(), R.id.numberdisabel), R.id.locationdisabel, Locationsend.class);
	}
}
