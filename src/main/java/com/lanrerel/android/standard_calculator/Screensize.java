/*
 * Estimates the physical screen diagonal in inches from the display metrics and maps it to a
 * numbered size class. Both public methods read the pixel size and the per-axis densities. When
 * both axes differ from the system density by more than 20%, they use the system density instead.
 * They then replace the densities with fixed values for specific manufacturer and model strings
 * from Build. The diagonal is pixels divided by dots per inch on each axis, combined by
 * Pythagoras; getSize turns it into a class from 1 to 6, while getMySize returns the diagonal
 * itself, and the two share no state.
 */
package com.lanrerel.android.standard_calculator;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/*  Calculate your screen size */

public class Screensize {

    // Approximate screen size class, derived from the physical diagonal and the pixel count
	public static int getSize(Context context) {
		// Set only by the single hard-coded model match below; when true, the class computed from
		// the diagonal is overwritten at the end.
		boolean G360V_found = false;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Nominal density in dots per inch: the baseline of 160 scaled by density, so a density of
		// 2.0 gives 320.
		float dpi = 160f * dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		// check if xdpi and ydpi deviate more than 20% from system's dpi
		if (Math.abs((xdpi / dpi) - 1) > 0.2
				&& Math.abs((ydpi / dpi) - 1) > 0.2) {
			// Both axes must be off for the fallback, e.g. dpi 320 with xdpi 250 and ydpi 255
			// gives deviations of about 0.22 and 0.20, both over 0.2; if only one axis deviates,
			// both reported values are kept.
			xdpi = dpi;
			ydpi = dpi;
		}
		// manufacturers/models with approx. incorrect dpi
		try {
			// Lowercasing with a fixed English locale keeps the match against the lowercase
			// literals independent of the device's locale; any exception in this lookup is
			// swallowed below, keeping whatever xdpi and ydpi already held.
			String manu = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
			String model = Build.MODEL;
			// The manufacturer test is a substring match; in this branch and the next one, the
			// model must equal a listed name ignoring case, and an unlisted model keeps the
			// earlier dpi.
			if (manu.contains("motorola")) {
				if (model.equalsIgnoreCase("DROID Mini")) {
					xdpi = 342;
					ydpi = 342;
				} else if (model.equalsIgnoreCase("Moto G")
						|| model.equalsIgnoreCase("Moto G Dual SIM")
						|| model.equalsIgnoreCase("ATRIX HD MB886") 
						|| model.equalsIgnoreCase("XT1032")) {
					xdpi = 326;
					ydpi = 326;
				} else if (model.equalsIgnoreCase("Moto X")
						|| model.equalsIgnoreCase("DROID RAZR MAXX HD")
						|| model.equalsIgnoreCase("RAZR HD XT925")
						|| model.equalsIgnoreCase("DROID RAZR HD")) {
					xdpi = 312;
					ydpi = 312;
				} else if (model.equalsIgnoreCase("Droid Ultra")
						|| model.equalsIgnoreCase("DROID Maxx")) {
					xdpi = 294;
					ydpi = 294;
				} else if (model.equalsIgnoreCase("ATRIX 4G")) {
					xdpi = 275;
					ydpi = 275;
				} else if (model.equalsIgnoreCase("DEFY")) {
					xdpi = 265;
					ydpi = 265;
				} else if (model.equalsIgnoreCase("RAZR XT910")
						|| model.equalsIgnoreCase("DROID RAZR XT912")
						|| model.equalsIgnoreCase("RAZR i XT890")
						|| model.equalsIgnoreCase("DROID RAZR M")
						|| model.equalsIgnoreCase("ATRIX 2 MB865")
						|| model.equalsIgnoreCase("RAZR MAXX")
						|| model.equalsIgnoreCase("Photon 4G MB855")) {
					xdpi = 256;
					ydpi = 256;
				} else if (model.equalsIgnoreCase("RAZR D3 XT919")) {
					xdpi = 233;
					ydpi = 233;
				}

			} else if (manu.contains("htc")) {
				if (model.equalsIgnoreCase("HTC One dual sim")) {
					xdpi = 471;
					ydpi = 471;
				} else if (model.equalsIgnoreCase("HTC One")) {
					xdpi = 469;
					ydpi = 469;
				} else if (model.equalsIgnoreCase("HTC Butterfly S")) {
					xdpi = 441;
					ydpi = 441;
				} else if (model.equalsIgnoreCase("HTC One Max")) {
					xdpi = 373;
					ydpi = 373;
				} else if (model.equalsIgnoreCase("HTC One mini")) {
					xdpi = 342;
					ydpi = 342;
				} else if (model.equalsIgnoreCase("HTC One X")) {
					xdpi = 312;
					ydpi = 312;
				} else if (model.equalsIgnoreCase("HTC Desire 816")) {
					xdpi = 267;
					ydpi = 267;
				} else if (model.equalsIgnoreCase("HTC One S")) {
					xdpi = 256;
					ydpi = 256;
				} else if (model.equalsIgnoreCase("HTC One V")
						|| model.equalsIgnoreCase("HTC Desire")
						|| model.equalsIgnoreCase("HTC Bravo")
						|| model.equalsIgnoreCase("HTC Desire A8181")) {
					xdpi = 252;
					ydpi = 252;
				} else if (model.equalsIgnoreCase("HTC Desire 601")
						|| model.equalsIgnoreCase("HTC Desire 601 dual sim")
						|| model.equalsIgnoreCase("HTC Desire 600 dual sim")
						|| model.equalsIgnoreCase("HTC Desire 600c dual sim")) {
					xdpi = 245;
					ydpi = 245;
				} else if (model.equalsIgnoreCase("HTC Desire 610")) {
					xdpi = 234;
					ydpi = 234;
				} else if (model.equalsIgnoreCase("HTC Desire X")
						|| model.equalsIgnoreCase("HTC Desire V")) {
					xdpi = 233;
					ydpi = 233;
				} else if (model.equalsIgnoreCase("HTC Desire 700")
						|| model.equalsIgnoreCase("HTC Desire 700 dual sim")) {
					xdpi = 220;
					ydpi = 220;
				} else if (model.equalsIgnoreCase("HTC Desire 310")) {
					xdpi = 218;
					ydpi = 218;
				} else if (model.equalsIgnoreCase("HTC Desire 500")
						|| model.equalsIgnoreCase("HTC Desire 501")
						|| model.equalsIgnoreCase("HTC Desire 501 dual sim")
						|| model.equalsIgnoreCase("HTC Desire 300")) {
					xdpi = 217;
					ydpi = 217;
				}

			} else if (manu.contains("lg")) {
				// Here and in the next branch models are matched by case-sensitive substring, so a
				// more specific name must be tested first: "G2 mini" comes before "G2", which it
				// also contains.
				if (model.contains("Nexus 5")) {
					xdpi = 445;
					ydpi = 445;
				} else if (model.contains("G2 mini")) {
					xdpi = 234;
					ydpi = 234;
				} else if (model.contains("G2")) {
					xdpi = 424;
					ydpi = 424;
				} else if (model.contains("Optimus G Pro")) {
					xdpi = 401;
					ydpi = 401;
				} else if (model.contains("G Pro 2")) {
					xdpi = 373;
					ydpi = 373;
				}
				// This test is separate from the chain above, so it runs for every model of this
				// manufacturer and its value wins over any earlier one when both match.
				if (model.contains("Nexus 4") || model.contains("Mako")
						|| model.contains("Optimus G E")
						|| model.contains("F180")) {
					xdpi = 318;
					ydpi = 318;
				}

			} else if (manu.contains("sony")) {
				// Longer names such as "Xperia Z2", "Xperia Z1 Compact" and "Xperia Z Ultra" are
				// tested before the plain "Xperia Z" group lower down, which would match them too.
				if (model.contains("Xperia Z2")) {
					xdpi = 424;
					ydpi = 424;
				} else if (model.contains("Xperia Z1 Compact")) {
					xdpi = 342;
					ydpi = 342;
				} else if (model.contains("Xperia Z Ultra")) {
					xdpi = 344;
					ydpi = 344;
				} else if (model.contains("Xperia T2")) {
					xdpi = 245;
					ydpi = 245;
				} else if (model.contains("Xperia tipo")) {
					xdpi = 180;
					ydpi = 180;
				} else if (model.contains("Xperia ZR")
						|| model.contains("Xperia T")
						|| model.contains("LT29i") 
						|| model.contains("LT30p")) {
					// Only reached for a name containing "Xperia T" when the "Xperia T2" test
					// above failed.
					xdpi = 323;
					ydpi = 323;
				} else if (model.contains("Xperia Z")
						|| model.contains("Xperia C660")
						|| model.contains("Xperia C650")) {
					xdpi = 441;
					ydpi = 441;
				} else if (model.contains("Xperia SP")) {
					xdpi = 319;
					ydpi = 319;
				}
			} else if (manu.contains("samsung") && model.contains("SM-G360V")) {
				// this device always gets the normal size class
				xdpi = 207;
				ydpi = 207;
				// Marks the match so the result derived from the diagonal is replaced afterwards.
				G360V_found = true;
			}
		} catch (Exception ex) {
			// leave size as it is
		}
		// Inches per axis are pixels divided by dots per inch, e.g. 1080 / 445 is about 2.43 and
		// 1920 / 445 about 4.31, giving a diagonal near 4.95 and class 4.
		float width = dm.widthPixels / xdpi;
		float height = dm.heightPixels / ydpi;
		double screen = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		int screensize;

		// Branches are tried in order and the first match wins, so overlapping ranges go to the
		// earlier one: 6.45 inches gives 4, and 8.05 gives 5. The pixel product here is width
		// times height, e.g. 240 x 320 = 76800.
		if (screen <= 3.5 && (dm.widthPixels * dm.heightPixels) < 150000) {
			// small screen
			screensize = 1;
		} else if (screen <= 3.5 && (dm.widthPixels * dm.heightPixels) < 200000) {
			// Still 3.5 inches or less but with 150000 to 199999 pixels, e.g. 320 x 480 = 153600.
			screensize = 2;
		} else if (screen > 3.5 && screen <= 4.5 && (dm.widthPixels * dm.heightPixels) < 200000) {
			// Between 3.5 and 4.5 inches, class 2 still needs fewer than 200000 pixels.
			screensize = 2;
		} else if (screen > 4.7 && screen < 6.5) {
			// phablet
			screensize = 4;
		} else if (screen > 6.4 && screen < 8.1) {
			// small tablet
			screensize = 5;
		} else if (screen > 8) {
			// tablet
			screensize = 6;
		} else if (dm.widthPixels * dm.heightPixels > 520000) {
			// Reached by diagonals not caught above, such as over 4.5 up to 4.7 inches, or 4.5 and
			// under with 200000 pixels or more; over 520000 pixels, e.g. 720 x 1280 = 921600,
			// counts as class 4.
			screensize = 4;
		} else {
			// E.g. 480 x 800 at 240 dpi: 2 by 3.33 inches, diagonal about 3.89, and 384000 pixels,
			// too many for class 2 and not over 520000, so class 3.
			screensize = 3;
		}

		if (G360V_found) {
			// Applied after all branches, so it replaces whatever class the diagonal produced.
			screensize = 3;
		}

        return screensize;
	}

