/*
 * Turns a calculator's number string into display text. doFormatNumber first rewrites the string
 * into plain or E-notation form: long integer parts and fractions with three or more leading zeros
 * become E strings, small exponents are multiplied back out, and large ones are kept as a mantissa
 * and a power. It then builds a DecimalFormat pattern with grouping and up to DECIMALS fraction
 * digits. The separators are chosen from the default locale, the decimalSeparator argument and
 * isComma.
 */
package com.lanrerel.android.standard_calculator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatNumber {

	/**
	 * Returns empty or "-" input unchanged. Otherwise it returns grouped text. Magnitudes past the
	 * thresholds below come back as HTML markup "mantissa×10<sup>power</sup>". A trailing decimal
	 * point is kept by appending decimalSeparator.
	 */
	public static String doFormatNumber(String mynumber, final String decimalSeparator, final int DECIMALS) {
		// The pattern's fraction part starts as "." and later gets one "#" for each fraction digit
		// kept.
		String precision = ".";
		// When small is set, the result is built from mantissa and power instead of mynumber, so
		// those two are only read in that case.
		boolean small = false;
		String power = "0";
		double mantissa = 0;
		if (mynumber.length() != 0 && !mynumber.equals("-")) {
			boolean enddecpoint = false;
			// ".5" becomes "0.5", so the integer-part checks below always see a digit before the
			// point.
			if (mynumber.substring(0, 1).equals(".")) {
				mynumber = "0" + mynumber;
			}
			// The trailing point is recorded before any rewriting, because Double parsing drops
			// it; "12." ends up as "12" plus decimalSeparator.
			if (mynumber.substring(mynumber.length() - 1).equals(".")) {
				enddecpoint = true;
			}
			// More than 12 integer digits switch to E notation, e.g. "1234567890123" becomes
			// "1.234567890123E12". A minus sign is kept in front and not counted as a digit.
			int sign = mynumber.substring(0, 1).equals("-") ? 1 : 0;
			if (!mynumber.contains(".") && !mynumber.contains("E")
					&& mynumber.length() - sign > 12) {
				mynumber = mynumber.substring(0, sign + 1) + "." + mynumber.substring(sign + 1) + "E"
						+ Integer.toString(mynumber.length() - 1 - sign);
			}
			// The fraction digits join the mantissa and the exponent counts the integer digits
			// after the first, e.g. "1234567890123.45" becomes "1.23456789012345E12".
			if (mynumber.contains(".") && !mynumber.contains("E")
					&& mynumber.substring(sign, mynumber.indexOf(".")).length() > 12) {
				mynumber = mynumber.substring(0, sign + 1)
						+ "."
						+ mynumber.substring(sign + 1, mynumber.indexOf("."))
						+ mynumber.substring(mynumber.indexOf(".") + 1)
						+ "E"
						+ Integer.toString(mynumber
								.substring(sign + 1, mynumber.indexOf(".")).length());
			}
			// Three or more zeros right after "0." switch to negative E notation: "0.00045" counts
			// 3 zeros and becomes "4.5E-4", "-0.00045" becomes "-4.5E-4", and all zeros give "0".
			// The length check keeps the "000" substring in range.
			if (mynumber.contains(".")
					&& mynumber.substring(sign, mynumber.indexOf(".")).equals("0")
					&& mynumber.length() > 4 + sign
					&& mynumber.substring(mynumber.indexOf(".") + 1,
							mynumber.indexOf(".") + 4).equals("000")) {
				int count = 0;
				String afterdecimal = mynumber
						.substring(mynumber.indexOf(".") + 1);
				String beforedecimal = "";
				for (int h = 0; h < afterdecimal.length(); h++) {
					if (!afterdecimal.substring(h, h + 1).equals("0")) {
						beforedecimal = afterdecimal.substring(h, h + 1);
						afterdecimal = afterdecimal.substring(h + 1);
						break;
					}
					count = count + 1;
				}

				// "0.0004" leaves no digits after the 4, so "0" is filled in to give "4.0E-4".
				if (afterdecimal.equals("")) {
					afterdecimal = "0";
				}
				if (beforedecimal.equals("")) {
					mynumber = "0";
				} else {
					mynumber = mynumber.substring(0, sign) + beforedecimal + "." + afterdecimal + "E-"
							+ Integer.toString(count + 1);
				}
			}
			// Exponents below -3 stay as mantissa and power, and power keeps its minus sign.
			// Smaller ones are multiplied out: "4.5E-3" runs p=1,2 to build "0.001" and gives
			// 0.0045. The zero-count step above yields exponents of at least 4, so its strings
			// always take the small path.
			if (mynumber.contains("E-")) {
				if (Integer.parseInt(mynumber
						.substring(mynumber.indexOf("E") + 2)) > 3) {
					small = true;
					mantissa = Double.parseDouble(mynumber.substring(0,
							mynumber.indexOf("E")));
					power = mynumber.substring(mynumber.indexOf("E") + 1);
				} else {
					String prefix = "";
					for (int p = 1; p < Integer.parseInt(mynumber
							.substring(mynumber.indexOf("E") + 2)); p++) {
						prefix = prefix + "0";
					}
					mynumber = Double.toString(Double.parseDouble(mynumber
							.substring(0, mynumber.indexOf("E")))
							* Double.parseDouble("0." + prefix + "1"));
				}
			} else if (mynumber.contains("E+")) {
				if (Integer.parseInt(mynumber
						.substring(mynumber.indexOf("E") + 2)) > 11) {
					small = true;
					mantissa = Double.parseDouble(mynumber.substring(0,
							mynumber.indexOf("E")));
					power = mynumber.substring(mynumber.indexOf("E") + 2);
				} else {
					String prefix = "";
					for (int p = 0; p < Integer.parseInt(mynumber
							.substring(mynumber.indexOf("E") + 2)); p++) {
						prefix = prefix + "0";
					}
					mynumber = Double.toString(Double.parseDouble(mynumber
							.substring(0, mynumber.indexOf("E")))
							* Double.parseDouble("1" + prefix));
				}
			} else if (mynumber.contains("E")) {
				if (Integer
						.parseInt(mynumber.substring(mynumber.indexOf("E") + 1)) > 11) {
					small = true;
					mantissa = Double.parseDouble(mynumber.substring(0,
							mynumber.indexOf("E")));
					power = mynumber.substring(mynumber.indexOf("E") + 1);
				} else {
					String prefix = "";
					for (int p = 0; p < Integer.parseInt(mynumber
							.substring(mynumber.indexOf("E") + 1)); p++) {
						prefix = prefix + "0";
					}
					mynumber = Double.toString(Double.parseDouble(mynumber
							.substring(0, mynumber.indexOf("E")))
							* Double.parseDouble("1" + prefix));
				}
			}
			// The digit count is capped at DECIMALS, and at least one "#" is used. "3.14159" with
			// DECIMALS 4 gives "#,###.####" and "3.1416", while "2.0" gives ".#" and shows "2".
			// For an E string the count includes the exponent text, so "4.5E-4" counts "5E-4" as
			// 4.
			StringBuffer buf = new StringBuffer();
			buf.append(precision);
			if (mynumber.contains(".")) {
				int afterpoint = mynumber.substring(mynumber.indexOf(".") + 1)
						.length();
				if (afterpoint > DECIMALS) {
					afterpoint = DECIMALS;
				}
				if (afterpoint == 0) {
					buf.append("#");
				} else {
					for (int i = 0; i < afterpoint; i++) {
						buf.append("#");
					}
				}
			} else {
				buf.append("#");
			}

			precision = buf.toString();

			DecimalFormat df;
			DecimalFormatSymbols dfs;
			// Separators are forced to '.' and ',' for Arabic, or when decimalSeparator is "." while
			// the locale's decimal separator is a comma.
			if (!Locale.getDefault().getLanguage().equalsIgnoreCase("ar") && (!decimalSeparator
					.equals(".") || !isComma())) {
				df = new DecimalFormat("#,###" + precision);
			} else {
				dfs = new DecimalFormatSymbols(Locale.getDefault());
				dfs.setDecimalSeparator('.');
				dfs.setGroupingSeparator(',');
				df = new DecimalFormat("#,###" + precision, dfs);
			}
			// A mantissa that rounds to "0" under the pattern is shown as plain "0". Otherwise
			// mantissa 4.5 with power "-4" gives
			// "4.5×<small>10</small><sup><small>-4</small></sup>".
			if (small) {
				if (df.format(mantissa).equals("0")) {
					mynumber = "0";
				} else {
					mynumber = df.format(mantissa)
							+ "\u00d7<small>10</small><sup><small>" + power
							+ "</small></sup>";
				}
			} else if (enddecpoint) {
				// Double parsing dropped the trailing point, so it is put back with the caller's
				// separator.
				mynumber = df.format(Double.parseDouble(mynumber))
						+ decimalSeparator;
			} else {
				mynumber = df.format(Double.parseDouble(mynumber));
			}
		}
		return mynumber;
	}

	/**
	 * "123.456" has only three integer digits, so no grouping separator appears, and any comma in
	 * the output must be the default locale's decimal separator.
	 */
	public static boolean isComma() {
		DecimalFormat df = new DecimalFormat("#,###.###");
		return df.format(Double.parseDouble("123.456")).contains(",");
	}
}
