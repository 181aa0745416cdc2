package com.lanrerel.android.standard_calculator;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * A negative value below one is written with a whole part of "-0" so the sign survives, e.g.
 * -0,1,3 is minus one third.
 */
public class FractionCalculator {

    // Evaluate a fraction expression to a single fraction value or to "divide by zero"
    // Tokens are separated by ~, fractions have the format w,n,d
    public static String evaluate(String fraction) {
        // Input with neither separator, such as a bare integer, is returned unchanged rather than
        // as w,n,d.
        if (fraction.contains("~") || fraction.contains(",")) {
            fraction = computeFraction(fraction);  // fraction now contains single fraction value
            if (fraction.equals("divide by zero"))
                return "divide by zero";
        }
        return fraction;
    }

    // Fraction format is: w,n,d
    private static String computeFraction(String fraction) {
        BigInteger nLeft, nRight, dLeft, dRight, nT, dT, lcm = BigInteger.ZERO, sumValue = BigInteger.ZERO;
        // left & right operands can be ints or fractions
        String[] temp, newTokens;
        StringBuilder commonDenominator = new StringBuilder();
        String answer_w = "", answer_n = "", answer_d = "", divOp;
        int i, j;
        boolean negativeFlag = false;
        if (fraction.contains("∕"))
            // normalize the division slash
            fraction = fraction.replaceAll("∕", "/");
        if (fraction.contains("~")) { // an expression with operators
            // break up the fraction string at the '~' delimiters
            String[] split = fraction.split("~");
            // save the tokens in an array list so it can be edited
            ArrayList<String> expressionTokens = new ArrayList<>();
            for (String token : split)
                expressionTokens.add(token);
            // perform divisions
            if (expressionTokens.contains("÷") || expressionTokens.contains("/")) {
                i = 0; //  will be index of an operand
                // Each match collapses its three tokens into one result at the same index without
                // advancing i, so a÷b÷c is evaluated left to right as (a÷b)÷c.
                do {
                    // is token at i+1 a fraction division operation
                    if (expressionTokens.get(i+1).equals("÷") || expressionTokens.get(i+1).equals("/")) {
                        // its: left ÷ right or left / right
                        // token at i is the left operand (could be int or fraction)
                        // token at i+2 is the right operand (could be int or fraction)
                        String left = expressionTokens.get(i);
                        String right = expressionTokens.get(i+2);
                        // if an operand is not a fraction, make it a fraction
                        if (!left.contains(","))
                            left += ",0,1";
                        if (!right.contains(","))
                            right += ",0,1";
                        // tokenize numerator and denominator of left operand
                        temp = left.split(",");
                        // The sign of a mixed number covers the whole value, so the numerator is
                        // w×d minus n: -2,1,3 gives -7. "-0" parses as zero, so its branch negates
                        // 0×d+n instead: -0,1,3 gives -1.
                        if (left.substring(0, 1).equals("-")) {  // negative left operand
                            if (temp[0].equals("-0")) {
                                nLeft = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1])).negate();
                            } else {
                                nLeft = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).subtract(new BigInteger(temp[1]));
                            }
                        } else { // positive left operand
                            nLeft = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]));
                        }
                        dLeft = new BigInteger(temp[2]);
                        // tokenize numerator and denominator of right operand
                        temp = right.split(",");
                        if (right.substring(0, 1).equals("-")) {  // negative right operand
                            if (temp[0].equals("-0")) {
                                nRight = (new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]))).negate();
                            } else {
                                nRight = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).subtract(new BigInteger(temp[1]));
                            }
                        } else { // positive right operand
                            nRight = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]));
                        }
                        dRight = new BigInteger(temp[2]);
                        // it's left/right or left÷right
                        nT = nLeft.multiply(dRight);
                        // Division multiplies by the reciprocal: (a/b)÷(c/d) = (a×d)/(b×c), so dT
                        // becomes zero when the right operand's value is zero.
                        dT = dLeft.multiply(nRight);
                        // Returns before any tokens are removed, and the whole expression reports
                        // "divide by zero".
                        if (dT.compareTo(BigInteger.ZERO) == 0) {
                            return("divide by zero");
                        }
                        // else, it isn't zero
                        // two negatives give a positive quotient, so both signs are dropped
                        if (nT.compareTo(BigInteger.ZERO) < 0 && dT.compareTo(BigInteger.ZERO) < 0) {
                            nT = nT.negate();
                            dT = dT.negate();
                        }
                        // delete the fraction operation
                        for (j = 0; j <= 2; j++)
                            expressionTokens.remove(i);
                        // if nT > dT (w,n,d)
                        // if nT < dT (0,n,d)
                        if (nT.compareTo(dT) <= 0) {
                            if (nT.compareTo(BigInteger.ZERO) < 0) {
                                // nT is negative
                                if (nT.multiply(BigInteger.ONE.negate()).compareTo(dT) > 0) {
                                    // the whole number part of improper fraction
                                    divOp = (nT.divide(dT)).toString() + ",";
                                    // BigInteger.divide truncates toward zero, so the whole part
                                    // keeps the minus sign and the fractional numerator comes from
                                    // the magnitude: -7 over 3 gives -2, then 7 mod 3 = 1, result
                                    // -2,1,3.
                                    nT = nT.negate();
                                    // the split numerator of improper fraction
                                    nT = nT.mod(dT);
                                } else {
                                    // else it's negative and not improper
                                    divOp = "-0,";
                                    // With no whole part the sign moves to the "-0" marker and the
                                    // numerator is stored positive: -1 over 2 gives -0,1,2.
                                    nT = nT.negate();
                                }
                            } else {
                                // nT is positive and dT is positive
                                divOp = "0,";
                            }
                            // The result is not reduced here; 2 ÷ 4 stays 0,2,4 until the gcd step
                            // at the end.
                            divOp += nT.toString() + "," + dT.toString();
                        } else {
                            // nT > dT
                            if (dT.compareTo(BigInteger.ZERO) < 0) {
                                // how much is -nT/dT (wholeNumber part)
                                divOp = "-" + ((nT.divide(dT.negate())).toString() + ",");
                                // the split numerator of improper fraction
                                divOp += (nT.mod(dT.negate())).toString();
                                divOp += "," + dT.negate().toString();
                            } else {
                                // dT is positive (so is nT)
                                // the whole number part of improper fraction
                                divOp = (nT.divide(dT)).toString() + ",";
                                // the split numerator of improper fraction
                                divOp += nT.mod(dT).toString();
                                divOp += "," + dT.toString();
                            }
                        }
                        // replace the fraction operation left/right or left÷right
                        // with wholeNumber,nT,dT
                        expressionTokens.add(i, divOp);
                    } else { // else it's not a fraction division operation—check the next token
                        i++;
                    }
                } while (i < (expressionTokens.size() - 1)); // loop stops when left operand index is last-2
            }
            // Multiplications run only after every division has been collapsed; rational results
            // are exact, so doing ÷ before × gives the same value as strict left-to-right order.
            if (expressionTokens.contains("×")) {
                // perform multiplications
                i = 0; //  will be index of an operand
                do {
                    // is token at i+1 a fraction multiplication operation
                    if (expressionTokens.get(i+1).equals("×")) {
                        // its left×right
                        // token at i is the left operand (could be int or fraction)
                        // token at i+2 is the right operand (could be int or fraction)
                        String left = expressionTokens.get(i);
                        String right = expressionTokens.get(i+2);
                        // if an operand is not a fraction, make it a fraction
                        if (!left.contains(","))
                            left += ",0,1";
                        if (!right.contains(","))
                            right += ",0,1";
                        // tokenize numerator and denominator of left operand
                        temp = left.split(",");
                        if (left.substring(0, 1).equals("-")) {  // negative number
                            if (temp[0].equals("-0")) {
                                nLeft = (new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]))).negate();
                            } else {
                                nLeft = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).subtract(new BigInteger(temp[1]));
                            }
                        } else {  // positive operand
                            nLeft = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]));
                        }
                        dLeft = new BigInteger(temp[2]);
                        // tokenize numerator and denominator of right operand
                        temp = right.split(",");
                        if (right.substring(0, 1).equals("-")) {  // negative number
                            if (temp[0].equals("-0")) {
                                nRight = (new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]))).negate();
                            } else {
                                nRight = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).subtract(new BigInteger(temp[1]));
                            }
                        } else {  // positive operand
                            nRight = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]));
                        }
                        dRight = new BigInteger(temp[2]);
                        // it's left×right
                        nT = nLeft.multiply(nRight);
                        // Denominators multiply directly and the sign is carried by nT: -0,1,2 × 3
                        // gives nT -3 and dT 2, stored as -1,1,2.
                        dT = dLeft.multiply(dRight);
                        // delete the fraction operation
                        for (j = 0; j <= 2; j++)
                            expressionTokens.remove(i);
                        if (nT.compareTo(dT) > 0) {
                            // the whole number part of improper fraction
                            divOp = (nT.divide(dT)).toString() + ",";
                            // the split numerator of improper fraction
                            nT = nT.mod(dT);
                        } else {
                            if (nT.compareTo(BigInteger.ZERO) >= 0)
                                divOp = "0,";
                            else {
                                // nT is negative
                                if (nT.multiply(BigInteger.ONE.negate()).compareTo(dT) > 0) {
                                    // the whole number part of improper fraction
                                    divOp = (nT.divide(dT)).toString() + ",";
                                    nT = nT.negate();
                                    // the split numerator of improper fraction
                                    nT = nT.mod(dT);
                                } else {
                                    divOp = "-0,";
                                    nT = nT.negate();
                                }
                            }
                        }
                        divOp += nT.toString() + "," + dT.toString();
                        // replace the fraction operation left×right
                        // with wholeNumber,nT,dT
                        expressionTokens.add(i, divOp);
                    } else { // else it's not a fraction multiplication operation—check the next token
                        i++;
                    }
                } while (i < (expressionTokens.size() - 1)); // loop stops when left operand index is last-2
            }
            // the remaining operations are plus or minus
            // collect the denominators of the fraction tokens
            // and find their least common multiple
            for (i = 0; i < expressionTokens.size(); i++) {
                // Only tokens holding a comma contribute; plain integers have denominator 1 and
                // would not change the least common multiple. For example, 0,1,2 and 0,1,3 give 6.
                if (expressionTokens.get(i).contains(",")) {
                    commonDenominator.append(expressionTokens.get(i).split(",")[2] + ",");
                }
            }
            // no denominators collected: plain integers share the denominator 1
            if (commonDenominator.length() > 0)
                lcm = lcm(commonDenominator.toString().substring(0, commonDenominator.length() - 1));
            else
                lcm = BigInteger.ONE;
            // Every operand is rescaled to lcm as its denominator, so the sum below is plain
            // integer arithmetic on numerators.
            if (  !(expressionTokens.contains("plus") || expressionTokens.contains("minus"))) {
                // no plus or minus in expression, only the first operand is left
                // if the first fraction operand is an integer
                if (!expressionTokens.get(0).contains(","))
                    expressionTokens.set(0, expressionTokens.get(0) + ",0,1");
                // tokenize the first fraction operand
                temp = expressionTokens.get(0).split(",");
                // nT = temp[0]×temp[2] + temp[1]
                if (expressionTokens.get(0).substring(0, 1).equals("-")) {  // negative number
                    // No "-0" case is needed here, because 0×3−1 already gives −1 for -0,1,3.
                    nT = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).subtract(new BigInteger(temp[1]));
                } else {  // positive operand
                    nT = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]));
                }
                dT = new BigInteger(temp[2]);
                // The division is exact because lcm is a multiple of each collected denominator:
                // 1,1,2 with lcm 6 gives 3×6/2 = 9, i.e. 9/6.
                sumValue = nT.multiply(lcm).divide(dT);
            } else { // there is a plus or there is a minus (or both)
                // change minus to 2, plus to 1, and save in tokenArray
                String[] tokenArray = new String[expressionTokens.size()];
                // The operator words become numeric codes so parseInt below can read them;
                // operands keep their text.
                for (i = 0; i < expressionTokens.size(); i++) {
                    switch (expressionTokens.get(i)) {
                        case "plus":
                            tokenArray[i] = "1";
                            break;
                        case "minus":
                            tokenArray[i] = "2";
                            break;
                        default:
                            tokenArray[i] = expressionTokens.get(i);
                    }
                }
                if (!tokenArray[0].contains(",")) // it's an integer: 1,0,1
                    tokenArray[0] += ",0,1";
                // tokenize the first fraction operand
                temp = tokenArray[0].split(",");
                // nT = temp[0]×temp[2] + temp[1]
                if (tokenArray[0].substring(0, 1).equals("-")) {  // negative first operand
                    nT = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).subtract(new BigInteger(temp[1]));
                } else {  // positive operand
                    nT = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]));
                }
                dT = new BigInteger(temp[2]);
                sumValue = nT.multiply(lcm).divide(dT);
                // operators are at the odd indexes, each followed by its operand
                for (i = 1; i < tokenArray.length; i+=2) {
                    // 1 is plus, 2 is minus
                    int operation = Integer.parseInt(tokenArray[i]);
                    // operand format is: w,n,d
                    if (tokenArray[i + 1].contains(","))
                        temp = tokenArray[i + 1].split(",");
                    else
                        temp = (tokenArray[i + 1] + ",0,1").split(",");
                    if (tokenArray[i+1].substring(0, 1).equals("-")) {
                        nT = (new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).subtract(new BigInteger(temp[1])));
                    }
                    else   // a positive integer or fraction
                        nT = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]));
                    dT = new BigInteger(temp[2]);
                    switch (operation) {
                        case 1:
                            // it's a plus operation
                            sumValue = sumValue.add(nT.multiply(lcm).divide(dT));
                            break;
                        case 2:
                            // it's a minus operation
                            sumValue = sumValue.subtract(nT.multiply(lcm).divide(dT));
                            break;
                    }
                }
            }
            answer_w = "";
        } else { // else a single operand
            if (!fraction.contains(",")) // it's an integer: e,0,1
                fraction += ",0,1";
            temp = fraction.split(",");
            // nT = temp[0]×temp[2] + temp[1]
            if (fraction.substring(0, 1).equals("-")) {  // negative number
                nT = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).subtract(new BigInteger(temp[1]));
            } else {  // positive operand
                nT = new BigInteger(temp[0]).multiply(new BigInteger(temp[2])).add(new BigInteger(temp[1]));
            }
            dT = new BigInteger(temp[2]);
            // A single operand is split like a ÷ result but never reduced, since lcm stays zero
            // and the gcd step is skipped: 0,2,4 is returned as 0,2,4.
            if (nT.compareTo(dT) > 0) {
                // the whole number part of improper fraction
                answer_w = (nT.divide(dT)).toString();
                // the split numerator of improper fraction
                nT = nT.mod(dT);
            } else {
                if (nT.compareTo(BigInteger.ZERO) >= 0)
                    answer_w = "0";
                else {
                    // nT is negative
                    if (nT.multiply(BigInteger.ONE.negate()).compareTo(dT) > 0) {
                        // the whole number part of improper fraction
                        answer_w = (nT.divide(dT)).toString();
                        nT = nT.negate();
                        // the split numerator of improper fraction
                        nT = nT.mod(dT);
                    } else {
                        // negativeFlag stays false here because the sign already sits in answer_w.
                        answer_w = "-0";
                        nT = nT.negate();
                    }
                }
            }
            answer_n = nT.toString();
            answer_d = dT.toString();
        }
        // Turns sumValue over lcm into w,n,d. Example: 1,1,2 plus 0,1,3 gives lcm 6 and sumValue 9
        // + 2 = 11, so w 1, n 5, d 6. An lcm of zero or below skips this block.
        if (lcm.compareTo(BigInteger.ZERO) > 0) {
            answer_d = lcm.toString();
            // work with the absolute value and remember the sign
            if (sumValue.toString().contains("-")) {
                // divide truncates toward zero while mod is never negative, so both work on the
                // magnitude: -11 over 6 becomes 1,5,6 with the flag set.
                sumValue = sumValue.negate();
                negativeFlag = true;
            }
            // A zero whole part leaves sumValue as the numerator, already below lcm.
            if (sumValue.divide(lcm).compareTo(BigInteger.ZERO) > 0) {
                // the whole number part of improper fraction
                answer_w = (sumValue.divide(lcm)).toString();
                sumValue = sumValue.mod(lcm);
            } else {
                answer_w = "0";
            }
            answer_n = sumValue.toString();
            // reduce numerator and denominator by their greatest common divisor
            newTokens = (answer_n + "," + answer_d).split(",");
            // gcd(0, lcm) is lcm, so a zero numerator reduces to 0 over 1: 1,1,2 plus 0,1,2 gives
            // 4 over 2, so w 2, n 0, d 1.
            BigInteger gcd = gcd(answer_n + "," + answer_d);
            answer_n = (new BigInteger(newTokens[0])).divide(gcd).toString();
            answer_d = lcm.divide(gcd).toString();
        }
        // The sign goes onto the whole part, or onto a "-0" whole part when the value is below
        // one.
        if (answer_w.equals("0")) {
            if (answer_n.equals("0"))
                answer_n = "0,0,1";
            else {
                // With a zero whole part a denominator of 1 means the value is the integer n: the
                // single operand 0,1,1 ends as 1,0,1 through the final append.
                if (answer_d.equals("1")) {
                    if (negativeFlag)
                        answer_n = "-" + answer_n;
                } else {
                    if (negativeFlag)
                        answer_n = "-0," + answer_n + "," + answer_d;
                    else
                        answer_n = "0," + answer_n + "," + answer_d;
                }
            }
        } else {
            if (answer_n.equals("0"))
                if (negativeFlag)
                    answer_n = ("-" + answer_w) + ",0,1";
                else
                    answer_n = answer_w + ",0,1";
            else if (negativeFlag)
                answer_n = "-" + answer_w + "," + answer_n + "," + answer_d;
            else
                answer_n = answer_w + "," + answer_n + "," + answer_d;
        }
        // A bare integer gets ",0,1" so callers always receive w,n,d.
        if (!answer_n.contains(","))
            return answer_n + ",0,1";
        else
            return answer_n;
    }

    // least common multiple of comma separated values, -1 if one of them is zero
    private static BigInteger lcm(String tokenizeMe) {
        String[] denominators = tokenizeMe.split(",");
        BigInteger l = new BigInteger(denominators[0]);
        // handle special case: only one denominator exists
        if (denominators.length == 1)
            return l;
        // perform lcm algorithm: l is updated for each denominator
        try {
            // -1 signals a zero denominator; computeFraction uses the lcm only when it is above
            // zero.
            if (l.compareTo(BigInteger.ZERO) == 0) return BigInteger.ZERO.subtract(BigInteger.ONE);
            int n = 1;
            do {
                BigInteger bi = new BigInteger(denominators[n]);
                if (bi.compareTo(BigInteger.ZERO) == 0) return BigInteger.ZERO.subtract(BigInteger.ONE);
                // Dividing by the gcd before multiplying keeps the intermediate small: l 4 and bi
                // 6 give 4/2×6 = 12.
                l = (l.divide(l.gcd(bi))).multiply(bi);
                n++;
            } while (n < denominators.length);
        }catch (ArithmeticException e){
            return BigInteger.ZERO.subtract(BigInteger.ONE);
        }
        return l;
    }

    // greatest common divisor of comma separated values
    private static BigInteger gcd (String tokenizeMe) {
        String[] denominators = tokenizeMe.split(",");
        BigInteger gcd = new BigInteger(denominators[0]);
        // Needs at least two values, because the do-while reads index 1 before any length check.
        int n = 1;  // next member
        do {
            // BigInteger.gcd is never negative and gcd(0, d) is d, so a zero numerator reduces its
            // denominator to 1.
            gcd = gcd.gcd(new BigInteger(denominators[n]));
            n++;
        } while (n < denominators.length);
        return gcd;
    }
}
