package com.lanrerel.android.standard_calculator;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

public class Standardcalc {
	
	//Standardcalc methods
	
	//Do percentage and non-scientific calculations and return final result
	public static String doCalculations(String calculation) {
	
		String mainstring = calculation;
		
		String beginning;
		String percentnumber;
		String end;
		String operator;
		String firstnumber;
		
		BigDecimal interim;
		boolean brackets;
		boolean semi_brackets;
		boolean add_subtract;
		String firstnumber_test;
		
		int initial;
		int times;
		
		// 308 significant digits with HALF_UP. BigDecimal.divide needs a MathContext for
		// non-terminating quotients such as 1 / 3, or it throws ArithmeticException.
		MathContext mc = new MathContext(308, RoundingMode.HALF_UP);
		
		//Do all percentage calculations first
		while (mainstring.contains("\u0393")) {
			
			beginning = mainstring.substring(0, mainstring.indexOf("$\u0393"));
			
			percentnumber =
					mainstring.substring(
							mainstring.indexOf("$\u0393"),
							mainstring.indexOf("}:") + 2);
			
			percentnumber = percentnumber.substring(2, percentnumber.indexOf("}:"));
			
			end = mainstring.substring(mainstring.indexOf("}:") + 2);
			
			initial = percentnumber.length();
			percentnumber = percentnumber.replaceAll("%", "");
			// times is the number of '%' signs, e.g. "50%%" gives times 2.
			times = initial - percentnumber.length();
			
			//Do not calculate percentage number if there is no calculation
			//before it
			if (beginning.equals("")) {
				
				//Prepare percentage number
				interim =
						new BigDecimal(percentnumber).divide(
								new BigDecimal("100"),
								mc).stripTrailingZeros();
				
				// Starts at 1 because the first division by 100 is already done: "50%%" gives 0.5,
				// then 0.005.
				for (int a = 1; a < times; a++) {
					interim = interim.divide(
									new BigDecimal("100"),
									mc).stripTrailingZeros();
				}
				
				percentnumber = interim.toString();
				
				mainstring = beginning + percentnumber + end;
				continue;
			}
			
			//No operator before the percentage number: drop the beginning
			//and divide the percentage number once by 100
			if (!beginning.contains("~")) {
				
				// Without a "~" there is no operator to apply, so only the scaled percentage and
				// the rest of the string remain.
				mainstring =
						new BigDecimal(percentnumber).divide(
								new BigDecimal("100"),
								mc).stripTrailingZeros().toString() + end;
				continue;
			}
			
			//Find the calculation after the percentage number
			
			//Set booleans
			brackets = false;
			semi_brackets = false;
			add_subtract = false;
			
			//Begin the percentage calculation with the findings
			
			//Add and subtract algorithm findings
			
			if (
					end.length() > 0 &&
					end.substring(0, 1).equals("~") &&
						(
								end.substring(1, 2).equals("p") ||
								end.substring(1, 2).equals("m")) &&
							end.substring(end.indexOf("s")).length() > 3 &&
								end.substring(
										end.indexOf("s") + 2,
										end.indexOf("s") + 4).equals("$\u0393")) {
										
				add_subtract = true;
			}
			
			int tilde = 0;
			
			int firstindex = 0;
			int secondindex = 0;
			int thirdindex = 0;
			
			for (int a = beginning.length() - 1; a >= 0; a--) {
				
				//Numbers before the calculation in parentheses [ or between
				//the operator, if any, and the wrapping symbol character #[
				if (beginning.charAt(a) == '~') {
					
					tilde++;
					
					if (tilde == 1) {
						
						firstindex = a;
					} else if (tilde == 2) {
						
						secondindex = a;
					} else if (tilde == 3) {
						
						thirdindex = a;
						break;
					}
				}
				
				//Brackets found and semi brackets found
				if (beginning.charAt(a) == '#'
						&& a > 0
						&& beginning.charAt(a - 1) == ']') {
				
					brackets = true;
					break;
					
				} else if (beginning.charAt(a) == ']') {
					
					semi_brackets = true;
					break;
				}
			}
			
			operator = beginning.substring(secondindex + 1, firstindex);
			
			if (tilde == 3) {
				
				firstnumber = beginning.substring(thirdindex + 1, secondindex);
			} else {
				
				firstnumber = beginning.substring(0, secondindex);
			}
			
			//Cutting out any leftover symbols from the first possible number
			//in front of the operator string
			
			firstnumber_test = "";
			
			// Keeps only characters a BigDecimal accepts, dropping wrapping symbols around the
			// number.
			for (int a = 0; a < firstnumber.length(); a ++) {
				
				if (
						Character.isDigit(firstnumber.charAt(a)) ||
						firstnumber.charAt(a) == '.' ||
						firstnumber.charAt(a) == '-' ||
						firstnumber.charAt(a) == '+' ||
						firstnumber.charAt(a) == 'E'){
				
					firstnumber_test = firstnumber_test + firstnumber.charAt(a);
				}
			}
			
			firstnumber = firstnumber_test;
			
			// A leading "--" marks a positive number, as in doStandardcalc: "--5" is 5.
			if(firstnumber.length() > 2 &&
					firstnumber.substring(0,2).equals("--")) {
				
				firstnumber = firstnumber.substring(2);
			}
			
			//Multiplication and division percentage
			if ((!operator.equals("plus") && !operator.equals("minus"))) {
				
				// Cuts off the first number and operator, so the computed value replaces them
				// together with the percentage. With brackets, everything from the last "#[" is
				// replaced.
				if (brackets == true) {
					
					beginning = beginning.substring(0, beginning.lastIndexOf("#["));
				} else if (semi_brackets == true) {
					
					beginning = beginning.substring(0, thirdindex);
				} else if (tilde == 3) {
					
					//Number, multiplication or division symbol are in consecutive
					//order right before the percentage number
					beginning = beginning.substring(0, thirdindex + 1);
				} else {
					
					beginning = "";
				}
				
				//Prepare percentage number before the calculation
				interim =
						new BigDecimal(percentnumber).divide(
								new BigDecimal("100"),
								mc).stripTrailingZeros();
				
				for (int a = 1; a < times; a++) {
					interim = interim.divide(
									new BigDecimal("100"),
									mc).stripTrailingZeros();
				}
				
				//Do multiplication percentage calculation
				if (operator.equals("\u00d7")) {
					
					interim = new BigDecimal(firstnumber).multiply(
																	interim);
				//Do division percentage
				} else {
					
					// A zero percentage is a zero divisor, reported as doStandardcalc reports one
					if (interim.compareTo(BigDecimal.ZERO) == 0) {
						
						return "divide by zero";
					}
					
					interim =
							new BigDecimal(firstnumber).divide(
																interim,
																mc).stripTrailingZeros();
				}
				
				percentnumber = interim.toString();
			//Add percentage and subtract percentage; the percentage is only
			//added or subtracted if another percentage calculation follows
			} else {
				
				// Only when another plus or minus percentage follows is the number and operator
				// consumed here, so that percentage takes the new total as its base.
				if(brackets == true && add_subtract == true) {
					
					beginning = beginning.substring(0, beginning.lastIndexOf("#["));
				} else if (semi_brackets == true && add_subtract == true) {
					
					beginning = beginning.substring(0, thirdindex);
				} else if(tilde == 3 && add_subtract == true) {
					
					beginning = beginning.substring(0, thirdindex + 1);
				} else if (add_subtract == true) {
					
					beginning = "";
				}
				
				//Multiply first number by percentage number and divide by 100
				//to separate one percent from the whole
					
				BigDecimal decimal = BigDecimal.ZERO;
				
				// Share of the first number, e.g. 200 and 10% give 20.
				interim =
						new BigDecimal(firstnumber).multiply(new BigDecimal(percentnumber)).divide(
																	new BigDecimal("100"),
																	mc).stripTrailingZeros();
				
				// Each extra '%' divides by 100 once more: 200 and 10%% give 20, then 0.2.
				for (int a = 1; a < times; a++) {
					
					interim = interim.divide(
									new BigDecimal("100"),
									mc).stripTrailingZeros();
				}
					
				// Here 200 plus 10% becomes 220. Otherwise only 20 replaces the percentage,
				// leaving "200~plus~20" for doStandardcalc.
				if (add_subtract == true) {
					
					if (operator.equals("plus")) {
						
						percentnumber = new BigDecimal(firstnumber).add(interim).toString();
					} else {
						
						percentnumber = new BigDecimal(firstnumber).subtract(interim).toString();
					}
				} else {
					
					percentnumber = interim.toString();
				}
			}
			
			mainstring = beginning + percentnumber + end;
		}
		
		//Do all other calulations
		//with below function
		String result = doStandardcalc(mainstring);
		
		if (result.equals("divide by zero")) {
			
			result = "divide by zero";
		} else if (result.equals("\u221e")) {
			
			result = "\u221e";
		}
		
		return result;
	}
	
