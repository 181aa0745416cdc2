package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static Helpdetail detail(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Helpdetail.class).putExtra("position", position);
        return Robolectric.buildActivity(Helpdetail.class, intent).setup().get();
    }

    @Test
    public void rowsOpenTheirHelpOrTheUpdateChanges() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        RecyclerView list = help.findViewById(R.id.recycler_view);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Tip calculator", ((TextView) list.findViewHolderForAdapterPosition(5).itemView).getText().toString());

        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(Helpdetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("position", -1));

        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("What's new (1.0)", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void detailShowsTheHelpTexts() {
        String[] starts = {"The display shows", "Type a number", "Every result", "Press the fraction key",
                "Enter the bill", "Enter the loan amount"};
        for (int position = 1; position <= 6; position++) {
            Helpdetail detail = detail(position);
            assertTrue(((TextView) detail.findViewById(R.id.help_detail)).getText().toString().startsWith(starts[position - 1]));
        }
        assertEquals("Display", detail(1).getSupportActionBar().getTitle());
    }

    @Test
    public void firstEntryOpensTheStorePage() {
        Helpdetail detail = detail(0);

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lanrerel.android.standard_calculator_plus", intent.getDataString());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailKeepsTheScreenOnFromItsSetting() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefs_checkbox5", true).commit();
        assertFalse(keepsScreenOn(detail(1)));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefs_checkbox4", true).commit();
        assertTrue(keepsScreenOn(detail(1)));
    }

    private static boolean keepsScreenOn(Helpdetail detail) {
        return (detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
