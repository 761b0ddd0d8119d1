// Stand-in for Google Mobile Ads' banner view, which is not served here: no network; once an ad is
// loaded it shows a plain box with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Ignores the request and fetches nothing, unlike Google's AdView.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFE082);
        setPadding(0, 24, 0, 24);
    }
}
