/*
 * Checks, on the Preferences screen built from the deprecated android.preference classes, that the
 * vibration-intensity list follows the vibration box and the decimal-places list follows the
 * keep-decimals box. The first case goes through the box's change listener and the second through
 * a value saved before the screen is built; the deprecation warnings from those classes are
 * suppressed for the whole class.
 */
package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void dependentItemsFollowTheirCheckboxes() {
        Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
        Preference intensity = preferences.findPreference("prefs_list4");
        Preference decimals = preferences.findPreference("prefs_list2");
        // vibration on and keep decimals off by default
        assertTrue(intensity.isEnabled());
        assertTrue(decimals.isEnabled());

        CheckBoxPreference vibration = (CheckBoxPreference) preferences.findPreference("prefs_checkbox1");
        // Calls the listener directly with false instead of clicking, so only the listener's
        // reaction is tested and not the box's own toggling.
        vibration.getOnPreferenceChangeListener().onPreferenceChange(vibration, false);
        assertFalse(intensity.isEnabled());

        // commit writes synchronously, so the fresh screen built next already sees keep decimals
        // as on while it sets up its lists.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefs_checkbox2", true).commit();
        preferences = Robolectric.buildActivity(Preferences.class).setup().get();
        assertFalse(preferences.findPreference("prefs_list2").isEnabled());
    }
}
