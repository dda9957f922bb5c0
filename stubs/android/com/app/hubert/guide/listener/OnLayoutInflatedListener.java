// Stand-in for NewbieGuide's listener (com.app.hubert.guide, not served): the one-argument form.
package com.app.hubert.guide.listener;

import android.view.View;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view);
}
