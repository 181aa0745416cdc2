/*
 * Evaluates a calculator expression of mixed fractions held as text and returns the result in the
 * same text form. Each number is "whole,numerator,denominator", where a leading "-" makes it
 * negative, and an expression joins numbers and operator tokens with "~". doFractionscalc first
 * folds divide pairs and then multiply pairs, left to right, in a token list. It then scales the
 * remaining numbers to the lowest common multiple of their denominators, applies plus and minus in
 * order, and reduces the result with highest_common_factor. A zero divisor ends the work with the
 * text "divide by zero", which doCalculations passes through.
 */
package com.lanrerel.android.standard_calculator;

import java.math.BigInteger;
import java.util.ArrayList;

public class Fractioncalc {
	
    /**
     * Returns doFractionscalc's result unchanged, so a zero divisor arrives as the plain text
     * "divide by zero" rather than as a number triple.
     */
    public static String doCalculations(String Calcstring)  {

		// Calculate the fraction expression
    	String Calcresult = Fractioncalc.doFractionscalc(Calcstring);
		
		// test for divide by zero error   		
   		if (Calcresult.equals("divide by zero")) {
   			Calcresult = "divide by zero";
   		}
		
		return Calcresult;
    }
    
    
    /**
     * Accepts either a single number with no "~", or a "~"-separated token list whose even
     * positions are numbers and whose odd positions are operators; every number needs three
     * comma-separated parts. For example, "0,1,2~plus~0,1,3" gives an LCM of 6 and numerators 3
     * and 2, and returns "0,5,6".
     */
    public static String doFractionscalc(String Calcstring) {	
    	
    	BigInteger a = BigInteger.ZERO;
    	BigInteger b = BigInteger.ZERO;
    	BigInteger c = BigInteger.ZERO;
    	BigInteger d = BigInteger.ZERO;
    	BigInteger Num1 = BigInteger.ZERO;
    	BigInteger Num2 = BigInteger.ZERO;
    	BigInteger Numerator = BigInteger.ZERO;
    	// Stays zero on the single-number path, which keeps the final reduction block from running
    	// there.
    	BigInteger Denomlcm = BigInteger.ZERO;
    	StringBuilder Denominatorlist = new StringBuilder();
    	// Set only by the reduction block, when the summed numerator is negative; the
    	// single-number path carries its sign inside wholenumbertext instead.
    	boolean minus_number = false;
    	String wholenumbertext = "";
    	String resultFractiondenominator = "";
    	String resultFractiontext = "";
		String[] splitnumstring; 
		ArrayList<String> Numberlist;
		
	// Test for an expression of several fractions
    	
		if (Calcstring.contains("~")) {	
			        		
   			splitnumstring = Calcstring.split("~");
			Numberlist = new ArrayList<String>();
			// copy Calcstring to Numberlist			
			for (int i=0; i < splitnumstring.length; i++) {
   					Numberlist.add(splitnumstring[i]);
   			}   			
   			// process numbers using divide function
			if (Numberlist.contains("\u00f7") || Numberlist.contains("\u2215")) {
				int i = 0;
				do {
					// Tests the token after i, so i can land on a number or an operator. After a
					// fold i is not advanced, so a chain such as a over b over c folds left to
					// right into (a over b) over c.
					if (Numberlist.get(i+1).equals("\u00f7") || Numberlist.get(i+1).equals("\u2215") ) {				 					
						// first fraction
						String Number1 = Numberlist.get(i);
						// second fraction 		
						String Number2 = Numberlist.get(i+2);						
						String[] splitNumString = Number1.split(",");
						String minuscheckNumber1 = Number1.substring(0,1);
						// A leading "-" means the value is -(whole + numerator/denominator). "-0"
						// parses as zero, so its branch adds and then negates; e.g. "-0,1,2" gives
						// -1, and "-2,1,3" gives -2*3-1 = -7 thirds.
						if ( minuscheckNumber1.equals("-")) {
					    		// process  Number1 numerator
					    		if (splitNumString[0].equals("-0")) {
					    			Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));
					    			Num1 = Num1.negate();
					    		} else {
					    			Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).subtract(new BigInteger(splitNumString[1]));   
					    		}
				       		} else {
				       		  	// process  Number1	numerator	
				       			Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));   
				       		}

