/*
 * Tests the Tipcalc activity by pressing its on-screen keys and reading its TextViews. start opens
 * it with an Intent extra named type: 1 gives the tip calculator and 2 gives the loan calculator.
 * press turns a key string into clicks, and results joins the eight result texts into one line for
 * comparison. Rounding settings are committed before start. Tests that change the default Locale
 * restore it in finally, because that default is shared by the whole JVM.
 */
package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TipcalcTest {

    // The keys' ids in digit order, then the point, delete, clear and equals keys
    private static final int[] DIGITS = {R.id.tipbutton10, R.id.tipbutton9, R.id.tipbutton5, R.id.tipbutton6,
            R.id.tipbutton7, R.id.tipbutton8, R.id.tipbutton1, R.id.tipbutton2, R.id.tipbutton3, R.id.tipbutton4};

    private Tipcalc tip;

    private ActivityController<Tipcalc> controller;

    private void start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tipcalc.class).putExtra("type", type);
        controller = Robolectric.buildActivity(Tipcalc.class, intent).setup();
        tip = controller.get();
    }

    // Keys: digits, '.' point, '<' delete, 'C' clear, '=' equals
    private void press(String keys) {
        for (char key : keys.toCharArray()) {
            int id;
            switch (key) {
                case '.': id = R.id.tipbutton11; break;
                case '<': id = R.id.tipbutton12; break;
                case 'C': id = R.id.tipbutton13; break;
                case '=': id = R.id.tipbutton14; break;
                default: id = DIGITS[key - '0'];
            }
            tip.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) tip.findViewById(id)).getText().toString();
    }

    // tip label and value, total, per person label and value, remainder label and value
    private String results() {
        // Blank remainder texts still add their spaces, so a split with no remainder ends in a bar
        // and two spaces.
        return text(R.id.tiptext7) + " " + text(R.id.tiptext8) + " | " + text(R.id.tiptext9) + " " + text(R.id.tiptext10)
                + " | " + text(R.id.tiptext11) + " " + text(R.id.tiptext12) + " | " + text(R.id.tiptext13) + " " + text(R.id.tiptext14);
    }

    private static void setRounding(boolean on, String type) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefs_checkbox5", on).putString("prefs_list5", type).commit();
    }

    @Test
    public void tipIsSplitWithTheRemainderForTheLastPerson() {
        start(1);
        assertEquals("Tip Calculator", text(R.id.tiptext));
        assertEquals("enter, then press =", text(R.id.tiptext2));

        press("25=");
        assertEquals("25.00", text(R.id.tiptext2));
        // Keys run bill =, percent =, people =. Here 25 at 15% gives a 3.75 tip and a 28.75 total;
        // with default settings two people pay 9.00 and the last pays 28.75 - 18.00 = 10.75.
        press("15=3=");
        assertEquals("Tip (15.0%) 3.75 | Total 28.75 | 2 persons each pay 9.00 | 1 person pays 10.75", results());
        // a new people count leaves no remainder row from the split before
        press("<1=");
        assertEquals("Tip (15.0%) 3.75 | Total 28.75 | 1 person pays 28.75 |  ", results());
    }

    @Test
    public void entriesAndResultsStayAfterSettings() {
        start(1);
        press("25=15=3=");
        String shown = results();

        // back from Settings the layout is built again
        controller.pause().stop().restart().start().resume();
        // tiptext4 holds the percent entry and tiptext6 the people entry, and both must be
        // refilled after the layout is rebuilt.
        assertEquals("15", text(R.id.tiptext4));
        assertEquals("3", text(R.id.tiptext6));
        assertEquals(shown, results());
    }

    @Test
    public void roundingTypesWithRoundingOnAndOff() {
        // Type 2 rounds the 3.75 tip to 4.00, shown as 16.0% of 25. Type 3 makes it 5.00, so 30.00
        // splits evenly. Type 4, run on 100, lifts 15 to 20. With rounding off, 28.75 / 3 gives
        // 9.58 twice and 28.75 - 19.16 = 9.59 last.
        String[][] cases = {
                {"true", "2", "Tip (16.0%) 4.00 | Total 29.00 | 2 persons each pay 9.00 | 1 person pays 11.00"},
                {"true", "3", "Tip (20.0%) 5.00 | Total 30.00 | 3 persons each pay 10.00 |  "},
                {"true", "4", "Tip (20.0%) 20.00 | Total 120.00 | 3 persons each pay 40.00 |  "},
                {"false", "1", "Tip (15.0%) 3.75 | Total 28.75 | 2 persons each pay 9.58 | 1 person pays 9.59"},
        };
        for (String[] c : cases) {
            setRounding(Boolean.parseBoolean(c[0]), c[1]);
            start(1);
            press(c[1].equals("4") ? "100=15=3=" : "25=15=3=");
            assertEquals(c[2], results());
        }
    }

    @Test
    public void roundingToFiveAndTenKeepsTheTens() {
        // type, locale (Japan's currency has no fraction digits), keys, tip
        String[][] cases = {
                {"3", "US", "100=20=1=", "20.00"},
                {"3", "US", "40=20=1=", "10.00"},
                {"3", "US", "640=20=1=", "130.00"},
                {"4", "US", "40=20=1=", "10.00"},
                {"4", "US", "640=20=1=", "130.00"},
                {"3", "US", "100000000=15=1=", "15,000,000.00"},
                {"3", "JP", "40=20=1=", "10"},
                {"4", "JP", "640=20=1=", "130"},
                {"3", "JP", "200000000=15=1=", "30,000,000"},
        };
        // Tips of 8 and 128 become 10 and 130 under both types, keeping the tens digit, and an
        // exact 15,000,000 stays as it is. Under JAPAN the same amounts print with no fraction
        // digits.
        Locale locale = Locale.getDefault();
        try {
            for (String[] c : cases) {
                setRounding(true, c[0]);
                Locale.setDefault(c[1].equals("JP") ? Locale.JAPAN : Locale.US);
                start(1);
                press(c[2]);
                assertEquals(c[0] + " " + c[2], c[3], text(R.id.tiptext8));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void pointIsIgnoredWithoutFractionDigits() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            start(1);
            // The point and the 12 typed after it leave the bill at 123,456,789.
            press("123456789.12");
            assertEquals("123,456,789", text(R.id.tiptext2));
            // A 10% tip makes the total 135,802,467.9, shown as 135,802,468.
            press("=10=1=");
            assertEquals("135,802,468", text(R.id.tiptext10));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void deleteClearAndEmptyEquals() {
        start(1);
        // = on an empty bill stays at the bill
        press("=");
        assertEquals("", text(R.id.tiptext4));

        // With two fraction digits allowed, the final 5 is dropped, leaving 12.34; the three
        // deletes then remove 4, 3 and the point.
        press("12.345");
        assertEquals("12.34", text(R.id.tiptext2));
        press("<<<");
        assertEquals("12", text(R.id.tiptext2));
        // a lone point is no percent yet
        press("=.=");
        assertEquals(".", text(R.id.tiptext4));
        // '<' deletes the lone point so that 10 can go in as the percent, then 2 people, giving
        // results for C to clear.
        press("<10=2=");
        press("C");
        assertEquals("enter, then press =", text(R.id.tiptext2));
        assertEquals("", text(R.id.tiptext4) + text(R.id.tiptext8) + text(R.id.tiptext10));
    }

    @Test
    public void loanPaymentInterestAndTotal() {
        start(2);
        assertEquals("Loan Calculator", text(R.id.tiptext));

        // The three entries act as amount, yearly rate in percent and years: 10,000 at 0.5% a
        // month over 60 months gives 193.328 a month. The totals use that unrounded figure, since
        // 60 × 193.33 would give 11,599.80.
        press("10000=6=5=");
        assertEquals("Monthly payment 193.33 | Total interest paid 1,599.68 | Total amount repaid 11,599.68 |  ",
                results());
    }

    @Test
    public void bannerAdAndMenu() {
        start(1);

        ViewGroup container = tip.findViewById(R.id.ad_container);
        // ad_container holds exactly one view, and the light gray that AdView.loadAd sets shows
        // that loadAd ran on it.
        assertEquals(1, container.getChildCount());
        AdView adView = tip.findViewById(R.id.adView);
        assertEquals(Color.LTGRAY, ((ColorDrawable) adView.getBackground()).getColor());

        Menu menu = ((Toolbar) tip.findViewById(R.id.toolbar)).getMenu();
        // The tip screen's toolbar leaves out the tip, loan and history items and keeps settings,
        // help and about.
        assertNull(menu.findItem(R.id.tip));
        assertNull(menu.findItem(R.id.loan));
        assertNull(menu.findItem(R.id.history));
        assertNotNull(menu.findItem(R.id.settings));
        assertNotNull(menu.findItem(R.id.help));
        assertNotNull(menu.findItem(R.id.about));
    }
}
