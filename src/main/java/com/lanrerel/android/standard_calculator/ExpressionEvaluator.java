/*
 * Evaluates a calculator expression string in which tokens are separated by "~", operators are
 * written as "÷" or "/", "×", "plus" and "minus", and a percent term is wrapped as "$Γ...}:" with
 * one or more "%" signs. evaluate first rewrites each percent term into a plain number, merging it
 * with the operand and operator before it when an operator precedes it, then hands the rewritten
 * string to calculate. calculate splits on "~", folds all divisions left to right, then all
 * multiplications, then the additions and subtractions, and returns a plain decimal string. Both
 * methods round to 308 significant digits, half up, and return "NaN", "∞" or "divide by zero"
 * instead of a number in those cases.
 */
package com.lanrerel.android.standard_calculator;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * This class has only one public method to evaluate the expression.
 */

public class ExpressionEvaluator {

  /**
   * Evaluate the expression.
   *
   * @param in
   *           The expression as a String.
   * @return The result as a String.
   */
  public static String evaluate(final String in) {
      // Quotients are rounded to 308 significant digits, so 1/3 becomes 0. followed by 308 threes.
      final MathContext ctx = new MathContext(308, RoundingMode.HALF_UP);
      String tempin = in;

      if (tempin.contains("∕")) {
          // The division-slash glyph becomes an ASCII "/", which calculate treats the same as "÷".
          tempin = tempin.replaceAll("∕","/");
      }

      // Each pass rewrites the leftmost percent term, so the loop ends once no "Γ" is left; the
      // first "$Γ" and the first "}:" must enclose the same term.
      while (tempin.contains("Γ")){

          String chunk, chunkPrefix, chunkSuffix, chunkArg, chunkToEvaluate;
          BigDecimal bigDecarg;


          //form chunk:
          chunkPrefix = tempin.substring(0, tempin.indexOf("$Γ"));
          // For "200~plus~$Γ10%}:~×~3" this gives prefix "200~plus~", chunk "$Γ10%}:", chunkArg
          // "10%" and suffix "~×~3".
          chunk = tempin.substring(tempin.indexOf("$Γ"), tempin.indexOf("}:") +2);
          chunkArg = chunk.substring(2, chunk.indexOf("}:"));
          chunkSuffix = tempin.substring(tempin.indexOf("}:") + 2);


          // The "%" count is the length lost by removing them: "5%%" gives 3 - 1 = 2.
          int percentCount = chunkArg.length() - chunkArg.replaceAll( "%","").length();
          chunkArg = chunkArg.replaceAll("%","");


          if (!chunkPrefix.equals("")) {

              // A "~" in the prefix means an operator stands before the percent term, so the
              // percent is applied relative to the number before that operator.
              if (chunkPrefix.contains("~")) {

                  //real percent calculator

                  int prepercentFirstTildeLoc = 0;
                  boolean binaryLastTilde;
                  int prepercentSecondTildeLoc = 0;
                  int realPercentStart = 0;
                  int tildeCount = 0;
                  boolean realPercentPrefixIsEscaped = false;

                  //the percent is applied to the preceding number only for a single % not followed by another operator than plus or minus
                  if (percentCount > 1) {
                      binaryLastTilde = false;
                  } else {
                      binaryLastTilde = true;
                  }
                  // A suffix such as "~×~3" starts an operator other than plus or minus, so the
                  // percent becomes a standalone value; "~plus~1" keeps it binary.
                  if (chunkSuffix.length() > 0 && chunkSuffix.substring(0, 1).equals("~")) {
                      if (!chunkSuffix.substring(1, 2).equals("p") && !chunkSuffix.substring(1, 2).equals("m")) {
                          binaryLastTilde = false;
                      }
                  }


                  //reverse loop the prefix to find the last three tildes, stopping at a ] or an escaped ]#
                  for (int i = chunkPrefix.length() - 1; i >= 0; i--) {
                      // Counting from the right, the first tilde ends the operator token, the
                      // second starts it, and the third ends the token before the preceding
                      // number.
                      if (chunkPrefix.charAt(i) == '~') {
                          tildeCount++;
                          if (tildeCount == 1) {
                              prepercentFirstTildeLoc = i;
                          } else if (tildeCount == 2) {
                              prepercentSecondTildeLoc = i;
                          } else if (tildeCount == 3) {
                              realPercentStart = i;
                              break;
                          }
                      }

                      //check for escaped one
                      if (chunkPrefix.charAt(i) == '#') {
                          if (i>0 && chunkPrefix.charAt(i-1) == ']') {
                              realPercentPrefixIsEscaped = true;
                              break;
                          }
                      }
                      // A "]" stops the scan, so the preceding number is never taken from beyond a
                      // bracket.
                      if (chunkPrefix.charAt(i) == ']') {
                          break;
                      }


                  }//end reverse loop



                  // For the prefix "200~plus~" the tildes are at 8 and 3, so opBetween is "plus".
                  String opBetween = chunkPrefix.substring(prepercentSecondTildeLoc + 1, prepercentFirstTildeLoc);


                  String numberPreceding;
                  // With fewer than three tildes found, the preceding number runs from the start
                  // of the prefix.
                  if (tildeCount == 3) {
                      numberPreceding = chunkPrefix.substring(realPercentStart + 1, prepercentSecondTildeLoc);
                  } else {
                      numberPreceding = chunkPrefix.substring(0, prepercentSecondTildeLoc);
                  }

                  StringBuilder sb=new StringBuilder();
                  for(int j=0;j<numberPreceding.length();j++)
                  {
                      // Only number characters survive; 'E' and '+' are kept because
                      // BigDecimal.toString after stripTrailingZeros writes 10 as "1E+1".
                      if(Character.isDigit(numberPreceding.charAt(j)) || numberPreceding.charAt(j) == '.' || numberPreceding.charAt(j) == '-' || numberPreceding.charAt(j) == '+' || numberPreceding.charAt(j) == 'E')
                          sb.append(numberPreceding.charAt(j));
                  }

                  numberPreceding = sb.toString();
                  // A leading "--" marks a positive number, as calculate reads it: "--5" is 5.
                  if (numberPreceding.length() > 2 && numberPreceding.substring(0,2).equals("--")){
                      numberPreceding = numberPreceding.substring(2);
                  }

                  BigDecimal bdNumberPreceding;


                  if (opBetween.equals("plus") || opBetween.equals("minus")) {
                      //keep only the part of the prefix before the preceding number

                      if (realPercentPrefixIsEscaped && binaryLastTilde) {
                          chunkPrefix = chunkPrefix.substring(0, chunkPrefix.lastIndexOf("#["));
                      } else if (tildeCount == 3 && binaryLastTilde) {
                          chunkPrefix = chunkPrefix.substring(0, realPercentStart + 1);
                      } else if (binaryLastTilde){
                          chunkPrefix = "";
                      }



                      //formula is number plus or minus (number * (arg / 100))
                      bigDecarg = new BigDecimal(chunkArg);

                      // "10" becomes 0.1; each further "%" divides by 100 again, so "10%%" gives
                      // 0.001.
                      bigDecarg = bigDecarg.divide(new BigDecimal("100"), ctx).stripTrailingZeros();
                      for (int perctemp = 1; perctemp < percentCount; perctemp++) {
                          bigDecarg = bigDecarg.divide(new BigDecimal("100"), ctx).stripTrailingZeros();
                      }
                      // For "200~plus~$Γ10%}:" this is 200 + 200 × 0.1 = 220.0, and the prefix
                      // becomes "", leaving "220.0".
                      if (binaryLastTilde) {
                          BigDecimal percentOfNumber = bigDecarg.multiply(new BigDecimal(numberPreceding));

                          if (opBetween.equals("plus")) {
                              bdNumberPreceding = new BigDecimal(numberPreceding);
                              bdNumberPreceding = bdNumberPreceding.add(percentOfNumber);
                          } else {
                              bdNumberPreceding = new BigDecimal(numberPreceding);
                              bdNumberPreceding = bdNumberPreceding.subtract(percentOfNumber);
                          }
                      } else {
                          // A non-binary percent is left as a bare value, e.g. 10% becomes 0.1,
                          // for calculate to combine with its neighbours.
                          bdNumberPreceding = bigDecarg;
                      }
                      chunkToEvaluate = bdNumberPreceding.toString();


                  } else {
                      //the divide and times case


                      if (realPercentPrefixIsEscaped) {
                          // Unlike plus and minus, times and divide always consume the preceding
                          // number and operator, whatever binaryLastTilde says.
                          chunkPrefix = chunkPrefix.substring(0, chunkPrefix.lastIndexOf("#["));
                      } else if (tildeCount == 3) {
                          chunkPrefix = chunkPrefix.substring(0, realPercentStart + 1);
                      } else {
                          chunkPrefix = "";
                      }


                      bigDecarg = new BigDecimal(chunkArg);

                      bigDecarg = bigDecarg.divide(new BigDecimal("100"), ctx).stripTrailingZeros();
                      for (int perctemp = 1; perctemp < percentCount; perctemp++) {
                          bigDecarg = bigDecarg.divide(new BigDecimal("100"), ctx).stripTrailingZeros();
                      }
                      // "50~×~$Γ20%}:" gives 50 × 0.2 = 10.0; any operator other than "×" is
                      // treated as division.
                      if (opBetween.equals("×")) {
                          bdNumberPreceding = new BigDecimal(numberPreceding);

                          bdNumberPreceding = bdNumberPreceding.multiply(bigDecarg);
                      } else {
                          // A zero percent divisor is reported as calculate reports a zero divisor.
                          if (bigDecarg.compareTo(BigDecimal.ZERO) == 0){
                              // The check comes before dividing because BigDecimal.divide throws
                              // ArithmeticException on a zero divisor.
                              return "divide by zero";
                          }
                          bdNumberPreceding = new BigDecimal(numberPreceding);

                          bdNumberPreceding = bdNumberPreceding.divide(bigDecarg, ctx).stripTrailingZeros();
                      }
                      chunkToEvaluate = bdNumberPreceding.toString();
                  }
                  //end divide and times section

              } else {
                  //Normal percent: only the percent value and the suffix are kept
                  bigDecarg = new BigDecimal(chunkArg);

                  // Divides by 100 once for each % sign and discards the prefix entirely.
                  bigDecarg = bigDecarg.divide(new BigDecimal("100"), ctx).stripTrailingZeros();
                  for (int perctemp = 1; perctemp < percentCount; perctemp++) {
                      bigDecarg = bigDecarg.divide(new BigDecimal("100"), ctx).stripTrailingZeros();
                  }

                  // continue skips the recombination below because tempin has already been rebuilt
                  // without the prefix.
                  tempin = bigDecarg.toString() + chunkSuffix;
                  continue;
              }
          }else {
              //started with chunk;
              bigDecarg = new BigDecimal(chunkArg);

              bigDecarg = bigDecarg.divide(new BigDecimal("100"), ctx).stripTrailingZeros();
              for (int perctemp = 1; perctemp < percentCount; perctemp++) {
                  bigDecarg = bigDecarg.divide(new BigDecimal("100"), ctx).stripTrailingZeros();
              }
            // A leading percent becomes its value alone: "$Γ50%}:~plus~1" becomes "0.5~plus~1".
            chunkToEvaluate = bigDecarg.toString();
          }


          // The trimmed prefix, the computed number and the untouched suffix form the next string
          // to scan.
          tempin = chunkPrefix + chunkToEvaluate + chunkSuffix;


      }


    String valueToReturn;

    // The three special strings and a number string all come back from calculate as they are.
    valueToReturn = calculate(tempin);

    if (valueToReturn.equals("divide by zero")) {
        return "divide by zero";
    } else if (valueToReturn.equals("∞")){
        return "∞";
    }

    return valueToReturn;
  }