    					// b keeps the first denominator, so the first number is Num1/b.
    					b = new BigInteger(splitNumString[2]);				       		
						splitNumString = Number2.split(",");
						String minuscheckNumber2 = Number2.substring(0,1);
						if ( minuscheckNumber2.equals("-")) {
							// process  Number2	numerator
							if (splitNumString[0].equals("-0")) {
								Num2 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));
								Num2 = Num2.negate();
				     		} else {
				     		  	// process  Number2	numerator	
				     			Num2 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).subtract(new BigInteger(splitNumString[1]));   
				     		}
						} else {
						  	// process  Number2	numerator	
							Num2 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));   
						}

 						c = new BigInteger(splitNumString[2]);		
 						
 						//calculate result 
 						Num1 = Num1.multiply(c);
						// Dividing Num1/b by Num2/c gives (Num1*c)/(Num2*b), and Num1 and Num2 now
						// hold the new numerator and denominator; e.g. 1/2 divided by 3/4 gives 4
						// over 6.
						Num2 = Num2.multiply(b);
				
						// test for divide by zero		    		
   						if (Num2.compareTo(BigInteger.ZERO) == 0) {
				    		// Ends the whole evaluation at once, because the new denominator Num2
				    		// is zero.
				    		return "divide by zero";
				    	} else {	
				    	
				    		// remove old values
				    		for (int k=0; k <= 2; k++) {	
				    			// Removing at i three times takes out the first number, the
				    			// operator and the second number, because each removal shifts the
				    			// rest left; the result is then inserted at i.
				    			Numberlist.remove(i);
				    		}
				    		// two negatives give a positive quotient, so both signs are dropped
				    		if (Num1.compareTo(BigInteger.ZERO) == -1 && Num2.compareTo(BigInteger.ZERO) == -1) {
				    			Num1 = Num1.negate();
				    			Num2 = Num2.negate();
				    		}
				    		// add new value
				    		if (Num1.compareTo(Num2) == 1) { // Num1 > Num2
				    			// Num2 came from a numerator, so it can be negative, and
				    			// BigInteger.mod throws for a non-positive modulus. This branch
				    			// therefore works with -Num2 and puts the sign in front; e.g. 3
				    			// over -2 gives "-1,1,2".
				    			if (Num2.compareTo(BigInteger.ZERO) == -1) { // denominator is negative
				    				Numberlist.add(i, "-" + Num1.divide(Num2.negate()).toString() + "," + Num1.mod(Num2.negate()).toString() + "," + Num2.negate().toString());
				    			} else {
				    				// E.g. 7 over 2 gives "3,1,2".
				    				Numberlist.add(i, Num1.divide(Num2).toString() + "," + Num1.mod(Num2).toString() + "," + Num2.toString());
				    			}
				    		} else {
				    			if (Num1.compareTo(BigInteger.ZERO) == -1) { // Num1 negative
				    				// Num2 is positive here, because two negatives were flipped
				    				// above. When |Num1| exceeds Num2, divide truncates toward
				    				// zero and gives the negative whole part; e.g. -7 over 2 gives
				    				// "-3,1,2". Otherwise the sign moves to a "-0" whole; e.g. -1
				    				// over 2 gives "-0,1,2".
				    				if ( Num1.multiply(BigInteger.ONE.negate() ).compareTo(Num2) == 1) { 
				    					Numberlist.add(i, Num1.divide(Num2).toString() + "," + Num1.negate().mod(Num2).toString() + "," + Num2.toString());
				    				} else {
				    					Numberlist.add(i, "-0," + Num1.negate().toString() + "," + Num2.toString());
				    				}
				    			} else {
				    				// Values are not reduced here, so 2 over 2 becomes "0,2,2";
				    				// only the final block reduces them.
				    				Numberlist.add(i, "0," + Num1.toString() + "," + Num2.toString());
				    			}
				    		}
				    	} // if (Num2.compareTo(BigInteger.ZERO) == 0)
				       				   
    				} else { i++; }

				} while ( i < Numberlist.size() -1 );			
			} // if.contains divide			

   			// process numbers using multply function
			if (Numberlist.contains("\u00d7")) {
				int i = 0;
				do {
					if (Numberlist.get(i+1).equals("\u00d7")) {
						
						// first fraction
						String Number1 = Numberlist.get(i);
						// second fraction 		
						String Number2 = Numberlist.get(i+2);						
						String[] splitNumString = Number1.split(",");
						String minuscheckNumber1 = Number1.substring(0,1);
						if ( minuscheckNumber1.equals("-")) {
					    		// process  Number1 numerator
					    		if (splitNumString[0].equals("-0")) {
					    			Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));
					    			Num1 = Num1.negate();
					    		} else {
					    			Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).subtract(new BigInteger(splitNumString[1]));   
					    		}
				       		} else {
				       		  	// process  Number1	numerator	
				       			Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));   
				       		}

    					b = new BigInteger(splitNumString[2]);				       		
						splitNumString = Number2.split(",");
						String minuscheckNumber2 = Number2.substring(0,1);
						if ( minuscheckNumber2.equals("-")) {
							// process  Number2	numerator
							if (splitNumString[0].equals("-0")) {
								Num2 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));
								Num2 = Num2.negate();    
				     		} else {
				     		  	// process  Number2	numerator	
				     			Num2 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).subtract(new BigInteger(splitNumString[1]));   
				     		}
						} else {
						  	// process  Number2	numerator	
							Num2 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));   
						}

 						c = new BigInteger(splitNumString[2]);		
 						
 						//calculate result 
 						Num1 = Num1.multiply(Num2);
						// Multiplying Num1/b by Num2/c gives (Num1*Num2)/(b*c); e.g. 1/2 times 2/3
						// gives 2 over 6.
						Num2 = b.multiply(c);

				    	// remove old values
				    	for (int k=0; k <= 2; k++) {	
				    		Numberlist.remove(i);
				    	}
				      	// add new value
				    	if (Num1.compareTo(Num2) == 1) { // Num1 > Num2
				    		// E.g. 3/2 times 5/1 gives Num1 15 and Num2 2, which is written as
				    		// "7,1,2".
				    		Numberlist.add(i, Num1.divide(Num2).toString() + "," + Num1.mod(Num2).toString() + "," + Num2.toString());
				    	} else {
				    		if (Num1.compareTo(BigInteger.ZERO) == -1) { // Num1 negative
				    			if ( Num1.multiply(BigInteger.ONE.negate() ).compareTo(Num2) == 1) { 
				    				Numberlist.add(i, Num1.divide(Num2).toString() + "," + Num1.negate().mod(Num2).toString() + "," + Num2.toString());
				    			} else {
				    				Numberlist.add(i, "-0," + Num1.negate().toString() + "," + Num2.toString());
				    			}
				    		} else {
				    			Numberlist.add(i, "0," + Num1.toString() + "," + Num2.toString());
				    		}	
				    	}
				       				   
    				} else { i++; } 

				} while ( i < Numberlist.size() -1 );			
			} // if.contains multiply
			
			
	// Calculate using Lowest common multiple for denominator
			
			for (int i=0; i < Numberlist.size(); i++) {		
			
				String Calcstringbuffer = Numberlist.get(i);	
									
				// Only number tokens contain commas, so operator tokens are skipped. Each
				// denominator is appended with a trailing comma, e.g. "2,3,", and that last comma
				// is cut off before the LCM call.
				if (Calcstringbuffer.contains(",")) {
					
					String[] splitstring = Calcstringbuffer.split(",");
					String denominatorvalue = splitstring[2] + ",";
					Denominatorlist.append(denominatorvalue);
	
				}
				
			} // for loop
			
			     
        	// Calculate lowest common multiple of denominators
			Denomlcm = Fractioncalc.lowest_common_multiple(Denominatorlist.toString().substring(0, Denominatorlist.length() - 1));

	    	// If only one number is left after the folds, the LCM is just that number's
	    	// denominator.
	    	if (Numberlist.contains("plus") || Numberlist.contains("minus") ) {	
	    		
				// convert plus and minus operators
				
				String[] add_subtract = new String[Numberlist.size()];

				// Maps plus to 1 and minus to 2 so that the switch below can work on an int;
				// number tokens are copied as they are.
				for (int i=0; i < Numberlist.size(); i++) {
					String value;
					if ( Numberlist.get(i).equals("plus") ) {
						value = "1";
					} else if ( Numberlist.get(i).equals("minus") ) {
						value = "2";
					} else {
						value = Numberlist.get(i);
					}
				add_subtract[i] = value;
				}

				// extract first number
				String Number1 = add_subtract[0];
				String[] splitNumString = Number1.split(",");
				
            	String minuscheckNumber1 = Number1.substring(0,1);

            	if ( minuscheckNumber1.equals("-")) {
		    		// process  Number1 numerator
		    		Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).subtract(new BigInteger(splitNumString[1]));   
	       		} else {
	       		  	// process  Number1	numerator	
	       			Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));   
	       		}
            		
            		b = new BigInteger(splitNumString[2]);
					// Scales Num1/b to Num1*LCM/b, which is exact because b divides the LCM; e.g.
					// with an LCM of 6, one half becomes 3.
					Num1 = Num1.multiply(Denomlcm);
					Num1 = Num1.divide(b);
					
				// extract next number using operator	
				
				for (int i=1; i < add_subtract.length; i=i+2) {	
									
				// Operators sit at odd indexes and each is followed by its number, so the loop
				// steps by two and reads i+1.
				int operator = Integer.parseInt(add_subtract[i]);
				String Number2 = add_subtract[i+1];
				splitNumString = Number2.split(",");
				
	            	minuscheckNumber1 = Number2.substring(0,1);

	            	if ( minuscheckNumber1.equals("-")) {
			    		// process  Number2 numerator
			    		Num2 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).subtract(new BigInteger(splitNumString[1]));   
		       		} else {
		       		  	// process  Number2	numerator	
		       			Num2 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));   
		       		}
	            		
					c = new BigInteger(splitNumString[2]); 
				    	Num2 = Num2.multiply(Denomlcm);
				    	Num2 = Num2.divide(c);
				    											
					// Plus and minus apply strictly left to right on numerators that share the LCM
					// denominator.
					switch (operator)	{
					case 1:	Num1 = Num1.add(Num2);
							break;
					case 2:	Num1 = Num1.subtract(Num2);
							break;
					}
				} // for

		        Numerator = Num1;			
	    	} else {
	    		// Only the first token is read and scaled to the LCM; e.g. "0,3,4" gives a
	    		// Numerator of 3 over an LCM of 4.
	    		String Number = Numberlist.get(0);
				String[] splitNumString = Number.split(",");
            	String minuscheckNumber2 = Number.substring(0,1);

            	if ( minuscheckNumber2.equals("-")) {
            		// process  Number numerator
		    		Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).subtract(new BigInteger(splitNumString[1]));   
	       		} else {
	       		  	// process  Number numerator	
	       			Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));   
	       		}
            		
            		b = new BigInteger(splitNumString[2]);
					Num1 = Num1.multiply(Denomlcm);
					Num1 = Num1.divide(b);	
			Numerator = Num1; 
	}	} else { 
		
	// just a number
			String[] splitNumString = Calcstring.split(",");
		
	   		// Convert to fraction
	   		String minuscheck = Calcstring.substring(0,1);
			// With no "~" the input is one number, which is split straight into whole, fraction
			// and denominator without reduction, so "0,2,4" stays two quarters.
			if ( minuscheck.equals("-")) {
	    		// process  numerator
	    		Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).subtract(new BigInteger(splitNumString[1]));   
       		} else {
       		  	// process  numerator	
       			Num1 = new BigInteger(splitNumString[0]).multiply( new BigInteger(splitNumString[2]) ).add(new BigInteger(splitNumString[1]));   
       		}
    		
    		b = new BigInteger(splitNumString[2]);
    		 
    		// Result
    		if (Num1.compareTo(b) == 1) {  
				// E.g. "2,1,2" gives Num1 = 5 over 2, so the whole is 2 and the fraction is 1.
				wholenumbertext = Num1.divide(b).toString();
				resultFractiontext = Num1.mod(b).toString();
				resultFractiondenominator = b.toString();
			} else {
			    if (Num1.compareTo(BigInteger.ZERO) == -1) {
					// Truncating division gives the negative whole part and |Num1| mod b gives the
					// fraction; e.g. -7 over 2 gives a whole of -3 and a fraction of 1. Smaller
					// magnitudes keep "-0" as the whole so that the sign survives.
					if (Num1.multiply(BigInteger.ONE.negate() ).compareTo(b) == 1 ) {
						wholenumbertext = Num1.divide(b).toString();
						resultFractiontext = Num1.negate().mod(b).toString();
						resultFractiondenominator = b.toString();					    	
				    } else {
						wholenumbertext = "-0";
						resultFractiontext = Num1.negate().toString();
						resultFractiondenominator = b.toString();
					}		    
			    } else {
					wholenumbertext = "0";
					resultFractiontext = Num1.toString();
					resultFractiondenominator = b.toString(); 
				}
			}
		}

	    // Test for whole numbers
	    	
	    if (Denomlcm.compareTo(BigInteger.ZERO) == 1) {
	    	// Runs only on the expression path, with a positive LCM. The sign is split off into
	    	// minus_number so that divide and mod work on a non-negative numerator.
	    	resultFractiondenominator = Denomlcm.toString();
	    	
	    	if (Numerator.toString().contains("-")) {
	    		minus_number = true;
	    		Numerator = Numerator.negate();
	    	}
	    	// E.g. a Numerator of 7 over an LCM of 6 gives a whole of 1 and a fraction of 1; a
	    	// Numerator of 4 gives a whole of 0 and a fraction of 4.
	    	if (Numerator.divide(Denomlcm).compareTo(BigInteger.ZERO) == 1) {
				wholenumbertext = Numerator.divide(Denomlcm).toString();
				resultFractiontext = Numerator.mod(Denomlcm).toString();
			} else {
				wholenumbertext = "0";  				
				resultFractiontext = Numerator.toString();  				
			}
						
			// recalculate numerator and denominator using highest common factor function (HCF)

	    	String HCFstring = resultFractiontext + "," + resultFractiondenominator;
	    	// gcd(0, LCM) is the LCM itself, so a zero fraction becomes 0 over 1; e.g. 4 over 6
	    	// reduces to 2 over 3.
	    	BigInteger finalhcf = Fractioncalc.highest_common_factor(HCFstring);

	    	resultFractiontext = new BigInteger(resultFractiontext).divide(finalhcf).toString();
	    	resultFractiondenominator = Denomlcm.divide(finalhcf).toString();

	    }
		
	// Build resultfraction
	
	String resultFraction = "";
	
	// A zero whole with a denominator of 1 yields a bare number; e.g. the single input "0,1,1"
	// gives "1", which the check at the end turns into "1,0,1".
	if (wholenumbertext.equals("0")) {
		if (resultFractiontext.equals("0")) {
			resultFraction = "0,0,1";
		} else if (resultFractiondenominator.equals("1") ) {
				if (minus_number == true ) {
					resultFraction = "-" + resultFractiontext;
				} else {
					resultFraction = resultFractiontext;
				}
		} else {				
			if (minus_number == true) {
				resultFraction = "-0," + resultFractiontext + "," + resultFractiondenominator;
			} else {
				resultFraction = "0," + resultFractiontext + "," + resultFractiondenominator;
			}
		}
	} else {
		if (resultFractiontext.equals("0")) {
			if (minus_number == true) {
				resultFraction = "-" + wholenumbertext + ",0,1";
			} else {
				resultFraction = wholenumbertext + ",0,1";
			}
		} else {
			if (minus_number == true) {
				resultFraction = "-" + wholenumbertext + "," + resultFractiontext + "," + resultFractiondenominator;
			} else {
				resultFraction = wholenumbertext + "," + resultFractiontext + "," + resultFractiondenominator;
			}
		}	
	}
	
	// Keeps the result in three-part form by appending ",0,1" to a bare number; e.g. "-3" becomes
	// "-3,0,1".
	if (!resultFraction.contains(",")) {
		resultFraction = resultFraction + ",0,1";
	} 
		
	return resultFraction;
		
    }
    
   	/**
   	 * Folds lcm = lcm / gcd(lcm, b) * b across the comma-separated list; e.g. "2,3,4" goes 2, 6,
   	 * 12. A single value is returned as it is, even zero. With more than one value, any zero value
   	 * or any ArithmeticException gives -1.
   	 */
   	public static BigInteger lowest_common_multiple(String NumbersString)	{
		// Calculates lowest common multiple of NumbersString {nums} using repeated GCD's.
		// returns -1 if no solution
    	    	
	    	String[] splitstring = NumbersString.split(",");
	    	
		BigInteger lcm = new BigInteger(splitstring[0]);
		
	    if ( splitstring.length == 1) {
   			return lcm;
   		}
	    
	    if ( lcm.compareTo(BigInteger.ZERO) == 0) {
	   			lcm = BigInteger.ZERO.subtract(BigInteger.ONE);
    		return lcm;
    	}
	    int j=1;
	    	do {
	    		BigInteger b = new BigInteger(splitstring[j]);
	    		
	    		if ( b.compareTo(BigInteger.ZERO) == 0) {
	    			lcm = BigInteger.ZERO.subtract(BigInteger.ONE);
	    			return lcm;
	    		} else {
	    			try {
				lcm = lcm.divide(lcm.gcd(b)).multiply(b);
	    			} // try
	                catch (ArithmeticException e) {
	                    lcm = BigInteger.ZERO.subtract(BigInteger.ONE);
	                    break;
	                } // catch
	    		}
	    		
			j++;	
			
			} while (j < splitstring.length);
		
		return lcm; 
	}  // lowest_common_multiple
   
	/**
	 * Folds gcd across the list. The do-while reads index 1 before it tests the length, so the
	 * input needs at least two values; e.g. "4,6" gives 2 and "0,6" gives 6.
	 */
	public static BigInteger highest_common_factor(String NumbersString)	{
	   // Calculates Highest Common Factor of NumbersString {nums} using repeated GCD's.	

		String[] splitstring = NumbersString.split(",");
				
		BigInteger hcf = new BigInteger(splitstring[0]);
			
			int j=1;

			do {
				BigInteger b = new BigInteger(splitstring[j]);
				hcf = hcf.gcd(b);

				j++;	
			
			} while (j < splitstring.length);
			
			return hcf; 
   
	} // highest_common_factor	   
	
}
