/*
 * Renders CtxSom rows as form fields: a label, a required marker, and either an editable EditText
 * or a read-only TextView depending on the input type. Edits flow back through
 * TextWatcherLister.saveEditData with the row position, which the EditText carries in its tag so
 * the watcher reads the position of the latest binding. Each bind swaps out the previous watcher
 * stored in the holder before attaching a new one.
 */
package com.zenbevia.work.checklist.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.work.checklist.model.CtxSom;

import java.util.List;

public class PrepairAdapter extends DYSimpleAdapter<CtxSom> {
    TextWatcherLister lister;
    public PrepairAdapter(Context context, List<CtxSom> list,TextWatcherLister lister) {
        super(context, list);
        this.lister=lister;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        CtxSom bean=list.get(position);
        final ViewHolder holder;
        if(convertView==null) {
            convertView=layoutInflater.inflate(getLayoutId(), parent, false);
            holder=new ViewHolder();
            holder.depart_tv= (TextView) BaseViewHolder.get(convertView, R.id.depart_tv);
            holder.tv_people= (EditText) BaseViewHolder.get(convertView, R.id.tv_people);
            holder.tv_name=(TextView) BaseViewHolder.get(convertView, R.id.tv_name);
            holder.tv_xing= (TextView) BaseViewHolder.get(convertView, R.id.tv_xing);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // Names containing the classification text are replaced by a fixed label; every other name
        // is shown as is.
        holder.tv_name.setText(bean.getCtxName().contains("临床科室分类")?"单元":bean.getCtxName());
        // The watcher reads this tag when the text changes, so a recycled row saves under the
        // position of its current binding, not its first one.
        holder.tv_people.setTag(position);
        // The required marker tests the raw name, not the displayed one: a name that only contains
        // the classification text shows the marker only when isRequired is 1.
        holder.tv_xing.setVisibility(bean.getIsRequired()==1||bean.getCtxName().equals("单元")? View.VISIBLE :View.GONE);
        // Input type 1 or 17 shows the EditText and hides depart_tv; any other value does the
        // reverse, so exactly one of the two is visible.
        holder.tv_people.setVisibility(bean.getInputType()==1||bean.getInputType()==17? View.VISIBLE :View.GONE);
        holder.tv_people.setEnabled(!bean.isEalse());
        holder.depart_tv.setVisibility(bean.getInputType()==1||bean.getInputType()==17? View.GONE :View.VISIBLE);
        // A recycled row drops the watcher of its last binding, so each text change is saved once.
        holder.tv_people.removeTextChangedListener(holder.watcher);
        holder.tv_people.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position=(int)holder.tv_people.getTag();
                // Empty text is never saved, so clearing the field leaves the listener's last
                // stored value; rows whose input type is not 1 or 17 never save.
                if(!AbStrUtil.isEmpty(s.toString())&&(list.get(position).getInputType()==1||list.get(position).getInputType()==17)) {
                    lister.saveEditData(position, s.toString());
                }
            }
        });
        holder.depart_tv.setText(bean.getInputValue());
        // The watcher is already attached here, so binding itself fires afterTextChanged and
        // reports the bean's own value whenever it is non-empty.
        holder.tv_people.setText(bean.getInputValue());
        // This overrides the earlier enabled state: the field stays editable when the value is
        // empty or isEalse is false. For example, isEalse true with value "3" disables it, while
        // isEalse true with an empty value keeps it enabled.
        holder.tv_people.setEnabled(AbStrUtil.isEmpty(bean.getInputValue())||!bean.isEalse() );
        return convertView;
    }

    class ViewHolder{
        TextView depart_tv,tv_name,tv_xing;
        EditText tv_people;
        TextWatcher watcher;
    }
    public interface TextWatcherLister{
        void saveEditData(int position,String str);
    }
    @Override
    public int getLayoutId() {
        return R.layout.depat_layout;
    }
}
