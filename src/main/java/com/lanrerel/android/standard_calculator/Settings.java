/*
 * Hosts the calculator's preferences screen and its pop-up choosers. The activity reads the stored
 * design, black-background and orientation preferences into fields, applies the matching theme,
 * toolbar colour and orientation, and then loads SettingsFragment. The fragment hides the raw list
 * preferences and opens SingleChoiceDialogFragment or MultipleChoiceDialogFragment on a click.
 * Those dialogs read the same static fields for their styling and write the chosen values back to
 * the default SharedPreferences. Choice types 1 to 6 map to the same keys in getChoiceValues and
 * saveChoice, and the static state depends on onCreate having run before any dialog is built.
 */
package com.lanrerel.android.standard_calculator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

public class Settings extends androidx.appcompat.app.AppCompatActivity {

    // Vars
    static int selectedIndex = 0;
    /**
     * Design number taken from prefs_list1 and set in onCreate. Both dialogs read it for their
     * theme, and saveChoice reads it to detect a change of design.
     */
    static int designChoice = 1;
    /**
     * The raw prefs_list7 string; when it contains "A", the activity, the toolbar and both dialogs
     * switch to the black styles.
     */
    static String selectedBlackBackgrounds = "";
    /**
     * Mirrors prefs_checkbox12: true locks the screen to landscape and false locks it to portrait.
     */
    boolean orientationLocked = false;

    // Get title for each choice dialog
    public static String getChoiceTitle(int choiceType, Context currentContext) {
        // Keeps its value of 0 only until the switch picks a resource; a type outside 1 to 6
        // returns null before any lookup is made.
        int titleString = 0;

        switch (choiceType) {
            case 1:
                titleString = R.string.decimals_choose;
                break;
            case 2:
                titleString = R.string.hist_records_choose;
                break;
            case 3:
                titleString = R.string.design_choose;
                break;
            case 4:
                titleString = R.string.layout_choose;
                break;
            case 5:
                titleString = R.string.intensity_choose;
                break;
            case 6:
                titleString = R.string.tip_rounding_choose;
                break;
            default:
                return null;
        }

        // Resolved through the given context, so the title follows that context's current locale.
        return currentContext.getString(titleString);
    }

    // Get string list of entries for each choice dialog
    public static String[] getChoiceEntries(int choiceType, Context currentContext) {
        // Uses the same numbering as getChoiceTitle and getChoiceValues. These entries must line
        // up index for index with the code arrays there, because the dialog stores values[which]
        // for the entry tapped at position which.
        switch (choiceType) {
            case 1:
                return currentContext.getResources().getStringArray(R.array.decimals);
            case 2:
                return currentContext.getResources().getStringArray(R.array.history);
            case 3:
                return currentContext.getResources().getStringArray(R.array.designs);
            case 4:
                return currentContext.getResources().getStringArray(R.array.operator_layout);
            case 5:
                return currentContext.getResources().getStringArray(R.array.vibration);
            case 6:
                return currentContext.getResources().getStringArray(R.array.tip_rounding);
            default:
                break;
        }

        // Reached for any type outside 1 to 6; onCreateDialog passes this null straight to the
        // builder.
        return null;
    }

