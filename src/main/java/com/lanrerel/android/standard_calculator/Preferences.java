package com.lanrerel.android.standard_calculator;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity {

    CheckBoxPreference itemlist1;
    ListPreference itemlist2;
    CheckBoxPreference itemlist3;
    ListPreference itemlist4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        
        // SCREEN_ORIENTATION_SENSOR_PORTRAIT needs API level 9, so older devices get fixed
        // portrait.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // API level 9
        }
         
        itemlist1 = (CheckBoxPreference) findPreference("prefs_checkbox1");
        itemlist2 = (ListPreference) findPreference("prefs_list4");
       
        itemlist3 = (CheckBoxPreference) findPreference("prefs_checkbox2");
        itemlist4 = (ListPreference) findPreference("prefs_list2");
       
       
        // prefs_list4 is enabled only while prefs_checkbox1 is checked. prefs_list2 is enabled
        // only while prefs_checkbox2 is unchecked.
        if (itemlist1.isChecked()) {
            itemlist2.setEnabled(true);
        } else {
            itemlist2.setEnabled(false);
        }

        if (itemlist3.isChecked()) {
            itemlist4.setEnabled(false);
        } else {
            itemlist4.setEnabled(true);
        }     

        // isChecked() still returns the state before the change here
        itemlist1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // isChecked() still holds the old state, so the branches are inverted: checked
                // here means it is being unchecked.
                if (itemlist1.isChecked()) {
                    itemlist2.setEnabled(false);
                } else {
                    itemlist2.setEnabled(true);
                }
            // Returning true lets the new value be stored.
            return true;
            }
        });

        itemlist3.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The same inversion applies, but prefs_list2 follows the opposite of
                // prefs_checkbox2.
                if (itemlist3.isChecked()) {
                    itemlist4.setEnabled(true);
                } else {
                    itemlist4.setEnabled(false);
                }
            return true;
            }
        });
    }
}
