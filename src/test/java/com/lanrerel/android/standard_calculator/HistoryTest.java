package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.MetricAffectingSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private History history;

    private void start(String... records) {
        HistoryDatabase database = new HistoryDatabase(RuntimeEnvironment.getApplication());
        for (String record : records) {
            database.addCalculation(record);
        }
        database.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), History.class).putExtra("type", 1);
        history = Robolectric.buildActivity(History.class, intent).setup().get();
    }

    private String summary() {
        return ((TextView) history.findViewById(R.id.show_history)).getText().toString();
    }

    private RecyclerView list() {
        return history.findViewById(R.id.recycler_view);
    }

    private String row(int position) {
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyHistoryShowsTheNoneSummary() {
        start();

        assertEquals("0 records saved", summary());
    }

    @Test
    public void recordsAreListedNewestFirstWithTheSummary() {
        start("STD: ~1234~plus~1~=~1235<br />", "FRA: \u200B<sup><small>1</small></sup><small>&frasl;</small><sub><small>2</small></sub> = \u200B<sup><small>1</small></sup><small>&frasl;</small><sub><small>2</small></sub><br />");

        assertEquals("2 records - 20% full\n", summary());
        assertEquals("FRA: \u200B1\u20442 = \u200B1\u20442", row(0));
        assertEquals("STD: 1,234+1=1,235", row(1));
    }

    @Test
    public void longPressDeletesThatRecord() {
        start("STD: ~1~plus~1~=~2<br />", "STD: ~2~plus~2~=~4<br />");

        // a finger held on the row past the long-press time, then lifted
        View row = list().findViewHolderForAdapterPosition(1).itemView;
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        confirm("Delete this record? Press OK");

        // the press is not also taken as a tap that returns the record
        assertFalse(history.isFinishing());

        assertEquals("1 record - 10% full\n", summary());
        assertEquals("STD: 2+2=4", row(0));
    }

    @Test
    public void copyPutsThePlainTextOnTheClipboard() {
        Calculator calculator = Robolectric.buildActivity(Calculator.class).setup().get();
        for (char key : "1234+1=2f1f3-3f1f2=".toCharArray()) {
            calculator.findViewById(StartCalculator.button(key)).performClick();
        }
        start();

        history.findViewById(R.id.histBtn1).performClick();

        ClipData clip = ((ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String[] lines = clip.getItemAt(0).getText().toString().split("\r\n");
        assertArrayEquals(new String[] {"FRA: 7/3-7/2=-7/6", "STD: 1,234+1=1,235"}, lines);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("History copied to the clipboard", toast.getText().toString());
    }

    @Test
    public void fractionFontRowKeepsEachFractionWhole() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prefs_checkbox9", true).commit();
        start("FRA: 2\u200A<sup><small>1</small></sup><small>&frasl;</small><sub><small>3</small></sub> × \u200B<sup><small>3</small></sup><small>&frasl;</small><sub><small>4</small></sub> = 1\u200A<sup><small>3</small></sup><small>&frasl;</small><sub><small>4</small></sub><br />");

        Spanned text = (Spanned) ((TextView) list().findViewHolderForAdapterPosition(0).itemView).getText();
        assertEquals("FRA: 2\u200A1/3 × \u200B3/4 = 1\u200A3/4", text.toString());
        assertEquals(3, text.getSpans(0, text.length(), MetricAffectingSpan.class).length);
    }

    @Test
    public void clearAsksAndEmptiesTheList() {
        start("STD: ~1~plus~1~=~2<br />");

        history.findViewById(R.id.histBtn2).performClick();
        confirm("Delete all history records?");

        assertEquals("0 records saved", summary());
        assertEquals(0, list().getChildCount());
    }
}
