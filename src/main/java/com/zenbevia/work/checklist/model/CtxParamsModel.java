/*
 * Holds the context of one check task: task, tool, index, receiver, executor, department and score
 * details, plus its entry list and start input options. xUtils maps it to the table
 * index_entry_info with dbid as the id column. Serializable lets it be passed as a Serializable
 * extra or argument. Every accessor is a plain get or set with no checks or copies. GroupModel
 * reads toolsType from it to name the tool type group.
 */
package com.zenbevia.work.checklist.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "index_entry_info")
public class CtxParamsModel implements Serializable {

    /**
     * Local primary key column, separate from the other id fields.
     */
    @Id(column = "dbid")
    private int dbid;

    private String taskId;
    private String taskName;

    /**
     * Primitive id fields default to 0 when absent, so 0 cannot be told apart from unset.
     */
    private int toolsId;
    private int indexLibId;
    /**
     * Integer rather than int, so an unset result is null instead of 0. Callers that unbox it must
     * check for null first.
     */
    private Integer resultId;
    private String indexName;
    /**
     * A numeric code held as text. GroupModel parses it with Integer.valueOf and uses it as an
     * array index, so it must be null or a valid decimal index.
     */
    private String toolsType;
    /**
     * Codes and their display names (receiptObj and receiptName, executor and executeName, deptId
     * and deptName, taskState and taskStateName, toolsType and toolsTypeName) are stored
     * independently, and nothing here keeps each pair in step.
     */
    private int receiptObj;
    private String receiptName;
    private String toolsTypeName;
    /**
     * Scores come in two forms: resultScore and indexScore are kept as text exactly as set, while
     * rateScore is an int that defaults to 0.
     */
    private String resultScore;
    private String checkName;
    private int executor;
    private String executeName;
    /**
     * Kept as the raw string, with no parsing or format check here.
     */
    private String executeTime;
    private String indexScore;
    private int taskState;
    private String taskStateName;
    private int deptId;
    private String deptName;
    private String checkArea;
    private int rateScore;
    private String unitType;
    private String h5Url;
    private String word;
    private String isShowApp;
    private String postId;
    private int userId;
    private int hasAttach;
    /**
     * Entries of this task. The getter returns this same list object, so changes made through it
     * are seen by this model.
     */
    private List<IndexEntryInfo> indexEntryInfoList;
    private String patientBedNo;
    private List<CtxSom> ctxStartInputOptionList;
    /**
     * Nullable like resultId, so null and 0 are distinct states.
     */
    private Integer isFull;

    /**
     * ctxType and isSkip are primitive ints, so an unset value reads as 0.
     */
    private int ctxType;
    private int isSkip;
    public int getCtxType() {
        return ctxType;
    }

    /**
     * Returns the stored reference, which is null if it was never set.
     */
    public List<CtxSom> getCtxStartInputOptionList() {
        return ctxStartInputOptionList;
    }

    public void setCtxStartInputOptionList(List<CtxSom> ctxStartInputOptionList) {
        this.ctxStartInputOptionList = ctxStartInputOptionList;
    }

    /**
     * Package-private unlike the other fields, so code in this package can read or write it
     * directly without the accessors.
     */
    String toolsCode;

    public void setCtxType(int ctxType) {
        this.ctxType = ctxType;
    }

    public int getDbid() {
        return dbid;
    }

    public List<IndexEntryInfo> getIndexEntryInfoList() {
        return indexEntryInfoList;
    }

    public void setDbid(int dbid) {
        this.dbid = dbid;
    }

    public void setIndexEntryInfoList(List<IndexEntryInfo> indexEntryInfoList) {
        this.indexEntryInfoList = indexEntryInfoList;
    }

    public String getToolsCode() {
        return toolsCode;
    }

    public void setToolsCode(String toolsCode) {
        this.toolsCode = toolsCode;
    }

    /**
     * Returns null when never set, so auto-unboxing the result to int throws NullPointerException.
     */
    public Integer getIsFull() {
        return isFull;
    }

    public void setIsFull(Integer isFull) {
        this.isFull = isFull;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getToolsId() {
        return toolsId;
    }

    public int getIndexLibId() {
        return indexLibId;
    }

    /**
     * Same null rule as getIsFull.
     */
    public Integer getResultId() {
        return resultId;
    }

    public String getIndexName() {
        return indexName;
    }

    public String getToolsType() {
        return toolsType;
    }

    public int getReceiptObj() {
        return receiptObj;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public String getToolsTypeName() {
        return toolsTypeName;
    }

    public String getResultScore() {
        return resultScore;
    }

    public String getCheckName() {
        return checkName;
    }

    public int getExecutor() {
        return executor;
    }

    public String getExecuteName() {
        return executeName;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public String getPatientBedNo() {
        return patientBedNo;
    }

    public void setPatientBedNo(String patientBedNo) {
        this.patientBedNo = patientBedNo;
    }

    public String getIndexScore() {
        return indexScore;
    }

    public int getTaskState() {
        return taskState;
    }

    public String getTaskStateName() {
        return taskStateName;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getCheckArea() {
        return checkArea;
    }

    public int getRateScore() {
        return rateScore;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getWord() {
        return word;
    }

    public String getIsShowApp() {
        return isShowApp;
    }

    public String getPostId() {
        return postId;
    }

    public int getUserId() {
        return userId;
    }

    public int getHasAttach() {
        return hasAttach;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setToolsId(int toolsId) {
        this.toolsId = toolsId;
    }

    public void setIndexLibId(int indexLibId) {
        this.indexLibId = indexLibId;
    }

    public void setResultId(Integer resultId) {
        this.resultId = resultId;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setToolsType(String toolsType) {
        this.toolsType = toolsType;
    }

    public void setReceiptObj(int receiptObj) {
        this.receiptObj = receiptObj;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public void setToolsTypeName(String toolsTypeName) {
        this.toolsTypeName = toolsTypeName;
    }

    public void setResultScore(String resultScore) {
        this.resultScore = resultScore;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public void setExecutor(int executor) {
        this.executor = executor;
    }

    public void setExecuteName(String executeName) {
        this.executeName = executeName;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public void setIndexScore(String indexScore) {
        this.indexScore = indexScore;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public void setTaskStateName(String taskStateName) {
        this.taskStateName = taskStateName;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setCheckArea(String checkArea) {
        this.checkArea = checkArea;
    }

    public void setRateScore(int rateScore) {
        this.rateScore = rateScore;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setIsShowApp(String isShowApp) {
        this.isShowApp = isShowApp;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHasAttach(int hasAttach) {
        this.hasAttach = hasAttach;
    }

    /**
     * Declared after the accessors but serialized like the other fields.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
    }
}