	//Standardcalc function
	public static String doStandardcalc(String standardcalc_string) {
		
		String mainstring = standardcalc_string;
		
		//assign number of places for maximum precision when dividing to infinite
		//or irrational numbers
		MathContext mc = new MathContext(308, RoundingMode.HALF_UP);
		
		ArrayList<String> numberlist = new ArrayList<String>();
		
		BigDecimal finalnumber = BigDecimal.ZERO;
		BigDecimal number1;
		
		String firstnumber;
		String secondnumber;
		
		String operatorsarray;
		
		String[] add_subtract;
		
		//Check for invalid entry
		if (mainstring.equals("NaN")) {
			
			operatorsarray = "NaN";
		} else if (mainstring.equals("\u221e")) {
			
			operatorsarray = "\u221e";
		} else {
				
			//Do all statements for normal calculations with just one value
			
			//Any value with two operators and negative input numbers
			//in a calculation
			if (mainstring.contains("~")) {
				
				// Tokens alternate number, operator, number, with numbers at even positions.
				String[] splitstring = mainstring.split("~");
				
				for (int a = 0; a < splitstring.length; a ++) {
					
					numberlist.add(splitstring[a]);
				}
				
				//Do all division operations first from first to last
				//in the splitstring array
				if (numberlist.contains("\u00f7") || numberlist.contains("\u2215")) {
					
					int a = 0;
					
					do {
	
						if (
								numberlist.get(a + 1).equals("\u00f7")||
								numberlist.get(a + 1).equals("\u2215")) {
							
							firstnumber = numberlist.get(a);
							
							if (firstnumber.equals("NaN")) {
								
								return "NaN";
							}
							
							if (firstnumber.equals("Infinity") || firstnumber.equals("\u221e")) {
								
								return "\u221e";
							}
							
							secondnumber = numberlist.get(a + 2);
							
							if (secondnumber.equals("NaN")) {
								
								return "NaN";
							}
							
							if (secondnumber.equals("Infinity") || secondnumber.equals("\u221e")) {
								
								return "\u221e";
							}
							
							// A leading "--" marks a positive number and is dropped, e.g. "--5"
							// becomes "5". A bare "--" is kept.
							if(firstnumber.length() > 2 &&
									firstnumber.substring(0,2).equals("--")) {
								
								//Any firstnumber (one positive number only)
								firstnumber = firstnumber.substring(2);
							}
							
							if(secondnumber.length() > 2 &&
									secondnumber.substring(0,2).equals("--")) {
								
								//Any secondnumber (one positive number only)
								secondnumber = secondnumber.substring(2);
							}
							
							// compareTo rather than equals, so "0.00" also counts as zero.
							if (new BigDecimal(secondnumber).compareTo(BigDecimal.ZERO) == 0) {
								
								//Divide by zero error
								return "divide by zero";
							}
							
							number1 =
									new BigDecimal(firstnumber).divide(
																		new BigDecimal(secondnumber),
																		mc).stripTrailingZeros();
							finalnumber = number1;
							
							for (int b = 0; b <= 2; b++) {
								
								numberlist.remove(a);
							}
							
							numberlist.add(a, finalnumber.toString());
							
						} else {
							
							a++;
						}
						
					} while (a < numberlist.size() - 1);
				}
				
				//Do all multiplication operations next from first to last
				//in the splitstring array
				if (numberlist.contains("\u00d7")) {

					int a = 0;
					
					do {
	
						if (numberlist.get(a + 1).equals("\u00d7")) {
							
							firstnumber = numberlist.get(a);
							
							if (firstnumber.equals("NaN")) {
								
								return "NaN";
							}
							
							if (firstnumber.equals("Infinity") || firstnumber.equals("\u221e")) {
								
								return "\u221e";
							}
							
							secondnumber = numberlist.get(a + 2);
							
							if (secondnumber.equals("NaN")) {
								
								return "NaN";
							}
							
							if (secondnumber.equals("Infinity") || secondnumber.equals("\u221e")) {
								
								return "\u221e";
							}
							
							if (firstnumber.length() > 2 &&
									firstnumber.substring(0,2).equals("--")) {
								
								//Any firstnumber (one positive number only)
								firstnumber = firstnumber.substring(2);
							}
							
							if (secondnumber.length() > 2 &&
									secondnumber.substring(0,2).equals("--")) {
								
								//Any secondnumber (one positive number only)
								secondnumber = secondnumber.substring(2);
							}
							
							//Multiply decimal numbers
							if (firstnumber.contains(".") || secondnumber.contains(".")) {
								
								number1 =
										new BigDecimal(firstnumber).multiply(
																				new BigDecimal(secondnumber),
																				mc).stripTrailingZeros();
							} else {
								
								//Multiply integers but also allow computation with
								//scientific notations, such as 1E+123 or 4.2E-25
								number1 =
										new BigDecimal(firstnumber).multiply(
																				new BigDecimal(secondnumber),
																				mc).stripTrailingZeros();
							}
							
							finalnumber = number1;
								
							for (int b = 0; b <= 2; b++) {
								
								numberlist.remove(a);
							}
								
							numberlist.add(a, finalnumber.toString());
						} else {
							
							a++;
						}
						
					} while (a < numberlist.size() - 1);
				}
				
				//Add and subtract separately from each other and
				//from division and multiplication
				if (numberlist.contains("plus") || numberlist.contains("minus")) {
					
					// Operators are coded "1" for plus and "2" for minus. They sit at odd indices,
					// which the k += 2 loop relies on.
					add_subtract = new String[numberlist.size()];
					
					for (int a = 0; a < numberlist.size(); a++) {
						
						if (numberlist.get(a).equals("plus")) {
							
							add_subtract[a] = "1";
							
						} else if (numberlist.get(a).equals("minus")) {
							
							add_subtract[a] = "2";
							
						} else {
							
							add_subtract[a] = numberlist.get(a);
						}
					}
					
					firstnumber = add_subtract[0];
					
					if (firstnumber.equals("NaN")) {
						
						return "NaN";
					}
						
					if (firstnumber.equals("Infinity") || firstnumber.equals("\u221e")) {
						
						return "\u221e";
					}
					
					if (firstnumber.length() > 2 && firstnumber.substring(0, 2).equals("--")) {
						
						//Any firstnumber (one positive number only)
						firstnumber = firstnumber.substring(2);
					}
					
					number1 = new BigDecimal(firstnumber);
					
					// Applied strictly left to right: 10 minus 3 plus 2 gives 9.
					for(int k = 1; k < add_subtract.length; k += 2) {
						
						secondnumber = add_subtract[k + 1];
						
						if(secondnumber.length() > 2 &&
								secondnumber.substring(0,2).equals("--")) {
							
							secondnumber = secondnumber.substring(2);
						}
						
						if (secondnumber.equals("NaN")) {
							
							return "NaN";
						}
						
						if (secondnumber.equals("Infinity") || secondnumber.equals("\u221e")) {
							
							return "\u221e";
						}
					
						switch(Integer.parseInt(add_subtract[k])) {
							
							case(1): number1 =
										number1.add(
												new BigDecimal(secondnumber),
												mc).stripTrailingZeros();
									 break;
								
							case(2):number1 =
										number1.subtract(
												new BigDecimal(secondnumber),
												mc).stripTrailingZeros();
									break;
						}
					}
					
					finalnumber = number1;
					
				} else {
					
					firstnumber = numberlist.get(0);
					
					if (firstnumber.equals("NaN")) {
							
						return "NaN";
					}
						
					if (firstnumber.equals("Infinity") || firstnumber.equals("\u221e")) {
							
						return "\u221e";
					}
					
					if (firstnumber.length() > 2 && firstnumber.substring(0, 2).equals("--")) {
							
						//Any firstnumber (one positive number only)
						firstnumber = firstnumber.substring(2);
					}
					
					finalnumber = new BigDecimal(firstnumber);
				}
				
				numberlist.clear();
			//If only one value is input for the calculation
			} else {
					
				// Removes every "--", not only a leading one.
				if (mainstring.contains("--")) {
					
					mainstring = mainstring.replaceAll("--", "");
				}
				
				if (mainstring.equals("NaN")) {
					
					return "NaN";
				} else if (mainstring.equals("Infinity") || mainstring.equals("\u221e")) {
					
					return "\u221e";
				}
				
				finalnumber = new BigDecimal(mainstring);
			}
			
			//Final input number from standardcalc_string
			standardcalc_string = finalnumber.toPlainString();
		}
		
		return standardcalc_string;
	}
}
