/*
 * Builds the group list for an ExpandableListView from checklist entries. Entries are grouped by
 * the joined prefixCode2 and index2Name text, in order of first appearance. Each group gets its
 * matching entries as children, and every entry gets a running row number. Two empty groups are
 * then put in front.
 */
package com.zenbevia.work.checklist.model;

import com.zenbevia.work.checklist.util.CheckListConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView 分组模型
 */
public class GroupModel {
    /**
     * 按 prefixCode2 + index2Name 分组，并在前面插入“前言”和工具类型两个空分组
     */
    public static ArrayList<EntryData> getGroups(List<IndexEntryInfo> entries, CtxParamsModel ctxParamsModel) {
        ArrayList<EntryData> groups = new ArrayList<EntryData>();
        // A null entry list returns an empty list, without the two leading groups.
        if (null==entries)
            return groups;
        for (IndexEntryInfo entry : entries) {
            boolean isHave =false;
            for (EntryData entryData:groups){
                if (entryData.getHeader()
                        .equals(entry.getPrefixCode2()+entry.getIndex2Name()))
                isHave =true;
            }
            if (!isHave)
            groups.add(new EntryData(entry.getPrefixCode2()+entry.getIndex2Name(), "", true));
        }

        // Not reset per group: for keys A, B, A the two A entries get rows 1 and 2 and the B entry
        // gets row 3.
        int nub=0;
        for (EntryData data : groups) {
            ArrayList<IndexEntryInfo>list=new ArrayList<>();
            for (IndexEntryInfo entry : entries) {
                if ((entry.getPrefixCode2()+entry.getIndex2Name())
                .equals(data.getHeader())) {
                nub++;
                entry.setRowNum(nub);
                list.add(entry);
            }

            data.setChildren(list);
        }

        }
        groups.add(0,new EntryData("前言", "", false,new ArrayList<IndexEntryInfo>()));

        ArrayList<IndexEntryInfo>list=new ArrayList<>();
        // ctxParamsModel must not be null here, even when entries is empty.
        groups.add(1,new EntryData(ctxParamsModel.getToolsType()==null?"":CheckListConstants.TOOL_TYPE_NAME[Integer.valueOf(ctxParamsModel.getToolsType())], "", false,list));
        return groups;
    }

    public static ArrayList<EntryData> getExpandableGroups(int groupSize, int childSize) {
        ArrayList<EntryData> groups = new ArrayList<EntryData>();
        // i is advanced inside the header text, so groupSize 2 gives headers 第1组头部 and 第2组头部 with
        // matching footers.
        for (int i = 0; i < groupSize; ) {
            ArrayList<IndexEntryInfo> children = new ArrayList<IndexEntryInfo>();

            groups.add(new EntryData("第" + (++i) + "组头部", "第" + (i) + "组尾部", true, children));
        }
        return groups;
    }
}
