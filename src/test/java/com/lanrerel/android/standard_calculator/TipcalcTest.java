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
public class TipcalcTest {

    private static Tipcalc start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tipcalc.class).putExtra("type", type);
        return Robolectric.buildActivity(Tipcalc.class, intent).setup().get();
    }

    private static String text(Tipcalc tip, int id) {
        return ((TextView) tip.findViewById(id)).getText().toString();
    }

    @Test
    public void tipCalculatorOpens() {
        Tipcalc tip = start(1);

        assertEquals("Tip Calculator", text(tip, R.id.tiptext));
        assertEquals("Bill amount", text(tip, R.id.tiptext1));
        assertEquals("enter, then press =", text(tip, R.id.tiptext2));
    }
}
