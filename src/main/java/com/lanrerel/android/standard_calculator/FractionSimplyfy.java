/*
 * Turns fraction digits that end in a repeating block into a numerator and denominator. doSimplyfy
 * splits its input at commas and passes the second field to doFindRecurring. doFindRecurring tries
 * a fixed ascending list of periods through doRecurring, which returns the first block found
 * repeated enough times in a row. doSimplyfy then finds where that run of blocks begins to get the
 * non-repeating prefix, and builds both numbers with BigInteger. It returns "first
 * field,numerator,denominator", or "" when no period matches.
 */
package com.lanrerel.android.standard_calculator;

import java.math.BigInteger;

public class FractionSimplyfy {

	public static String doSimplyfy(String unsimplyfied) {
		// The input must look like "first field,digits"; the first field is copied to the output
		// unchanged. Without a comma, numbers[1] throws ArrayIndexOutOfBoundsException.
		String[] numbers = unsimplyfied.split(",");
		String recurringnumber = doFindRecurring(numbers[1]);
		String returned = "";
		// Numerator is (prefix followed by repetend) minus prefix, and denominator is 10^(prefix
		// length + repetend length) minus 10^(prefix length). For "1666…" with repetend "6": 16 −
		// 1 = 15 over 100 − 10 = 90. The prefix ends where the run of as many repetends as
		// doRecurring compares starts, so a repetend digit inside the prefix does not cut it.
		if (recurringnumber.length() > 0) {
			String run = recurringnumber;
			// Counting i from 1 adds count − 1 copies, so run holds exactly as many blocks as
			// doRecurring matched: 11 for a period below 20, 4 below 70, and 3 otherwise.
			for (int i = 1; i < (recurringnumber.length() < 20 ? 11 : recurringnumber.length() < 70 ? 4 : 3); i++) {
				run = run + recurringnumber;
			}
			// doRecurring found this many blocks in a row, so indexOf cannot return -1. It returns
			// the earliest place, which may come before the offset doRecurring matched;
			// "0833333333333…" with repetend "3" gives start 2.
			int start = numbers[1].indexOf(run);
			// Leading zeros in the prefix parse away, so prefix "08" plus "3" gives 83.
			BigInteger firstnumber = new BigInteger(numbers[1].substring(0,
					start)
					+ recurringnumber);
			BigInteger secondnumber = BigInteger.ZERO;
			// When start is 0 the prefix is empty, and BigInteger would reject that string, so the
			// subtrahend stays zero. "333…" then gives 3 over 10 − 1 = 9.
			if (start > 0) {
				secondnumber = secondnumber
						.add(new BigInteger(numbers[1].substring(0,
								start)));
			}
			// "1" followed by start + repetend-length zeros is 10^(start + length), which is 1000
			// for "0833…".
			String mythirdnumber = "1";
			for (int i = 0; i < start
					+ recurringnumber.length(); i++) {
				mythirdnumber = mythirdnumber + "0";
			}
			// This is 10^start, e.g. 100 for prefix "08", so "0833…" gives 83 − 8 = 75 over 1000 −
			// 100 = 900.
			String myfourthnumber = "1";
			for (int i = 0; i < start; i++) {
				myfourthnumber = myfourthnumber + "0";
			}
			BigInteger thirdnumber = new BigInteger(mythirdnumber);
			BigInteger fourthnumber = new BigInteger(myfourthnumber);
			String numerator = firstnumber.subtract(secondnumber).toString();
			String denominator = thirdnumber.subtract(fourthnumber).toString();
			// The pair is returned as computed, without dividing out common factors, so "1666…"
			// gives "15" and "90".
			returned = numbers[0] + "," + numerator + "," + denominator;
		}
		return returned;
	}

