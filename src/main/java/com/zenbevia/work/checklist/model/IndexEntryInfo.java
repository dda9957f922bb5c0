/*
 * Holds one checklist entry: its ids, its place in the index hierarchy, its score and evaluation
 * settings, the problems, remarks and suggestions recorded against it, attached files, and its
 * history and evaluation lists. xUtils maps it to the table index_entry_info_sum keyed by dbid.
 * GroupModel.getGroups groups entries by prefixCode2 joined with index2Name and writes rowNum.
 * Accessors are plain field reads and writes, except getFileObjList, which never returns null.
 */
package com.zenbevia.work.checklist.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "index_entry_info_sum")
public class IndexEntryInfo implements Serializable {

    /**
     * Local primary key column, separate from id, entryLibId, indexLibId and resultId.
     */
    @Id(column = "dbid")
    private int dbid;

    /**
     * Integer so it can stay null, which is distinct from 0. Unboxing it without a check throws.
     */
    private Integer thumbUpOrWarn;
    private String remark;
    private String description;
    /**
     * File references kept as one string, alongside fileObjList, which holds LocalMedia objects.
     * Setting one does not update the other.
     */
    private String fileObjs;
    /**
     * Starts as an empty list, so a new entry has no null media list.
     */
    private List<LocalMedia> fileObjList = new ArrayList<>();
    private String suggest;
    private int entryLibId;
    private String entryName;
    private String executeTime;
    /**
     * entryScore is a primitive float that defaults to 0, while score further down is a nullable
     * Float.
     */
    private float entryScore;
    private int evaMethod;
    private String scoreTypeId;
    private int levelType;
    private int orderNo;
    private String prefixCode;
    private String prefixCode3;
    /**
     * Together with index2Name this forms the group header text in GroupModel. A null part joins
     * as the word null, so prefixCode2 "1.2" with no index2Name gives "1.2null".
     */
    private String prefixCode2;
    private String entryProblem;
    private int state;
    private List<EntryinfoHis> entryinfoHisList;
    private List<EntryEvalute> entryEvaluteList;
    private int indexLibId;
    /**
     * id, indexLibId, resultId and isFinish are primitive ints that read 0 until set. resultId is
     * an int here, whereas CtxParamsModel keeps it as a nullable Integer.
     */
    private int id;
    private int isFinish;
    private int resultId;
    private String evaluteType;
    private String evaluteStadder;
    /**
     * Nullable, so null and 0.0 are distinct.
     */
    private Float score;

    /**
     * Not filled from data by this class. GroupModel sets it to a running count from 1 across all
     * groups in group order.
     */
    private int rowNum;
    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setIndex1Id(int index1Id) {
        this.index1Id = index1Id;
    }

    public int getIndex1Id() {
        return index1Id;
    }

    public void setIndex2Id(int index2Id) {
        this.index2Id = index2Id;
    }

    public int getIndex2Id() {
        return index2Id;
    }

    public void setIndex2Name(String index2Name) {
        this.index2Name = index2Name;
    }

    public String getIndex2Name() {
        return index2Name;
    }

    public void setIndex3Id(int index3Id) {
        this.index3Id = index3Id;
    }

    public int getIndex3Id() {
        return index3Id;
    }

    public void setIndex3Name(String index3Name) {
        this.index3Name = index3Name;
    }

    public String getIndex3Name() {
        return index3Name;
    }

    /**
     * The index level fields are declared after their accessors, and the int ids default to 0 when
     * absent.
     */
    private int index1Id;

    private int index2Id;

    private String index2Name;

    private int index3Id;

    private String index3Name;

    public int getDbid() {
        return dbid;
    }

    public void setDbid(int dbid) {
        this.dbid = dbid;
    }

    public String getFileObjs() {
        return fileObjs;
    }

    public void setFileObjs(String fileObjs) {
        this.fileObjs = fileObjs;
    }

    public void setEntryLibId(int entryLibId) {
        this.entryLibId = entryLibId;
    }

    public int getEntryLibId() {
        return entryLibId;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getEntryName() {
        return entryName;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getThumbUpOrWarn() {
        return thumbUpOrWarn;
    }

    public void setThumbUpOrWarn(Integer thumbUpOrWarn) {
        this.thumbUpOrWarn = thumbUpOrWarn;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LocalMedia> getFileObjList() {
        // When the field was set to null, each call returns a new empty list, so items added to
        // that result are not kept. Use setFileObjList to store media.
        return fileObjList == null ? new ArrayList<>() : fileObjList;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFileObjList(List<LocalMedia> fileObjList) {
        this.fileObjList = fileObjList;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }


    public void setEntryScore(float entryScore) {
        this.entryScore = entryScore;
    }

    public float getEntryScore() {
        return entryScore;
    }

    public void setEvaMethod(int evaMethod) {
        this.evaMethod = evaMethod;
    }

    public int getEvaMethod() {
        return evaMethod;
    }

    public void setScoreTypeId(String scoreTypeId) {
        this.scoreTypeId = scoreTypeId;
    }

    public String getScoreTypeId() {
        return scoreTypeId;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setPrefixCode(String prefixCode) {
        this.prefixCode = prefixCode;
    }

    public String getPrefixCode() {
        return prefixCode;
    }

    public void setPrefixCode3(String prefixCode3) {
        this.prefixCode3 = prefixCode3;
    }

    public String getPrefixCode3() {
        return prefixCode3;
    }

    public void setPrefixCode2(String prefixCode2) {
        this.prefixCode2 = prefixCode2;
    }

    public String getPrefixCode2() {
        return prefixCode2;
    }

    public void setEntryProblem(String entryProblem) {
        this.entryProblem = entryProblem;
    }

    public String getEntryProblem() {
        return entryProblem;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the stored list itself, possibly null, with no copy made.
     */
    public List<EntryinfoHis> getEntryinfoHisList() {
        return entryinfoHisList;
    }

    public void setEntryinfoHisList(List<EntryinfoHis> entryinfoHisList) {
        this.entryinfoHisList = entryinfoHisList;
    }

    public void setEntryEvaluteList(List<EntryEvalute> entryEvaluteList) {
        this.entryEvaluteList = entryEvaluteList;
    }

    public void setIndexLibId(int indexLibId) {
        this.indexLibId = indexLibId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public int getIndexLibId() {
        return indexLibId;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getResultId() {
        return resultId;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    /**
     * Same as entryinfoHisList: returns the stored reference, which may be null.
     */
    public List<EntryEvalute> getEntryEvaluteList() {
        return entryEvaluteList;
    }

    public String getEvaluteType() {
        return evaluteType;
    }

    public String getEvaluteStadder() {
        return evaluteStadder;
    }

    public void setEvaluteType(String evaluteType) {
        this.evaluteType = evaluteType;
    }

    public void setEvaluteStadder(String evaluteStadder) {
        this.evaluteStadder = evaluteStadder;
    }
    /**
     * Primitive flag, 0 until set.
     */
    private int disabledState;

    public int getDisabledState() {
        return disabledState;
    }

    public void setDisabledState(int disabledState) {
        this.disabledState = disabledState;
    }
}
