package com.lanrerel.android.standard_calculator;

import java.math.BigInteger;

/**
 * Converts a recurring decimal to a fraction
 */
public class FractionConverter {
    /**
     * Takes "integer,decimals" and returns "integer,numerator,denominator" unreduced, or "" when
     * no repeating block is found. For "0,1666…" the run of "6" blocks starts at index 1, so (16 -
     * 1) / (100 - 10) gives "0,15,90".
     */
    public static String convertToFraction(String in) {
        //Parse
        String[] parts = in.split(",");
        // Without a comma, parts[1] does not exist and this throws.
        String repeat = findRepeatingPart(parts[1]);
        //Algebra
        if (repeat.length() > 0) {
            // The non-repeating prefix is everything before the first run of as many blocks as
            // findRepeatOfLength compares, which can lie before where the block was detected.
            // "0,0833…" gives (83 - 8) / (1000 - 100) = 75/900, and "0,61666…" keeps the prefix
            // "61" although a 6 occurs in it: (616 - 61) / (1000 - 100) = 555/900.
            StringBuilder run = new StringBuilder(repeat);
            for (int i = 1; i < (repeat.length() < 20 ? 11 : repeat.length() < 70 ? 4 : 3); i++) {
                run.append(repeat);
            }
            int start = parts[1].indexOf(run.toString());
            String numerator = parts[1].substring(0, start) + repeat;
            BigInteger numeratorBigInteger = new BigInteger(numerator);
            BigInteger numeratorAdd = BigInteger.ZERO;
            if (start > 0) {
                numeratorAdd = numeratorAdd.add(new BigInteger(parts[1].substring(0, start)));
            }
            StringBuilder denominator = new StringBuilder();
            denominator.append("1");
            StringBuilder denominatorLess = new StringBuilder();
            denominatorLess.append("1");
            for (int i = 0; i < start + (repeat.length()); i++) {
                denominator.append("0");
            }
            for (int i = 0; i < start; i++) {
                denominatorLess.append("0");
            }
            BigInteger denominatorBigInteger = new BigInteger(denominator.toString());
            BigInteger denominatorLessBigInteger = new BigInteger(denominatorLess.toString());

            String finalNumerator = numeratorBigInteger.subtract(numeratorAdd).toString();
            String finalDenominator = denominatorBigInteger.subtract(denominatorLessBigInteger).toString();

            return parts[0] + "," + finalNumerator + "," + finalDenominator;
        } else {
            return "";
        }
    }

    /**
     * Lengths are tried shortest first, so the shortest listed period wins. A period not in the
     * list is found only through a listed multiple, e.g. period 4 as an 8-digit block, which still
     * yields an equal fraction.
     */
    private static String findRepeatingPart(String decimals) {

        //Find repeating part and return it
        String found;

        found = findRepeatOfLength(decimals, 1);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 2);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 3);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 5);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 6);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 8);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 9);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 13);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 15);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 16);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 18);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 21);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 22);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 28);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 33);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 35);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 41);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 42);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 44);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 46);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 58);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 60);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 69);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 75);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 78);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 79);

        if (found.length() > 0) {
            return found;
        }

        found = findRepeatOfLength(decimals, 81);

        if (found.length() > 0) {
            return found;
        }

        return "";

    }


    /**
     * Tries 15 start positions and returns the first slice that repeats back to back, or "". A
     * start position whose comparisons would reach past the end of decimals is not tried.
     */
    private static String findRepeatOfLength(String decimals, int length) {

        int begin; //The start of the area where the repeating part is searched

        // A single-digit block must start at position 15 or later. convertToFraction ends the
        // prefix where the run of blocks starts.
        if (length == 1) {
            begin = 15;
        } else {
            begin = 0;
        }

        //Try 15 start positions; the slice must repeat back to back (more repeats needed for shorter slices)
        for (int z = begin; z < begin + 15 && z + length * (length < 20 ? 11 : length < 70 ? 4 : 3) <= decimals.length(); z++) {
            // 11 copies are needed below length 20, 4 below 70 and 3 from 70 on. Length 1 at z =
            // 15 needs 26 digits.
            if (length < 20) {
                //Short slices must appear 11 times in a row
                if (decimals.substring(z, z + length).equals(decimals.substring(z + length, z + length * 2)) && //Get section slice of length length
                        decimals.substring(z + length, z + length * 2).equals(decimals.substring(z + length * 2, z + length * 3)) &&
                        decimals.substring(z + length * 2, z + length * 3).equals(decimals.substring(z + length * 3, z + length * 4)) &&
                        decimals.substring(z + length * 3, z + length * 4).equals(decimals.substring(z + length * 4, z + length * 5)) &&
                        decimals.substring(z + length * 4, z + length * 5).equals(decimals.substring(z + length * 5, z + length * 6)) &&
                        decimals.substring(z + length * 5, z + length * 6).equals(decimals.substring(z + length * 6, z + length * 7)) &&
                        decimals.substring(z + length * 6, z + length * 7).equals(decimals.substring(z + length * 7, z + length * 8)) &&
                        decimals.substring(z + length * 7, z + length * 8).equals(decimals.substring(z + length * 8, z + length * 9)) &&
                        decimals.substring(z + length * 8, z + length * 9).equals(decimals.substring(z + length * 9, z + length * 10)) &&
                        decimals.substring(z + length * 9, z + length * 10).equals(decimals.substring(z + length * 10, z + length * 11))) {
                    //Return the repeating part
                    return decimals.substring(z, z + length);
                }
            } else if (length < 70) {
                //Medium slices must appear 4 times in a row
                if (decimals.substring(z, z + length).equals(decimals.substring(z + length, z + length * 2)) && //Get section slice of length length
                        decimals.substring(z + length, z + length * 2).equals(decimals.substring(z + length * 2, z + length * 3)) &&
                        decimals.substring(z + length * 2, z + length * 3).equals(decimals.substring(z + length * 3, z + length * 4))) {
                    //Return the repeating part
                    return decimals.substring(z, z + length);
                }
            } else {
                //Long slices must appear 3 times in a row
                if (decimals.substring(z, z + length).equals(decimals.substring(z + length, z + length * 2)) && //Get section slice of length length
                        decimals.substring(z + length, z + length * 2).equals(decimals.substring(z + length * 2, z + length * 3))) {
                    //Return the repeating part
                    return decimals.substring(z, z + length);
                }
            }
        }

        return "";
    }
}
