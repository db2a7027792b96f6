// Stand-in for the ads SDK's banner view: a plain, empty View that can sit in a layout.
// It loads and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Like a banner with no ad loaded: no size of its own, only what the layout gives it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    /**
     * Both setters ignore their argument here, while the SDK's AdView keeps the unit id and size
     * for its loads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Loads a banner for the request: the stand-in has none to load. */
    public void loadAd(AdRequest adRequest) {
    }
}
