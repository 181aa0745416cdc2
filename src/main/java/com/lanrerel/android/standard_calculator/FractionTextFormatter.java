/*
 * Turns calculator display markup into plain text. toPlainText maps the division slash to "/",
 * drops one leading "<br />", then treats the text as one line or splits it on "<br />". A line
 * with fraction markup goes to formatFraction. That method first converts afrc markup through
 * replaceAfrcTags, then rewrites each mixed number as an improper fraction with BigInteger. Other
 * lines get superscript exponents turned into plain or "^" form. Only the single-line result
 * passes through Html.fromHtml.
 */
package com.lanrerel.android.standard_calculator;

import android.text.Html;
import android.text.Spanned;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces html tags with strings and removes <small> tags.
 */

public class FractionTextFormatter {

    /**
     * Replaces html tags with strings and removes <small> tags.
     * 
     * @param htmlText non formatted fraction String.
     * @return Formatted fraction String ready for display.
     */

    public static String toPlainText(String htmlText) {

        if (htmlText.contains("\u2215")) {
            htmlText = htmlText.replaceAll("\u2215", "/");
        }

        // The length check guards substring(0, 6); removing the leading break keeps the split
        // below from producing an empty first line.
        if (htmlText.length() > 5 && htmlText.substring(0, 6).equals("<br />")) {
            htmlText = htmlText.substring(6);
        }

        // Single-line text ends with Html.fromHtml, which turns entities such as &frasl; into
        // characters and drops leftover tags. The multi-line path below skips this step.
        if (!htmlText.contains("<br />")) {
            // A line with fraction markup skips the exponent pass.
            if (htmlText.contains("frasl") || htmlText.contains("afrc")) {
                htmlText = formatFraction(htmlText);
            }
            else if (htmlText.contains("<sup><small>")) {
                //<sup><small>2</small></sup>

                while (htmlText.contains("<sup><small>")) {

                    // Each pass splits around the first exponent and removes one opening tag, so
                    // the loop ends; the first "</small></sup>" must follow the first
                    // "<sup><small>" or substring throws StringIndexOutOfBoundsException.
                    String partOne = htmlText.substring(0, htmlText.indexOf("<sup><small>"));
                    String partTwo = htmlText.substring(htmlText.indexOf("<sup><small>") + "<sup><small>".length(), htmlText.indexOf("</small></sup>"));
                    String partThree = htmlText.substring(htmlText.indexOf("</small></sup>") + "</small></sup>".length());

                    // E.g. "x<sup><small>2</small></sup>+1" becomes "x^2+1"; before a square-root
                    // sign or a tag the digits are joined without a caret.
                    if (partThree.length() > 0 && (partThree.substring(0, 1).equals("\u221a") || partThree.substring(0, 1).equals("<"))) {
                        htmlText = partOne + partTwo + partThree;
                    } else {
                        htmlText = partOne + "^" + partTwo + partThree;
                    }
                }
            }

            // Stripped only after the exponent pass, which finds exponents by the "<sup><small>"
            // pair.
            String regexMatchSmallTags = "<small>";
            String regexMatchCloseSmallTags = "</small>";
            htmlText = htmlText.replaceAll(regexMatchSmallTags, "").replaceAll(regexMatchCloseSmallTags, "");

            Spanned formattedText;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // FROM_HTML_MODE_LEGACY needs API 24; older versions use the one-argument form.
                formattedText = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
            } else {
                //noinspection deprecation
                formattedText = Html.fromHtml(htmlText);
            }
            return formattedText.toString();
        } //no <br /> only one line

        // Each line gets the same steps as above except Html.fromHtml, and every line, the last
        // too, is followed by "\r\n".
        String[] fractionEquation = htmlText.split("<br />");

