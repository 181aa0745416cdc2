/*
 * Settings screen built from R.xml.preferences that locks the orientation to portrait. Two
 * checkboxes each control whether a list setting is enabled: the vibration checkbox enables the
 * intensity list, and the keep-decimals checkbox disables the decimal list. These states are set
 * once in onCreate from the stored values and again in each checkbox's change listener.
 */
package com.lanrerel.android.standard_calculator;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity {

    CheckBoxPreference vibrationPref;
    ListPreference vibIntensityPref;
    CheckBoxPreference keepDecimalsPref;
    ListPreference decimalPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        
        // SCREEN_ORIENTATION_SENSOR_PORTRAIT exists only from Gingerbread on, so older versions
        // get fixed portrait. Newer versions can follow the sensor between the two portrait
        // directions.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // API level 9
        }
         
        // The keys must match those in the preference resource. findPreference returns null for an
        // unknown key, and the isChecked calls below would then fail.
        vibrationPref = (CheckBoxPreference) findPreference("prefs_checkbox1");
        vibIntensityPref = (ListPreference) findPreference("prefs_list4");
       
        keepDecimalsPref = (CheckBoxPreference) findPreference("prefs_checkbox2");
        decimalPref = (ListPreference) findPreference("prefs_list2");
       
       
        // Sets the starting enabled states from the stored checkbox values, before any change is
        // made.
        if (vibrationPref.isChecked()) {
            vibIntensityPref.setEnabled(true);
        } else {
            vibIntensityPref.setEnabled(false);
        }

        if (keepDecimalsPref.isChecked()) {
            decimalPref.setEnabled(false);
        } else {
            decimalPref.setEnabled(true);
        }     

        // isChecked() still returns the state before the change here
        vibrationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The list is set to the opposite of the old checkbox state, which matches the new
                // state. Returning true lets the change be stored.
                if (vibrationPref.isChecked()) {
                    vibIntensityPref.setEnabled(false);
                } else {
                    vibIntensityPref.setEnabled(true);
                }
            return true;
            }
        });

        keepDecimalsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The same inverted logic applies here, so unchecking keep-decimals enables the
                // decimal list and checking it disables the list.
                if (keepDecimalsPref.isChecked()) {
                    decimalPref.setEnabled(true);
                } else {
                    decimalPref.setEnabled(false);
                }
            return true;
            }
        });
    }
}
