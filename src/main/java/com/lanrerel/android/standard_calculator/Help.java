/*
 * Activity that lists help topics in a RecyclerView coloured by the saved theme. onCreate reads
 * three settings into fields: the theme number, the flag string and the landscape lock. It then
 * styles the action bar and page background and builds HelpAdapter over the helplist string array.
 * The adapter reuses those fields to colour each row. When a row is tapped, the adapter passes its
 * position to openHelpItem, which shows the update-changes dialog for position 7 and otherwise
 * starts Helpdetail with the position in the "position" extra.
 */
package com.lanrerel.android.standard_calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Help extends androidx.appcompat.app.AppCompatActivity
{
	/**
	 * Theme number from "prefs_list1": 1 to 6 choose blue, pink, green, yellow, purple or brown,
	 * and any other number leaves the colours unchanged.
	 */
	int themeIndex = 1;
	boolean landscape = false;
	/**
	 * Flag string from "prefs_list7"; any value containing "B" turns the toolbar, page and rows
	 * black and overrides themeIndex.
	 */
	String themeFlags= "";
	/**
	 * Held so the inner adapter can resolve colours in onBindViewHolder.
	 */
	Context context;

    public void openHelpItem(int pos) {
        // Row 7 opens a dialog here instead of a detail screen; any other index, for example 3, is
        // sent as the "position" extra and Helpdetail picks the topic from it.
        if (pos == 7) {
            UpdateChangesDialog.showUpdateChanges(Help.this);
        } else {
            Intent intent = new Intent().setClass(Help.this, Helpdetail.class);
            Bundle addHelpPosition = new Bundle();
            addHelpPosition.putInt("position", pos);
            intent.putExtras(addHelpPosition);
            startActivity(intent);
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        context = this;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// get user settings
		themeIndex = Integer.parseInt(prefs.getString("prefs_list1", "1"));
		landscape = prefs.getBoolean("prefs_checkbox12", false);
		themeFlags = prefs.getString("prefs_list7", "");

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setElevation(0f);
			// Looked up before setContentView, under the action_bar id; the null check skips
			// styling when no such view is found.
			Toolbar toolbar = findViewById(R.id.action_bar);
			if (toolbar != null) {
					final String blackIndicator = "B";
					toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
					if (toolbar.getNavigationIcon() != null) {
						toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
					}
					// The "B" flag wins over the theme number: flags "B" with themeIndex 3 still
					// give a black toolbar.
					if (themeFlags.contains(blackIndicator)) {
						toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
					} else {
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

		// The content must be set before linearLayout and recycler_view can be found below.
		setContentView(R.layout.helplist);

		// Display user selected orientation
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		LinearLayout background = findViewById(R.id.linearLayout);
		final String blackIndicator = "B";
		// Repeats the toolbar's theme choice for the page background.
		if (themeFlags.contains(blackIndicator)) {
			background.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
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

		final String[] list_entries;
		list_entries = getResources().getStringArray(R.array.helplist);

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The row count is fixed by the string array, so RecyclerView need not re-measure itself
        // when the items change.
        recyclerView.setHasFixedSize(true);

        HelpAdapter mAdapter = new HelpAdapter(list_entries);

        // Setup list divider
        androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(this, LinearLayout.VERTICAL);
        // From Lollipop getDrawable takes a theme argument (null here); older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            dividerItemDecoration.setDrawable(
                    getResources().getDrawable(R.drawable.list_divider, null)
            );
        } else { // Legacy
            dividerItemDecoration.setDrawable(
                    getResources().getDrawable(R.drawable.list_divider)
            );
        }

        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(mAdapter);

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

    private class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {
        /**
         * Row labels, one per help topic; a label's index is the position that a tap sends to
         * openHelpItem.
         */
        private String[] list_entries;

        HelpAdapter(String[] list_entries) {
            super();
            this.list_entries = list_entries;
        }

        public class HelpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            View view;

            HelpViewHolder(View v) {
                super(v);
                view = v;
                // The whole row view is the click target, with the holder itself as its listener.
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The value from getAdapterPosition() is handed to openHelpItem, so the row order
                // must match the order that method and Helpdetail expect.
                openHelpItem(getAdapterPosition());
            }
        }

        @Override
        public HelpAdapter.HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
            return new HelpViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(HelpAdapter.HelpViewHolder holder, final int position) {

            TextView listText = holder.view.findViewById(R.id.text1);
			final String blackIndicator = "B";
			// Each bound row repeats the same theme choice so the rows match the page behind them.
			if (themeFlags.contains(blackIndicator)) {
				 listText.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
			} else {
                    switch (themeIndex) {
                        case 1:
                             listText.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_background));
                            break;
                        case 2:
                             listText.setBackgroundColor(ContextCompat.getColor(context, R.color.pink_background));
                            break;
                        case 3:
                            listText.setBackgroundColor(ContextCompat.getColor(context, R.color.green_background));
                            break;
                        case 4:
                            listText.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_background));
                            break;
                        case 5:
                            listText.setBackgroundColor(ContextCompat.getColor(context, R.color.purple_background));
                            break;
                        case 6:
                            listText.setBackgroundColor(ContextCompat.getColor(context, R.color.brown_background));
                            break;
                        default:
                            break;
                    }
			}

            // position stays below getItemCount, so it always indexes list_entries within bounds.
            listText.setText(list_entries[position]);
        }

        @Override
        public int getItemCount() {
            return list_entries.length;
        }


    }

}
