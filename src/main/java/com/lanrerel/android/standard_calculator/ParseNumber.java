/*
 * Reformats each number inside a "~"-separated expression through FormatNumber.doFormatNumber,
 * using the given decimal separator and scaler. It then drops the "~" separators and turns the
 * plus and minus words into symbols. doParseNumber finds the bounds of each number and replaces it
 * in place. It then shifts its scan index by the change in length, so the scan continues after the
 * new text.
 */
package com.lanrerel.android.standard_calculator;

public class ParseNumber {
	
	static String previous = "";
	static String before = "";
	static String after = "";

    public static String doParseNumber(String Expressionstring, String DecimalSeparator, int Scaler) {

    	int s = 0;
    	int e = 0;
    	int length = 0;
    	
    	String expressionprevious = "";
    	String expressionintermediate = "";
    	String expressionsubsequent = "";
    	
    	// An empty string is returned as it is; otherwise the two marker sequences are stripped
    	// before scanning.
    	if (Expressionstring.length() != 0 ) {	
    		// remove marker characters
    		Expressionstring = Expressionstring.replaceAll("\\$" + "\u0393", "").replaceAll("\\}" + ":", "");
 		
    		int i=0;
    		do {					
    			
    		// Parse long number to ensure correct formatting
			if ((i > 0 && i < Expressionstring.length() - 1 && Expressionstring.charAt(i) == '~' && (Character.isDigit(Expressionstring.charAt(i + 1)) || Expressionstring.charAt(i + 1) == '-' )) || (i == 0 && (Character.isDigit(Expressionstring.charAt(i)) || Expressionstring.charAt(i) == '-')) ) {	

					// A number starts at index 0 or just after a "~" that is followed by a digit
					// or "-". s keeps its initial 0 in the first case.
					if (i > 0 ) {
						s = i+1;
					}
					
					do {
						// The run takes in digits, '.', 'E', '+' and '-', so an exponent form such
						// as "1.5E-3" is treated as one number.
						i++;
					} while ( (i < Expressionstring.length()) && ( (Character.isDigit( Expressionstring.charAt( i ) ) ) || (Expressionstring.charAt(i) == '.') ||
						( Expressionstring.charAt(i) == 'E' ) || ( Expressionstring.charAt(i) == '+' ) || ( Expressionstring.charAt(i) == '-' ) ) );
					e = i;

		    		if ( s > 0 ) {
		    			expressionprevious = Expressionstring.substring(0, s);
		    		} else {
		    			expressionprevious = "";
		    		}
		    		
		    		// A run made of a lone sign, 'E' or '.' is kept as it is, without formatting.
		    		if ( Expressionstring.substring(s,e).equals("-") || Expressionstring.substring(s,e).equals("+") || Expressionstring.substring(s,e).equals("E") ||
		    			Expressionstring.substring(s,e).equals(".") ) {	
		    			expressionintermediate = Expressionstring.substring(s,e);
		    		
		    		} else if ( !Expressionstring.substring(s,e).contains("E") && Expressionstring.substring(s,e).contains(".") && Expressionstring.substring(s,e).substring(Expressionstring.substring(s,e).length()-1).equals("0") && (e == Expressionstring.length()) ) {
	    	   								
		    			// For a plain decimal that ends the string with a '0', only the integer
		    			// part is formatted. The digits after the point are appended unchanged, so
		    			// "12.50" keeps "50" after the separator.
		    			expressionintermediate = FormatNumber.doFormatNumber( Expressionstring.substring(s,e).substring( 0 , Expressionstring.substring(s,e).indexOf(".") ), DecimalSeparator, Scaler ) + 
		    				DecimalSeparator + 	Expressionstring.substring(s,e).substring( Expressionstring.substring(s,e).indexOf(".") + 1 ) ;

		    		} else {
		    			expressionintermediate = FormatNumber.doFormatNumber(Expressionstring.substring(s,e), DecimalSeparator, Scaler); 
		    		}	

		    		if ( e < Expressionstring.length() ) {
		    			expressionsubsequent = Expressionstring.substring(e);		    			
		    		} else {
		    			expressionsubsequent = "";		    			
		    		}

		    		length = Expressionstring.length();
		    
		    		Expressionstring = expressionprevious + expressionintermediate + expressionsubsequent;

		    		// Moves i by the change in length, so it again points just after the number in
		    		// the rebuilt string; e.g. if 7 characters become 9, i goes from 7 to 9.
		    		i = i + Expressionstring.length() - length;
    			} else {
    				i++;
    			}     			
    		} while ( i < Expressionstring.length() - 1 );
    		
    		Expressionstring = Expressionstring.replaceAll("~","").replaceAll("plus", "+").replaceAll("minus", "-");	
    	} 
    	
    	return Expressionstring;
    }
}
