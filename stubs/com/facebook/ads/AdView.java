// Stand-in for the ad SDK's banner view: an empty grey strip of the banner's height. No ad
// service is reached from here, so loadAd() loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(adSize.height * density)));
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd() {
    }
}
