package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void listShowsTheHelpTopics() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();

        RecyclerView list = help.findViewById(R.id.recycler_view);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheHelpText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Helpdetail.class).putExtra("position", 1);
        Helpdetail detail = Robolectric.buildActivity(Helpdetail.class, intent).setup().get();

        assertTrue(((TextView) detail.findViewById(R.id.help_detail)).getText().toString().startsWith("The display shows"));
        assertEquals("Display", detail.getSupportActionBar().getTitle());
    }
}