    /**
     * Returns the raw diagonal in inches using the same density check and model table as getSize,
     * without classifying it; the table is a separate copy, so a value edited in one method is not
     * seen by the other.
     */
    public static double getMySize(Context context)  {
		boolean G360V_found = false;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float dpi = 160f * dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		// check if xdpi and ydpi deviate more than 20% from system's dpi
		if (Math.abs((xdpi / dpi) - 1) > 0.2
				&& Math.abs((ydpi / dpi) - 1) > 0.2) {
			xdpi = dpi;
			ydpi = dpi;
		}
		// manufacturers/models with approx. incorrect dpi
		try {
			String manu = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
            String model = Build.MODEL;
			if (manu.contains("motorola")) {
				if (model.equalsIgnoreCase("DROID Mini")) {
					xdpi = 342;
					ydpi = 342;
				} else if (model.equalsIgnoreCase("Moto G")
						|| model.equalsIgnoreCase("Moto G Dual SIM")
						|| model.equalsIgnoreCase("ATRIX HD MB886") 
						|| model.equalsIgnoreCase("XT1032")) {
					xdpi = 326;
					ydpi = 326;
				} else if (model.equalsIgnoreCase("Moto X")
						|| model.equalsIgnoreCase("DROID RAZR MAXX HD")
						|| model.equalsIgnoreCase("RAZR HD XT925")
						|| model.equalsIgnoreCase("DROID RAZR HD")) {
					xdpi = 312;
					ydpi = 312;
				} else if (model.equalsIgnoreCase("Droid Ultra")
						|| model.equalsIgnoreCase("DROID Maxx")) {
					xdpi = 294;
					ydpi = 294;
				} else if (model.equalsIgnoreCase("ATRIX 4G")) {
					xdpi = 275;
					ydpi = 275;
				} else if (model.equalsIgnoreCase("DEFY")) {
					xdpi = 265;
					ydpi = 265;
				} else if (model.equalsIgnoreCase("RAZR XT910")
						|| model.equalsIgnoreCase("DROID RAZR XT912")
						|| model.equalsIgnoreCase("RAZR i XT890")
						|| model.equalsIgnoreCase("DROID RAZR M")
						|| model.equalsIgnoreCase("ATRIX 2 MB865")
						|| model.equalsIgnoreCase("RAZR MAXX")
						|| model.equalsIgnoreCase("Photon 4G MB855")) {
					xdpi = 256;
					ydpi = 256;
				} else if (model.equalsIgnoreCase("RAZR D3 XT919")) {
					xdpi = 233;
					ydpi = 233;
				}

			} else if (manu.contains("htc")) {
				if (model.equalsIgnoreCase("HTC One dual sim")) {
					xdpi = 471;
					ydpi = 471;
				} else if (model.equalsIgnoreCase("HTC One")) {
					xdpi = 469;
					ydpi = 469;
				} else if (model.equalsIgnoreCase("HTC Butterfly S")) {
					xdpi = 441;
					ydpi = 441;
				} else if (model.equalsIgnoreCase("HTC One Max")) {
					xdpi = 373;
					ydpi = 373;
				} else if (model.equalsIgnoreCase("HTC One mini")) {
					xdpi = 342;
					ydpi = 342;
				} else if (model.equalsIgnoreCase("HTC One X")) {
					xdpi = 312;
					ydpi = 312;
				} else if (model.equalsIgnoreCase("HTC Desire 816")) {
					xdpi = 267;
					ydpi = 267;
				} else if (model.equalsIgnoreCase("HTC One S")) {
					xdpi = 256;
					ydpi = 256;
				} else if (model.equalsIgnoreCase("HTC One V")
						|| model.equalsIgnoreCase("HTC Desire")
						|| model.equalsIgnoreCase("HTC Bravo")
						|| model.equalsIgnoreCase("HTC Desire A8181")) {
					xdpi = 252;
					ydpi = 252;
				} else if (model.equalsIgnoreCase("HTC Desire 601")
						|| model.equalsIgnoreCase("HTC Desire 601 dual sim")
						|| model.equalsIgnoreCase("HTC Desire 600 dual sim")
						|| model.equalsIgnoreCase("HTC Desire 600c dual sim")) {
					xdpi = 245;
					ydpi = 245;
				} else if (model.equalsIgnoreCase("HTC Desire 610")) {
					xdpi = 234;
					ydpi = 234;
				} else if (model.equalsIgnoreCase("HTC Desire X")
						|| model.equalsIgnoreCase("HTC Desire V")) {
					xdpi = 233;
					ydpi = 233;
				} else if (model.equalsIgnoreCase("HTC Desire 700")
						|| model.equalsIgnoreCase("HTC Desire 700 dual sim")) {
					xdpi = 220;
					ydpi = 220;
				} else if (model.equalsIgnoreCase("HTC Desire 310")) {
					xdpi = 218;
					ydpi = 218;
				} else if (model.equalsIgnoreCase("HTC Desire 500")
						|| model.equalsIgnoreCase("HTC Desire 501")
						|| model.equalsIgnoreCase("HTC Desire 501 dual sim")
						|| model.equalsIgnoreCase("HTC Desire 300")) {
					xdpi = 217;
					ydpi = 217;
				}

			} else if (manu.contains("lg")) {
				if (model.contains("Nexus 5")) {
					xdpi = 445;
					ydpi = 445;
				} else if (model.contains("G2 mini")) {
					xdpi = 234;
					ydpi = 234;
				} else if (model.contains("G2")) {
					xdpi = 424;
					ydpi = 424;
				} else if (model.contains("Optimus G Pro")) {
					xdpi = 401;
					ydpi = 401;
				} else if (model.contains("G Pro 2")) {
					xdpi = 373;
					ydpi = 373;
				}
				if (model.contains("Nexus 4") || model.contains("Mako")
						|| model.contains("Optimus G E")
						|| model.contains("F180")) {
					xdpi = 318;
					ydpi = 318;
				}

			} else if (manu.contains("sony")) {
				if (model.contains("Xperia Z2")) {
					xdpi = 424;
					ydpi = 424;
				} else if (model.contains("Xperia Z1 Compact")) {
					xdpi = 342;
					ydpi = 342;
				} else if (model.contains("Xperia Z Ultra")) {
					xdpi = 344;
					ydpi = 344;
				} else if (model.contains("Xperia T2")) {
					xdpi = 245;
					ydpi = 245;
				} else if (model.contains("Xperia tipo")) {
					xdpi = 180;
					ydpi = 180;
				} else if (model.contains("Xperia ZR")
						|| model.contains("Xperia T")
						|| model.contains("LT29i")
						|| model.contains("LT30p")) {
					xdpi = 323;
					ydpi = 323;
				} else if (model.contains("Xperia Z")
						|| model.contains("Xperia C660")
						|| model.contains("Xperia C650")) {
					xdpi = 441;
					ydpi = 441;
				} else if (model.contains("Xperia SP")) {
					xdpi = 319;
					ydpi = 319;
				}
			} else if (manu.contains("samsung") && model.contains("SM-G360V")) {
				// this device is reported as a 4.5 inch screen
				xdpi = 207;
				ydpi = 207;
				G360V_found = true;
			}
		} catch (Exception ex) {
			// leave size as it is
		}
		// Same pixel-over-dpi conversion as in getSize, with the float quotients combined into a
		// double diagonal.
		float width = dm.widthPixels / xdpi;
		float height = dm.heightPixels / ydpi;
		double screen = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        // Checked after the computation so the fixed value replaces it; every other device returns
        // the Pythagorean diagonal unchanged.
        if (G360V_found) {
            screen = 4.5;
        }
        return screen;
    }
	
}
