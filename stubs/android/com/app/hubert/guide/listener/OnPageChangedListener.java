// Stand-in for NewbieGuide's listener (com.app.hubert.guide, not served).
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
