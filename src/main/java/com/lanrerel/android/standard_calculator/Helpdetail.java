/*
 * Activity that shows one help topic, chosen by the "position" extra. onCreate reads the theme,
 * flag and orientation settings and titles the action bar with the helplist entry at that
 * position. After colouring the toolbar, page and text, it either opens the store listing and
 * finishes (position 0) or fills the text view with one of six HTML help strings (positions 1 to
 * 6). onStart and onResume reread the keep-screen-on setting and add or clear the window flag to
 * match.
 */
package com.lanrerel.android.standard_calculator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class Helpdetail extends androidx.appcompat.app.AppCompatActivity
{
	/**
	 * Refreshed from "prefs_checkbox4" by loadKeepScreenSetting on every start and resume.
	 */
	boolean keepScreenOn = false;
	/**
	 * Index into both the helplist array and the topic switch; it stays 0 when no extra arrives.
	 */
	int position = 0;
	int themeIndex = 1;
	boolean landscape = false;
	String themeFlags= "";
	public void openMarketPage() {

		// Tries the store app's market URI first; if no app handles it, opens the same listing
		// over http, and if that also fails nothing is shown.
		try {
			// Activates the Market app
			startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("market://details?id=com.lanrerel.android.standard_calculator_plus")));
		} catch (ActivityNotFoundException e1) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.lanrerel.android.standard_calculator_plus")));
			} catch (ActivityNotFoundException ignored) {

			}
		}

	}

	public void loadKeepScreenSetting() {
		// open preferences and obtain settings
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		keepScreenOn = prefs.getBoolean("prefs_checkbox4", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Retrieve help category to be displayed
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is absent, and 0 selects the store-page branch.
			position = extras.getInt("position");
		} else {
			// finish() only schedules the close, so the rest of onCreate still runs.
			finish();
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// get user settings
		themeIndex = Integer.parseInt(prefs.getString("prefs_list1", "1"));
		themeFlags = prefs.getString("prefs_list7", "");
		landscape = prefs.getBoolean("prefs_checkbox12", false);
		final String[] list_entries;
		list_entries = getResources().getStringArray(R.array.helplist);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setElevation(0f);
			// The title comes from the same array as Help's list, so one index serves both
			// screens.
			getSupportActionBar().setTitle(list_entries[position]);
			Toolbar toolbar = findViewById(R.id.action_bar);
			if (toolbar != null) {
				final String blackIndicator = "B";
				// With the "B" flag this screen is white with black title, icon and text, the
				// reverse of Help's black background.
				if (themeFlags.contains(blackIndicator)) {
					toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
					if (toolbar.getNavigationIcon() != null) {
						toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_ATOP);
					}
					toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				} else {
					toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
					if (toolbar.getNavigationIcon() != null) {
						toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
					}
					switch (themeIndex) {
						case 1:
							 toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_background));
							break;
						case 2:
							 toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.pink_background));
							break;
						case 3:
							toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background));
							break;
						case 4:
							toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_background));
							break;
						case 5:
							toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_background));
							break;
						case 6:
							toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.brown_background));
							break;
						default:
							break;
					}
				}
			}
		}

		setContentView(R.layout.helpdetail);

		// Display user selected orientation
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		TextView detailText;
		detailText = findViewById(R.id.help_detail);
		// Scrolling movement lets long help text scroll inside the TextView, and
		// setClickable(false) keeps taps from being handled as clicks.
		detailText.setMovementMethod(ScrollingMovementMethod.getInstance());
		detailText.setClickable(false);

		LinearLayout background = findViewById(R.id.linearLayout);
		// Holds the chosen topic's HTML string resource before it is parsed.
		String uri;
		final String blackIndicator = "B";
		if (themeFlags.contains(blackIndicator)) {
			background.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			detailText.setTextColor(ContextCompat.getColor(this, R.color.black));
		} else {
			switch (themeIndex) {
				case 1:
					background.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_background));
					break;
				case 2:
					background.setBackgroundColor(ContextCompat.getColor(this, R.color.pink_background));
					break;
				case 3:
					background.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background));
					break;
				case 4:
					background.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_background));
					break;
				case 5:
					background.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_background));
					break;
				case 6:
					background.setBackgroundColor(ContextCompat.getColor(this, R.color.brown_background));
					break;
				default:
					break;
			}
		}

		// Show the selected help text; the first entry opens the store page instead
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
			switch (position) {
				case 0:
					// Position 0 has no help text: it opens the store page and closes this screen.
					openMarketPage();
					finish();
					break;
				case 1:
					uri = getString(R.string.help_display);
					detailText.setText(Html.fromHtml(uri, Html.FROM_HTML_MODE_LEGACY));
					break;
				case 2:
					uri = getString(R.string.help_general);
					detailText.setText(Html.fromHtml(uri, Html.FROM_HTML_MODE_LEGACY));
					break;
				case 3:
					uri = getString(R.string.help_history);
					detailText.setText(Html.fromHtml(uri, Html.FROM_HTML_MODE_LEGACY));
					break;
				case 4:
					uri = getString(R.string.help_fractions);
					detailText.setText(Html.fromHtml(uri, Html.FROM_HTML_MODE_LEGACY));
					break;
				case 5:
					uri = getString(R.string.help_tipcalc);
					detailText.setText(Html.fromHtml(uri, Html.FROM_HTML_MODE_LEGACY));
					break;
				case 6:
					uri = getString(R.string.help_loancalc);
					detailText.setText(Html.fromHtml(uri, Html.FROM_HTML_MODE_LEGACY));
					break;
				default:
					break;
			}
		} else { //Legacy
			switch (position) {
				case 0:
					openMarketPage();
					finish();
					break;
				case 1:
					uri = getString(R.string.help_display);
					detailText.setText(Html.fromHtml(uri));
					break;
				case 2:
					uri = getString(R.string.help_general);
					detailText.setText(Html.fromHtml(uri));
					break;
				case 3:
					uri = getString(R.string.help_history);
					detailText.setText(Html.fromHtml(uri));
					break;
				case 4:
					uri = getString(R.string.help_fractions);
					detailText.setText(Html.fromHtml(uri));
					break;
				case 5:
					uri = getString(R.string.help_tipcalc);
					detailText.setText(Html.fromHtml(uri));
					break;
				case 6:
					uri = getString(R.string.help_loancalc);
					detailText.setText(Html.fromHtml(uri));
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home :
				this.onBackPressed();
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume rereads the setting, so a change made while this screen was paused takes effect
		// on return.
		loadKeepScreenSetting();
		// Keep screen on if set in preferences
		if (keepScreenOn) {
			// FLAG_KEEP_SCREEN_ON holds only while this window is visible; clearing it restores
			// the normal screen timeout.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} 
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart makes the same check and onResume follows it, so on a normal start the flag is
		// applied twice.
		loadKeepScreenSetting();
		// Keep screen on if set in preferences
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} 
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
