/*
 * The same report list, but it asks for type 2 sample reports, so a tapped row also passes its
 * bean to the report page.
 */
package com.zenbevia.acaide.main.business;

/**
 * 报告样例：样例列表，打开时带上样例，可从样例生成报告
 */
public class SampleReportFragment extends ExistingReportFragment {

    public static SampleReportFragment newInstance(int toolsId, String toolCode) {
        SampleReportFragment fragment = new SampleReportFragment();
        fragment.setArguments(args(toolsId, toolCode));
        return fragment;
    }

    @Override
    protected int getReportType() {
        return 2;
    }
}
