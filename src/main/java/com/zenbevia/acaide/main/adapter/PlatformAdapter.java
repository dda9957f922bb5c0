/*
 * Shows a list of TableBean in a RecyclerView, using the same table_item row and the same bindings
 * as the first row type in MoreAdapter: name, tool name, source, use count and a cloud icon chosen
 * by isCan. Each holder looks up its views once, and onBindViewHolder fills them and sets a row
 * listener. Taps go to the OnItemClick set through setClick, with the bean and its bind-time
 * position.
 */
package com.zenbevia.acaide.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevia.acaide.main.fragment.model.TableBean;
import com.zenbevia.gk.R;

import java.util.List;

public class PlatformAdapter extends RecyclerView.Adapter<PlatformAdapter.PlatformViewHolder>{

    /**
     * Held by reference, not copied; getItemCount calls size() on it, so it must be non-null.
     */
    private List<TableBean> mList;
    private Context context;
    public PlatformAdapter(Context context, List<TableBean> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public PlatformViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row keeps its layout params
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.table_item, viewGroup, false);
        PlatformViewHolder platformViewHolder = new PlatformViewHolder(view);
        return platformViewHolder;
    }

    //设置adapter的点击事件

    public void setClick( PlatformAdapter.OnItemClick click) {
        this.click = click;
    }

    /**
     * Null until setClick is called; the row listener calls it without a check.
     */
    private PlatformAdapter.OnItemClick click;

    public interface OnItemClick {
        void OnItem(TableBean bean, int position);
    }

    @Override
    public void onBindViewHolder(PlatformViewHolder holder, final int position) {

        final TableBean bean = mList.get(position);
        holder.textView.setText(bean.getIndexName());
        holder.tv_from.setText(bean.getToolsName());
        holder.tv_source.setText("来源：" + bean.getIndexComFrom());
        holder.tv_quote.setText("引用次数：" + bean.getIndexUseCount());
        // isCan 0 shows yun_nol, and any other value shows yun.
        holder.imageview.setImageResource(bean.getIsCan() == 0 ? R.drawable.yun_nol : R.drawable.yun);
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. setDataSource rebinds every row,
                // so it stays current after a list swap.
                click.OnItem(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void setDataSource(List<TableBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the six row views once per created holder, so binding only sets text, an image and
     * a listener.
     */
    static class PlatformViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public TextView tv_from;
        public TextView tv_quote;//引用次数
        public TextView tv_source;//来源
        ImageView imageview;
        public LinearLayout ll_main;

        public PlatformViewHolder(View itemView) {

            //这里取的是根布局
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            tv_from = itemView.findViewById(R.id.tv_from);
            imageview = itemView.findViewById(R.id.imageview);
            tv_quote = itemView.findViewById(R.id.tv_quote);
            tv_source = itemView.findViewById(R.id.tv_source);
            ll_main = itemView.findViewById(R.id.ll_main);

        }
    }
}
