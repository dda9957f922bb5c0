/*
 * Shows the same supervision_checklist_item rows as the platform adapter, filled from
 * SupervisionBean data. Here every row has the same start-supervision label and the source line is
 * always hidden. Both buttons forward the row position to the AddToHosption callback.
 */
package com.zenbevia.work.checklist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.vo.SupervisionBean;

import java.util.List;

public class ChecklistSupervisionAdapter extends DYSimpleAdapter<SupervisionBean> {
    /**
     * Stays null with the two-argument constructor; both click handlers call it without a check,
     * so tappable rows need the three-argument constructor.
     */
    private AddToHosption addToHosption;
    public ChecklistSupervisionAdapter(Context context, List<SupervisionBean> list) {
        super(context, list);
    }

    public ChecklistSupervisionAdapter(Context context, List<SupervisionBean> list, AddToHosption addToHosption) {
        super(context, list);
        this.addToHosption=addToHosption;
    }
    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        final SupervisionBean bean =list.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(getLayoutId(), parent, false);
            holder = new ViewHolder();
            holder.tvName=(TextView)BaseViewHolder.get(convertView, R.id.tv_name);
            holder.tvSource=(TextView)BaseViewHolder.get(convertView, R.id.tv_source);
            holder.tvUseNumber=(TextView)BaseViewHolder.get(convertView, R.id.tv_use_number);
            holder.tvCheckEntries=(TextView)BaseViewHolder.get(convertView, R.id.tv_check_entries);
            holder.tvTotalScore=(TextView)BaseViewHolder.get(convertView, R.id.tv_total_score);
            holder.btnAdd=(TextView)BaseViewHolder.get(convertView, R.id.btn_add);
            holder.btnPreview=(TextView)BaseViewHolder.get(convertView, R.id.btn_preview);
            convertView.setTag(holder);
        }
        else {
            // A reused row brings its holder back through the tag, and each bind overwrites every
            // displayed field and both listeners.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTotalScore.setText("总分:"+bean.getIndexScore());
        holder.tvUseNumber.setText("使用次数:"+bean.getIndexUseCount());
        holder.tvCheckEntries.setText("检查条目数:"+bean.getIndexEntryCount());
        holder.tvName.setText(bean.getIndexName());
        holder.tvName.getPaint().setFakeBoldText(true);
        // Source is hidden and the add label fixed, so no bean state affects the buttons, unlike
        // the platform adapter's isCan handling.
        holder.tvSource.setVisibility(View.GONE);
        holder.btnAdd.setText("开始督导");
        // There is no already-added guard here; every tap forwards the position captured at this
        // bind.
        holder.btnAdd.setOnClickListener((View v) -> addToHosption.ToHosption(position));
        holder.btnPreview.setOnClickListener((View v) -> addToHosption.PreviewEntry(position));
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.supervision_checklist_item;
    }
    class ViewHolder {
        TextView tvName,tvSource,btnAdd,btnPreview,tvUseNumber,tvCheckEntries,tvTotalScore;
    }
    public interface AddToHosption{
        void ToHosption(int p);
        void PreviewEntry(int p);
    }
}
