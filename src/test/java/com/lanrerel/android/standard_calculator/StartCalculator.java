/*
 * Builds the Calculator launcher activity and splits the keys property on whitespace. It presses
 * each token's buttons in order, then prints the display text. button maps one character to a
 * button id, and DIGITS is indexed by digit value. The multi-character token DEL is matched whole
 * before any token is split into characters.
 */
package com.lanrerel.android.standard_calculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: builds the launcher screen, presses the keys given in -Dkeys
 * through its buttons and prints the display. Not a test; run it with
 * mvn -B -q test -Dtest=StartCalculator -Dkeys="12 + 7 ="
 * Keys: 0-9 . + - * / % f (the fraction key) C DEL =
 */
@RunWith(RobolectricTestRunner.class)
public class StartCalculator {

    static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    static int button(char key) {
        switch (key) {
            case '.': return R.id.button_point;
            case '+': return R.id.button_plus;
            case '-': return R.id.button_minus;
            case '*': return R.id.button_times;
            case '/': return R.id.button_divide;
            case '%': return R.id.button_percent;
            case 'f': return R.id.button_fraction;
            case 'C': return R.id.button_clear;
            case '=': return R.id.button_equals;
            // A digit indexes DIGITS by its value, as '7' - '0' = 7 gives button7; any other
            // character gives an index outside 0 to 9, and the array access throws.
            default: return DIGITS[key - '0'];
        }
    }

    @Test
    public void run() {
        Calculator calculator = Robolectric.buildActivity(Calculator.class).setup().get();
        // With no keys property, the split yields one empty token, which presses nothing, so only
        // the starting display is printed.
        for (String keys : System.getProperty("keys", "").trim().split("\\s+")) {
            if (keys.equals("DEL")) {
                calculator.findViewById(R.id.button_delete).performClick();
            } else {
                for (char key : keys.toCharArray()) {
                    calculator.findViewById(button(key)).performClick();
                }
            }
        }
        System.out.println(calculator.display.getText());
    }
}
