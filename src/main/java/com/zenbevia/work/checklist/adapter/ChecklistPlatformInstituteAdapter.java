/*
 * Binds each SupervisionBean of the inherited list into a supervision_checklist_item row showing
 * total score, use count, entry count, a bold name and an optional source line. The add button's
 * label and background come from the bean's isCan flag. Taps on the add and preview buttons pass
 * only the row position to the AddToHosption callback, which resolves the item itself. A tap on
 * the add button is swallowed with a toast once the row shows the added label.
 */
package com.zenbevia.work.checklist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ToastUtil;
import com.zenbevia.vo.SupervisionBean;

import java.util.List;

public class ChecklistPlatformInstituteAdapter extends DYSimpleAdapter<SupervisionBean> {
    /**
     * Set once in the constructor and called from both button handlers, so it must be non-null
     * before any row is tapped.
     */
    private AddToHosption addToHosption;

    public ChecklistPlatformInstituteAdapter(Context context, List<SupervisionBean> list,AddToHosption addToHosption) {
        super(context, list);
        this.addToHosption=addToHosption;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        final SupervisionBean bean =list.get(position);
        final ViewHolder holder;
        // A reused convertView already carries its holder in the tag, so the view lookups run only
        // on a fresh inflate. Every field below is reset on each bind so values from another row
        // don't show through.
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
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTotalScore.setText("总分:"+bean.getIndexScore());
        holder.tvUseNumber.setText("使用次数:"+bean.getIndexUseCount());
        holder.tvCheckEntries.setText("检查条目数:"+bean.getIndexEntryCount());
        holder.tvName.setText(bean.getIndexName());
        holder.tvName.getPaint().setFakeBoldText(true);
        // The source line is hidden when the company name is empty, so a recycled row never keeps
        // another bean's source text.
        if(!AbStrUtil.isEmpty(bean.getComName())){
            holder.tvSource.setVisibility(View.VISIBLE);
            holder.tvSource.setText("来源:"+bean.getComName());
        }else {
            holder.tvSource.setVisibility(View.GONE);
        }
        // Only an isCan of exactly 1 offers adding; any other value, such as 0, shows the added
        // label and the added_bg drawable.
        if(list.get(position).getIsCan()==1){
            holder.btnAdd.setText("添加进本院");
            holder.btnAdd.setBackgroundResource(R.drawable.add_bg);
        }else {
            holder.btnAdd.setText("已添加进本院");
            holder.btnAdd.setBackgroundResource(R.drawable.added_bg);
        }
        // The guard reads the label set just above rather than the bean, so button text and click
        // behaviour always agree for the current binding.
        holder.btnAdd.setOnClickListener((View v) -> {
                if(holder.btnAdd.getText().toString().contains("已添加")){
                    ToastUtil.showMessage("已添加进本院");
                    return;
                }
                // The position captured is the one from this bind; a recycled row gets a fresh
                // listener carrying its new position.
                addToHosption.ToHosption(position);
        });
        holder.btnPreview.setOnClickListener((View v) -> addToHosption.PreviewEntry(position));
        return convertView;
    }

    class ViewHolder {
        TextView tvName,tvSource,btnAdd,btnPreview,tvUseNumber,tvCheckEntries,tvTotalScore;
    }

    @Override
    public int getLayoutId() {
        return R.layout.supervision_checklist_item;
    }

    public interface AddToHosption{
        void ToHosption(int p);
        void PreviewEntry(int p);
    }

}
