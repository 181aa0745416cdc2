package com.lanrerel.android.standard_calculator;

public class ExpressionFormatter {

    // formats all the numbers in expression including the left and right operands of an operation
    public static String formatNumbers(String expression, String decimalSeparator, int decimals, boolean groupingUsed, boolean afrcStylize) {
        if (expression.length() == 0)
            return expression;
        // normalize the division slash
        if (expression.contains("∕"))
            expression = expression.replaceAll("∕", "/");
        // remove the $Γ and }: markers
        expression = expression.replaceAll("\\$Γ", "").replaceAll("\\}:", "");
        int i = 0, start = 0;
        String previous;
        String formatted;
        String number;
        String rest;
        // valid tokens: digit, period, exp (E), and exp sign (-+)
        do {
            // a number begins at the start of the expression or right after a '~'
            if ((i == 0 && (Character.isDigit(expression.charAt(i)) || expression.charAt(i) == '-')) ||
                    (i > 0 && i < expression.length() - 1 && expression.charAt(i) == '~'
                            && (Character.isDigit(expression.charAt(i + 1)) || expression.charAt(i + 1) == '-'))) {
                // start points past the '~'; for the first token it stays 0.
                if (i > 0)
                    start = i + 1;
                do {
                    i++;
                } while (i < expression.length() && (Character.isDigit(expression.charAt(i)) || expression.charAt(i) == '.' || expression.charAt(i) == 'E' || expression.charAt(i) == '+' || expression.charAt(i) == '-'));
                if (start > 0) {
                    previous = expression.substring(0, start);
                } else {
                    previous = "";
                }
                number = expression.substring(start, i);
                // A lone sign, E or period is kept as typed instead of being formatted.
                if (number.equals("-") || number.equals("+") || number.equals("E") || number.equals(".")) {
                    formatted = number;
                } else if (!number.contains("E") && number.contains(".")
                        && number.substring(number.length() - 1).equals("0") && i == expression.length()) {
                    // a trailing zero at the end of the expression: format only the integer part
                    // and keep the digits after the decimal point as typed
                    formatted = NumberFormatter.formatNumber(number.substring(0, number.indexOf(".")), decimalSeparator, decimals, groupingUsed) + decimalSeparator + number.substring(number.indexOf(".") + 1);
                } else {
                    formatted = NumberFormatter.formatNumber(number, decimalSeparator, decimals, groupingUsed);
                }
                if (i < expression.length()) {
                    rest = expression.substring(i);
                } else {
                    rest = "";
                }
                int oldLength = expression.length();
                expression = previous + formatted + rest;
                // i shifts by the length change so scanning continues right after the reformatted
                // number.
                i = i + expression.length() - oldLength;
            } else {
                i++;
            }
        } while (i < expression.length() - 1);
        expression = expression.replaceAll("~", afrcStylize ? "" : " "); // replace the token separator
        expression = expression.replaceAll("plus", "+")
                .replaceAll("minus", "-");
        return expression;
    }
}