	/**
	 * Periods are tried in this fixed ascending order and the first match is returned, so a
	 * shorter period wins, e.g. "6" rather than "66". Returns "" if no period up to 81 matches.
	 * Digits too short for a tried period give no match for it.
	 */
	public static String doFindRecurring(final String myfraction) {
		// A period missing from this list can still be matched through a listed multiple when
		// there are enough digits. "1234" repeated matches at period 8 as "12341234", and 12341234
		// over 10^8 − 1 has the same value as 1234 over 9999.
		String repetend = "";
		int mycount = 1;
		repetend = doRecurring(myfraction, mycount);
		if (repetend.length() <= 0) {
			mycount = 2;
			repetend = doRecurring(myfraction, mycount);
			if (repetend.length() <= 0) {
				mycount = 3;
				repetend = doRecurring(myfraction, mycount);
				if (repetend.length() <= 0) {
					mycount = 5;
					repetend = doRecurring(myfraction, mycount);
					if (repetend.length() <= 0) {
						mycount = 6;
						repetend = doRecurring(myfraction, mycount);
						if (repetend.length() <= 0) {
							mycount = 8;
							repetend = doRecurring(myfraction, mycount);
							if (repetend.length() <= 0) {
								mycount = 9;
								repetend = doRecurring(myfraction, mycount);
								if (repetend.length() <= 0) {
									mycount = 13;
									repetend = doRecurring(myfraction, mycount);
									if (repetend.length() <= 0) {
										mycount = 15;
										repetend = doRecurring(myfraction,
												mycount);
										if (repetend.length() <= 0) {
											mycount = 16;
											repetend = doRecurring(myfraction,
													mycount);
											if (repetend.length() <= 0) {
												mycount = 18;
												repetend = doRecurring(
														myfraction, mycount);
												if (repetend.length() <= 0) {
													mycount = 21;
													repetend = doRecurring(
															myfraction, mycount);
													if (repetend.length() <= 0) {
														mycount = 22;
														repetend = doRecurring(
																myfraction,
																mycount);
														if (repetend.length() <= 0) {
															mycount = 28;
															repetend = doRecurring(
																	myfraction,
																	mycount);
															if (repetend
																	.length() <= 0) {
																mycount = 33;
																repetend = doRecurring(
																		myfraction,
																		mycount);
																if (repetend
																		.length() <= 0) {
																	mycount = 35;
																	repetend = doRecurring(
																			myfraction,
																			mycount);
																	if (repetend
																			.length() <= 0) {
																		mycount = 41;
																		repetend = doRecurring(
																				myfraction,
																				mycount);
																		if (repetend
																				.length() <= 0) {
																			mycount = 42;
																			repetend = doRecurring(
																					myfraction,
																					mycount);
																			if (repetend
																					.length() <= 0) {
																				mycount = 44;
																				repetend = doRecurring(
																						myfraction,
																						mycount);
																				if (repetend
																						.length() <= 0) {
																					mycount = 46;
																					repetend = doRecurring(
																							myfraction,
																							mycount);
																					if (repetend
																							.length() <= 0) {
																						mycount = 58;
																						repetend = doRecurring(
																								myfraction,
																								mycount);
																						if (repetend
																								.length() <= 0) {
																							mycount = 60;
																							repetend = doRecurring(
																									myfraction,
																									mycount);
																							if (repetend
																									.length() <= 0) {
																								mycount = 69;
																								repetend = doRecurring(
																										myfraction,
																										mycount);
																								if (repetend
																										.length() <= 0) {
																									mycount = 75;
																									repetend = doRecurring(
																											myfraction,
																											mycount);
																									if (repetend
																											.length() <= 0) {
																										mycount = 78;
																										repetend = doRecurring(
																												myfraction,
																												mycount);
																										if (repetend
																												.length() <= 0) {
																											mycount = 79;
																											repetend = doRecurring(
																													myfraction,
																													mycount);
																											if (repetend
																													.length() <= 0) {
																												mycount = 81;
																												repetend = doRecurring(
																														myfraction,
																														mycount);
																												if (repetend
																														.length() <= 0) {
																													// no repetend found up to period 81
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// When no period matched this stays "", and doSimplyfy then returns "".
		return repetend;
	}

	/**
	 * Scans 15 start offsets and returns the first block repeated enough times in a row. That is
	 * 11 blocks for periods below 20, 4 for 20 to 69, and 3 above. An offset whose blocks would
	 * reach past the end of the digits is not tried, so period 1 needs at least 26 digits.
	 */
	public static String doRecurring(String myfraction, int mycount) {
		// Period 1 scans offsets 15 to 29 and every other period scans 0 to 14, so a single
		// repeating digit is only looked for from the sixteenth digit on.
		int counter = 0;
		if (mycount == 1) {
			counter = 15;
		}
		// The loop stops once the needed blocks would pass the end of the digits. Period 2 with 30
		// digits needs 22 digits, which allows offsets 0 to 8; with too few digits the loop never
		// runs and "" is returned.
		for (int i = counter; i < counter + 15 && i + mycount * (mycount < 20 ? 11 : mycount < 70 ? 4 : 3) <= myfraction.length(); i++) {
			// Each block is compared with the next one, so ten equal pairs mean eleven equal
			// blocks starting at offset i.
			if (mycount < 20) {
				if (myfraction.substring(i, i + mycount).equals(
						myfraction.substring(i + mycount, i + (mycount * 2)))
						&& myfraction.substring(i + mycount,
								i + (mycount * 2)).equals(
								myfraction.substring(i + (mycount * 2), i
										+ (mycount * 3)))
						&& myfraction.substring(i + (mycount * 2), i
								+ (mycount * 3)).equals(
								myfraction.substring(i + (mycount * 3), i
										+ (mycount * 4)))
						&& myfraction.substring(i + (mycount * 3), i
								+ (mycount * 4)).equals(
								myfraction.substring(i + (mycount * 4), i
										+ (mycount * 5)))
						&& myfraction.substring(i + (mycount * 4), i
								+ (mycount * 5)).equals(
								myfraction.substring(i + (mycount * 5), i
										+ (mycount * 6)))
						&& myfraction.substring(i + (mycount * 5), i
								+ (mycount * 6)).equals(
								myfraction.substring(i + (mycount * 6), i
										+ (mycount * 7)))
						&& myfraction.substring(i + (mycount * 6), i
								+ (mycount * 7)).equals(
								myfraction.substring(i + (mycount * 7), i
										+ (mycount * 8)))
						&& myfraction.substring(i + (mycount * 7), i
								+ (mycount * 8)).equals(
								myfraction.substring(i + (mycount * 8), i
										+ (mycount * 9)))
						&& myfraction.substring(i + (mycount * 8), i
								+ (mycount * 9)).equals(
								myfraction.substring(i + (mycount * 9), i
										+ (mycount * 10)))
						&& myfraction.substring(i + (mycount * 9), i
								+ (mycount * 10)).equals(
								myfraction.substring(i + (mycount * 10), i
										+ (mycount * 11)))) {
					return myfraction.substring(i, i + mycount);
				}
			} else if (mycount > 19 && mycount < 70) {
				if (myfraction.substring(i, i + mycount).equals(
						myfraction.substring(i + mycount, i + (mycount * 2)))
						&& myfraction.substring(i + mycount,
								i + (mycount * 2)).equals(
								myfraction.substring(i + (mycount * 2), i
										+ (mycount * 3)))
						&& myfraction.substring(i + (mycount * 2), i
								+ (mycount * 3)).equals(
								myfraction.substring(i + (mycount * 3), i
										+ (mycount * 4)))) {
					return myfraction.substring(i, i + mycount);
				}
			} else {
				if (myfraction.substring(i, i + mycount).equals(
						myfraction.substring(i + mycount, i + (mycount * 2)))
						&& myfraction.substring(i + mycount,
								i + (mycount * 2)).equals(
								myfraction.substring(i + (mycount * 2), i
										+ (mycount * 3)))) {
					return myfraction.substring(i, i + mycount);
				}
			}
		}
		// No offset in the scanned range held enough equal blocks for this period.
		return "";
	}
}
