package com.lanrerel.android.standard_calculator;

public class FractionFormatter {

    /**
     * Formats a fraction w,n,d as HTML.
     *
     * 0,0,d becomes 0 and 0,d,d becomes 1.
     * A whole number without fractional part is returned alone,
     * otherwise the numerator and denominator are shown
     * as superscript and subscript.
     */
    public static String toMixedHtml(String operand) {
        if (operand.contains(",")) {
            String[] split = operand.split(",");
            if (split[0].equals("0") && split[1].equals("0")) {
                // format is 0,0,3
                operand = "0";
            } else if (split[0].equals("0") && split[1].equals(split[2])) {
                // format is 0,1,1
                operand = "1";
            } else {
                if (split[0].equals("0")) {
                    operand = "\u200B<sup><small>" + split[1] + "</small></sup><small>&frasl;</small><sub><small>" + split[2] + "</small></sub>";
                } else if (split[0].equals("-0")) {
                    // "-0" carries the sign of a value below one, so only the minus is shown
                    // before the fraction.
                    operand = "-\u200B<sup><small>" + split[1] + "</small></sup><small>&frasl;</small><sub><small>" + split[2] + "</small></sub>";
                } else if (split[1].equals("0")) {
                    // format is x,0,7 or -x,0,6
                    operand = split[0];
                } else {
                    operand = split[0] + "\u200A<sup><small>" + split[1] + "</small></sup><small>&frasl;</small><sub><small>" + split[2] + "</small></sub>";
                }
            }
        }
        return operand;
    }

    public static String formatExpression(String expression, boolean ascii, boolean afrcStylize) {
        if (expression.contains("∕"))
            // normalize the division slash
            expression = expression.replaceAll("∕", "/");
        // put spaces around plus, minus, ÷, / and ×
        if (ascii || !afrcStylize)
            expression = expression.replaceAll("plus", " plus ")
                    .replaceAll("minus", " minus ")
                    .replaceAll("÷", " ÷ ")
                    .replaceAll("/", " / ")
                    .replaceAll("×", " × ");
        if (expression.contains("~")) {
            String[] split = expression.split("~");
            StringBuilder formatted = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                // Even indexes hold operands and odd indexes operators. Only operands with two
                // commas before their last character are formatted, so a fraction still being
                // typed, like 1,2, passes through.
                formatted.append((i % 2 == 0) ? ((countSeparators(split[i]) == 2) ? (ascii ? toAfrcText(split[i]) : toMixedHtml(split[i])) : split[i]) : split[i]);
            }
            expression = formatted.toString();
        } else if (countSeparators(expression) == 2) {
            if (ascii)
                expression = toAfrcText(expression);
            else
                expression = toMixedHtml(expression);
        }
        // Commas left in unformatted operands are shown as semicolons.
        expression = expression.replace(",", ";");
        if (ascii || !afrcStylize)
            expression = expression.replaceAll("=", " = ");
        expression = expression.replaceAll("plus", "+")
                .replaceAll("minus", "-");
        return expression;
    }

    /**
     * Formats a fraction w,n,d with afrc tags.
     *
     * 0,0,d becomes 0, 0,d,d becomes 1 and 0,n,1 becomes n.
     * A whole number without fractional part is returned alone,
     * otherwise numerator/denominator is wrapped in afrc tags.
     * Values with exactly two parts are left unchanged.
     */
    public static String toAfrcText (String operand) {
        if (operand.contains(",")) {
            String[] split = operand.split(",");
            // A value with a single comma is still being typed and stays unchanged.
            if (split.length != 2){
                if (split[0].equals("0") && split[1].equals("0")) {
                    // format is 0,0,3
                    operand = "0";
                } else if (split[0].equals("0") && split[1].equals(split[2])) {
                    // format is 0,1,1
                    operand = "1";
                } else if (split[0].equals("0") && split[2].equals("1")) {
                    // format is 0,4,1
                    operand = split[1];
                } else {
                    if (split[0].equals("0")) {
                        operand = "\u200B<afrc>" + split[1] + "/" + split[2] + "</afrc>";
                    } else if (split[0].equals("-0")) {
                        operand = "-\u200B<afrc>" + split[1] + "/" + split[2] + "</afrc>";
                    } else if (split[1].equals("0")) {
                        // format is x,0,7 or -x,0,6
                        operand = split[0];
                    } else {
                        operand = split[0] + "\u200A<afrc>" + split[1] + "/" + split[2] + "</afrc>";
                    }
                }
            }
        }
        return operand;
    }

    // counts the commas, ignoring the last character
    private static int countSeparators(String expression) {
        int count = 0;
        // The last character is skipped, so "1,2," counts one comma and is not yet treated as a
        // full w,n,d.
        for (int i = 0; i < (expression.length() - 1); i++) {
            if (expression.substring(i, i + 1).equals(",")) {
                count++;
            }
        }
        return  count;
    }

}