  /**
   * Calculate the result to the expression.
   *
   * @param in
   *           The expression to be evaluated.
   * @return The result of the expression.
   */
  private static String calculate(final String in) {
    final List<String> chunks = new ArrayList<>();
    String cleanIn = in;
    BigDecimal bd;
      final MathContext ctx = new MathContext(308, RoundingMode.HALF_UP);

      // A whole input of "NaN" or "∞" passes straight through without parsing.
      if (cleanIn.equals("NaN")){
          return "NaN";
      } else if (cleanIn.equals("∞")){
          return "∞";
      }


    if (cleanIn.contains("~")) {
        // Tokens alternate operand, operator, operand; an operand may carry a "-" sign, so
        // operators are words or symbols, never "-".
        String[] pieces = cleanIn.split("~");
        for (String piece : pieces) {
            chunks.add(piece);
        }



        if (chunks.contains("÷") || chunks.contains("/")) {
            //operates only on terms left and right of operation
            //here's where I add some NaN rules.

            int i = 0;
            // i does not advance after a fold, so chained divisions fold left to right:
            // "8~÷~2~÷~2" becomes "4","÷","2" and then "2".
            do {
                if (chunks.get(i + 1).equals("÷") || chunks.get(i+1).equals("/")) {
                    String term1;
                    String term2;

                    if (chunks.get(i).equals("NaN")){
                        return "NaN";
                    } else if (chunks.get(i).equals("Infinity") || chunks.get(i).equals("∞")) {
                        return "∞";
                    } else {
                        term1 = chunks.get(i);

                    }

                    if (chunks.get(i+2).equals("NaN")){
                        return "NaN";
                    } else if (chunks.get(i+2).equals("Infinity") || chunks.get(i+2).equals("∞")){
                        return "∞";
                    } else {
                        term2 = chunks.get(i+2);
                    }


                    // A leading "--" is dropped, as in evaluate, so "--4" parses as 4.
                    if (term1.length() > 2 && term1.substring(0,2).equals("--")){
                            term1 = term1.substring(2);
                    }

                    if (term2.length() > 2 && term2.substring(0,2).equals("--")){
                        term2 = term2.substring(2);
                    }


                    // A zero divisor is reported as a string before BigDecimal.divide could throw.
                    if (new BigDecimal(term2).compareTo(BigDecimal.ZERO) == 0){
                        return "divide by zero";
                    }

                    bd = new BigDecimal(term1).divide(new BigDecimal(term2), ctx);
                    bd = bd.stripTrailingZeros();

                    //remove the arguments (i to i+2) from array.

                    int starterIndex = i;
                    for (int j = 0; j <= 2; j++) {
                        // Removing three times at the same index drops operand, operator and
                        // operand, since the list shifts left after each removal.
                        chunks.remove(starterIndex);

                    }

                    //now add new string val.

                    chunks.add(starterIndex, bd.toString());

                } else {
                    i++;
                }
            } while (i < (chunks.size() - 1));

        }

        // Multiplications are folded only after every division, in the same left-to-right way.
        if (chunks.contains("×")) {
            //here's where I add some NaN rules.
            int i = 0;
            do {
                if (chunks.get(i + 1).equals("×")) {
                    String term1;
                    String term2;

                    if (chunks.get(i).equals("NaN")){
                        return "NaN";
                    } else if (chunks.get(i).equals("Infinity") || chunks.get(i).equals("∞")){
                        return "∞";
                    }else {
                        term1 = chunks.get(i);
                    }

                    if (chunks.get(i+2).equals("NaN")){
                        return "NaN";
                    }else if (chunks.get(i+2).equals("Infinity") || chunks.get(i+2).equals("∞")){
                        return "∞";
                    }else {
                        term2=chunks.get(i + 2);
                    }


                    if (term1.length() > 2 && term1.substring(0,2).equals("--")){
                        term1 = term1.substring(2);
                    }

                    if (term2.length() > 2 && term2.substring(0,2).equals("--")){
                        term2 = term2.substring(2);
                    }

                    if (!term1.contains(".") && !term2.contains(".")) {

                        bd = new BigDecimal(term1).multiply(new BigDecimal(term2), ctx);
                        bd = bd.stripTrailingZeros();

                    } else {
                        bd = new BigDecimal(term1);
                        BigDecimal bd2 = new BigDecimal(term2);
                        bd = bd.multiply(bd2, ctx);
                        bd = bd.stripTrailingZeros();

                    }


                    //remove the 3 arguments (i to i+2) from array.
                    int starterIndex = i;
                    for (int j = 0; j <= 2; j++) {
                        chunks.remove(starterIndex);

                    }

                    //now add new string val.
                    chunks.add(starterIndex, bd.toString());

                } else {
                    i++;
                }
            } while (i < (chunks.size() - 1));
        }

        // With no plus or minus left, the first token is taken as the result.
        if (!chunks.contains("plus") && !chunks.contains("minus")) {
            String tempterm1;

            if (!chunks.get(0).equals("NaN")) {
                tempterm1 = chunks.get(0);
            } else {
                return "NaN";
            }

            if (tempterm1.equals("Infinity") || tempterm1.equals("∞")){
                return "∞";
            }

            if (tempterm1.length() > 2 && tempterm1.substring(0,2).equals("--")){
                tempterm1= tempterm1.substring(2);
            }

            bd = new BigDecimal(tempterm1);
        } else { //case where there are more additions.

            //plus becomes 1 and minus becomes 2, the other terms stay as they are
            String[] terms = new String[chunks.size()];

            // Operators become the codes "1" and "2" so the fold below can switch on an int.
            for (int i = 0; i < chunks.size(); i++) {
                String tempterm2;
                switch (chunks.get(i)) {

                    case "plus":

                        tempterm2 = "1";

                        break;
                    case "minus":
                        tempterm2 = "2";
                        break;

                    default:
                        tempterm2 = chunks.get(i);
                        break;
                }
                terms[i] = tempterm2;
            }

            String tempterm1 = terms[0];

            if (tempterm1.equals("NaN")) {
                return "NaN";
            }

            if (tempterm1.equals("Infinity") || tempterm1.equals("∞")){
                return "∞";
            }

            if (tempterm1.length() > 2 && tempterm1.substring(0,2).equals("--")){
                tempterm1= tempterm1.substring(2);
            }

            bd = new BigDecimal(tempterm1);

            // Odd indices hold operator codes and even ones operands: "5~minus~3~plus~1" gives
            // "5","2","3","1","1", so 5 - 3 = 2, then 2 + 1 = 3.
            for (int i = 1; i < terms.length; i += 2) {
                String secondary = terms[i + 1];

                if (secondary.length() > 2 && secondary.substring(0,2).equals("--")){
                    secondary = secondary.substring(2);
                }

                if (secondary.equals("NaN")){
                    return "NaN";
                } else if (secondary.equals("Infinity") || secondary.equals("∞")) {
                    return "∞";
                }

                switch (Integer.parseInt(terms[i])) {
                    case 1:
                        //plus
                        bd = bd.add(new BigDecimal(secondary), ctx);
                        bd = bd.stripTrailingZeros();
                        break;
                    case 2:
                        //minus
                        bd = bd.subtract(new BigDecimal(secondary), ctx);
                        bd = bd.stripTrailingZeros();
                        break;
                }
            }

        }

        chunks.clear();


    } else {
        //single term case.

        if (cleanIn.contains("--")){
            // In a single-token input every "--" is removed, not only a leading one.
            cleanIn = cleanIn.replaceAll("--", "");
        }

        String tempterm1;

        if (!cleanIn.equals("NaN")) {
            tempterm1 = cleanIn;
        } else {
            return "NaN";
        }

        if (tempterm1.equals("Infinity") || tempterm1.equals("∞")){
            return "∞";
        }

        // An operand that is not a number makes this constructor throw NumberFormatException,
        // which is not caught here.
        bd = new BigDecimal(tempterm1);
    }


      // toPlainString writes no exponent, so a value held as "2.5E+2" is returned as "250".
      return bd.toPlainString();
  }

}
