/*
 * Builds an a on AbsSavedState.EMPTY_STATE, puts two Bundles under the keys first and second, then
 * sends it through a Parcel. The test expects exactly those two entries back, each under its own
 * key and holding its own value.
 */
package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.p.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {

    @Test
    public void bundlesComeBackUnderTheirKeys() {
        a state = new a(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putString("text", "12 + 7");
        Bundle second = new Bundle();
        second.putInt("position", 3);
        state.a.put("first", first);
        state.a.put("second", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end, so rewinding to 0 lets createFromParcel
        // read from the start.
        parcel.setDataPosition(0);
        a restored = a.CREATOR.createFromParcel(parcel);

        assertEquals(2, restored.a.size());
        assertEquals("12 + 7", restored.a.get("first").getString("text"));
        assertEquals(3, restored.a.get("second").getInt("position"));
    }
}
