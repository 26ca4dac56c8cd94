// Stand-in for the ZipoApps ad library's banner view: a plain, empty view, since no ad is served here.
package com.zipoapps.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PhShimmerBannerAdView extends View {
    public PhShimmerBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
