/*
 * Checks that an ExtendableSavedState holding two Bundles under string keys survives writing to a
 * Parcel and reading back through its CREATOR.
 */
package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.stateful.ExtendableSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies Android's Bundle and Parcel on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {

    @Test
    public void bundlesComeBackUnderTheirKeys() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putString("text", "12 + 7");
        Bundle second = new Bundle();
        second.putInt("position", 3);
        state.extendableStates.put("first", first);
        state.extendableStates.put("second", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds to the start, or createFromParcel would begin reading after the written data.
        parcel.setDataPosition(0);
        ExtendableSavedState restored = ExtendableSavedState.CREATOR.createFromParcel(parcel);

        // A size of 2 shows neither entry was dropped or merged, before each is looked up by its
        // own key.
        assertEquals(2, restored.extendableStates.size());
        assertEquals("12 + 7", restored.extendableStates.get("first").getString("text"));
        assertEquals(3, restored.extendableStates.get("second").getInt("position"));
    }
}