        StringBuilder sb = new StringBuilder();
        for (int i = 0 ; i < fractionEquation.length ; i ++) {
            if (fractionEquation[i].contains("frasl") || fractionEquation[i].contains("afrc")) {

                fractionEquation[i] = formatFraction(fractionEquation[i]);
            } else if (fractionEquation[i].contains("<sup><small>")) {
                //<sup><small>2</small></sup>

                while (fractionEquation[i].contains("<sup><small>")) {
                    String partOne = fractionEquation[i].substring(0, fractionEquation[i].indexOf("<sup><small>"));
                    String partTwo = fractionEquation[i].substring(fractionEquation[i].indexOf("<sup><small>") + "<sup><small>".length(), fractionEquation[i].indexOf("</small></sup>"));
                    String partThree = fractionEquation[i].substring(fractionEquation[i].indexOf("</small></sup>") + "</small></sup>".length());

                    if (partThree.length() > 0 && (partThree.substring(0, 1).equals("\u221a") || partThree.substring(0, 1).equals("<"))) {
                        fractionEquation[i] = partOne + partTwo + partThree;
                    } else {
                        fractionEquation[i] = partOne + "^" + partTwo + partThree;
                    }

                }
            }
            String regexMatchSmallTags = "<small>";
            String regexMatchCloseSmallTags = "</small>";
            fractionEquation[i] = fractionEquation[i].replaceAll(regexMatchSmallTags, "");
            fractionEquation[i] = fractionEquation[i].replaceAll(regexMatchCloseSmallTags, "");

            sb.append(fractionEquation[i]);
            sb.append("\r\n");
        }

