// Stand-in for the ad service's banner view: no ad service is reachable here, so loadAd fills the
// banner's space with a plain placeholder colour instead of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Empty in this stub, whereas the library's pause halts the ad view's extra processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        setBackground(null);
    }
}
