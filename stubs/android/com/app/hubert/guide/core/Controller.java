// Stand-in for NewbieGuide's Controller (com.app.hubert.guide, not served).
package com.app.hubert.guide.core;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * Shows the pages one after another in an overlay over the activity's content. The views of a
 * page's click ids go to the next page (the last one removes the guide); a label's guide is
 * shown once, remembered in the "NewbieGuide" preferences.
 */
public class Controller {
    private final Builder builder;
    private final SharedPreferences prefs;
    private FrameLayout overlay;
    private int current;

    Controller(Builder builder) {
        this.builder = builder;
        prefs = builder.activity.getSharedPreferences("NewbieGuide", 0);
    }

    public void show() {
        if (overlay != null || builder.pages.isEmpty() || prefs.getBoolean(builder.label, false)) {
            return;
        }
        prefs.edit().putBoolean(builder.label, true).apply();
        overlay = new FrameLayout(builder.activity);
        overlay.setClickable(true);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        // The overlay goes over the activity's content view, so the status bar and any window
        // action bar stay uncovered. NewbieGuide by default adds its layer to the window's decor
        // view.
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        showPage(0);
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = builder.pages.get(index);
        overlay.removeAllViews();
        overlay.setBackgroundColor(page.backgroundColor);
        overlay.setOnClickListener(page.everywhereCancelable ? v -> next() : null);
        View view = LayoutInflater.from(builder.activity).inflate(page.layoutRes, overlay, false);
        for (int id : page.clickToNextIds) {
            View v = view.findViewById(id);
            if (v != null) {
                v.setOnClickListener(x -> next());
            }
        }
        if (page.onLayoutInflatedListener != null) {
            page.onLayoutInflatedListener.onLayoutInflated(view);
        }
        overlay.addView(view);
        if (page.enterAnimation != null) {
            view.startAnimation(page.enterAnimation);
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(index);
        }
    }

    private void next() {
        if (current + 1 < builder.pages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    /** Takes the guide away (after the page's exit animation). */
    public void remove() {
        if (overlay == null) {
            return;
        }
        FrameLayout gone = overlay;
        overlay = null;
        GuidePage page = builder.pages.get(current);
        long delay = 0;
        if (page.exitAnimation != null) {
            gone.startAnimation(page.exitAnimation);
            delay = page.exitAnimation.getDuration();
        }
        gone.postDelayed(() -> ((ViewGroup) gone.getParent()).removeView(gone), delay);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