        return sb.toString();
    }

    /**
     * Converts the mixed fractions of the markup to plain fractions.
     * <p/>
     * A mixed fraction a b/c becomes ((a * c) + b)/c.
     *
     * @param fraction to be formatted.
     * @return formatted fraction ready for display.
     */

    private static String formatFraction(String fraction) {
        // Converting afrc markup first lets the steps below handle only the sup/frasl/sub form.
        if (fraction.contains("afrc")) {
            fraction = replaceAfrcTags(fraction).trim();
        }
        boolean negative;

        StringBuilder sb = new StringBuilder();

        // The length check guards substring(0, 5); the "FRA: " prefix goes to the output once and
        // stays out of the operand split.
        if (fraction.length() > 4 && fraction.substring(0, 5).equals("FRA: ")) {
            fraction = fraction.substring(5);
            sb.append(("FRA: "));
        }

        // The tags become commas and the spaces around operators, the hair space and the
        // zero-width space are dropped before the operator split, so the "/" of a closing tag is
        // not taken for an operator and no space reaches BigInteger. After these steps
        // "2<sup><small>1</small></sup><small>&frasl;</small><sub><small>3</small></sub>" reads
        // "2<sup><small>1,3", and a fraction without a whole part reads "<sup><small>1,3".
        fraction = fraction.replaceAll("</small></sup><small>&frasl;</small><sub><small>", ",");
        fraction = fraction.replaceAll("</small></sub>", "").replaceAll("[ \u200a\u200b]", "");

        // Wrapping each operator in "~" makes split return operators and operands as separate
        // tokens: "2<sup><small>1,3+1" gives "2<sup><small>1,3", "+" and "1".
        fraction = fraction.replaceAll("\\+", "~+~");
        fraction = fraction.replaceAll("-", "~-~");
        fraction = fraction.replaceAll("×", "~×~");
        fraction = fraction.replaceAll("/", "~/~");
        fraction = fraction.replaceAll("÷", "~÷~");
        fraction = fraction.replaceAll("=", "~=~");

        String fractionArray[] = fraction.split("~");

        for (int i = 0; i < fractionArray.length; i++) {

            // A sign after "=" leaves an empty token between the two operators.
            if (fractionArray[i].length() == 0) {
                continue;
            }

            if (fractionArray[i].equals("+") || fractionArray[i].equals("-") || fractionArray[i].equals("×") || fractionArray[i].equals("/") || fractionArray[i].equals("÷") || fractionArray[i].equals("=")) {
                sb.append(fractionArray[i]);

            } else {


                if (fractionArray[i].contains("-")) {
                    negative = true;
                    fractionArray[i] = fractionArray[i].substring(1);
                } else {
                    negative = false;
                }

                // A leading "<" means no whole part, so the tag is dropped; otherwise it becomes
                // the comma between whole part and numerator.
                if (fractionArray[i].substring(0, 1).equals("<")) {
                    fractionArray[i] = fractionArray[i].replaceAll("<sup><small>", "");
                } else {
                    fractionArray[i] = fractionArray[i].replaceAll("<sup><small>", ",");
                }

                // Now "2<sup><small>1,3" reads "2,1,3", and a fraction without a whole part reads
                // "1,3".
                int delimCount = fractionArray[i].replaceAll("[^,]", "").length();
                // One comma means no whole part, so a zero whole is prepended; no comma means a
                // plain number, copied as is by the else branch.
                if (delimCount == 1) fractionArray[i] = "0," + fractionArray[i];
                if (delimCount != 0) {
                    String wholePart = fractionArray[i].substring(0, fractionArray[i].indexOf(","));
                    String numeratorPart = fractionArray[i].substring(fractionArray[i].indexOf(",") + 1, fractionArray[i].lastIndexOf(","));
                    String denominatorPart = fractionArray[i].substring(fractionArray[i].lastIndexOf(",") + 1);
                    // BigInteger throws NumberFormatException if a part is empty or not an
                    // integer.
                    BigInteger aBig = new BigInteger(wholePart);
                    BigInteger cBig = new BigInteger(denominatorPart);
                    BigInteger bBig = new BigInteger(numeratorPart);

                    // "2,1,3" gives 2*3+1 = 7 and is written "7/3"; "0,1,3" gives "1/3". The
                    // result is not reduced.
                    String numerator = aBig.multiply(cBig).add(bBig).toString();


                    if (negative) {
                        sb.append("-");
                    }
                    sb.append(numerator);
                    sb.append("/");
                    sb.append(denominatorPart);
                } else {
                    if (negative) {
                        sb.append("-");
                    }
                    sb.append(fractionArray[i]);
                }

            }
        }


        return sb.toString();
    }



    /**
     * Turns each <afrc>n/d</afrc> that follows a hair space (U+200A) into the markup
     * formatFraction reads, e.g. <afrc>1/3</afrc> becomes
     * <sup><small>1</small></sup><small>&frasl;</small><sub><small>3</small></sub> with the hair
     * space kept, then drops spaces around operators.
     */
    private static String replaceAfrcTags(String string) {
        if (string.contains("\u2215")) {
            // Done first so fractions written with U+2215 also match the \d+/\d+ pattern.
            string = string.replaceAll("\u2215", "/");
        }

        String openAfrcTag = "<afrc>";
        String closeAfrcTag = "</afrc>";
        String openSup = "<sup><small>";
        String closeSup = "</small></sup>";
        String openSub = "<sub><small>";
        String closeSub = "</small></sub>";
        String frasl = "<small>&frasl;</small>";


        // The pattern covers only the opening tag and digits, so closing tags are converted
        // beforehand.
        string = string.replaceAll(closeAfrcTag, closeSub);

        Pattern pattern = Pattern.compile("(\u200a" +openAfrcTag+ "\\d+/\\d+)");
        Matcher matcher = pattern.matcher(string);

        // The matcher scans the string as it was before the loop, and String.replace rewrites
        // every copy of a matched fraction at once, so later matches of a repeated fraction find
        // nothing left to change.
        while(matcher.find()) {
            string = string.replace(matcher.group(0),matcher.group(1).replace(openAfrcTag,openSup).replace("/",closeSup + frasl + openSub));

        }


        // Runs after the fraction rewrite, so the slashes of matched fractions are already gone
        // and only spaced operators such as " / " are collapsed.
        string = string.replaceAll(" \\+ ", "+");
        string = string.replaceAll(" - ", "-");
        string = string.replaceAll(" ÷ ", "÷");
        string = string.replaceAll(" / ", "/");
        string = string.replaceAll(" × ", "×");
        string = string.replaceAll(" = ", "=");

        return string;
    }
}
