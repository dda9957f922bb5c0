// Stand-in for NewbieGuide (com.app.hubert.guide, not served): the members HomeModel calls.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/** Entry point: a guide for an activity. */
public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
