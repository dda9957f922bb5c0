/*
 * Lists supervision items. Each row shows the bean's index name, a description chosen by position
 * and a start button. Views are cached per row through a ViewHolder tag.
 */
package com.zenbevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.vo.SupervisionBean;

import java.util.List;

public class SupervisionAdapter extends DYSimpleAdapter<SupervisionBean> {
    public SupervisionAdapter(Context context, List<SupervisionBean> list) {
        super(context, list);
    }

    @Override
    protected View setView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its three views; a recycled row reads them back from
        // the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(getLayoutId(), parent, false);
            holder = new ViewHolder();
        	holder.tvName = (TextView) findView(convertView, R.id.tv_name);
        	holder.tvContent = (TextView) findView(convertView, R.id.tv_content);
        	holder.btnAdd = (TextView) findView(convertView, R.id.btn_add);
        	convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The description text is fixed per position, not taken from the bean; only positions 0 to
        // 2 have one, later rows are cleared. The name comes from the bean, and the button text is
        // the same for every row.
        switch (position) {
        case 0:
        	holder.tvContent.setText("接触患者前、清洁/无菌操作前、暴露患者体液风险后、接触患者后、接触患者周边环境后");
            break;
        case 1:
        	holder.tvContent.setText("接触清洁物品前、实验操作前、接触标本后、接触仪器及周边环境后、处理医疗废物后");
            break;
        case 2:
        	holder.tvContent.setText("接触清洁物品前、进入无菌物品存放间前、处理污染物品后、下收物品后、接触污染环境后");
            break;
        default:
        	holder.tvContent.setText("");
            break;
        }
        holder.tvName.setText(list.get(position).getIndexName());
        holder.btnAdd.setText("开始督导");

        return convertView;
    }

     /**
      * Holds the row's name, description and button views so each one is found once per inflated
      * row.
      */
     class ViewHolder {
         TextView tvName,tvContent;
         TextView btnAdd;
    }

    @Override
    public int getLayoutId() {
        return R.layout.supervision_listview_item;
    }

}
