/*
 * Carries one period's home-page counts and two hand-hygiene rates and turns them into a
 * multi-line text block for the ring chart.
 */
package com.zenbevia.acaide.main.fragment.model;

/**
 * 首页环形图的月度统计，statisticsMonType 从 1 起（1 本月，2 上月，3 本年）
 */
public class MonthStatisticsBean {
    private int statisticsMonType;
    private String statisticsName;
    private int trainNum;
    private int examNum;
    private int taskNum;
    private int unqualifiedNum;
    private int handTimes;
    private String handCorrectRate;
    private String handComplianceRate;
    private int improveNum;

    public String getStatisticsName() {
        return statisticsName;
    }

    /** 各项指标，与 HomeModel.getWenhaoList 的说明同序 */
    public String getIndicators() {
        // Builds eight labelled lines joined by newlines, and a null rate prints as "0"; for
        // example trainNum 12 and a null handCorrectRate give the first line 培训人次：12 and 手卫生正确率：0
        // in line six.
        return "培训人次：" + trainNum + "\n测评人次：" + examNum + "\n督查任务：" + taskNum + "\n未达标项：" + unqualifiedNum
                + "\n手卫生时机：" + handTimes + "\n手卫生正确率：" + (handCorrectRate == null ? "0" : handCorrectRate) + "\n手卫生依从率：" + getHandComplianceRate()
                + "\n改进任务：" + improveNum;
    }

    /**
     * Same null-to-"0" rule that getIndicators applies to the correct rate.
     */
    public String getHandComplianceRate() {
        return handComplianceRate == null ? "0" : handComplianceRate;
    }
}
