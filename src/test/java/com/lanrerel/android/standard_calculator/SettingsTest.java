package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void opensWithItsPreferences() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        assertNotNull(fragment.findPreference("decimal_places"));
        assertNull(fragment.findPreference("prefs_list2"));
    }
}
