package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void opensWithTextImageAndToolbar() {
        About about = Robolectric.buildActivity(About.class).setup().get();

        TextView detail = about.findViewById(R.id.about_detail);
        assertTrue(detail.getText().toString().startsWith("Standard Calculator"));
        assertNotNull(((ImageView) about.findViewById(R.id.about_image)).getBackground());
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        // the toolbar is the action bar, with the up arrow
        assertEquals("Standard Calculator", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
    }
}
