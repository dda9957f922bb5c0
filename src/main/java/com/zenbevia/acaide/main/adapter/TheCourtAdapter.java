/*
 * Binds a list of TheUseBean items to the_court_item rows in a RecyclerView and passes taps on
 * three row controls to an OnItemClick listener. onCreateViewHolder inflates a row, and the
 * holder's constructor finds its views once. onBindViewHolder fills those views from the bean at
 * the position and attaches new click listeners that hand on the bean and position. The list is
 * held by reference; the two setDataSource overloads both swap it but differ in how much they
 * redraw.
 */
package com.zenbevia.acaide.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.gk.R;

import java.util.List;

public class TheCourtAdapter extends RecyclerView.Adapter<TheCourtAdapter.TheCourtViewHolder> {
    private Context context;
    private List<TheUseBean> mList;
    private OnItemClick onItemClick;

    public TheCourtAdapter(Context context, List<TheUseBean> mList) {
        this.mList= mList;
        this.context = context;
    }

    @Override
    public TheCourtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout params from the row XML
        // while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.the_court_item, parent, false);
        TheCourtViewHolder theCourtViewHolder = new TheCourtViewHolder(view);
        return theCourtViewHolder;
    }


    @Override
    public void onBindViewHolder(TheCourtViewHolder holder, final int position) {
        final TheUseBean bean = mList.get(position);
        holder.tvContent.setText(bean.getIndexString());
        holder.tvTitle.setText(bean.getIndexName() );
        holder.tv_form.setText(bean.getToolsName());
        // isCommon 0 shows the iv_sc_nol icon; any other value shows iv_sc_sel.
        holder.image.setImageResource(bean.getIsCommon()==0?R.drawable.iv_sc_nol:R.drawable.iv_sc_sel);
        // Each branch sets every visibility and the btnAdd colours, so a recycled holder is fully
        // reset. toolsType 1 shows ll_ch and preview and hides the content text; any other value
        // does the reverse, with blue-on-white btnAdd.
        if (bean.getToolsType() == 1) {
            holder.ll_ch.setVisibility(View.VISIBLE);
            holder.btn_preview.setVisibility(View.VISIBLE);
            holder.btnAdd.setBackgroundResource(R.drawable.add_bg);
            holder.btnAdd.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_score.setText("总分：" + bean.getIndexScore());
            holder.tv_item.setText("检查条目数：" + bean.getIndexEntryCount());
            holder.tv_use.setText("使用次数：" + bean.getIndexUseCount());
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.ll_ch.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.btn_preview.setVisibility(View.GONE);
            holder.btnAdd.setBackgroundResource(R.color.white);
            holder.btnAdd.setTextColor(ContextCompat.getColor(context, R.color.new_blue));
        }
        // Listeners are replaced on every bind and capture this bind's bean and position;
        // onItemClick is used without a check, so setOnItemClick must be called before the first
        // tap.
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.OnItemstart(bean, position);
            }
        });
        holder.btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.OnItemAddPreview(bean, position);
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.OnSC(bean, position);

            }
        });

    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    class TheCourtViewHolder extends RecyclerView.ViewHolder {
        private TextView btnAdd;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView btn_preview;
        private TextView tv_score;
        private TextView tv_item;
        private TextView tv_form;
        private TextView tv_use;
        LinearLayout ll_ch;
        ImageView image;

        public TheCourtViewHolder(View itemView) {
            super(itemView);
            btnAdd = itemView.findViewById(R.id.btn_add);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tv_form= itemView.findViewById(R.id.tv_form);
            tv_score= itemView.findViewById(R.id.tv_score);
            tv_item= itemView.findViewById(R.id.tv_item);
            image = itemView.findViewById(R.id.image);
            tv_use= itemView.findViewById(R.id.tv_use);
            ll_ch = itemView.findViewById(R.id.ll_ch);
            btn_preview = itemView.findViewById(R.id.btn_preview);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Receives the tapped row's bean and adapter position: OnItemstart for btnAdd,
     * OnItemAddPreview for btn_preview, and OnSC for the icon.
     */
    public interface OnItemClick {
        void OnItemstart(TheUseBean bean, int position);
        void OnItemAddPreview(TheUseBean bean, int position);
        void OnSC(TheUseBean bean, int position);

    }
    /**
     * Replaces the list and redraws every row.
     */
    public void setDataSource( List<TheUseBean> list){
        this.mList= list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list but redraws only the given position, so rows that differ elsewhere keep
     * showing their old data until rebound.
     */
    public void setDataSource( List<TheUseBean> list,int position){
        this.mList= list;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the constructor and both setDataSource overloads store it
        // without a check.
        return mList.size();
    }



}
