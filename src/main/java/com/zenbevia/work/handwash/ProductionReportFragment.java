/*
 * Creates a SupervisionInstituteFragment whose arguments carry type 1 and the given tool id and
 * code.
 */
package com.zenbevia.work.handwash;

import android.os.Bundle;

import com.zenbevia.acaide.main.business.SupervisionInstituteFragment;

/**
 * 督导工具：手卫生的本院督导工具列表（type 1）
 */
public class ProductionReportFragment extends SupervisionInstituteFragment {

    public static ProductionReportFragment newInstance(int toolsId, String toolCode) {
        // The arguments go in a Bundle through setArguments so they survive the fragment being
        // recreated by the system.
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putInt("toolsId", toolsId);
        args.putString("toolCode", toolCode);
        ProductionReportFragment fragment = new ProductionReportFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
