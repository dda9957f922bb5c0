// Stand-in for NewbieGuide's GuidePage (com.app.hubert.guide, not served).
package com.app.hubert.guide.model;

import android.view.animation.Animation;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

/** One page of a guide: its layout, the ids that go on to the next page, colour and animations. */
public class GuidePage {
    public int layoutRes;
    public int[] clickToNextIds = new int[0];
    public boolean everywhereCancelable = true;
    public OnLayoutInflatedListener onLayoutInflatedListener;
    /**
     * Left at 0, the overlay here is fully transparent. NewbieGuide instead falls back to a
     * translucent dark default.
     */
    public int backgroundColor;
    public Animation enterAnimation;
    public Animation exitAnimation;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickToNextIds) {
        this.layoutRes = layoutRes;
        this.clickToNextIds = clickToNextIds;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public GuidePage setEnterAnimation(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    public GuidePage setExitAnimation(Animation animation) {
        exitAnimation = animation;
        return this;
    }
}
