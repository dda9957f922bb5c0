package com.zenbevia.work.checklist;

import com.google.android.material.tabs.TabLayout;
import com.zenbevia.gk.R;

/** Test helper: selects a tab of the detail screen as a tap would. */
final class TabLayoutHelper {
    static void select(SheetDetailActivity a, int index) {
        TabLayout tabs = a.findViewById(R.id.tablayout);
        tabs.getTabAt(index).select();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
