package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static History start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), History.class).putExtra("type", 1);
        return Robolectric.buildActivity(History.class, intent).setup().get();
    }

    @Test
    public void emptyHistoryShowsTheNoneSummary() {
        History history = start();

        assertEquals("0 records saved", ((TextView) history.findViewById(R.id.show_history)).getText().toString());
    }
}
