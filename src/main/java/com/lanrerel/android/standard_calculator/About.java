/*
 * Activity for the about screen. It reads the saved orientation choice and sets up a
 * white-on-translucent toolbar with an up arrow. It picks a portrait or landscape image to match
 * the locked orientation, then renders an HTML string resource with tappable links. The up arrow
 * goes back through onOptionsItemSelected.
 */
package com.lanrerel.android.standard_calculator;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class About extends androidx.appcompat.app.AppCompatActivity
{
	ImageView squirrelImage;
	TextView detailText;
	/**
	 * Mirrors the "prefs_checkbox12" setting; it stays false, and so portrait, when the setting
	 * has never been saved.
	 */
	boolean landscape = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// get user settings
		landscape = prefs.getBoolean("prefs_checkbox12", false);
		setContentView(R.layout.about);
		Toolbar toolbar = findViewById(R.id.toolbar);
		// Making the layout's toolbar the action bar is what lets getSupportActionBar return it
		// below.
		setSupportActionBar(toolbar);

		// Toolbar styling is applied only when getSupportActionBar() returns non-null.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setElevation(0f);
			// Keeps the toolbar drawn above its sibling views, since its background is
			// semi-transparent.
			toolbar.bringToFront();
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
			if (toolbar.getNavigationIcon() != null) {
				// Tints the up arrow white to match the title; SRC_ATOP keeps the icon's shape and
				// replaces only its colour.
				toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
			}
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.semi_transparent));
		}

		squirrelImage = findViewById(R.id.about_image);
		detailText = findViewById(R.id.about_detail);

		// Display user selected orientation
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			// The image is chosen to match the orientation locked just above.
			squirrelImage.setBackgroundResource(R.drawable.roaming_squirrel_landscape);

		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			squirrelImage.setBackgroundResource(R.drawable.roaming_squirrel);
		}

		// format html string
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N ) {
			// From API 24 fromHtml takes a flags argument; older releases use the one-argument
			// form below.
			detailText.setText(Html.fromHtml(getString(R.string.about), Html.FROM_HTML_MODE_LEGACY));
		} else { // Legacy
			detailText.setText(Html.fromHtml(getString(R.string.about)));
		}
		// format and enable hyperlink
		detailText.setMovementMethod(LinkMovementMethod.getInstance());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home :
				// The up arrow acts as Back, and the superclass handler still runs afterwards.
				this.onBackPressed();
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}


}
