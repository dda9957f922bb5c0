/*
 * Feeds a ListView that mixes two row kinds from one untyped list: TableBean items become
 * table_item rows, and every other item is treated as a TheUseBean and becomes a the_court_item
 * row. getItemViewType picks the kind. getView then inflates or recycles the matching layout and
 * keeps a holder of its views as a keyed tag. setfirstData or setsecondData copies the bean's
 * fields into that holder. setList swaps the backing list, which is kept by reference rather than
 * copied, and redraws every row.
 */
package com.zenbevia.acaide.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevia.acaide.main.fragment.model.TableBean;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.gk.R;
import com.zenbevia.utils.ListUtils;

import java.util.List;

public class SupervisorAdapter extends BaseAdapter {
    private Context context;
    private List<Object> mList;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is stored as given, so later edits by the caller appear only after a
     * notifyDataSetChanged call.
     */
    public SupervisorAdapter(Context context, List mList) {
        this.mList = mList;
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Values returned by getItemViewType; ListView needs them within 0 to getViewTypeCount() - 1,
     * which here admits only ONE and TWO.
     */
    public static final int ONE = 0;
    public static final int TWO = 1;
    public static final int THREE = 2;

    @Override
    public int getItemViewType(int position) {
        // Only the element's runtime class decides the kind; any element that is not a TableBean
        // is later cast to TheUseBean.
        if (mList.get(position) instanceof TableBean) {
            return ONE;
        } else{
            return TWO;
        }

    }

    public void setList(List mList) {
        this.mList = mList;
        notifyDataSetChanged();

    }

    @Override
    public int getViewTypeCount() {//决定有多少种样式的Item
        // Must equal the number of distinct values getItemViewType returns, so the ListView keeps
        // a separate recycle pool per kind and never hands a table row to a TheUseBean item.
        return 2;
    }

    @Override
    public int getCount() {
        // Reports zero rows when ListUtils.isEmpty says the list is empty, so no getView calls
        // follow.
        return ListUtils.isEmpty(mList)?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        ViewHolderfirstType holder1 = null;
        ViewHoldersecondType holder2 = null;
        int type= getItemViewType(position);

        // A new row is inflated and its views are looked up once; the holder is saved under a
        // type-specific tag key so reuse can skip findViewById.
        if (convertView == null) {

            switch (type) {
                case ONE:
                    TableBean tableBean= (TableBean) mList.get(position);
                    holder1 = new ViewHolderfirstType();
                    view = mLayoutInflater.inflate(R.layout.table_item, null);
                    holder1.textView = view.findViewById(R.id.tv_title);
                    holder1.tv_from = view.findViewById(R.id.tv_from);
                    holder1.tv_quote = view.findViewById(R.id.tv_quote);
                    holder1.tv_source= view.findViewById(R.id.tv_source);
                    view.setTag(R.id.viewHolderfirstType, holder1);
                    setfirstData(holder1,tableBean);
                    break;
                case TWO:
                    TheUseBean theUseBean= (TheUseBean) mList.get(position);
                    holder2 = new ViewHoldersecondType();
                    view = mLayoutInflater.inflate(R.layout.the_court_item,null);
                    holder2.btnAdd = view.findViewById(R.id.btn_add);
                    holder2.btn_preview = view.findViewById(R.id.btn_preview);
                    holder2.tv_use = view.findViewById(R.id.tv_use);
                    holder2.tv_item = view.findViewById(R.id.tv_item);
                    holder2.tv_score= view.findViewById(R.id.tv_score);
                    holder2.tvTitle = view.findViewById(R.id.tv_title);
                    holder2.tvContent = view.findViewById(R.id.tv_content);
                    holder2.tv_form = view.findViewById(R.id.tv_form);
                    holder2.ll_ch = view.findViewById(R.id.ll_ch);
                    view.setTag(R.id.viewHoldersecondType, holder2);
                    setsecondData(holder2,theUseBean);
                default:
                    break;
            }
        } else {
            // Reuse assumes the recycled view is of the current row's kind, which the per-type
            // pools from getViewTypeCount provide; the holder is read back with the same key it
            // was stored under.
            view = convertView;
            switch (type) {
                //样式一的复用
                case ONE:
                    TableBean  tableBean= (TableBean) mList.get(position);
                    holder1 = (ViewHolderfirstType) convertView.getTag(R.id.viewHolderfirstType);
                    setfirstData(holder1,tableBean);
                    break;
                //样式二的复用
               case TWO:
                  TheUseBean theUseBean= (TheUseBean) mList.get(position);
                    holder2 = (ViewHoldersecondType) convertView.getTag(R.id.viewHoldersecondType);
                   setsecondData(holder2,theUseBean);
                default:
                    break;
            }
        }
        return view;
    }


    /**
     * Both branches set ll_ch, btn_preview and the btnAdd styling, so a recycled row never keeps
     * the look of its previous bean. For example, toolsType 1 shows ll_ch, hides preview and draws
     * blue text on white; toolsType 0, or any other value, hides ll_ch and shows preview with
     * white text on add_bg.
     */
    private void setsecondData(ViewHoldersecondType holder2,TheUseBean theUseBean) {
        holder2.tvContent.setText(theUseBean.getIndexString());
        holder2.tvTitle.setText(theUseBean.getIndexName() );
        holder2.tv_form.setText(theUseBean.getToolsName());
        if (theUseBean.getToolsType() == 1) {
            holder2.ll_ch.setVisibility(View.VISIBLE);
            holder2.btn_preview.setVisibility(View.GONE);
            holder2.btnAdd.setBackgroundResource(R.color.white);
            holder2.btnAdd.setTextColor(ContextCompat.getColor(context, R.color.new_blue));
            holder2.tv_score.setText("总分：" + theUseBean.getIndexScore());
            holder2.tv_item.setText("检查条目数：" + theUseBean.getIndexEntryCount());
            holder2.tv_use.setText("使用次数：" + theUseBean.getIndexUseCount());
        } else {
            holder2.ll_ch.setVisibility(View.GONE);
            holder2.btn_preview.setVisibility(View.VISIBLE);
            holder2.btnAdd.setBackgroundResource(R.drawable.add_bg);
            holder2.btnAdd.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

    }

    private void setfirstData(ViewHolderfirstType holder1,TableBean tableBean) {
        holder1.textView.setText(tableBean.getIndexName());
        holder1.tv_from.setText(tableBean.getToolsName());
        // Labels are prefixed to the raw values; for example, a use count of 5 shows as 引用次数：5.
        holder1.tv_source.setText("来源："+tableBean.getIndexComFrom());
        holder1.tv_quote.setText("引用次数：" + tableBean.getIndexUseCount());
    }

    /**
     * Holds the table_item views found once at inflation and reused on every later bind.
     */
    class ViewHolderfirstType{
        private TextView textView;
        private TextView tv_quote;
        private TextView tv_from;
        private TextView tv_source;
    }

    class ViewHoldersecondType{
        private TextView btnAdd;
        private TextView btn_preview;
        private TextView tv_use;
        private TextView tv_item;
        private TextView tv_score;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tv_form;
        LinearLayout ll_ch;
    }
}
