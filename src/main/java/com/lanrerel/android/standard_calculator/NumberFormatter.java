package com.lanrerel.android.standard_calculator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers in the format #,###.#### or #.#### or #.####E#### etc.
 */
public class NumberFormatter {

    /**
     * Empty input and a lone "-" are returned unchanged.
     */
    public static String formatNumber(String inNumber, String decimalSeparator, int dp, boolean groupingUsed) {

        boolean endWithPeriod = false;

        if (inNumber.length() != 0 && !inNumber.equals("-")) {
            //Add 0 before . if needed
            if (inNumber.substring(0, 1).equals(".")) {
                inNumber = "0" + inNumber;
            }

            //Check for the last character, it will mess up the formatting later

            if (inNumber.substring(inNumber.length() - 1).equals(".")) {
                // DecimalFormat drops a trailing point, so it is added back after formatting to
                // keep an entry like "12." visible.
                endWithPeriod = true;
            }

            //Automatically use E notation if there are more than 12 digits
            // A minus sign is kept in front and not counted as a digit.
            int sign = inNumber.substring(0, 1).equals("-") ? 1 : 0;
            if (!inNumber.contains(".") && !inNumber.contains("E")) {
                if (inNumber.length() - sign > 12) {
                    // 13 or more digits with no point become E notation, e.g. "1234567890123"
                    // becomes "1.234567890123E12". Exponent 12 is above 11, so it stays in E form
                    // below.
                    inNumber = inNumber.substring(0, sign + 1) + "." + inNumber.substring(sign + 1, inNumber.length()) + "E" + Integer.toString(inNumber.length() - 1 - sign);
                }
            }

            if (inNumber.contains(".") && !inNumber.contains("E")) {
                if (inNumber.substring(sign, inNumber.indexOf(".")).length() > 12) {
                    inNumber = inNumber.substring(0, sign + 1) + "." + inNumber.substring(sign + 1, inNumber.indexOf(".")) +
                            inNumber.substring(inNumber.indexOf(".") + 1) + "E" +
                            Integer.toString((inNumber.substring(sign + 1, inNumber.indexOf("."))).length());
                }
            }

            //Automatically use E notation for numbers without an integer part if there are at least 3 leading 0s
            if (inNumber.contains(".") &&
                    inNumber.substring(sign, inNumber.indexOf(".")).equals("0") &&
                    inNumber.length() > 4 + sign &&
                    inNumber.substring(inNumber.indexOf(".") + 1, inNumber.indexOf(".") + 4).equals("000")) {
                // Three zeros after "0." switch to E notation, e.g. "0.000123" becomes "1.23E-4"
                // and "-0.000123" "-1.23E-4". All zeros, as in "0.0000", collapse to "0".
                String decimalPart = inNumber.substring(inNumber.indexOf(".") + 1);
                String beginningPart = "";
                int counter = 0;
                for (int i = 0; i < decimalPart.length(); i++) {
                    if (!decimalPart.substring(i, i + 1).equals("0")) {
                        beginningPart = decimalPart.substring(i, i + 1);
                        decimalPart = decimalPart.substring(i + 1);
                        break;
                    }
                    counter++;
                }
                if (decimalPart.equals("")) {
                    decimalPart = "0";
                }
                if (beginningPart.equals("")) {
                    inNumber = "0";
                } else {
                    inNumber = inNumber.substring(0, sign) + beginningPart + "." + decimalPart + "E-" + Integer.toString(counter + 1);
                }
            }

            //Get the power number for E and get the first part
            boolean isE = false;
            double power = 0;
            String powerNumberText = "0";
            // Exponents -1 to -3 are multiplied back out, so "1.5E-3" gives 1.5 × 0.001. From -4
            // on, E form is kept and powerNumberText keeps the minus sign.
            if (inNumber.contains("E-")) { //If there is a negative thing after E
                power = Integer.parseInt(inNumber.substring(inNumber.indexOf("E") + 2));
                if (power <= 3) {
                    StringBuilder digits = new StringBuilder();
                    for (int i = 1; i < Integer.parseInt(inNumber.substring(inNumber.indexOf("E") + 2)); i++) {
                        digits.append("0");
                    }
                    inNumber = Double.toString(Double.parseDouble(inNumber.substring(0, inNumber.indexOf("E"))) * (Double.parseDouble("0." + digits.toString() + "1")));
                } else {
                    power = Double.parseDouble(inNumber.substring(0, inNumber.indexOf("E")));
                    powerNumberText = inNumber.substring(inNumber.indexOf("E") + 1);
                    isE = true;
                }
            } else if (inNumber.contains("E+")) { //If there is a positive after E
                power = Integer.parseInt(inNumber.substring(inNumber.indexOf("E") + 2));
                if (power > 11) {
                    power = Double.parseDouble(inNumber.substring(0, inNumber.indexOf("E")));
                    powerNumberText = inNumber.substring(inNumber.indexOf("E") + 2);
                    isE = true;
                } else {
                    StringBuilder digits = new StringBuilder();
                    for (int i = 0; i < Integer.parseInt(inNumber.substring(inNumber.indexOf("E") + 2)); i++) {
                        digits.append("0");
                    }
                    inNumber = Double.toString(Double.parseDouble(inNumber.substring(0, inNumber.indexOf("E"))) * (Double.parseDouble("1" + digits.toString())));
                }
            } else if (inNumber.contains("E")) { //If the E is without anything next to it
                power = Integer.parseInt(inNumber.substring(inNumber.indexOf("E") + 1));
                if (power > 11) {
                    power = Double.parseDouble(inNumber.substring(0, inNumber.indexOf("E")));
                    powerNumberText = inNumber.substring(inNumber.indexOf("E") + 1);
                    isE = true;
                } else {
                    StringBuilder digits = new StringBuilder();
                    for (int i = 0; i < Integer.parseInt(inNumber.substring(inNumber.indexOf("E") + 1)); i++) {
                        digits.append("0");
                    }
                    inNumber = Double.toString(Double.parseDouble(inNumber.substring(0, inNumber.indexOf("E"))) * (Double.parseDouble("1" + digits.toString())));
                }
            }

            //Create parts
            StringBuilder decimals = new StringBuilder();

            decimals.append(".");

            //Add decimals
            if (inNumber.contains(".")) {
                // One '#' per decimal present, capped at dp and never fewer than one, e.g.
                // "3.14159" with dp 3 gives ".###".
                int decimalsPresent = inNumber.substring(inNumber.indexOf(".") + 1).length();
                if (decimalsPresent > dp) {
                    decimalsPresent = dp;
                }
                if (decimalsPresent != 0) {
                    for (int i = 0; i < decimalsPresent; i++) {
                        decimals.append("#");
                    }
                } else {
                    decimals.append("#");
                }
            } else {
                decimals.append("#");
            }

            String decimalsString = decimals.toString();

            //Format
            DecimalFormat df;

            // Arabic, or a "." wanted where the locale's decimal mark is a comma, forces '.'
            // decimals and ',' grouping. Otherwise the locale's own symbols apply, and
            // decimalSeparator is only used for a trailing point.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar") ||
                    (decimalSeparator.equals(".") && usesCommaGrouping())) {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
                symbols.setDecimalSeparator('.');
                symbols.setGroupingSeparator(',');
                if (groupingUsed) {
                    df = new DecimalFormat("#,###" + decimalsString, symbols);
                } else {
                    df = new DecimalFormat("#" + decimalsString, symbols);
                }
            } else { //otherwise use the default locale symbols
                if (groupingUsed) {
                    df = new DecimalFormat("#,###" + decimalsString);
                } else {
                    df = new DecimalFormat("#" + decimalsString);
                }
            }
            if (isE) {
                // Once isE is set, power holds the mantissa, not the exponent, so
                // "1.234567890123E12" formats 1.234567890123 here. A base that rounds to "0" is
                // shown as plain "0".
                String formattedBase = df.format(power);
                //Format E number as HTML, e.g. "4.56×<small>10</small><sup><small>789</small></sup>"
                if (formattedBase.equals("0")) {
                    inNumber = "0";
                } else {
                    inNumber = formattedBase + "\u00d7<small>10\u200b</small><sup><small>" + powerNumberText + "</small></sup>";
                }
            } else {
                //Keep the number unchanged if it cannot be parsed
                try {
                    // If parsing fails, the string is returned as rewritten so far.
                    if (endWithPeriod) {
                        inNumber = df.format(Double.parseDouble(inNumber)) + decimalSeparator;
                    } else {
                        inNumber = df.format(Double.parseDouble(inNumber));
                    }
                } catch (Exception ignored) {}
            }
        }
        return inNumber;
    }


    private static boolean usesCommaGrouping() {
        // 123 is too short to be grouped, so the only comma that can appear is the locale's
        // decimal mark. This is true where the default locale writes decimals with a comma.
        return new DecimalFormat("#,###.###").format(Double.parseDouble("123.456")).contains(",");
    }
}
