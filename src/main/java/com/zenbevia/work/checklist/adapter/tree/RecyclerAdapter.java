/*
 * Feeds a two-level list of checklist indexes to SecondaryListAdapter: each DataTree holds one
 * group IndexEntryInfo and a list of sub items. setData stores the trees and passes them with
 * isExpro to notifyNewData; the bind methods then read groups and sub items by position from that
 * same list. Group taps only relabel the switch text, while sub item taps hand the chosen entry to
 * the OnItemClcik callback.
 */
package com.zenbevia.work.checklist.adapter.tree;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.work.checklist.model.DataTree;
import com.zenbevia.work.checklist.model.IndexEntryInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends SecondaryListAdapter<RecyclerAdapter.GroupItemViewHolder, RecyclerAdapter
        .SubItemViewHolder> {

    private List<DataTree<IndexEntryInfo,IndexEntryInfo>> dts = new ArrayList<>();

    /**
     * Expanded-at-start flag, given to notifyNewData and used for the switch label whenever a
     * group binds.
     */
    private boolean isExpro;

    private OnItemClcik onItemClcik;

    public RecyclerAdapter(Context context, OnItemClcik onItemClcik,boolean isExpro) {
        this.onItemClcik=onItemClcik;
        this.isExpro=isExpro;
    }

    /**
     * Replaces the tree list and passes it to notifyNewData with the start flag; its elements are
     * read as DataTree of IndexEntryInfo.
     */
    public void setData(List dts) {
        this.dts=dts;
        notifyNewData(this.dts,isExpro);
    }

    @Override
    public RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_item, parent, false);
        return new GroupItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chind_item, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        IndexEntryInfo groupItem = dts.get(groupPosition).getGroupItem();
        // The second title line shows only when prefixCode3 is non-empty, as code, dot, trimmed
        // name; prefix 3 with name " Hygiene " gives 3.Hygiene.
        if (!AbStrUtil.isEmpty(groupItem.getPrefixCode3())) {
            ((GroupItemViewHolder)holder).tvTitleTwo.setVisibility(View.VISIBLE);
            ((GroupItemViewHolder)holder).tvTitleTwo.setText(groupItem.getPrefixCode3() + "." + groupItem.getIndex3Name().trim());
        } else {
            ((GroupItemViewHolder)holder).tvTitleTwo.setVisibility(View.GONE);
        }
        ((GroupItemViewHolder)holder).tvTitle.setText(groupItem.getPrefixCode2() + "." + groupItem.getIndex2Name().trim());
        ((GroupItemViewHolder)holder).tvSwitch.setText(isExpro?"收缩":"展开");
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        IndexEntryInfo subItem = dts.get(groupPosition).getSubItems().get(childPosition);
        ((SubItemViewHolder)holder).tvContent.setText(Html.fromHtml(subItem.getEntryName()));
        ((SubItemViewHolder)holder).tvCode.setText(subItem.getPrefixCode());
        ((SubItemViewHolder)holder).tvSerial.setText(subItem.getOrderNo()+"");
        ((SubItemViewHolder)holder).tvScore.setText(subItem.getEvaMethod()==15||subItem.getEvaMethod()==16?"":subItem.getEntryScore()+"分");
    }

    @Override
    public void onGroupItemClick(Boolean isCollapsed, GroupItemViewHolder holder, int groupPosition) {
        // Collapsed shows 展开 and expanded shows 收缩, the same pair the bind uses for the start
        // flag.
        if(isCollapsed)
            holder.tvSwitch.setText("展开");
        else  holder.tvSwitch.setText("收缩");

    }

    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupPosition, int childPosition) {
        // Looks up the tapped sub item by the same indices used for binding and passes it on.
        onItemClcik.onSubItemClick(dts.get(groupPosition).getSubItems().get(childPosition));
    }

    /**
     * Looks up the three group views once per inflated row.
     */
    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitleTwo;
        TextView tvTitle;
        TextView tvSwitch;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            tvTitleTwo = itemView.findViewById(R.id.tv_title_two);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSwitch = itemView.findViewById(R.id.tv_switch);
        }
    }

    /**
     * Looks up the four sub item views once per inflated row.
     */
    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvScore;
        TextView tvSerial;
        TextView tvContent;
        TextView tvCode;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvSerial = itemView.findViewById(R.id.tv_serial);
            tvContent =  itemView.findViewById(R.id.tv_content);
            tvCode =itemView.findViewById(R.id.tv_code);
        }
    }
    public interface OnItemClcik {
        /**
         * Receives the sub item entry that was tapped.
         */
        void onSubItemClick(IndexEntryInfo entryCode);
    }
}
