/*
 * Turns a "~"-separated expression of fraction triples and operator words into display text.
 * Complete fractions become HTML with a superscript numerator and a subscript denominator, commas
 * become ";", and the plus and minus words become symbols. doParseFraction walks the tokens and
 * uses findComma to decide whether a number is a full triple, then hands those triples to
 * doFormatfraction.
 */
package com.lanrerel.android.standard_calculator;

public class ParseFraction {
    public static String doParseFraction(String Expressionstring) {
    	
    	String[] values;	
    	String temp = "";

    	// Parse expression
		if (Expressionstring.contains("~")) {
			values = Expressionstring.split("~");
			
			for (int i=0; i < values.length; i++) {
				
				if (i % 2 == 0 ) {
					
					// Even indexes hold numbers. A number counts as complete only with two commas
					// before its last character, so "2,1," is left raw.
					if (ParseFraction.findComma( values[i] ) == 2) {	
						
						// The last number stays raw unless it follows "=", so it is shown in comma
						// form, and its commas later become ";".
						if (i == values.length -1 && (i == 0 || !values[i-1].equals("=")) ) {
							temp = temp + values[i];
						} else {
							
							temp = temp + ParseFraction.doFormatfraction(values[i]);
						}
					} else {
						temp = temp + values[i];
					}				
				} else {
					
					temp = temp + values[i];
				}
			}	
			
			Expressionstring = temp;	
		}
		
		// Change symbols for display
		Expressionstring = Expressionstring.replace(",", ";");
		// replaceAll takes a regular expression, and these patterns match only the literal words.
		Expressionstring = Expressionstring.replaceAll("plus", "+");
		Expressionstring = Expressionstring.replaceAll("minus", "-");
		
    	return Expressionstring;
    }
    
	public static int findComma(String substring) {
		// Counts the commas in substring, ignoring its last character

		int counter = 0;
		// Stopping one character short of the end means a trailing comma is not counted; e.g.
		// "1,2," counts 1.
		for (int i=0; i < substring.length() -1; i++) {
			String digits = substring.substring(i , i+1); 
			if (digits.equals(",")) {
        		counter = counter + 1;
			}
		}
		return counter;
	}
	
	public static String doFormatfraction(String Fraction) {

		// co-ordinates

		// 0,0,1 = 0 
		// 2,1,2 = 2 1/2   
		// 1,0,2 = 1 
		// 0,1,2 = 1/2
		// 0,0,2 = 0
		// 0,2,2 = 1
		// -0,1,2 = -1/2 
		// -0,2,3 = -2/3		
    	
		String Textfraction;

		String  SUP = "<sup><small>";
		String  BACKSUP = "</small></sup><small>&frasl;</small><sub><small>";
		String  BACKSUB = "</small></sub>";
		String[] splitstring;
		Textfraction = Fraction;

		if (Fraction.contains(",")) {
			splitstring = Fraction.split(",");
			
			String whole = splitstring[0];
			String numerator = splitstring[1];
			String denominator = splitstring[2];
				
			// The checks run in order. A zero whole with numerator equal to denominator shows "1".
			// A "-0" whole puts the sign before the HTML fraction. A nonzero whole with numerator
			// 0 shows only the whole.
			if (whole.equals("0") && numerator.equals("0")) {
				Textfraction = "0";
			} else if (whole.equals("0") && numerator.equals(denominator)) {
				Textfraction = "1"; 
			} else if (whole.equals("0")) {
				Textfraction = SUP + numerator + BACKSUP + denominator + BACKSUB;
			} else if (whole.equals("-0")) {
				Textfraction = "-" + SUP + numerator + BACKSUP + denominator + BACKSUB;
			} else if (numerator.equals("0")){
				Textfraction = whole;
			} else {
				Textfraction = whole + SUP + numerator + BACKSUP + denominator + BACKSUB;
			}
		}
		return Textfraction; 
	}

}
