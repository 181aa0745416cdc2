package com.lanrerel.android.standard_calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Tip and loan calculator
 */

@SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
public class Tipcalc extends	AppCompatActivity {

    // Helper class to vibrate the phone
    VibrationHelper vb;
    // Preference storing variables
    boolean hapticEnabled = true;
    // calcType comes from the "type" extra: 1 selects the tip calculator and 2 the loan
    // calculator.
    int hapticDuration = 3,  calcType;
    // Basic buttons
    Button [] buttons;
    // Variable to change ActionBar color based on theme
    int  colorTheme = 1;
    // Preference for keep display on when app is open
    boolean keepScreenOn;
    // AdView
    private AdView  adView;
    // Custom font used for the buttons
    Typeface  typeface;
    // A variable is declared for each of the views on the screen
    TextView tipText, billLabel, billValue, percentLabel, percentValue, peopleLabel, peopleValue, tipLabel, tipValue;
    TextView totalLabel, totalValue, perPersonLabel, perPersonValue, remainderLabel, remainderValue, roundingLabel, roundingStatusValue;
    TextView roundingTypeLabel, roundingTypeValue;
    // Holds the eighteen views bound in bindViews, in the same order; the size loops index all 18.
    TextView [] allTextViews = new TextView[18];
    // Tip Calculator inputStage to give state machine
    int inputStage = 0;
    // Number of fraction digits for current currency
    int fractionDigits = 0;
    // Tip Calculator input strings
    String billInput = "", percentInput = "", peopleInput = "", decimalSeparator  = (".");
    // Decimal flag, ensures only one decimal point is used and variable for number fraction digits
    boolean decimalEntered = false;
    // Counts digits typed after the point and is reset when a stage advances or on clear.
    int decimalDigits = 0;
    // Mode flag
    boolean centsMode = true;
    // Flag to indicate if one decimal rather than two should be shown
    boolean showOneDecimal = false;
    // Flag to indicate if the payment should be rounded
    boolean roundingOn = true;
    // Rounding type: 1 = No Rounding, 2 = Round to a Dollar, 3 = Round to Nearest Five, 4 = Round to Nearest Ten
    int roundingType = 1;
    // Flag to indicate if thousand separation should occur
    boolean useGrouping = true;
    // Landscape layout preference
    boolean landscapeLayout = false;
    // Context keep track
    Context context;
    /**
     * Converts dpToPx
     * @param context is context from which you are calling the function
     * @param dp in dp (i.e. height in dp)
     * @return int is pixel value as an int
     */
    public static int dpToPx(Context context, int dp)
    {
        // applyDimension multiplies by the display density and the int cast truncates, so 3dp at
        // density 1.5 gives 4.5 and returns 4.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        return (int)px;
    }
    /**
     * Checks to see if device is online
     * @return boolean if online
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // Any active network counts as online; its connection state is not checked.
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return netInfo != null;
    }
    /**
     * Appends a digit to the current input
     */
    public void appendDigit(String digitStr) {
        // We've finished computing, just return since we shouldn't be called
        if (inputStage > 2) {
            // Only stages 0 to 2 take digits; any other stage value ignores the key.
            return;
        }

        // Stage 0 is the bill, 1 the percent or interest rate, and 2 the people count or loan
        // term. The 9-character cap on the bill's whole part keeps it within int range for
        // Integer.parseInt in computeResult.
        switch (inputStage) {
            case 0 :
                // Check to see if maximum fraction digits has been reached
                if (decimalEntered) {
                    // Add the new digit
                    billInput += digitStr;
                    // There is no length cap after the point here. myClickHandler stops digits
                    // once decimalDigits passes 1, which limits the fraction to two digits.
                    decimalDigits += 1;
                } else {
                    // See if a 9 digit bill has been entered already
                    if (billInput.length() < 9) {
                        // Add the new digit
                        billInput += digitStr;
                    }
                }
                // Update the bill string
                billValue.setText(formatAmount(billInput));
                break;

            case 1 :
                // Check to see if maximum fraction digits has been reached
                if (decimalEntered) {
                    // Add the new digit
                    percentInput += digitStr;
                    // The percent allows four characters before a point; digits after it are
                    // counted like the bill's.
                    decimalDigits += 1;
                } else {
                    // See if a 4 digit percent has been entered already
                    if (percentInput.length() < 4) {
                        // Add the new digit
                        percentInput += digitStr;
                    }
                }
                // Update the percentage string
                percentValue.setText(formatAmount(percentInput));
                break;

            // The 4-character cap counts any point too, so "12.5" is full.
            case 2 :
                // See if a 4 digit people has been entered already
                if (peopleInput.length() < 4) {
                    // Add the new digit
                    peopleInput += digitStr;
                }
                // Update the people string
                peopleValue.setText(formatAmount(peopleInput));
                break;
        } // switch (inputStage)
    }
    /**
     * Formats string with localized digit and group separators
     * @param fs contains string to format
     * @return String with proper formatting
     */
    public String formatAmount(String fs) {
        // See if the string is larger than 0
        if (fs.length() == 0)
            return fs;

        // Setup a variable to hold the formatted string
        String formattedAmount;

        // Empty input was returned unchanged above. DecimalFormat uses the default locale, so the
        // displayed separators follow it, while the stored input always uses ".".
        try {
            // A point in the input forces two fraction digits and no point gives none. In an
            // English locale "1234.5" shows "1,234.50" and "1234" shows "1,234". The pattern has
            // no required integer digit, so 0.5 would show ".50", and a leading separator then gets
            // a 0 added.
            if (useGrouping) {
                // Check to see if decimal point was entered
                if (fs.contains(".")) {
                    // Define a decimal formatter
                    DecimalFormat df = new DecimalFormat("#,###.00");
                    // One-decimal mode serves the tip percentage label, where 15.555… shows
                    // "15.6".
                    if (showOneDecimal) {
                        // Define a decimal formatter
                        df = new DecimalFormat("#,###.0");
                    }
                    // Format the number
                    formattedAmount = df.format(Double.parseDouble(fs));

                    // See if first string is the decimal separator
                    if (formattedAmount.charAt(0) == df.getDecimalFormatSymbols().getDecimalSeparator())
                        formattedAmount = "0" + formattedAmount;
                } else {
                    // Define a integer formatter
                    DecimalFormat df = new DecimalFormat("#,###");
                    // One-decimal mode also adds ".0" to whole values, so "15" shows "15.0".
                    if (showOneDecimal) {
                        // Define a decimal formatter
                        df = new DecimalFormat("#,###.0");
                    }
                    // Format the number
                    formattedAmount = df.format(Double.parseDouble(fs));
                }
            } else {
                // Check to see if decimal point was entered
                if (fs.contains(".")) {
                    // Define a decimal formatter
                    DecimalFormat df = new DecimalFormat("#.00");
                    if (showOneDecimal) {
                        // Define a decimal formatter
                        df = new DecimalFormat("#.0");
                    }
                    // Format the number
                    formattedAmount= df.format(Double.parseDouble(fs));

                    // See if first string is the decimal separator
                    if (formattedAmount.charAt(0) == df.getDecimalFormatSymbols().getDecimalSeparator())
                        formattedAmount = "0" + formattedAmount;
                } else {
                    // Define a integer formatter
                    DecimalFormat df = new DecimalFormat("#");
                    if (showOneDecimal) {
                        // Define a decimal formatter
                        df = new DecimalFormat("#.0");
                    }
                    // Format the number
                    formattedAmount = df.format(Double.parseDouble(fs));
                }
            }

        } catch (Exception e) {
            // Unparsable text is shown as typed, such as a lone "." entered as the first character
            // of a percent.
            formattedAmount = fs;
        }

        return formattedAmount;

    }
    /**
     * Starts the activity for the chosen menu item
     */
    public void selectMenuItem(int id) {
        // Ids other than settings, help and about do nothing, including android.R.id.home.
        if (id == R.id.settings) {
            // Switch the class that will be loaded
            Intent prefsIntent;
            prefsIntent = new Intent().setClass(this, Settings.class);

            // Start up the Settings Activity
            startActivity(prefsIntent);
        } else if (id == R.id.help) {
            // Switch the class that will be loaded
            Intent helpIntent;
            helpIntent = new Intent().setClass(this, Help.class);

            // Start up the Help Activity
            startActivity(helpIntent);
        } else if (id == R.id.about) {
            // Switch the class that will be loaded
            Intent aboutIntent;
            aboutIntent = new Intent().setClass(this, About.class);

            // Start up the About Activity
            startActivity(aboutIntent);
        }
    }
    /**
     * Helper function to allow overrided functions access to a String resource ID
     */
    public String getStringById(int id) {
        // Used by the Runnable posted in bindViews.
        return getString(id);
    }
    /**
     * Handles user button-input events
     */
    public void myClickHandler(View viewClicked) {
        // The phone vibrates on every key, including keys that end up ignored.
        if (hapticEnabled)
            vb.vibrate(hapticDuration);
        // Button ids do not follow digit values. tipbutton9 types 1, 5 to 8 type 2 to 5, 1 to 4
        // type 6 to 9, and 10 types 0. 11 is the point, 12 delete, 13 clear and 14 equals.
        switch (viewClicked.getId()) {
            // Handle number buttons
            case R.id.tipbutton9:
                // More than one fraction digit typed means two are already in place, so further
                // digits are dropped.
                if (decimalDigits > 1)
                    break;

                appendDigit("1");
                break;
            case R.id.tipbutton5:
                if (decimalDigits > 1)
                    break;

                appendDigit("2");
                break;
            case R.id.tipbutton6:
                if (decimalDigits > 1)
                    break;

                appendDigit("3");
                break;
            case R.id.tipbutton7:
                if (decimalDigits > 1)
                    break;

                appendDigit("4");
                break;

            case R.id.tipbutton8:
                if (decimalDigits > 1)
                    break;

                appendDigit("5");
                break;

            case R.id.tipbutton1:
                if (decimalDigits > 1)
                    break;

                appendDigit("6");
                break;

            case R.id.tipbutton2:
                if (decimalDigits > 1)
                    break;

                appendDigit("7");
                break;

            case R.id.tipbutton3:
                if (decimalDigits > 1)
                    break;

                appendDigit("8");
                break;

            case R.id.tipbutton4:
                if (decimalDigits > 1)
                    break;

                appendDigit("9");
                break;

            case R.id.tipbutton10:
                if (decimalDigits > 1)
                    break;

                appendDigit("0");
                break;

            // This check reads billInput in every stage. In stages 1 and 2 it is already filled,
            // so a point can lead an empty percent entry.
            case R.id.tipbutton11:
                // See if at least one digit has been entered and a decimal point has not been entered
                if ((billInput.length() != 0) && (decimalEntered != true))
                    addDecimalPoint();

                break;

            case R.id.tipbutton12:
                // Tip Calculator key handling
                if (inputStage <= 2) {
                    deleteLastDigit();
                }
                break;

            case R.id.tipbutton13:
                // If C pressed, clear all the entries
                clearAll();
                break;

            case R.id.tipbutton14:
                // Ensure we are not done computing
                if (inputStage <= 2) {
                    // If = pressed, start the action
                    computeResult();
                }
                break;

        }
        // Reset the weights and margins of the landscape buttons
        try {
            // New params built from width and height alone drop any weight or margin set earlier,
            // so both are set again for every button after each click. Index 13 is tipbutton14,
            // the equals key. Exceptions are swallowed, for example when the buttons are not bound
            // yet.
            if (landscapeLayout) {
                for (int i = 0, j = buttons.length; i < j; i++) {
                    Button b = buttons[i];
                    ViewGroup.LayoutParams bparams = b.getLayoutParams();
                    TableRow.LayoutParams params = new TableRow.LayoutParams(bparams.width, bparams.height);

                    // Widen the equals button
                    if (i == 13)
                        params.weight = 2.1f;
                    else
                        params.weight = 1;
                    params.gravity = Gravity.CENTER;
                    b.setLayoutParams(params);
                    // TableRow.LayoutParams is a MarginLayoutParams, so this cast holds for the
                    // params just set.
                    ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
                    // Each side gets a 2dp margin converted to pixels.
                    vlp.setMargins(dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2));
                    b.setLayoutParams(vlp);
                }
            }
        } catch (Exception e)
        {}
    }
    /**
     * Adds a decimal to the Tip calculator number
     */
    public void addDecimalPoint() {
        // Ensure a decimal point has not been added already
        if (decimalEntered)
            return;

        // Save the decimal entered state
        decimalEntered = true;
        // Add a . to the string and update the display string
        switch (inputStage) {
            // decimalEntered is set before this switch, so it stays true even where nothing is
            // appended, in stage 2 for the tip calculator. In stage 0 a currency without fraction
            // digits clears it again, so the bill keeps its 9-digit cap.
            case 0 :
                if (fractionDigits > 0) {
                    // The display gets the locale separator while the input gets ".", which
                    // Double.parseDouble needs.
                    billValue.setText(formatAmount(billInput) + decimalSeparator);
                    billInput += ".";
                } else {
                    decimalEntered = false;
                }
                break;

            case 1 :
                percentValue.setText(formatAmount(percentInput) + decimalSeparator);
                percentInput += ".";
                break;

            case 2 :
                // Only the loan term (calcType 2) may be fractional. The tip people count stays
                // whole for Integer.parseInt.
                switch (calcType) {
                    case 2 :
                        peopleValue.setText(formatAmount(peopleInput) + decimalSeparator);
                        peopleInput += ".";
                        break;

                }
                break;

        } // switch (inputStage)
    }
    /**
     * Handles clearing and updating the Tip calculator strings
     */
    public void deleteLastDigit() {
        // Delete the last digit from the current input
        switch (inputStage) {
            // Fraction digits are recounted from what remains. "12.34" becomes "12.3" and
            // decimalDigits drops from 2 to 1. Removing the point itself, as in "12." becoming
            // "12", clears decimalEntered.
            case 0 :
                // Check to see if there are characters
                if (billInput.length() == 0)
                    return;

                // Remove the last char from the bill string
                billInput = billInput.substring(0, billInput.length()-1);
                // Check to see if a decimal has been removed
                if (billInput.contains(".")) {
                    decimalEntered = true;
                    decimalDigits -= 1;
                } else {
                    decimalEntered = false;
                }

                // Check to see if the bill is blank now
                if (billInput.length() == 0) {
                    // Html.fromHtml with flags exists from API 24 (N); older versions use the
                    // one-argument form.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        billValue.setText(Html.fromHtml(getString(R.string.input_enter), android.text.Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        billValue.setText(Html.fromHtml(getString(R.string.input_enter)));
                    }

                } else {
                    // Update the bill value
                    billValue.setText(formatAmount(billInput));
                }
                break;

            case 1 :
                // Check to see if there are characters
                if (percentInput.length() == 0)
                    return;

                // Remove the last char from the percent string
                percentInput = percentInput.substring(0, percentInput.length()-1);

                // Check to see if a decimal has been removed
                if (percentInput.contains(".")) {
                    decimalEntered = true;
                    decimalDigits -= 1;
                } else {
                    decimalEntered = false;
                }

                // Check to see if the percent is blank now
                if (percentInput.length() == 0) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        percentValue.setText(Html.fromHtml(getString(R.string.input_enter), android.text.Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        percentValue.setText(Html.fromHtml(getString(R.string.input_enter)));
                    }
                } else {
                    // Update the percent value
                    percentValue.setText(formatAmount(percentInput));
                }
                break;

            // People entries keep no fraction count, so decimalEntered is left as it was.
            case 2 :
                // Check to see if there are characters
                if (peopleInput.length() == 0)
                    return;

                // Remove the last char from the people string
                peopleInput = peopleInput.substring(0, peopleInput.length()-1);

                // Check to see if the people is blank now
                if (peopleInput.length() == 0) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        peopleValue.setText(Html.fromHtml(getString(R.string.input_enter), android.text.Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        peopleValue.setText(Html.fromHtml(getString(R.string.input_enter)));
                    }
                } else {
                    // Update the people value
                    peopleValue.setText(formatAmount(peopleInput));
                }
                break;

        } // switch (inputStage)
    }
    /**
     * Creates the basic app
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the type of calculator
        Bundle extras = getIntent().getExtras();
        // finish() does not return from onCreate. The rest still runs and calcType stays 0, which
        // matches neither calculator.
        if (extras != null) {
            calcType = extras.getInt("type");
        } else {
            finish();
        }
        // Save context
        context = this;

        vb = new VibrationHelper(this);
        // Load the button font
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "DroidSerif-Regular.ttf");
    }
    /**
     * Creates the options menu items
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        if(menu instanceof androidx.appcompat.view.menu.MenuBuilder) {
            ((androidx.appcompat.view.menu.MenuBuilder)menu).setOptionalIconsVisible(true);
        }
        // Remove some unwanted menu items
        menu.removeItem(R.id.tip);
        menu.removeItem(R.id.loan);
        menu.removeItem(R.id.history);
        return true;
    }
    /**
     * Runs when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            // adView is set only when loadAd reached the ad load, so it may be null. It is
            // detached from its parent before the last call on it.
            ViewGroup viewGroup = (ViewGroup) adView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(adView);
            }
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Support back button and home actions
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Check the back button press
        if (item.getItemId() == android.R.id.home)
        {
            // Home goes back. The same id then passes through selectMenuItem, which ignores it,
            // and on to super.
            onBackPressed();
        }

        selectMenuItem(item.getItemId());
        return super.onOptionsItemSelected(item);
    }
    /**
     * Pauses the ad when the activity is paused
     */
    @Override
    protected void onPause() {
        // Pause the AdView.
        if (adView != null)
            adView.pause();

        super.onPause();
    }
    /**
     * Resumes the ad when the activity is resumed
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Resume the AdView.
        if (adView != null)
            adView.resume();

        // Use the English locale when the default language is Arabic
        String localeLanguage = Locale.getDefault().getLanguage();
        // Locale.setDefault changes the default for the whole process, so DecimalFormat and
        // Currency lookups afterwards use English. onStart runs before this, so the first layout
        // of this activity still used the original locale.
        if (localeLanguage.equalsIgnoreCase("ar"))
        {
            Locale.setDefault(Locale.ENGLISH);
        }
    }
    /**
     * Fires when started
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Load the shared preferences
        loadPreferences();

        // The entries and results shown are kept to be shown again in the rebuilt layout
        CharSequence[] shown = new CharSequence[18];
        for (int v = 0; v < 18 && allTextViews[v] != null; v++)
            shown[v] = allTextViews[v].getText();
        // Switch display based on preferences
        if (landscapeLayout) {
            // The layout is rebuilt on every start, so changes made in Settings apply on return.
            // Inputs survive in fields; bindViews redisplays the bill, and the percent, people and
            // result rows get back what they showed.
            setContentView(R.layout.tip_landscape);
            // SENSOR_LANDSCAPE allows either landscape direction, following the sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setContentView(R.layout.tip);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Check to see if the KeepScreenOn flag should be set
        if (keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set up the tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            switch (colorTheme) {
                case 1:  // Blue theme
                    toolbar.setPopupTheme(R.style.BluePopUpTheme);
                    break;
                case 2:  // Pink theme
                    toolbar.setPopupTheme(R.style.PinkPopUpTheme);
                    break;
                case 3:  // Green theme
                    toolbar.setPopupTheme(R.style.GreenPopUpTheme);
                    break;
                case 4: // Yellow theme
                    toolbar.setPopupTheme(R.style.YellowPopUpTheme);
                    break;
                case 5:  // Purple theme
                    toolbar.setPopupTheme(R.style.PurplePopUpTheme);
                    break;
                case 6: // Brown theme
                    toolbar.setPopupTheme(R.style.BrownPopUpTheme);
                    break;
            }
            // In portrait the title sits in tipText, so the toolbar title stays empty there.
            // Landscape has no tipText and uses the toolbar instead.
            toolbar.setTitle("");
            if (landscapeLayout) {
                if (calcType == 1)
                    toolbar.setTitle(getString(R.string.menu_item_tip));
                else
                    toolbar.setTitle(getString(R.string.loan_calc_title));
            }
            toolbar.dismissPopupMenus();
            setSupportActionBar(toolbar);
        }
        // Wrap everything to prevent crashes
        try {
            // Configure the action bar
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Tint the navigation icon white when there is one
                if (toolbar != null && toolbar.getNavigationIcon() != null)
                    toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);

                switch (colorTheme) {
                    case 1:  // Blue theme
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.blue_background)));
                        break;
                    case 2:  // Pink theme
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.pink_background)));
                        break;
                    case 3:  // Green theme
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.green_background)));
                        break;
                    case 4: // Yellow theme
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.yellow_background)));
                        break;
                    case 5:  // Purple theme
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.purple_background)));
                        break;
                    case 6: // Brown theme
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.brown_background)));
                        break;
                }
            }
        } catch (Exception ignored) {
        }
        // Currency.getInstance throws for a locale with no country or currency, and US is the
        // fallback. getDefaultFractionDigits can be -1 for pseudo-currencies, which the > 0 checks
        // treat like 0.
        try {
            // Retrieve the fraction digit numbers
            fractionDigits = Currency.getInstance(Locale.getDefault()).getDefaultFractionDigits();
        } catch (Exception ignored) {
            fractionDigits = Currency.getInstance(Locale.US).getDefaultFractionDigits();
        }
        // For large landscape layout, take up half the screen for each layout
        if (landscapeLayout) {
            // Each table gets half the display width in pixels, so 2400 px gives 1200 each. The
            // params are changed in place before bindViews and before the first layout pass.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            TableLayout tl1 = findViewById(R.id.TableLayout01);
            TableLayout tl2 = findViewById(R.id.TableLayout03);

            ViewGroup.LayoutParams lp1 = tl1.getLayoutParams();
            ViewGroup.LayoutParams lp2 = tl2.getLayoutParams();
            lp1.width = size.x / 2;
            lp2.width = size.x / 2;
        }
        // Bind the views
        bindViews();
        for (int v = 3; v < 14 && shown[v] != null; v++)
            allTextViews[v].setText(shown[v]);
        // Load the banner ad
        loadAd();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Clears all inputs and results
     */
    public void clearAll() {
        // Returns to stage 0 and clears inputs and results; the rounding rows keep what bindViews
        // set.
        inputStage = 0;
        billInput = "";
        percentInput = "";
        peopleInput = "";
        decimalEntered = false;
        decimalDigits = 0;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            billValue.setText(Html.fromHtml(getString(R.string.input_enter), android.text.Html.FROM_HTML_MODE_LEGACY));
        } else {
            billValue.setText(Html.fromHtml(getString(R.string.input_enter)));
        }
        percentValue.setText("");
        peopleValue.setText("");
        tipLabel.setText("");
        tipValue.setText("");
        totalLabel.setText("");
        totalValue.setText("");
        perPersonLabel.setText("");
        perPersonValue.setText("");
        remainderLabel.setText("");
        remainderValue.setText("");
    }
    public void computeResult() {
        // Define variables
        double tipAmount, totalAmount, amountPerPerson;
        double amountRemainder;
        int grossAmountInt, tipAmountInt, totalAmountInt, amountPerPersonInt = 0;
        int amountRemainderInt = 0;
        switch (inputStage) {
            // The stages are 0 for the bill, 1 for the percent or rate and 2 for people or the
            // loan term. Stages 0 and 1 only validate and advance; results are computed only in
            // stage 2.
            case 0 :
                // Validate input
                if ((billInput.length() == 0) || (Double.parseDouble(billInput) == 0)) {
                    return;
                }
                // Setup the percentage entry
                inputStage += 1;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    percentValue.setText(Html.fromHtml(getString(R.string.input_enter), android.text.Html.FROM_HTML_MODE_LEGACY));
                } else {
                    percentValue.setText(Html.fromHtml(getString(R.string.input_enter)));
                }
                // Ensure a decimal exists and append 0s accordingly
                if (!billInput.contains(".")) {
                    // With a currency that has fraction digits, the tip calculator always leaves
                    // stage 0 with a point in billInput, either typed or added here. Its stage 2
                    // work then always takes the cents path, and the whole-number path is reached
                    // only for currencies without fraction digits. For example, "25" becomes
                    // "25.00".
                    if ((calcType == 1) && (fractionDigits > 0)) {
                        billInput = billInput + ".00";
                        billValue.setText(formatAmount(billInput));
                    }
                }
                break;

            case 1 :
                // Validate input; a lone point is no number yet
                if ((percentInput.length() == 0) || percentInput.equals("."))
                    return;

                // Setup the people entry
                inputStage += 1;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    peopleValue.setText(Html.fromHtml(getString(R.string.input_enter), android.text.Html.FROM_HTML_MODE_LEGACY));
                } else {
                    peopleValue.setText(Html.fromHtml(getString(R.string.input_enter)));
                }
                break;

            case 2 :
                // Validate input
                if (peopleInput.length() == 0)
                    return;
                // An empty, zero or unparsable people count is refused, so the divisions by people
                // below never divide by zero.
                try {
                    if (Double.parseDouble(peopleInput) == 0) {
                        return;
                    }
                } catch (Exception nfe) {
                   return;
                }
                // Only an uneven split fills the remainder row, so one left by an earlier result is
                // cleared first
                remainderLabel.setText("");
                remainderValue.setText("");
                // Mode switch based on calculator type
                switch (calcType) {
                    case 1: // Tip calculator
                        // Check the cents mode
                        centsMode = true;
                        showOneDecimal = false;
                        // This whole-number path runs only when neither the bill nor the percent
                        // contains a point.
                        if ((!billInput.contains(".")) && (!percentInput.contains("."))) {
                            // Perform integer calculations
                            centsMode = false;
                            // The bill is capped at 9 digits before any point, at most
                            // 999,999,999, which fits in an int.
                            grossAmountInt = Integer.parseInt(billInput);
                            // Compute the tip
                            switch (roundingType) {
                                case 1 :
                                    // No rounding
                                    tipAmount = 0;
                                    // Adding 0.5 before the int cast rounds half up for positive
                                    // values. A bill of 45 at 15% gives 6.75, plus 0.5 is 7.25,
                                    // cast to 7.
                                    tipAmountInt = (int) (((Double.parseDouble(billInput) * Double.parseDouble(percentInput) / 100)) + 0.5);
                                    break;
                                case 2 :
                                    // Round to a dollar
                                    tipAmount = 0;
                                    // This matches no rounding, since whole amounts already end on
                                    // a unit.
                                    tipAmountInt = (int) (((Double.parseDouble(billInput) * Double.parseDouble(percentInput) / 100)) + 0.5);
                                    break;
                                case 3 :
                                    // Round to nearest 5
                                    tipAmount = Math.round(Double.parseDouble(billInput) * Double.parseDouble(percentInput) / 100);
                                    // Written out in full with ".0", as Double.toString writes it
                                    // below ten million, so a larger tip keeps its digits too.
                                    String tip_str = (long) tipAmount + ".0";
                                    // This reads the units digit just left of the point. 22 gives
                                    // 2, which is at most 2, so the result is "2" + "0.00" = 20.
                                    // 23 gives 3, which is at most 5, so the result is "2" + "5.00"
                                    // = 25. 128 gives 8, so the tens 12 become 13 followed by
                                    // "0.00" = 130, and a single digit 8 gives 10.
                                    if (Integer.parseInt(tip_str.substring(tip_str.indexOf(".")-1, tip_str.indexOf("."))) <= 2) {
                                        tipAmountInt = (int) Double.parseDouble(tip_str.substring(0, tip_str.indexOf(".") - 1) + "0.00");
                                    } else if (Integer.parseInt(tip_str.substring(tip_str.indexOf(".")-1, tip_str.indexOf("."))) <= 5) {
                                        tipAmountInt = (int) Double.parseDouble(tip_str.substring(0, tip_str.indexOf(".") - 1) + "5.00");
                                    } else {
                                        tipAmountInt = (int) Double.parseDouble((Integer.parseInt("0" + tip_str.substring(0, tip_str.indexOf(".") - 1)) + 1) + "0.00");
                                    }
                                    break;
                                case 4 :
                                    // Round to a ten
                                    tipAmount = Math.round(Double.parseDouble(billInput) * Double.parseDouble(percentInput) / 100);
                                    // The rounded whole value goes to the nearest ten, half up: 7
                                    // gives 10, 128 gives 130 and 124 gives 120.
                                    tipAmountInt = (int) Math.round(tipAmount / 10) * 10;
                                    break;
                                default:
                                    tipAmount = 0;
                                    tipAmountInt = 0;
                            }
                            // Both parts are whole units, so the total is exact in int.
                            totalAmountInt = grossAmountInt + tipAmountInt;
                            // Java's definite-assignment rule needs a value here, although this
                            // path reads only the int totals.
                            totalAmount = 0;
                        } else {
                            // Perform cents calculations
                            // Compute the tip and total to 2 d.p.
                            switch (roundingType) {
                                case 1 :
                                    // No rounding
                                    tipAmount = Double.parseDouble(billInput) * Double.parseDouble(percentInput) / 100;
                                    break;
                                case 2 :
                                    // Round to a dollar
                                    tipAmount = Math.round(Double.parseDouble(billInput) * Double.parseDouble(percentInput) / 100);
                                    break;
                                case 3 :
                                    // Round to nearest 5
                                    String payment_raw_value = Math.round(Double.parseDouble(billInput) * Double.parseDouble(percentInput) / 100) + ".0";
                                    // Units 0 to 2 go down to the ten, 3 to 5 to its five and 6 to 9
                                    // up to the next ten, all the tens kept: 128 gives 130. The
                                    // whole value is written out in full, also from ten million on.
                                    if (Integer.parseInt(payment_raw_value.substring(payment_raw_value.indexOf(".")-1, payment_raw_value.indexOf("."))) <= 2) {
                                        tipAmount = Double.parseDouble(payment_raw_value.substring(0, payment_raw_value.indexOf(".") - 1) + "0.00");
                                    } else if (Integer.parseInt(payment_raw_value.substring(payment_raw_value.indexOf(".")-1, payment_raw_value.indexOf("."))) <= 5) {
                                        tipAmount = Double.parseDouble(payment_raw_value.substring(0, payment_raw_value.indexOf(".") - 1) + "5.00");
                                    } else {
                                        if (Integer.toString(Integer.parseInt(payment_raw_value.substring(0, payment_raw_value.indexOf(".")))).length() > 1)
                                            tipAmount = Double.parseDouble((Integer.parseInt(payment_raw_value.substring(0, payment_raw_value.indexOf(".") - 1)) + 1) + "0.00");
                                        else
                                            tipAmount = Double.parseDouble("10.00");
                                    }
                                    break;
                                case 4 :
                                    // Round to a ten
                                    // Written out in full, as for rounding to five
                                    String amount_raw_value = Math.round(Double.parseDouble(billInput) * Double.parseDouble(percentInput) / 100) + ".0";
                                    if (Integer.parseInt(amount_raw_value.substring(amount_raw_value.indexOf(".")-1, amount_raw_value.indexOf("."))) <= 4) {
                                        amount_raw_value = amount_raw_value.substring(0, amount_raw_value.indexOf(".") - 1);
                                    } else {
                                        // The tens go up by one, all of them kept: 128 gives 130, and
                                        // a single digit 5 to 9 gives 10.
                                        if (Integer.toString(Integer.parseInt(amount_raw_value.substring(0, amount_raw_value.indexOf(".")))).length() > 1)
                                            amount_raw_value = (Integer.parseInt(amount_raw_value.substring(0, amount_raw_value.indexOf(".") - 1)) + 1) + "";
                                        else
                                            amount_raw_value = 1 + "";
                                    }
                                    tipAmount = Double.parseDouble(amount_raw_value + "0.00");
                                    break;
                                default:
                                    tipAmount = 0;
                            }
                            totalAmount = Double.parseDouble(billInput) + tipAmount;
                            // The int totals need values for definite assignment; the cents path
                            // reads only the double totals.
                            grossAmountInt = 0;
                            tipAmountInt = 0;
                            totalAmountInt = 0;
                        }
                        // Only the percentage label uses one decimal, so 3.75 on 25.00 shows
                        // "15.0%". The flag is cleared again before the money fields so they show
                        // two decimals.
                        showOneDecimal = true;
                        // Update the tip labels
                        if (centsMode) {
                            tipLabel.setText(getString(R.string.tip_amount) + " (" + formatAmount(Double.toString((tipAmount / Double.parseDouble(billInput)) * 100)) + "%)");
                        } else {
                            tipLabel.setText(getString(R.string.tip_amount) + " (" + formatAmount(Double.toString((tipAmountInt / Double.parseDouble(billInput)) * 100)) + "%)");
                        }
                        // Update the tip value fields
                        showOneDecimal = false;
                        if (centsMode) {
                            // For finite values Double.toString always contains a point, so
                            // formatAmount pads to two decimals and 4.0 shows "4.00".
                            tipValue.setText(formatAmount(Double.toString(tipAmount)));
                        } else {
                            tipValue.setText(formatAmount(Integer.toString(tipAmountInt)));
                        }
                        // Update the total labels
                        totalLabel.setText(getString(R.string.total_amount));
                        if (centsMode) {
                            totalValue.setText(formatAmount(Double.toString(totalAmount)));
                        } else {
                            totalValue.setText(formatAmount(Integer.toString(totalAmountInt)));
                        }
                        // See if the payment should be rounded off
                        if (roundingOn) {
                            // Check for 1 person pays
                            if (Integer.parseInt(peopleInput) == 1) {
                                // Update the per person labels
                                perPersonLabel.setText(getString(R.string.one_person_pays));
                                // Update the per person value fields
                                perPersonValue.setText(formatAmount(centsMode ? Double.toString(totalAmount) : Integer.toString(totalAmountInt)));

                            } else {
                                // Multiple people
                                // Determine the remainder
                                if (centsMode) {
                                    // The remainder is in whole currency units. A total of 28.75
                                    // among 3 gives 28.75 % 3 = 1.75, so two people pay 27.00 / 3
                                    // = 9.00 each and the last pays 28.75 - 18.00 = 10.75.
                                    amountRemainder = totalAmount % Integer.parseInt(peopleInput);
                                } else {
                                    // A whole-unit total of 52 among 3 leaves a remainder of 1.
                                    // Two people pay 17 each and the last pays 52 - 34 = 18.
                                    amountRemainderInt = totalAmountInt % Integer.parseInt(peopleInput);
                                    amountRemainder = 0;
                                }
                                // Check for zero remainder
                                if ((amountRemainder > 0) || (amountRemainderInt > 0)) {
                                    // Setup remainder display
                                    if (centsMode) {
                                        amountPerPerson = (totalAmount - amountRemainder) / Integer.parseInt(peopleInput);
                                    } else {
                                        amountPerPersonInt = (totalAmountInt - amountRemainderInt) / Integer.parseInt(peopleInput);
                                        amountPerPerson = 0;
                                    }
                                    // Update the per person labels
                                    if ((Integer.parseInt(peopleInput) - 1) > 1) {
                                        perPersonLabel.setText(Integer.parseInt(peopleInput) - 1 + " " + getString(R.string.persons_each_pay));
                                    } else {
                                        perPersonLabel.setText(Integer.parseInt(peopleInput) - 1 + " " + getString(R.string.person_pays));
                                    }
                                    // Update the per person value fields
                                    if (centsMode) {
                                        perPersonValue.setText(formatAmount(Double.toString(amountPerPerson)));
                                    } else {
                                        perPersonValue.setText(formatAmount(Integer.toString(amountPerPersonInt)));
                                    }

                                    // Setup display for one last person
                                    remainderLabel.setText(getString(R.string.one_person_pays));
                                    // The last person pays what is left
                                    if (centsMode) {
                                        remainderValue.setText(formatAmount(Double.toString(totalAmount - ((Integer.parseInt(peopleInput) - 1) * amountPerPerson))));
                                    } else {
                                        remainderValue.setText(formatAmount(Integer.toString(totalAmountInt - ((Integer.parseInt(peopleInput) - 1) * amountPerPersonInt))));
                                    }
                                } else {
                                    // Setup display for split amount equally
                                    if (centsMode) {
                                        amountPerPerson = totalAmount / Integer.parseInt(peopleInput);
                                    } else {
                                        amountPerPersonInt = totalAmountInt / Integer.parseInt(peopleInput);
                                        amountPerPerson = 0;
                                    }
                                    // Update the per person labels
                                    if (Integer.parseInt(peopleInput) > 1) {
                                        perPersonLabel.setText(Integer.parseInt(peopleInput) + " " + getString(R.string.persons_each_pay));
                                    } else {
                                        perPersonLabel.setText(Integer.parseInt(peopleInput) + " " + getString(R.string.person_pays));
                                    }
                                    // Update the per person value fields
                                    if (centsMode) {
                                        perPersonValue.setText(formatAmount(Double.toString(amountPerPerson)));
                                    } else {
                                        perPersonValue.setText(formatAmount(Integer.toString(amountPerPersonInt)));
                                    }
                                }
                            }
                        } else {
                            // Check for 1 person pays
                            if (Integer.parseInt(peopleInput) == 1) {
                                // Update the per person labels
                                perPersonLabel.setText(getString(R.string.one_person_pays));
                                // Update the per person value fields
                                perPersonValue.setText(formatAmount(centsMode ? Double.toString(totalAmount) : Integer.toString(totalAmountInt)));

                            } else {
                                // Multiple people
                                if (!centsMode) {
                                    // Determine the remainder
                                    amountRemainderInt = totalAmountInt % Integer.parseInt(peopleInput);
                                    // Check for zero remainder
                                    if ((amountRemainderInt > 0)) {
                                        // Setup remainder display
                                        amountPerPersonInt = (totalAmountInt - amountRemainderInt) / Integer.parseInt(peopleInput);
                                        // Update the per person labels
                                        if ((Integer.parseInt(peopleInput) - 1) > 1) {
                                            perPersonLabel.setText(Integer.parseInt(peopleInput) - 1 + " " + getString(R.string.persons_each_pay));
                                        } else {
                                            perPersonLabel.setText(Integer.parseInt(peopleInput) - 1 + " " + getString(R.string.person_pays));
                                        }
                                        // Update the per person value fields
                                        perPersonValue.setText(formatAmount(Integer.toString(amountPerPersonInt)));

                                        // Setup display for one last person
                                        remainderLabel.setText(getString(R.string.one_person_pays));
                                        // The last person pays what is left
                                        remainderValue.setText(formatAmount(Integer.toString(totalAmountInt - ((Integer.parseInt(peopleInput) - 1) * amountPerPersonInt))));
                                    } else {
                                        // Setup display for split amount equally
                                        amountPerPersonInt = totalAmountInt / Integer.parseInt(peopleInput);
                                        // Update the per person labels
                                        if (Integer.parseInt(peopleInput) > 1) {
                                            perPersonLabel.setText(Integer.parseInt(peopleInput) + " " + getString(R.string.persons_each_pay));
                                        } else {
                                            perPersonLabel.setText(Integer.parseInt(peopleInput) + " " + getString(R.string.person_pays));
                                        }
                                        // Update the per person value fields
                                        perPersonValue.setText(formatAmount(Integer.toString(amountPerPersonInt)));
                                    }
                                } else {
                                    // Do normal cents calculation
                                    // Determine the remainder
                                    amountRemainder = (totalAmount * 100) % Integer.parseInt(peopleInput);
                                    // Check for zero remainder
                                    if ((amountRemainder > 0)) {
                                        // Setup remainder display
                                        amountPerPerson = (((totalAmount * 100) - amountRemainder) / Double.parseDouble(peopleInput)) / 100;
                                        // Update the per person labels
                                        if ((Integer.parseInt(peopleInput) - 1) > 1) {
                                            perPersonLabel.setText(Integer.parseInt(peopleInput) - 1 + " " + getString(R.string.persons_each_pay));
                                        } else {
                                            perPersonLabel.setText(Integer.parseInt(peopleInput) - 1 + " " + getString(R.string.person_pays));
                                        }
                                        // Update the per person value fields
                                        perPersonValue.setText(formatAmount(Double.toString(amountPerPerson)));

                                        // Setup display for one last person
                                        remainderLabel.setText(getString(R.string.one_person_pays));
                                        // The last person pays what is left
                                        remainderValue.setText(formatAmount(Double.toString(totalAmount - ((Integer.parseInt(peopleInput) - 1) * amountPerPerson))));
                                    } else {
                                        // Setup display for split amount equally
                                        amountPerPerson = ((totalAmount * 100) / Double.parseDouble(peopleInput)) / 100;
                                        // Update the per person labels
                                        if (Integer.parseInt(peopleInput) > 1) {
                                            perPersonLabel.setText(Integer.parseInt(peopleInput) + " " + getString(R.string.persons_each_pay));
                                        } else {
                                            perPersonLabel.setText(Integer.parseInt(peopleInput) + " " + getString(R.string.person_pays));
                                        }
                                        // Update the per person value fields
                                        perPersonValue.setText(formatAmount(Double.toString(amountPerPerson)));
                                    }
                                }
                            }
                        }
                        break;

                    case 2 : // Loan calculator
                        // Define variables
                        double monthlyPayment;
                        // Compute the loan payments

                        monthlyPayment = (((Double.parseDouble(percentInput) / 100) * Double.parseDouble(billInput)) / 12) / (1 - Math.pow(1 + ((Double.parseDouble(percentInput) / 100) / 12), -(Double.parseDouble(peopleInput) * 12)));
                        // Without interest the amount is repaid in equal monthly parts
                        if (Double.parseDouble(percentInput) == 0)
                            monthlyPayment = Double.parseDouble(billInput) / (Double.parseDouble(peopleInput) * 12);
                        // Update the loan labels
                        tipLabel.setText(getString(R.string.monthly_payment));
                        // Update the loan value fields
                        tipValue.setText(formatAmount(Double.toString(monthlyPayment)));
                        // Update the loan labels
                        totalLabel.setText(getString(R.string.total_interest_paid));
                        // Update the loan value fields
                        totalValue.setText(formatAmount(Double.toString((Double.parseDouble(peopleInput) * monthlyPayment * 12) - Double.parseDouble(billInput))));
                        // Update the loan labels
                        perPersonLabel.setText(getString(R.string.total_amount_repaid));
                        // Update the loan value fields
                        perPersonValue.setText(formatAmount(Double.toString(monthlyPayment * Double.parseDouble(peopleInput) * 12)));
                        break;
                }

                // Stage 2 returns here without advancing or clearing the decimal flags. The people
                // entry can still be edited, and pressing = again recomputes every result.
                return;
        }
        // Clear the decimal descriptors
        decimalEntered = false;
        decimalDigits = 0;
    }
    /**
     * Load the ad container and ads
     */
    @SuppressLint("InflateParams")
   public void loadAd() {
        // No ad is requested offline. adView then stays null, which onPause, onResume and
        // onDestroy check.
        if (isOnline()) {
            // Find the Ad Container
            ViewGroup adContainer = findViewById(R.id.ad_container);
            // Inflate the Ad Container
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View adContainerView = null;
            // The container is inflated with no parent, so its XML layout params are dropped and
            // addView applies defaults.
            if (inflator != null) {
                // Determine which Ad container to inflate based on device screen size category
                int screen_size = com.lanrerel.android.standard_calculator.ScreenSizeHelper.getScreenSizeCategory(this);
                // ScreenSizeHelper categories below 5 get the normal banner, 5 the medium one and
                // anything above 5 the large one.
                if (screen_size < 5) {
                    // Normal banner ad
                    adContainerView = inflator.inflate(R.layout.gps_ad_container, null);
                } else if (screen_size == 5) {
                    // Medium banner ad
                    adContainerView = inflator.inflate(R.layout.gps_ad_container_medium, null);
                } else {
                    // Large banner ad
                    adContainerView = inflator.inflate(R.layout.gps_ad_container_large, null);
                }
                if (adContainerView != null) {
                    // Place the Ad Container into the screen
                    adContainer.addView(adContainerView);

                    // Load the ad
                    try {
                        // Only load the ad when the WebView database is available
                        if (WebViewDatabase.getInstance(this) != null) {
                            // R.id.adView lives inside the just-added container, so it can be
                            // found only after addView. Any exception leaves the screen without an
                            // ad.
                            // The ad of an earlier start is destroyed before its view is dropped
                            if (adView != null)
                                adView.destroy();
                            adView = findViewById(R.id.adView);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
    /**
     * Initialize buttons and set up button layouts
     */
    public void bindViews() {
        // Setup references to buttons
        buttons = new Button[14];
        // Index i holds tipbutton(i+1). Index 10 is the point key and 13 the equals key, which
        // myClickHandler and the decimal padding below rely on.
        buttons[0] = findViewById(R.id.tipbutton1);
        buttons[1] = findViewById(R.id.tipbutton2);
        buttons[2] = findViewById(R.id.tipbutton3);
        buttons[3] = findViewById(R.id.tipbutton4);
        buttons[4] = findViewById(R.id.tipbutton5);
        buttons[5] = findViewById(R.id.tipbutton6);
        buttons[6] = findViewById(R.id.tipbutton7);
        buttons[7] = findViewById(R.id.tipbutton8);
        buttons[8] = findViewById(R.id.tipbutton9);
        buttons[9] = findViewById(R.id.tipbutton10);
        buttons[10] = findViewById(R.id.tipbutton11);
        buttons[11] = findViewById(R.id.tipbutton12);
        buttons[12] = findViewById(R.id.tipbutton13);
        buttons[13] = findViewById(R.id.tipbutton14);
        LinearLayout ll = findViewById(R.id.linearLayout);
        // Use the comma as decimal separator when the locale formats with it
        DecimalFormat df = new DecimalFormat("#,###.###");
        // 123.456 is below 1000, so no grouping separator appears and any comma in the output is
        // the decimal separator. Only the key label and the display change; inputs keep ".".
        if (df.format(Double.parseDouble("123.456")).contains(getString(R.string.comma_point))) {
            buttons[10].setText(getString(R.string.comma_point));
            decimalSeparator = getString(R.string.comma_point);
        }

        // Set the color theme
        switch (colorTheme) {
            case 1:  // Blue theme
                ll.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_background));
                break;
            case 2:  // Pink theme
                ll.setBackgroundColor(ContextCompat.getColor(this, R.color.pink_background));
                break;
            case 3:  // Green theme
                ll.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background));
                break;
            case 4: // Yellow theme
                ll.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_background));
                break;
            case 5:  // Purple theme
                ll.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_background));
                break;
            case 6: // Brown theme
                ll.setBackgroundColor(ContextCompat.getColor(this, R.color.brown_background));
                break;
        }
        // Bind all the display variables
        if (!landscapeLayout)
            tipText = findViewById(R.id.tiptext);
        // tipText exists only in the portrait layout, and every use of it is guarded by
        // !landscapeLayout.
        billLabel = findViewById(R.id.tiptext1);
        billValue = findViewById(R.id.tiptext2);
        percentLabel = findViewById(R.id.tiptext3);
        percentValue = findViewById(R.id.tiptext4);
        peopleLabel = findViewById(R.id.tiptext5);
        peopleValue = findViewById(R.id.tiptext6);
        tipLabel = findViewById(R.id.tiptext7);
        tipValue = findViewById(R.id.tiptext8);
        totalLabel = findViewById(R.id.tiptext9);
        totalValue = findViewById(R.id.tiptext10);
        perPersonLabel = findViewById(R.id.tiptext11);
        perPersonValue = findViewById(R.id.tiptext12);
        remainderLabel = findViewById(R.id.tiptext13);
        remainderValue = findViewById(R.id.tiptext14);
        roundingLabel = findViewById(R.id.tiptext15);
        roundingStatusValue = findViewById(R.id.tiptext16);
        roundingTypeLabel = findViewById(R.id.tiptext17);
        roundingTypeValue = findViewById(R.id.tiptext18);

        // Adjust the common settings for 18 text view fields
        allTextViews[0] = billLabel;
        allTextViews[1] = billValue;
        allTextViews[2] = percentLabel;
        allTextViews[3] = percentValue;
        allTextViews[4] = peopleLabel;
        allTextViews[5] = peopleValue;
        allTextViews[6] = tipLabel;
        allTextViews[7] = tipValue;
        allTextViews[8] = totalLabel;
        allTextViews[9] = totalValue;
        allTextViews[10] = perPersonLabel;
        allTextViews[11] = perPersonValue;
        allTextViews[12] = remainderLabel;
        allTextViews[13] = remainderValue;
        allTextViews[14] = roundingLabel;
        allTextViews[15] = roundingStatusValue;
        allTextViews[16] = roundingTypeLabel;
        allTextViews[17] = roundingTypeValue;

        // Define height and margin variables
        int btnHeight;
        int screen_size = com.lanrerel.android.standard_calculator.ScreenSizeHelper.getScreenSizeCategory(this);
        float scale = getResources().getDisplayMetrics().density;
        // Margin for the text views on small screens
        int marginSize =  (int) ((2 / (double)scale) + 0.5f);
        // Check for small screen
        if ((screen_size < 3) || (com.lanrerel.android.standard_calculator.ScreenSizeHelper.getScreenDiagonalInches(this) < 4.5)) {
            // Adjust title size and margins for smaller screen
            if (!landscapeLayout)
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            // A small screen means a category below 3 or a diagonal under 4.5 inches. The title
            // drops to 20dp and text view margins shrink.
            for (TextView allTextView : allTextViews) {
                ViewGroup.MarginLayoutParams btnParams = (ViewGroup.MarginLayoutParams) allTextView.getLayoutParams();
                btnParams.setMargins(marginSize, marginSize, marginSize, marginSize);
            }
        }  else if ((screen_size == 4) && (com.lanrerel.android.standard_calculator.ScreenSizeHelper.getScreenDiagonalInches(this) > 5.2)){
            if (!landscapeLayout)
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            // Category 4 with a diagonal over 5.2 inches gets larger text: 15dp in landscape and
            // 18dp in portrait, across all 18 views.
            for (int v = 0; v < 18; v++) {
                // Check for large landscape mode and adjust sizes accordingly
                if (landscapeLayout) {
                    allTextViews[v].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else {
                    allTextViews[v].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
            }
        }
        // Setup the labels based on the calculator type
        switch (calcType) {
            case 1 : // Tip calculator
                // Set up the title area
                if (!landscapeLayout)
                    tipText.setText(getString(R.string.menu_item_tip));
                billLabel.setText(getString(R.string.bill_amount));
                percentLabel.setText(getString(R.string.tip_percent));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    peopleLabel.setText(Html.fromHtml(getString(R.string.number_people), android.text.Html.FROM_HTML_MODE_LEGACY));
                    roundingLabel.setText(Html.fromHtml(getString(R.string.payment_rounding), android.text.Html.FROM_HTML_MODE_LEGACY));
                    if (roundingOn) {
                        roundingStatusValue.setText(Html.fromHtml(getString(R.string.rounding_on), android.text.Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        roundingStatusValue.setText(Html.fromHtml(getString(R.string.rounding_off), android.text.Html.FROM_HTML_MODE_LEGACY));
                    }
                    roundingTypeLabel.setText(Html.fromHtml(getString(R.string.rounding_type), android.text.Html.FROM_HTML_MODE_LEGACY));
                    switch (roundingType) {
                        case 1 :
                            roundingTypeValue.setText(Html.fromHtml(getString(R.string.round_none), android.text.Html.FROM_HTML_MODE_LEGACY));
                            break;
                        case 2 :
                            roundingTypeValue.setText(Html.fromHtml(getString(R.string.round_one), android.text.Html.FROM_HTML_MODE_LEGACY));
                            break;
                        case 3 :
                            roundingTypeValue.setText(Html.fromHtml(getString(R.string.round_five), android.text.Html.FROM_HTML_MODE_LEGACY));
                            break;
                        case 4 :
                            roundingTypeValue.setText(Html.fromHtml(getString(R.string.round_ten), android.text.Html.FROM_HTML_MODE_LEGACY));
                            break;
                    }
                } else {
                    peopleLabel.setText(Html.fromHtml(getString(R.string.number_people)));
                    roundingLabel.setText(Html.fromHtml(getString(R.string.payment_rounding)));
                    if (roundingOn) {
                        roundingStatusValue.setText(Html.fromHtml(getString(R.string.rounding_on)));
                    } else {
                        roundingStatusValue.setText(Html.fromHtml(getString(R.string.rounding_off)));
                    }
                    roundingTypeLabel.setText(Html.fromHtml(getString(R.string.rounding_type)));
                    switch (roundingType) {
                        case 1 :
                            roundingTypeValue.setText(Html.fromHtml(getString(R.string.round_none)));
                            break;
                        case 2 :
                            roundingTypeValue.setText(Html.fromHtml(getString(R.string.round_one)));
                            break;
                        case 3 :
                            roundingTypeValue.setText(Html.fromHtml(getString(R.string.round_five)));
                            break;
                        case 4 :
                            roundingTypeValue.setText(Html.fromHtml(getString(R.string.round_ten)));
                            break;
                    }
                }
                break;
            case 2 : // Loan calculator
                // Set up the title area
                if (!landscapeLayout)
                    tipText.setText(getString(R.string.loan_calc_title));
                // The rounding rows are not filled for the loan calculator.
                billLabel.setText(getString(R.string.loan_amount));
                percentLabel.setText(getString(R.string.interest_rate));
                peopleLabel.setText(getString(R.string.loan_term));
                break;
        }
        // Adjust the buttons based on available space
        for (Button button : buttons) {
            if (screen_size < 3) {
                // Smaller text and height on small screens
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                // 35dp is converted to pixels and floored, so density 2.0 gives 70 px.
                btnHeight = (int) Math.floor(35 * scale);
                layoutParams.height = btnHeight;
                button.setLayoutParams(layoutParams);
            }
            button.setTypeface(typeface, Typeface.BOLD);
            button.setTextColor(ContextCompat.getColor(this, R.color.black));
            button.setPadding(0, 0, 0, 0);
            switch (colorTheme) {
                case 1:  // Blue theme
                    button.setBackgroundResource(R.drawable.skyblue_selector_button);
                    break;
                case 2:  // Pink theme
                    button.setBackgroundResource(R.drawable.pink_selector_button);
                    break;
                case 3:  // Green theme
                    button.setBackgroundResource(R.drawable.green_selector_button);
                    break;
                case 4: // Yellow theme
                    button.setBackgroundResource(R.drawable.yellow_selector_button);
                    break;
                case 5:  // Purple theme
                    button.setBackgroundResource(R.drawable.purple_selector_button);
                    break;
                case 6: // Brown theme
                    button.setBackgroundResource(R.drawable.brown_selector_button);
                    break;
            }
        }
        // Setup the bill value
        if (billInput.length() == 0) {
            // The bill input survives restarts in its field, so its display is rebuilt here; an
            // empty bill shows the placeholder.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                billValue.setText(Html.fromHtml(getString(R.string.input_enter), android.text.Html.FROM_HTML_MODE_LEGACY));
            } else {
                billValue.setText(Html.fromHtml(getString(R.string.input_enter)));
            }
        } else {
            // Show the localized separator after a trailing decimal point
            if (billInput.substring(billInput.length() - 1).equals(".")) {
                billValue.setText(formatAmount(billInput) + decimalSeparator);
            } else {
                billValue.setText(formatAmount(billInput));
            }
        }

        final Button decimalButton = buttons[10];
        // Adjust the decimal button padding once it has been laid out
        try {
            // post runs after layout, when the height is known. The height > 0 check skips the
            // change if the button was not measured.
            decimalButton.post(new Runnable() {
                @Override
                public void run() {
                    // Add bottom padding when the comma is the decimal separator
                    if (decimalSeparator.equals(getStringById(R.string.comma_point)) && (decimalButton.getHeight() > 0)) {
                        int paddingPixel = dpToPx(context,3);
                        // The bottom padding is one third of the measured height, so 150 px gives
                        // 50 px, with 3dp on the other sides.
                        int bottomPadding = decimalButton.getHeight()/3;
                        decimalButton.setIncludeFontPadding(false);
                        decimalButton.setPadding(paddingPixel,paddingPixel,paddingPixel,bottomPadding);
                    }
                }
            });
        } catch (Exception e)
        {}
    }
    /**
     *   Loads preferences from default sources
     *   calls when the activity starts
     */
    public void loadPreferences() {
        // Read the latest shared preferences from default sources
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Determine the color theme
        colorTheme = Integer.parseInt(sp.getString("prefs_list1","1"));
        // Determine the haptic preference
        hapticEnabled = sp.getBoolean("prefs_checkbox1", true);
        // Haptic intensity
        hapticDuration = Integer.parseInt(sp.getString("prefs_list4", "3"));
        // See if Keep Screen On preference is set
        keepScreenOn = sp.getBoolean("prefs_checkbox4", false);
        // See if the payment should be rounded
        roundingOn = sp.getBoolean("prefs_checkbox5", true);
        // Rounding type
        roundingType = Integer.parseInt(sp.getString("prefs_list5", "1"));
        // See if thousand separation should occur
        useGrouping = sp.getBoolean("prefs_checkbox10", true);
        // Layout mode
        landscapeLayout = sp.getBoolean("prefs_checkbox12", false);
    }

}
