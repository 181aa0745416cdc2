/*
 * Estimates the physical screen size from display metrics. Both public methods start from the
 * reported horizontal and vertical dots per inch and fall back to a density-based guess when both
 * are far off. They then override these values from a built-in table keyed on manufacturer and
 * model strings, and divide the pixel dimensions by them to get width, height and diagonal in
 * inches. getScreenSizeCategory maps the diagonal and pixel count to one of six integer codes,
 * while getScreenDiagonalInches returns the diagonal itself. The two share no state, and each
 * repeats the full estimate.
 */
package com.lanrerel.android.standard_calculator;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

@SuppressWarnings("unused")
public class ScreenSizeHelper {

    /**
     * Category codes returned by getScreenSizeCategory, ordered from smallest to largest; being
     * private, they reach outside code only as the returned integers 1 to 6.
     */
    private static final int SCREEN_SIZE_SMALL = 1;
    private static final int SCREEN_SIZE_NORMAL = 2;
    private static final int SCREEN_SIZE_LARGE = 3;
    private static final int SCREEN_SIZE_XLARGE = 4;
    private static final int SCREEN_SIZE_XXLARGE = 5;
    private static final int SCREEN_SIZE_XXXLARGE = 6;

    /**
     * Estimates a screen size category from the screen diagonal and pixel count.
     *
     * <p>SCREEN_SIZE_SMALL</p>
     * <p>SCREEN_SIZE_NORMAL</p>
     * <p>SCREEN_SIZE_LARGE</p>
     * <p>SCREEN_SIZE_XLARGE</p>
     * <p>SCREEN_SIZE_XXLARGE</p>
     * <p>SCREEN_SIZE_XXXLARGE</p>
     */
    public static int getScreenSizeCategory(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 160 dpi is the platform's baseline density and density is the scale against it, so 160 *
        // density is the nominal dpi of the device's density bucket, e.g. density 2.0 gives 320;
        // it is the fallback for both axes.
        float realWidth = 160f * dm.density;
        float realHeight = 160f * dm.density;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        // Relative difference between reported and nominal dpi; e.g. reported 240 against a
        // nominal 320 gives |0.75 - 1| = 0.25, above the 0.20 limit.
        float relativeXdpiError = Math.abs((xdpi / realWidth) - 1); //e.g. |90 / 160.01 - 1|
        float relativeYdpiError = Math.abs((ydpi / realHeight) - 1);
        // Both errors are computed before either axis is replaced, so this line and the next test
        // the same condition; the fallback applies only when both axes are off by more than 20%,
        // and if just one is, both reported values are kept.
        xdpi = relativeXdpiError > 0.20 && relativeYdpiError > 0.20 ? realWidth : xdpi; //If relative error is large just use a guess.
        ydpi = relativeXdpiError > 0.20 && relativeYdpiError > 0.20 ? realHeight : ydpi; //If relative error is large just use a guess.

        // Set only for one model in the table; it makes this method return SCREEN_SIZE_LARGE
        // whatever diagonal is computed.
        boolean hackedForSamsungMoto = false;
        // An exception anywhere in this block, such as a null manufacturer or model string, ends
        // the table lookup; any value assigned before the failing statement stays in effect.
        try {
            // Locale.ENGLISH keeps the lowercasing independent of the device locale, so the
            // lowercase names below still match where "I" would otherwise lower to a dotless i.
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
            String model = android.os.Build.MODEL;

            // Manufacturers match by substring of the lowercased name. In this group and the next
            // a model must equal a listed name, ignoring case; in the later groups contains is
            // case-sensitive and matches anywhere in the model string. Unlisted models keep the
            // values from the steps above.
            if (manufacturer.contains("motorola")) {
                if (model.equalsIgnoreCase("DROID Mini")) {
                    // The chained assignment gives both axes the same table value, replacing the
                    // reported values and any fallback guess.
                    xdpi = ydpi = 342;
                } else if (model.equalsIgnoreCase("Moto G")
                        || model.equalsIgnoreCase("Moto G Dual SIM")
                        || model.equalsIgnoreCase("ATRIX HD MB886")
                        || model.equalsIgnoreCase("XT1032")) {
                    xdpi = ydpi = 326;
                } else if (model.equalsIgnoreCase("Moto X")) { //Moto X
                    xdpi = ydpi = 312;
                } else if (model.equalsIgnoreCase("DROID RAZR MAXX HD")
                        || model.equalsIgnoreCase("RAZR HD XT925")
                        || model.equalsIgnoreCase("DROID RAZR HD")) {
                    xdpi = ydpi = 312;
                } else if (model.equalsIgnoreCase("Droid Ultra")
                        || model.equalsIgnoreCase("DROID Maxx")) {
                    xdpi = ydpi = 294;
                } else if (model.equalsIgnoreCase("ATRIX 4G")) {
                    xdpi = ydpi = 275;
                } else if (model.equalsIgnoreCase("DEFY")) {
                    xdpi = ydpi = 265;
                } else if (model.equalsIgnoreCase("RAZR XT910")
                        || model.equalsIgnoreCase("DROID RAZR XT912")
                        || model.equalsIgnoreCase("RAZR i XT890")
                        || model.equalsIgnoreCase("DROID RAZR M")
                        || model.equalsIgnoreCase("ATRIX 2 MB865")
                        || model.equalsIgnoreCase("RAZR MAXX")
                        || model.equalsIgnoreCase("Photon 4G MB855")) {
                    xdpi = ydpi = 256;
                } else if (model.equalsIgnoreCase("RAZR D3 XT919")) {
                    xdpi = ydpi = 233;
                }
            } else if (manufacturer.contains("htc")) {

                if (model.equalsIgnoreCase("HTC One dual sim")) {
                    xdpi = ydpi = 471;
                } else if (model.equalsIgnoreCase("HTC One")) {
                    xdpi = ydpi = 469;
                } else if (model.equalsIgnoreCase("HTC Butterfly S")) {
                    xdpi = ydpi = 441;
                } else if (model.equalsIgnoreCase("HTC One Max")) {
                    xdpi = ydpi = 373;
                } else if (model.equalsIgnoreCase("HTC One mini")) {
                    xdpi = ydpi = 342;
                } else if (model.equalsIgnoreCase("HTC One X")) {
                    xdpi = ydpi = 312;
                } else if (model.equalsIgnoreCase("HTC Desire 816")) {
                    xdpi = ydpi = 267;
                } else if (model.equalsIgnoreCase("HTC One S")) {
                    xdpi = ydpi = 256;
                } else if (model.equalsIgnoreCase("HTC One V")
                        || model.equalsIgnoreCase("HTC Desire")
                        || model.equalsIgnoreCase("HTC Bravo")
                        || model.equalsIgnoreCase("HTC Desire A8181")) {
                    xdpi = ydpi = 252;
                } else if (model.equalsIgnoreCase("HTC Desire 601")
                        || model.equalsIgnoreCase("HTC Desire 601 dual sim")
                        || model.equalsIgnoreCase("HTC Desire 600 dual sim")
                        || model.equalsIgnoreCase("HTC Desire 600c dual sim")) {
                    xdpi = ydpi = 245;
                } else if (model.equalsIgnoreCase("HTC Desire 610")) {
                    xdpi = ydpi = 234;
                } else if (model.equalsIgnoreCase("HTC Desire X")
                        || model.equalsIgnoreCase("HTC Desire V")) {
                    xdpi = ydpi = 233;
                } else if (model.equalsIgnoreCase("HTC Desire 700")
                        || model.equalsIgnoreCase("HTC Desire 700 dual sim")) {
                    xdpi = ydpi = 220;
                } else if (model.equalsIgnoreCase("HTC Desire 310")) {
                    xdpi = ydpi = 218;
                } else if (model.equalsIgnoreCase("HTC Desire 500")
                        || model.equalsIgnoreCase("HTC Desire 501")
                        || model.equalsIgnoreCase("HTC Desire 501 dual sim")
                        || model.equalsIgnoreCase("HTC Desire 300")) {
                    xdpi = ydpi = 217;
                }
            } else if (manufacturer.contains("lg")) {
                // With contains, a longer model string must be tested before any shorter one it
                // includes, since the shorter test would also match it and the else-if chain would
                // stop there; this chain and the next one keep that order.
                if (model.contains("Nexus 5")) {
                    xdpi = ydpi = 445;
                } else if (model.contains("G2 mini")) {
                    xdpi = ydpi = 234;
                } else if (model.contains("G2")) {
                    xdpi = ydpi = 424;
                } else if (model.contains("Optimus G Pro")) {
                    xdpi = ydpi = 401;
                } else if (model.contains("G Pro 2")) {
                    xdpi = ydpi = 373;
                }

                // A separate if rather than else-if: when a model matches both this test and one
                // above, this value wins.
                if (model.contains("Nexus 4") || model.contains("Mako") || model.contains("Optimus G E") || model.contains("F180")) {
                    xdpi = ydpi = 318;
                }
            } else if (manufacturer.contains("sony")) {
                if (model.contains("Xperia Z2")) {
                    xdpi = ydpi = 424;
                } else if (model.contains("Xperia Z1 Compact")) {
                    xdpi = ydpi = 342;
                } else if (model.contains("Xperia Z Ultra")) {
                    xdpi = ydpi = 344;
                } else if (model.contains("Xperia T2")) {
                    xdpi = ydpi = 245;
                } else if (model.contains("Xperia tipo")) {
                    xdpi = ydpi = 180;
                } else if (model.contains("Xperia ZR")
                        || model.contains("Xperia T")
                        || model.contains("LT29i")
                        || model.contains("LT30p")) {
                    xdpi = ydpi = 323;
                } else if (model.contains("Xperia Z")
                        || model.contains("Xperia C660")
                        || model.contains("Xperia C650")) {
                    xdpi = ydpi = 441;
                } else if (model.contains("Xperia SP")) {
                    xdpi = ydpi = 319;
                }
            } else if (manufacturer.contains("samsung")) {
                // Only this model sets the flag, which also forces the returned category below.
                if(model.contains("SM-G360V")) {
                    xdpi = ydpi = 207;
                    hackedForSamsungMoto = true;
                }
            }
        } catch (Exception e) {
            //Keep going with the values measured so far
        }

        // Pixels divided by dots per inch gives inches; e.g. 1080 x 1920 pixels at 445 dpi gives
        // about 2.43 by 4.31 inches.
        float screenWidth = dm.widthPixels / xdpi;
        float screenHeight = dm.heightPixels / ydpi;

        //Hypotenuse of screen size / Pythagoras theorem
        double diagonal = Math.sqrt(
                Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

        int screenSize;
        // Tests run in order and the first match wins; the pixel count is an int product. E.g. 240
        // x 320 = 76,800 pixels at 3.3 inches is SMALL, while 320 x 480 = 153,600 pixels at 3.5
        // inches misses the 150,000 limit and becomes NORMAL.
        if (diagonal <= 3.5 && (dm.widthPixels * dm.heightPixels < 150000)) {
            screenSize = SCREEN_SIZE_SMALL;
        } else if ((diagonal <= 3.5 && (dm.widthPixels * dm.heightPixels < 200000))
                || ((diagonal > 3.5 && diagonal <= 4.5) && (dm.widthPixels * dm.heightPixels < 200000))) {
            screenSize = SCREEN_SIZE_NORMAL;
        } else if ((diagonal > 4.7) && (diagonal < 6.5)) {
            // Taken for any diagonal above 4.7 and below 6.5 regardless of pixel count; the 2.43
            // by 4.31 inch example has a diagonal near 4.95 and lands here.
            screenSize = SCREEN_SIZE_XLARGE;
        } else if (diagonal > 6.4 && diagonal < 8.1) {
            // The ranges overlap: a diagonal between 6.4 and 6.5 has already taken the branch
            // above, and one between 8.0 and 8.1 takes this branch rather than the next.
            screenSize = SCREEN_SIZE_XXLARGE;
        } else if (diagonal > 8.0) {
            screenSize = SCREEN_SIZE_XXXLARGE;
        } else if (dm.widthPixels * dm.heightPixels <= 520000) {
            // What remains are diagonals up to 4.5 inches with 200,000 pixels or more and any
            // diagonal above 4.5 up to 4.7; e.g. 480 x 800 = 384,000 pixels at 4.0 inches is
            // LARGE, while more than 520,000 pixels gives XLARGE.
            screenSize = SCREEN_SIZE_LARGE;
        } else {
            screenSize = SCREEN_SIZE_XLARGE;
        }

        // The flagged model gets LARGE in place of the computed code.
        return (hackedForSamsungMoto) ? SCREEN_SIZE_LARGE : screenSize;
    }

    /**
     * Try to get screen size in inches.
     *
     * @param context Context to get resources and device specific display metrics
     * @return screen size in inches
     */
    public static double getScreenDiagonalInches(Context context) {
        // Repeats the density estimate, fallback and model table of getScreenSizeCategory step for
        // step; a change to one copy must also be made in the other, or the category and the
        // reported diagonal will come from different dpi values.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float realWidth = 160f * dm.density;
        float realHeight = 160f * dm.density;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        // Same 20% test as in getScreenSizeCategory: e.g. density 3.0 gives a nominal 480, and
        // reported values of 380 on both axes differ by about 0.21, so both axes switch to 480.
        float relativeXdpiError = Math.abs((xdpi / realWidth) - 1); //e.g. |90 / 160.01 - 1|
        float relativeYdpiError = Math.abs((ydpi / realHeight) - 1);
        xdpi = relativeXdpiError > 0.20 && relativeYdpiError > 0.20 ? realWidth : xdpi; //If relative error is large just use a guess.
        ydpi = relativeXdpiError > 0.20 && relativeYdpiError > 0.20 ? realHeight : ydpi; //If relative error is large just use a guess.

        // Here the flag replaces the computed diagonal with a fixed 4.5 inches at the end.
        boolean hackedForSamsungMoto = false;
        try {
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
            String model = android.os.Build.MODEL;

            if (manufacturer.contains("motorola")) {
                if (model.equalsIgnoreCase("DROID Mini")) {
                    xdpi = ydpi = 342;
                } else if (model.equalsIgnoreCase("Moto G")
                        || model.equalsIgnoreCase("Moto G Dual SIM")
                        || model.equalsIgnoreCase("ATRIX HD MB886")
                        || model.equalsIgnoreCase("XT1032")) {
                    xdpi = ydpi = 326;
                } else if (model.equalsIgnoreCase("Moto X")) { //Moto X
                    xdpi = ydpi = 312;
                } else if (model.equalsIgnoreCase("DROID RAZR MAXX HD")
                        || model.equalsIgnoreCase("RAZR HD XT925")
                        || model.equalsIgnoreCase("DROID RAZR HD")) {
                    xdpi = ydpi = 312;
                } else if (model.equalsIgnoreCase("Droid Ultra")
                        || model.equalsIgnoreCase("DROID Maxx")) {
                    xdpi = ydpi = 294;
                } else if (model.equalsIgnoreCase("ATRIX 4G")) {
                    xdpi = ydpi = 275;
                } else if (model.equalsIgnoreCase("DEFY")) {
                    xdpi = ydpi = 265;
                } else if (model.equalsIgnoreCase("RAZR XT910")
                        || model.equalsIgnoreCase("DROID RAZR XT912")
                        || model.equalsIgnoreCase("RAZR i XT890")
                        || model.equalsIgnoreCase("DROID RAZR M")
                        || model.equalsIgnoreCase("ATRIX 2 MB865")
                        || model.equalsIgnoreCase("RAZR MAXX")
                        || model.equalsIgnoreCase("Photon 4G MB855")) {
                    xdpi = ydpi = 256;
                } else if (model.equalsIgnoreCase("RAZR D3 XT919")) {
                    xdpi = ydpi = 233;
                }
            } else if (manufacturer.contains("htc")) {

                if (model.equalsIgnoreCase("HTC One dual sim")) {
                    xdpi = ydpi = 471;
                } else if (model.equalsIgnoreCase("HTC One")) {
                    xdpi = ydpi = 469;
                } else if (model.equalsIgnoreCase("HTC Butterfly S")) {
                    xdpi = ydpi = 441;
                } else if (model.equalsIgnoreCase("HTC One Max")) {
                    xdpi = ydpi = 373;
                } else if (model.equalsIgnoreCase("HTC One mini")) {
                    xdpi = ydpi = 342;
                } else if (model.equalsIgnoreCase("HTC One X")) {
                    xdpi = ydpi = 312;
                } else if (model.equalsIgnoreCase("HTC Desire 816")) {
                    xdpi = ydpi = 267;
                } else if (model.equalsIgnoreCase("HTC One S")) {
                    xdpi = ydpi = 256;
                } else if (model.equalsIgnoreCase("HTC One V")
                        || model.equalsIgnoreCase("HTC Desire")
                        || model.equalsIgnoreCase("HTC Bravo")
                        || model.equalsIgnoreCase("HTC Desire A8181")) {
                    xdpi = ydpi = 252;
                } else if (model.equalsIgnoreCase("HTC Desire 601")
                        || model.equalsIgnoreCase("HTC Desire 601 dual sim")
                        || model.equalsIgnoreCase("HTC Desire 600 dual sim")
                        || model.equalsIgnoreCase("HTC Desire 600c dual sim")) {
                    xdpi = ydpi = 245;
                } else if (model.equalsIgnoreCase("HTC Desire 610")) {
                    xdpi = ydpi = 234;
                } else if (model.equalsIgnoreCase("HTC Desire X")
                        || model.equalsIgnoreCase("HTC Desire V")) {
                    xdpi = ydpi = 233;
                } else if (model.equalsIgnoreCase("HTC Desire 700")
                        || model.equalsIgnoreCase("HTC Desire 700 dual sim")) {
                    xdpi = ydpi = 220;
                } else if (model.equalsIgnoreCase("HTC Desire 310")) {
                    xdpi = ydpi = 218;
                } else if (model.equalsIgnoreCase("HTC Desire 500")
                        || model.equalsIgnoreCase("HTC Desire 501")
                        || model.equalsIgnoreCase("HTC Desire 501 dual sim")
                        || model.equalsIgnoreCase("HTC Desire 300")) {
                    xdpi = ydpi = 217;
                }
            } else if (manufacturer.contains("lg")) {
                if (model.contains("Nexus 5")) {
                    xdpi = ydpi = 445;
                } else if (model.contains("G2 mini")) {
                    xdpi = ydpi = 234;
                } else if (model.contains("G2")) {
                    xdpi = ydpi = 424;
                } else if (model.contains("Optimus G Pro")) {
                    xdpi = ydpi = 401;
                } else if (model.contains("G Pro 2")) {
                    xdpi = ydpi = 373;
                }

                if (model.contains("Nexus 4") || model.contains("Mako") || model.contains("Optimus G E") || model.contains("F180")) {
                    xdpi = ydpi = 318;
                }
            } else if (manufacturer.contains("sony")) {
                if (model.contains("Xperia Z2")) {
                    xdpi = ydpi = 424;
                } else if (model.contains("Xperia Z1 Compact")) {
                    xdpi = ydpi = 342;
                } else if (model.contains("Xperia Z Ultra")) {
                    xdpi = ydpi = 344;
                } else if (model.contains("Xperia T2")) {
                    xdpi = ydpi = 245;
                } else if (model.contains("Xperia tipo")) {
                    xdpi = ydpi = 180;
                } else if (model.contains("Xperia ZR")
                        || model.contains("Xperia T")
                        || model.contains("LT29i")
                        || model.contains("LT30p")) {
                    xdpi = ydpi = 323;
                } else if (model.contains("Xperia Z")
                        || model.contains("Xperia C660")
                        || model.contains("Xperia C650")) {
                    xdpi = ydpi = 441;
                } else if (model.contains("Xperia SP")) {
                    xdpi = ydpi = 319;
                }
            } else if (manufacturer.contains("samsung")) {
                if (model.contains("SM-G360V")) {
                    xdpi = ydpi = 207;
                    hackedForSamsungMoto = true;
                }
            }
        } catch (Exception e) {
            //Keep going with the values measured so far
        }

        // E.g. a 720 x 1280 screen at the nominal 320 dpi measures 2.25 by 4.0 inches, a diagonal
        // of about 4.59, which getScreenSizeCategory places through its pixel-count fallback, with
        // 921,600 pixels, in SCREEN_SIZE_XLARGE.
        float screenWidth = dm.widthPixels / xdpi;
        float screenHeight = dm.heightPixels / ydpi;

        //Hypotenuse of screen size / Pythagoras theorem
        double diagonal = Math.sqrt(
                Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

        // The flagged model reports 4.5 inches whatever its pixels and dpi give; all other devices
        // get the computed diagonal unrounded.
        return (hackedForSamsungMoto) ? 4.5 : diagonal;
    }
}
