package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @SuppressWarnings("deprecation")
    @Test
    public void opensWithItsPreferences() {
        Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();

        assertTrue(preferences.findPreference("prefs_list4").isEnabled());
    }
}
