/*
 * Binds each CommonlyBean in the list to one row of commonly_checklist_item, showing the checklist
 * name, an optional source, its use count, entry count and total score. Taps on the row's two
 * buttons are forwarded by list position to an AddToHosption callback. setView uses the
 * view-holder pattern: a new row is inflated, its child views are looked up once and stored as the
 * row's tag, and recycled rows take them back from the tag.
 */
package com.zenbevia.work.checklist.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.vo.CommonlyBean;

import java.util.List;

/**
 * 经常使用
 */
public class CommonlyChecklistAdapter extends DYSimpleAdapter<CommonlyBean> {

    /**
     * Receives the row button taps. Only the three-argument constructor sets it.
     */
    private AddToHosption addToHosption;

    public CommonlyChecklistAdapter(Context mContext, List<CommonlyBean> list) {
        super(mContext, list);
    }

    public CommonlyChecklistAdapter(Context mContext, List<CommonlyBean> list, AddToHosption addToHosption) {
        super(mContext, list);
        this.addToHosption = addToHosption;
    }

    @Override
    public int getLayoutId() {
        return R.layout.commonly_checklist_item;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
       // Taken by position from the adapter's data list, so position must lie within that list.
       final CommonlyBean dxModel = list.get(position);
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(getLayoutId(), parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tvName = (TextView) BaseViewHolder.get(convertView, R.id.tv_name);
            mViewHolder.tvSource = (TextView) BaseViewHolder.get(convertView, R.id.tv_source);
            mViewHolder.tvUseNumber = (TextView) BaseViewHolder.get(convertView, R.id.tv_use_number);
            mViewHolder.tvCheckEntries = (TextView) BaseViewHolder.get(convertView, R.id.tv_check_entries);
            mViewHolder.tvTotalScore = (TextView) BaseViewHolder.get(convertView, R.id.tv_total_score);

            mViewHolder.btnAdd = (TextView) BaseViewHolder.get(convertView, R.id.btn_add);
            mViewHolder.btnPreview = (TextView) BaseViewHolder.get(convertView, R.id.btn_preview);
            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups in the else branch.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Numbers are concatenated onto fixed labels, so an index score of 90 shows as "总分:90".
        mViewHolder.tvTotalScore.setText("总分:"+dxModel.getIndexScore());
        mViewHolder.tvUseNumber.setText("使用次数:"+dxModel.getIndexUseCount());
        mViewHolder.tvCheckEntries.setText("检查条目数:"+dxModel.getIndexEntryCount());
        mViewHolder.tvName .getPaint().setFakeBoldText(true);
        // The source line is shown only when the tool name is non-empty; that branch also sets the
        // row background to white.
        if (!AbStrUtil.isEmpty(dxModel.getToolsName())) {
            mViewHolder.tvSource.setVisibility(View.VISIBLE);
            mViewHolder.tvSource.setText("来源: "+dxModel.getToolsName());
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }else {
            mViewHolder.tvSource.setVisibility(View.GONE);
        }
        mViewHolder.tvName.setText(dxModel.getIndexName());
        mViewHolder.btnAdd.setText("开始督导");
        // The lambdas capture this row's position, so the callback receives the index into the
        // adapter's list, not a view id.
        mViewHolder.btnAdd.setOnClickListener(v -> addToHosption.ToHosption(position));
        mViewHolder.btnPreview.setOnClickListener(v -> addToHosption.PreviewEntry(position));
        return convertView;
    }

    class ViewHolder {
        TextView tvName,
                tvSource,
                tvTotalScore,
                tvUseNumber,
                tvCheckEntries,
                btnAdd,
                btnPreview;
    }

    public interface AddToHosption{
        void ToHosption(int position);

        void PreviewEntry(int position);
    }
}
