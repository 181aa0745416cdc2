package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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

        list().findViewHolderForAdapterPosition(1).itemView.performLongClick();
        confirm("Delete this record? Press OK");

        assertEquals("1 record - 10% full\n", summary());
        assertEquals("STD: 2+2=4", row(0));
    }

    @Test
    public void copyPutsThePlainTextOnTheClipboard() {
        start("STD: ~1~plus~1~=~2<br />", "STD: ~2~×~3~=~6<br />");

        history.findViewById(R.id.histBtn1).performClick();

        ClipData clip = ((ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("STD: ~2~×~3~=~6\r\nSTD: ~1~plus~1~=~2\r\n", clip.getItemAt(0).getText().toString());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("History copied to the clipboard", toast.getText().toString());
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
