package com.lanrerel.android.standard_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private Calculator calculator = Robolectric.buildActivity(Calculator.class).setup().get();

    private String press(String keys) {
        for (char key : keys.toCharArray()) {
            calculator.findViewById(StartCalculator.button(key)).performClick();
        }
        return calculator.display.getText().toString();
    }

    private static void setPreference(String key, Object value) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value).commit();
        } else {
            editor.putString(key, (String) value).commit();
        }
    }

    private List<String> records() {
        HistoryDatabase database = new HistoryDatabase(calculator);
        List<String> records = database.getAllCalculations();
        database.close();
        return records;
    }

    @Test
    public void standardCalculation() {
        assertEquals("1,234.5 × 3", press("1234.5*3"));
        assertEquals("3,703.5", press("="));
        // the result goes on as the entry, a digit starts a new one
        assertEquals("3,693.5", press("-10="));
        assertEquals("4", press("4"));
    }

    @Test
    public void percentageOfThePrecedingNumber() {
        assertEquals("200 + 10%", press("200+10%"));
        assertEquals("220", press("="));
        // a second % divides by 100 again
        assertEquals("0.0015", press("C15%%="));
        assertEquals("10%%", press("C10%%"));
        calculator.findViewById(R.id.button_delete).performClick();
        assertEquals("10%", calculator.display.getText().toString());
    }

    @Test
    public void fractionCalculation() {
        assertEquals("1\u200A3\u20444", press("1f1f2+0f1f4="));
        // points and percentages are not mixed with fractions
        assertEquals("1\u200A3\u20444 + 2", press("+2.%"));
        // two negatives divide to a positive quotient, and whole numbers alone still add up
        assertEquals("3,0,1", FractionCalculator.evaluate("-3~÷~-1"));
        assertEquals("0,1,2", FractionCalculator.evaluate("-0,1,2~÷~-1"));
        assertEquals("5,0,1", FractionCalculator.evaluate("2~plus~3"));
    }

    @Test
    public void recurringResultIsAlsoShownAsAFraction() {
        assertEquals("0.3333\n\u200B1\u20443", press("1/3="));
        // a 6 before the run of 6s stays in the prefix
        assertEquals("0.6167\n\u200B37\u204460", press("37/60="));

        setPreference("prefs_checkbox3", false);
        calculator = Robolectric.buildActivity(Calculator.class).setup().get();
        assertEquals("0.3333", press("1/3="));
    }

    @Test
    public void divisionByZeroIsShownAsAMessage() {
        assertEquals("Cannot divide by zero", press("1/0="));
        // a zero denominator too
        assertEquals("Cannot divide by zero", press("1f1f0="));
        // a zero percent divisor too
        assertEquals("divide by zero", ExpressionEvaluator.evaluate("5~÷~$Γ0%}:"));
        assertTrue(records().isEmpty());
    }

    @Test
    public void olderEnginesKeepTheSameRules() {
        assertEquals("divide by zero", Standardcalc.doCalculations("5~÷~$Γ0%}:"));
        // each further % divides by 100 again, and "--" marks a positive number
        assertEquals("200.2", Standardcalc.doCalculations("200~plus~$Γ10%%}:"));
        assertEquals("0.5", Standardcalc.doCalculations("--5~×~$Γ10%}:"));

        assertEquals("3,0,1", Fractioncalc.doCalculations("-3,0,1~÷~-1,0,1"));
        assertEquals("0,1,2", Fractioncalc.doCalculations("-0,1,4~÷~-0,1,2"));
        assertEquals("0,555,900", FractionSimplyfy.doSimplyfy("0,61666666666666666666666666666666666666666666666667"));
        assertEquals("1;2;3", ParseFraction.doParseFraction("1,2,3~"));
    }

    @Test
    public void unfinishedEntryIsNotEvaluated() {
        assertEquals("", press("="));
        assertEquals("12 + ", press("12+="));
        assertEquals("1;1", press("C1f1+="));
        assertTrue(records().isEmpty());
    }

    @Test
    public void operatorAndDeleteKeysEditTheEntry() {
        // a second operator replaces the first
        assertEquals("12 × ", press("12+*"));
        // delete takes the whole operator, then one digit
        calculator.findViewById(R.id.button_delete).performClick();
        calculator.findViewById(R.id.button_delete).performClick();
        assertEquals("1", calculator.display.getText().toString());
        assertEquals("", press("C"));
    }

    @Test
    public void recordsAreSavedAndBoundedByTheHistoryLimit() {
        setPreference("prefs_list3", "1");
        for (int i = 0; i <= 10; i++) {
            press(i + "+1=");
        }

        List<String> records = records();
        assertEquals(10, records.size());
        assertEquals("STD: ~10~plus~1~=~11<br />", records.get(0));
        assertEquals("STD: ~1~plus~1~=~2<br />", records.get(9));
    }

    @Test
    public void resultHandedBackFromHistoryBecomesTheEntry() {
        press("1f1f2+0f1f4=");
        press("12+7=");

        assertEquals("1\u200A3\u20444", pickFromHistory(1));
        assertEquals("2", press("+0f1f4="));
        // newest first: 2, then 12 + 7
        assertEquals("19", pickFromHistory(1));
        assertEquals("20", press("+1="));

        // the back key changes nothing
        shadowOf(calculator).clickMenuItem(R.id.history);
        Intent request = shadowOf(calculator).getNextStartedActivityForResult().intent;
        shadowOf(calculator).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("back_key", "back"));
        assertEquals("20", calculator.display.getText().toString());
    }

    private String pickFromHistory(int row) {
        shadowOf(calculator).clickMenuItem(R.id.history);
        ShadowActivity.IntentForResult request = shadowOf(calculator).getNextStartedActivityForResult();
        assertEquals(Calculator.HISTORY_REQUEST, request.requestCode);
        History history = Robolectric.buildActivity(History.class, request.intent).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        list.getChildAt(row).performClick();
        shadowOf(calculator).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        return calculator.display.getText().toString();
    }

    @Test
    public void menuItemsStartTheirScreens() {
        ShadowActivity shadow = shadowOf(calculator);
        shadow.clickMenuItem(R.id.tip);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Tipcalc.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        shadow.clickMenuItem(R.id.loan);
        intent = shadow.getNextStartedActivity();
        assertEquals(Tipcalc.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("type", 0));
        shadow.clickMenuItem(R.id.history);
        intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(History.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("type"));
        shadow.clickMenuItem(R.id.settings);
        assertEquals(Settings.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.help);
        assertEquals(Help.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.about);
        assertEquals(About.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preferencesAreReadOnStart() {
        setPreference("prefs_list1", "3");
        setPreference("prefs_checkbox4", true);
        setPreference("prefs_checkbox12", true);
        setPreference("prefs_list6", "2");
        calculator = Robolectric.buildActivity(Calculator.class).setup().get();

        assertEquals(ContextCompat.getColor(calculator, R.color.green_background),
                ((ColorDrawable) calculator.findViewById(R.id.linearLayout).getBackground()).getColor());
        assertTrue((calculator.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, calculator.getRequestedOrientation());
        assertEquals(View.LAYOUT_DIRECTION_RTL, calculator.findViewById(R.id.keypad).getLayoutDirection());
    }
}
