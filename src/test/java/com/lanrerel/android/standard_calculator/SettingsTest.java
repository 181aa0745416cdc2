/*
 * Drives the androidx Settings screen through its PreferenceFragmentCompat, checking what each
 * click stores in the default SharedPreferences. Tests save values first, then build the screen
 * with start and click preferences. Preferences that open a dialog are clicked through open, which
 * runs the main looper so that the dialog exists. A change that needs the screen rebuilt is
 * checked with assertRestarted, which expects the activity to be finishing and to have started
 * Settings again.
 */
package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The same store the screen writes to, so values committed here before start are the ones the
     * screen shows.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private Settings settings;
    private PreferenceFragmentCompat fragment;

    private void start() {
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The fragment exists only after setup has run the lifecycle, so the other helpers need
        // start to have been called first.
        fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    // Clicks a preference and returns the dialog it opens
    private AlertDialog open(String key) {
        Preference preference = fragment.findPreference(key);
        preference.performClick();
        // Runs the tasks the click queued on the main looper, so the dialog has been shown before
        // the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void assertRestarted() {
        assertTrue(settings.isFinishing());
        assertEquals(Settings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choiceDialogsPreselectTheSavedCodeAndSaveThePickedOne() {
        // preference, stored key, saved code, its row, row picked, its code; the design last, as it restarts
        String[][] choices = {
                {"decimal_places", "prefs_list2", "6", "3", "1", "3"},
                {"max_history", "prefs_list3", "5", "2", "3", "10"},
                {"button_layout", "prefs_list6", "2", "1", "0", "1"},
                {"vib_intensity", "prefs_list4", "2", "1", "0", "1"},
                {"tip_rounding", "prefs_list5", "3", "2", "3", "4"},
                {"color_scheme", "prefs_list1", "4", "3", "4", "5"},
        };
        // Every saved code is committed before start. For example, decimal_places saved as 6 must
        // show row 3 checked, and picking row 1 must store 3, so codes and rows are different
        // numbers.
        SharedPreferences.Editor editor = prefs.edit();
        for (String[] choice : choices) {
            editor.putString(choice[1], choice[2]);
        }
        editor.commit();
        start();

        for (String[] choice : choices) {
            ListView list = open(choice[0]).getListView();
            assertEquals(choice[0], Integer.parseInt(choice[3]), list.getCheckedItemPosition());
            // Clicking a row stores its code without any button press; idle lets that handling
            // finish before the stored value is read.
            list.performItemClick(null, Integer.parseInt(choice[4]), 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(choice[0], choice[5], prefs.getString(choice[1], ""));
        }
        // Only the final color_scheme pick restarts the screen, so the earlier rows all run on a
        // live activity.
        assertRestarted();
    }

    @Test
    public void orientationBoxRestartsTheScreen() {
        start();
        fragment.findPreference("prefs_checkbox12").performClick();

        assertTrue(prefs.getBoolean("prefs_checkbox12", false));
        assertRestarted();
    }

    @Test
    public void blackBackgroundsAreSavedJoined() {
        start();
        AlertDialog dialog = open("choose_black_background");
        dialog.getListView().performItemClick(null, 0, 0);
        // Rows 0 and 2 are ticked, and the positive button then saves them joined with a bar, as
        // A|C.
        dialog.getListView().performItemClick(null, 2, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("A|C", prefs.getString("prefs_list7", ""));
        // black for this screen came on
        assertRestarted();
    }

    @Test
    public void vibrationAndKeepDecimalsEnableTheirItems() {
        start();
        // Items here have their own keys, so the stored key prefs_list4 finds nothing while
        // vib_intensity finds the list.
        assertNull(fragment.findPreference("prefs_list4"));
        Preference intensity = fragment.findPreference("vib_intensity");
        Preference decimals = fragment.findPreference("decimal_places");
        assertTrue(intensity.isEnabled());
        assertTrue(decimals.isEnabled());

        // These clicks turn vibration off and keep decimals on, which disables both lists; the
        // second pair of clicks turns them back.
        fragment.findPreference("prefs_checkbox1").performClick();
        fragment.findPreference("prefs_checkbox2").performClick();
        assertFalse(intensity.isEnabled());
        assertFalse(decimals.isEnabled());

        fragment.findPreference("prefs_checkbox1").performClick();
        fragment.findPreference("prefs_checkbox2").performClick();
        assertTrue(intensity.isEnabled());
        assertTrue(decimals.isEnabled());
    }
}
