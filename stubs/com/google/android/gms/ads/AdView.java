// Stand-in for Google Mobile Ads' AdView (the ad service is not served here): a plain view that
// keeps the request it was asked to load and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** The last request given to loadAd, or null while none was. */
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