    // Get actual values of entries for each choice dialog
    public static String[] getChoiceValues(int choiceType, Context currentContext) {
        // Reset first, so an unknown type or an unmatched saved value leaves the first item
        // selected. onCreateDialog reads this static right after calling this method, so the call
        // must come before setSingleChoiceItems.
        selectedIndex = 0;
        String choiceListSaved = null;
        String[] values = null;

        // Reads the same default SharedPreferences that saveChoice writes.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(currentContext);

        // Test what choice dialog was picked
        switch (choiceType) {
            // The preference keys do not follow the type numbers. Type 1 reads prefs_list2, 2
            // reads prefs_list3, 3 reads prefs_list1, 4 reads prefs_list6, 5 reads prefs_list4 and
            // 6 reads prefs_list5, matching saveChoice. The second argument is the default used
            // when nothing has been saved yet.
            case 1:
                values = currentContext.getResources().getStringArray(R.array.decimal_codes);
                choiceListSaved = sharedPref.getString("prefs_list2", "4");
                break;
            case 2:
                values = currentContext.getResources().getStringArray(R.array.history_codes);
                choiceListSaved = sharedPref.getString("prefs_list3", "1");
                break;
            case 3:
                values = currentContext.getResources().getStringArray(R.array.design_codes);
                choiceListSaved = sharedPref.getString("prefs_list1", "1");
                break;
            case 4:
                values = currentContext.getResources().getStringArray(R.array.operator_layout_codes);
                choiceListSaved = sharedPref.getString("prefs_list6", "1");
                break;
            case 5:
                values = currentContext.getResources().getStringArray(R.array.vibration_codes);
                choiceListSaved = sharedPref.getString("prefs_list4", "3");
                break;
            case 6:
                values = currentContext.getResources().getStringArray(R.array.tip_rounding_codes);
                choiceListSaved = sharedPref.getString("prefs_list5", "1");
                break;
            default:
                break;
        }

        // Localize the selected item
        if (values != null) {
            // A linear search for the saved code. For example, with codes such as {"1","2","3"}
            // and a saved "2", the loop stops at i = 1 and that item is shown as checked.
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(choiceListSaved)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Returned together with the side effect on selectedIndex; it is null when the type is
        // unknown.
        return values;
    }

    // Create the Settings Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Integer.parseInt below throws NumberFormatException if prefs_list1 holds a non-numeric
        // string, so only numeric codes may be saved under that key.
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Set design choice
        designChoice = Integer.parseInt(sharedPref.getString("prefs_list1", "1"));
        // The empty default means contains("A") is false, so the colour design applies.
        selectedBlackBackgrounds = sharedPref.getString("prefs_list7", "");
        orientationLocked = sharedPref.getBoolean("prefs_checkbox12", false);

        // Set theme
        // ------------------------------------------------------------------
        if (selectedBlackBackgrounds.contains("A")) {
            // The black setting overrides whichever colour design is saved.
            setTheme(R.style.PrefsThemeBlack);
        } else {
            // setTheme must come before super.onCreate and setContentView so that the views
            // inflate with this theme. A design outside 1 to 6 keeps the activity's default theme.
            switch (designChoice) {
                case 1:
                    setTheme(R.style.PrefsThemeBlue);
                    break;
                case 2:
                    setTheme(R.style.PrefsThemePink);
                    break;
                case 3:
                    setTheme(R.style.PrefsThemeGreen);
                    break;
                case 4:
                    setTheme(R.style.PrefsThemeYellow);
                    break;
                case 5:
                    setTheme(R.style.PrefsThemePurple);
                    break;
                case 6:
                    setTheme(R.style.PrefsThemeBrown);
                    break;
                default:
                    break;
            }
        }
        // ------------------------------------------------------------------

        // Call super
        super.onCreate(savedInstanceState);

        // Set content
        setContentView(R.layout.settings_main);

        // Configure the action bar
        if (getSupportActionBar() != null) {
            // Shows the Up arrow, which onOptionsItemSelected handles.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Removes the shadow under the action bar.
            getSupportActionBar().setElevation(0.0F);

            // Set title color and icon tint to white
            Toolbar toolbar = findViewById(R.id.action_bar);

            // If the layout has no view with the action_bar id, the title and background keep
            // whatever the theme gives them.
            if (toolbar != null) {
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

                if (toolbar.getNavigationIcon() != null) {
                    // Tinting with SRC_ATOP recolours the Up arrow white without changing its
                    // shape.
                    toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this,
                            R.color.white), PorterDuff.Mode.SRC_ATOP);
                }

                // Uses the same precedence as the theme choice above, so the toolbar colour and
                // the theme stay in step.
                if (selectedBlackBackgrounds.contains("A")) {
                    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    switch (designChoice) {
                        case 1:
                            toolbar.setBackgroundColor(ContextCompat.getColor(this,
                                    R.color.blue_background));

                            break;
                        case 2:
                            toolbar.setBackgroundColor(ContextCompat.getColor(this,
                                    R.color.pink_background));

                            break;
                        case 3:
                            toolbar.setBackgroundColor(ContextCompat.getColor(this,
                                    R.color.green_background));

                            break;
                        case 4:
                            toolbar.setBackgroundColor(ContextCompat.getColor(this,
                                    R.color.yellow_background));

                            break;
                        case 5:
                            toolbar.setBackgroundColor(ContextCompat.getColor(this,
                                    R.color.purple_background));

                            break;
                        case 6:
                            toolbar.setBackgroundColor(ContextCompat.getColor(this,
                                    R.color.brown_background));

                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Set requested orientation
        if (orientationLocked) {
            // Set on every onCreate; changing prefs_checkbox12 restarts the activity, so this runs
            // again with the new value.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            // Without the lock the screen still follows the sensor, but only between the two
            // portrait directions.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Create the settings fragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, new SettingsFragment())
                .commit();
    }

    // Handle options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed closes this activity and returns to whatever started it.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Settings Fragment
    public static class SettingsFragment
            extends androidx.preference.PreferenceFragmentCompat
    {

        // Create the preferences
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            // Load from xml
            setPreferencesFromResource(R.xml.settings, rootKey);

            // Get important categories

            // Top lvl cats
            final PreferenceCategory cat1 = findPreference("prefs_cat1");

            // Every key looked up here must exist in R.xml.settings with the declared type. A wrong
            // type throws ClassCastException, and a missing key gives null, which the calls below
            // dereference.
            final PreferenceCategory cat2 = findPreference("prefs_cat2");

            final PreferenceCategory cat3 = findPreference("prefs_cat3");


            // Get useful preferences
            final PreferenceScreen decimalPrefScreen = findPreference
                    ("decimal_places");

            final PreferenceScreen histPrefScreen = findPreference
                    ("max_history");

            final PreferenceScreen colorsPrefScreen = findPreference
                    ("color_scheme");

            final PreferenceScreen buttonLayoutPrefScreen = findPreference
                    ("button_layout");

            final PreferenceScreen vibIntensityPrefScreen = findPreference
                    ("vib_intensity");

            final PreferenceScreen tipRoundingPrefScreen = findPreference
                    ("tip_rounding");

            final PreferenceScreen blackBackgroundsPrefScreen = findPreference
                    ("choose_black_background");

            // Switch / Checkboxes
            final CheckBoxPreference vibrationPref = findPreference
                    ("prefs_checkbox1");

            final CheckBoxPreference keepDecimalsPref = findPreference
                    ("prefs_checkbox2");

            final CheckBoxPreference blankDividePref = findPreference
                    ("prefs_checkbox9");

            final CheckBoxPreference orientationPref = findPreference
                    ("prefs_checkbox12");


            // Hide blankDividePref if it is pre lollipop
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Only removes the checkbox from the screen; its stored value stays in
                // SharedPreferences.
                cat1.removePreference(blankDividePref);
            }

            // Toggle vibration intensity pref
            if (vibrationPref.isChecked()) {
                // Initial state: the intensity can be chosen only while vibration is on.
                vibIntensityPrefScreen.setEnabled(true);
            } else {
                vibIntensityPrefScreen.setEnabled(false);
            }

            // Toggle decimal places pref depending on keep decimals
            if (keepDecimalsPref.isChecked()) {
                // The decimal-places choice is disabled while keep-decimals is checked.
                decimalPrefScreen.setEnabled(false);
            } else {
                decimalPrefScreen.setEnabled(true);
            }

            // Toggle vibration intensity pref when vibration is changed
            vibrationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The listener runs before the new value is stored, so isChecked() still
                    // returns the old state. That is why the branches are inverted compared with
                    // the initial toggle above. Returning true lets the change be saved.
                    if (vibrationPref.isChecked()) {
                        vibIntensityPrefScreen.setEnabled(false);
                    } else {
                        vibIntensityPrefScreen.setEnabled(true);
                    }

                    return true;
                }
            });

