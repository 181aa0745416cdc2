/*
 * Maps a numeric design choice to an AppCompat theme wrapper around the given context, so that an
 * AlertDialog builder picks up the matching colour style; the settings dialogs pass the stored
 * design number here when the black style is not selected.
 */
package com.lanrerel.android.standard_calculator;

import android.content.Context;

public class DialogStyles {

    public static androidx.appcompat.view.ContextThemeWrapper getThemedContext(Context currentContext, int themeChoice) {
        // Use the correct dialog theme style
        switch (themeChoice) {
            case 1:
                return new androidx.appcompat.view.ContextThemeWrapper(currentContext, R.style.AlertDialogStyleBlue);

            case 2:
                return new androidx.appcompat.view.ContextThemeWrapper(currentContext, R.style.AlertDialogStylePink);

            case 3:
                return new androidx.appcompat.view.ContextThemeWrapper(currentContext, R.style.AlertDialogStyleGreen);

            case 4:
                return new androidx.appcompat.view.ContextThemeWrapper(currentContext, R.style.AlertDialogStyleYellow);

            case 5:
                return new androidx.appcompat.view.ContextThemeWrapper(currentContext, R.style.AlertDialogStylePurple);

            case 6:
                return new androidx.appcompat.view.ContextThemeWrapper(currentContext, R.style.AlertDialogStyleBrown);


            // Any number outside 1 to 6, including 0 or a negative value, falls back to the plain
            // AlertDialogStyle instead of failing.
            default:
                return new androidx.appcompat.view.ContextThemeWrapper(currentContext, R.style.AlertDialogStyle);

        }

    }
}
