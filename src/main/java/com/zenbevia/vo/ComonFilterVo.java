/*
 * Holds filter criteria for supervision records but applies none of them itself. Being
 * Serializable, it can be placed whole into an Intent or Bundle. Boxed fields (pos1, showDataType,
 * toolsType) can be null to mean unset, while the primitive ones (checkType, hasAttach, toolsId)
 * read 0 when never set. The screen switches start hidden, except showTools, which starts true.
 */
package com.zenbevia.vo;

import java.io.Serializable;

/**
 * 督导记录的筛选条件，FeedbackFilterActivity 填写。pos1 状态（0 全部，1 进行中，2 已完成）；
 * checkType 督导类型（10 抽查、20 自查、30 暗访）与它对应的记录 toolsType（2、1、3）；
 * departIds、areaIds、indexLibIdStr 为逗号分隔的 id；hasAttach 1 为有附件；showDataType 1 本人、2 他人；
 * 日期 yyyy-MM-dd，startTime/endTime 发给服务器，beginTimeStr/endTimeStr 筛本地草稿。
 * whS、showTools、isshowData 决定筛选页是否显示状态、查核表、数据范围
 */
public class ComonFilterVo implements Serializable {
    /**
     * Null when the status filter was never chosen, which is distinct from 0.
     */
    private Integer pos1;
    private String indexLibIdStr;
    /**
     * Score bounds are kept as raw text and are neither parsed nor checked here. Either may be
     * null or empty, and min is not compared with max.
     */
    private String minScore;
    private String maxScore;
    /**
     * Boxed, so null leaves the data-range filter unset.
     */
    private Integer showDataType;
    /**
     * checkType and toolsType are set separately and nothing here keeps them in step. A caller
     * that changes one must also set the other, e.g. checkType 20 with toolsType 1.
     */
    private int checkType;
    private Integer toolsType;
    private String departIds;
    private String areaIds;
    /**
     * Reads 0 when never set, which differs from the has-attachment value 1.
     */
    private int hasAttach;
    /**
     * The two date pairs are independent copies: setting startTime does not fill beginTimeStr.
     * Both pairs must be set when server records and local drafts are filtered together.
     */
    private String startTime;
    private String endTime;
    private String beginTimeStr;
    private String endTimeStr;
    /**
     * toolsCode and toolsId name a checklist tool separately from indexLibIdStr; toolsId reads 0
     * when never set.
     */
    private String toolsCode;
    private int toolsId;
    private boolean whS;
    /**
     * Defaults to true, so the checklist section shows unless switched off, whereas whS and
     * isshowData start false.
     */
    private boolean showTools = true;
    private boolean isshowData;

    public Integer getPos1() {
        return pos1;
    }

    public void setPos1(Integer pos1) {
        this.pos1 = pos1;
    }

    public String getIndexLibIdStr() {
        return indexLibIdStr;
    }

    public void setIndexLibIdStr(String indexLibIdStr) {
        this.indexLibIdStr = indexLibIdStr;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public Integer getShowDataType() {
        return showDataType;
    }

    public void setShowDataType(Integer showDataType) {
        this.showDataType = showDataType;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public Integer getToolsType() {
        return toolsType;
    }

    public void setToolsType(Integer toolsType) {
        this.toolsType = toolsType;
    }

    public String getDepartIds() {
        return departIds;
    }

    public void setDepartIds(String departIds) {
        this.departIds = departIds;
    }

    public String getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(String areaIds) {
        this.areaIds = areaIds;
    }

    public int getHasAttach() {
        return hasAttach;
    }

    public void setHasAttach(int hasAttach) {
        this.hasAttach = hasAttach;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public void setBeginTimeStr(String beginTimeStr) {
        this.beginTimeStr = beginTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getToolsCode() {
        return toolsCode;
    }

    public void setToolsCode(String toolsCode) {
        this.toolsCode = toolsCode;
    }

    public int getToolsId() {
        return toolsId;
    }

    public void setToolsId(int toolsId) {
        this.toolsId = toolsId;
    }

    public boolean isWhS() {
        return whS;
    }

    public void setWhS(boolean whS) {
        this.whS = whS;
    }

    public boolean isShowTools() {
        return showTools;
    }

    public void setShowTools(boolean showTools) {
        this.showTools = showTools;
    }

    public boolean isIsshowData() {
        return isshowData;
    }

    public void setIsshowData(boolean isshowData) {
        this.isshowData = isshowData;
    }
}