            // Toggle decimal places pref when keep decimals is changed
            keepDecimalsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Follows the same old-state rule as the vibration listener: checked here
                    // means the box is about to become unchecked, so decimal places gets enabled.
                    if (keepDecimalsPref.isChecked()) {
                        decimalPrefScreen.setEnabled(true);
                    } else {
                        decimalPrefScreen.setEnabled(false);
                    }

                    return true;
                }
            });

            // Restart when orientation pref is changed
            orientationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Restarts the activity with the same intent and no animation, so
                    // Settings.onCreate applies the new orientation. Returning true still lets the
                    // library store the new checkbox value.
                    Intent i =
                            getActivity().getIntent();

                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    getActivity().finish();

                    startActivity(i);

                    getActivity().overridePendingTransition(0, 0);

                    return true;
                }
            });

            // Decimal places pref set
            decimalPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Each list screen opens the single-choice dialog with its own type number;
                    // returning false leaves the click unconsumed.
                    showChoiceDialog(1);

                    return false;
                }
            });

            // History pref set
            histPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    showChoiceDialog(2);

                    return false;
                }
            });

            // Design pref set
            colorsPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    showChoiceDialog(3);

                    return false;
                }
            });

            // Layout pref set
            buttonLayoutPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    showChoiceDialog(4);

                    return false;
                }
            });

            // Vibration intensity pref set
            vibIntensityPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    showChoiceDialog(5);

                    return false;
                }
            });

            // Tip rounding pref set
            tipRoundingPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    showChoiceDialog(6);

                    return false;
                }
            });

            // Black background pref set
            blackBackgroundsPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // A multi-choice dialog is used here because more than one entry can be
                    // checked at a time.
                    MultipleChoiceDialogFragment newFragment = MultipleChoiceDialogFragment
                            .newInstance();

                    if (getActivity() != null) {
                        // Guarded because getActivity() returns null once the fragment is no
                        // longer attached.
                        newFragment.show(
                                getActivity().getSupportFragmentManager(),
                                "MultipleChoiceDialogFragment");
                    }

                    return false;
                }
            });

            // Remove the list preferences from their categories
            cat1.removePreference(findPreference("prefs_list2"));

            // These list preferences only hold stored values. Removing them from their categories
            // hides them from the screen, while the click-driven dialogs above read and write the
            // same keys.
            cat1.removePreference(findPreference("prefs_list3"));

            cat2.removePreference(findPreference("prefs_list1"));

            cat2.removePreference(findPreference("prefs_list6"));

            cat2.removePreference(findPreference("prefs_list4"));

            cat2.removePreference(findPreference("prefs_list7"));

            cat3.removePreference(findPreference("prefs_list5"));
        }

        // Start DialogFragment and pass in current dialog type
        void showChoiceDialog(int dialogType) {
            // The type is passed in the fragment's arguments under "type". Arguments are kept when
            // the system recreates a fragment, which a constructor parameter would not be.
            Bundle bundle = new Bundle();

            bundle.putInt("type", dialogType);

            SingleChoiceDialogFragment newFragment = SingleChoiceDialogFragment.newInstance();

            // Pass bundle to fragment
            newFragment.setArguments(bundle);

            // Show dialog
            if (getActivity() != null) {
                // Shown under a fixed tag so that the dialog's button handlers can find it and
                // remove it later.
                newFragment.show(
                        getActivity().getSupportFragmentManager(),
                        "SingleChoiceDialogFragment");
            }
        }
    }

    // The dialog that pops up for each list preference for choosing
    public static  class SingleChoiceDialogFragment
            extends androidx.fragment.app.DialogFragment
    {

        /**
         * Filled from the "type" argument in onCreateDialog. The value 0 means no argument was
         * given, and then the title, entries and values all come back null.
         */
        int choiceType = 0;

        static SingleChoiceDialogFragment newInstance() {
            return new SingleChoiceDialogFragment();
        }

        // Save chosen list choice in shared prefs
        @SuppressLint("ApplySharedPref")
        void saveChoice(int choiceType, String choiceValue) {
            // commit() is used instead of apply() so that the value is written before a restarted
            // activity reads it again.
            SharedPreferences sharedPref = null;

            if (getActivity() != null)
                sharedPref = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());

            if (sharedPref != null) {
                switch (choiceType) {
                    case 1:
                        // Each case writes one key, following the same mapping as getChoiceValues,
                        // so the new selection shows as checked the next time that dialog opens.
                        sharedPref.edit().putString("prefs_list2", choiceValue).commit();
                        break;
                    case 2:
                        sharedPref.edit().putString("prefs_list3", choiceValue).commit();
                        break;
                    case 3:
                        // Reference variable for comparing theme later
                        int dc = designChoice;
                        // Compared with the design the activity was started with. Only an actual
                        // change triggers the restart, which reruns onCreate so the new theme
                        // applies. A non-numeric value throws here.
                        int newChoice = Integer.parseInt(choiceValue);

                        sharedPref.edit().putString("prefs_list1", choiceValue).commit();

                        if (newChoice != dc) {
                            // Finishes, then starts the same intent with animations suppressed, so
                            // the screen appears to change theme in place.
                            Intent i =
                                    getActivity().getIntent();

                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            getActivity().finish();

                            startActivity(i);

                            getActivity().overridePendingTransition(0, 0);
                        }
                        break;
                    case 4:
                        sharedPref.edit().putString("prefs_list6", choiceValue).commit();
                        break;
                    case 5:
                        // Save vibration intensity choice
                        sharedPref.edit().putString("prefs_list4", choiceValue).commit();
                        break;
                    case 6:
                        sharedPref.edit().putString("prefs_list5", choiceValue).commit();
                        break;
                    default:
                        break;
                }
            }
        }

        // Needed to create dialogs
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The builder and the resource lookups need the host activity, so the dialog refuses
            // to build without one.
            if (getActivity() == null) {
                throw new NullPointerException();
            }

            // Get choice type
            Bundle args = getArguments();

            if (args != null) {
                // getInt returns 0 when "type" is missing.
                choiceType = args.getInt("type");
            }

            // Get list entries
            String[] choiceEntries = getChoiceEntries(choiceType, getActivity());

            // Get actual list choices
            final String[] choiceValues = getChoiceValues(choiceType, getActivity());

            // Set dialog style
            androidx.appcompat.app.AlertDialog.Builder builder;

            // Same precedence as the activity: the black dialog style wins over the colour design.
            if (selectedBlackBackgrounds.contains("A")) {
                builder = new androidx.appcompat.app.AlertDialog.Builder(new androidx.appcompat.view
                        .ContextThemeWrapper(getActivity(), R.style.AlertDialogStyleBlack));
            } else {
                builder = new androidx.appcompat.app.AlertDialog.Builder(DialogStyles.getThemedContext(getActivity(), designChoice));
            }

            // Get title
            String choiceTitle = getChoiceTitle(choiceType, getActivity());

            // Build the dialog
            builder.setTitle(choiceTitle);

            // selectedIndex was set by the getChoiceValues call just above. Tapping an item saves
            // it at once, so the dialog needs no OK button. which indexes both the displayed
            // entries and choiceValues.
            builder.setSingleChoiceItems(choiceEntries, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveChoice(choiceType, choiceValues[which]);

                    dialog.dismiss();

                    if (getActivity() != null) {
                        androidx.fragment.app.Fragment prev = getActivity().getSupportFragmentManager()
                                .findFragmentByTag("SingleChoiceDialogFragment");

                        if (prev != null) {
                            // Removes the fragment that showChoiceDialog added under this tag, as
                            // well as dismissing the dialog.
                            getActivity().getSupportFragmentManager().beginTransaction().remove(prev).commit();
                        }
                    }
                }
            });

            // A null label and a null listener mean no positive button is shown.
            builder.setPositiveButton(null, null);

            // Cancel closes the dialog without writing any preference.
            builder.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    androidx.fragment.app.Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("SingleChoiceDialogFragment");

                    if (prev != null) {
                        getActivity().getSupportFragmentManager().beginTransaction().remove(prev).commit();
                    }
                }
            });

            return builder.create();
        }
    }

    // The dialog that pops up for the preference for choosing black backgrounds
    public static  class MultipleChoiceDialogFragment
            extends androidx.fragment.app.DialogFragment
    {

        static MultipleChoiceDialogFragment newInstance() {
            return new MultipleChoiceDialogFragment();
        }

        // Needed to create dialogs
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (getActivity() == null) {
                throw new NullPointerException();
            }

            // Get preferences
            final SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());

            // Get list entries
            CharSequence[] choicesEntries = getActivity().getResources().getStringArray(R.array
                    .black_background_entries);

            // Get actual list choices
            final String[] choicesValues = getResources().getStringArray(R.array
                    .black_background_values);

            // Previously saved black backgrounds
            String selected = sharedPref.getString("prefs_list7", "");

            // The title is resolved from the host activity.
            final String dialogTitle =
                    getActivity().getString(R.string.app_components_black_choose);

            // Initialize the overall array that stores the checked status of each item
            final boolean[] checkedStatus = new boolean[choicesValues.length];

            // Re-set any previously selected items
            for (int i = 0; i < choicesValues.length; i++) {

                // Check if previously saved
                if (selected.contains(choicesValues[i])) {
                    // Membership is a substring test on the saved "|"-joined string, so a value is
                    // shown checked whenever its text appears anywhere in that string.
                    checkedStatus[i] = true;
                } else {
                    checkedStatus[i] = false;
                }
            }


            // Use the builder class for convenience
            androidx.appcompat.app.AlertDialog.Builder builder;

            // Set correct theme
            if (selectedBlackBackgrounds.contains("A")) {
                // Styled from the static fields set in Settings.onCreate, so the style reflects
                // the state when the activity started, not unsaved checks made in this dialog.
                builder = new androidx.appcompat.app.AlertDialog.Builder(new androidx.appcompat.view
                        .ContextThemeWrapper(getActivity(), R.style.AlertDialogStyleBlack));
            } else {
                builder = new androidx.appcompat.app.AlertDialog.Builder(DialogStyles.getThemedContext(getActivity(),
                        designChoice));
            }

            // Set dialog items
            builder.setMultiChoiceItems(choicesEntries, checkedStatus, new DialogInterface
                    .OnMultiChoiceClickListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Only the in-memory array changes here; nothing is saved until OK is pressed.
                    checkedStatus[which] = isChecked;
                }
            });

            // Not cancelable, so the back key or a tap outside cannot close it; OK or Cancel has
            // to be used.
            builder.setCancelable(false);

            // Set dialog title
            builder.setTitle(dialogTitle);

            // Press ok
            builder.setPositiveButton(getActivity().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @SuppressLint("ApplySharedPref")
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Collect selected items
                            StringBuilder selectedItems = new StringBuilder();

                            // Joins the checked values in array order with "|". For example,
                            // checking the first and third items of values {v0, v1, v2} stores
                            // "v0|v2", and checking none stores an empty string.
                            for (int i = 0; i < checkedStatus.length; i++) {
                                // Check if item is checked
                                if (checkedStatus[i]) {
                                    if (selectedItems.length() > 0) {
                                        selectedItems.append("|");
                                    }

                                    selectedItems.append(choicesValues[i]);
                                }
                            }

                            // Save selection
                            sharedPref.edit().putString("prefs_list7", selectedItems.toString())
                                    .commit();

                            // Re-create activity if black was modified or unmodified
                            if (selectedItems.toString().contains("A") && !selectedBlackBackgrounds
                                    .contains("A") || !selectedItems.toString().contains("A")
                                    && selectedBlackBackgrounds.contains("A")) {
                                // Restarts only when "A" moves into or out of the selection
                                // compared with the state the activity started with, because that
                                // is what switches the activity and toolbar between black and
                                // colour styles. Any other change is saved without a restart.
                                Intent i =
                                        getActivity().getIntent();

                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                getActivity().finish();

                                startActivity(i);

                                getActivity().overridePendingTransition(0, 0);
                            }

                            dialog.dismiss();

                            androidx.fragment.app.Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag
                                    ("MultipleChoiceDialogFragment");

                            if (prev != null) {
                                getActivity().getSupportFragmentManager().beginTransaction().remove(prev).commit();
                            }
                        }
                    }
            );

            // There is no negative button; Cancel is placed on the neutral button instead.
            builder.setNegativeButton(null, null);

            // Cancel interaction
            builder.setNeutralButton(getActivity().getString(R.string.cancel), new DialogInterface
                    .OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Cancel discards the toggles kept in checkedStatus, because only OK writes
                    // prefs_list7.
                    dialog.dismiss();

                    androidx.fragment.app.Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag
                            ("MultipleChoiceDialogFragment");

                    if (prev != null) {
                        getActivity().getSupportFragmentManager().beginTransaction().remove(prev).commit();
                    }
                }
            });

            return builder.create();
        }
    }

}
