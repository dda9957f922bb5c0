/*
 * Shows a mixed list of TableBean and TheUseBean objects in a ListView-style adapter, giving each
 * class its own row layout. getItemViewType tells the two apart by class. getView inflates a
 * layout and tags a holder the first time a view of that type is needed, then reuses the tagged
 * holder for recycled views. setfirstData or setsecondData copies the bean's fields and rebinds
 * the click listeners, and every click goes to the OnItemClick set through setOnItemClick with the
 * bean and its position.
 */
package com.zenbevia.acaide.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevia.acaide.main.fragment.model.TableBean;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.gk.R;
import com.zenbevia.utils.ListUtils;

import java.util.List;

public class MoreAdapter extends BaseAdapter {
    /**
     * Elements must be TableBean or TheUseBean; anything else is classed as TWO and then fails the
     * TheUseBean cast in getView.
     */
    private List<Object> mList;
    private Context context;
    private LayoutInflater mLayoutInflater;
    public MoreAdapter(Context context, List list) {
        this.mList = list;
        this.context = context;
        // The inflater is fetched once from the context's system service and reused for every row.
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //这里用来判断对象是tablebean还是themebean这样就可以不用先强转对象在区判断该取哪一个
    @Override
    public int getItemViewType(int position) {
        // Only TableBean maps to ONE and every other object maps to TWO, so the two layouts never
        // share a type id.
        if (mList.get(position) instanceof TableBean) {

            //TableBean是item1的对象，TheUseBean是另一个item的对象
            return ONE;
        } else{

            return TWO;
        }
    }

    //返回所有的layout的数量
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, ONE and TWO, so the
        // list only hands back a recycled convertView of the same type as the position being
        // bound.
        return 2;
    }

    /**
     * Swaps in the new list reference without copying it and asks the list view to rebind, so
     * later outside changes to that list show on the next refresh.
     */
    public void setList(List list){
        mList = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // ListUtils.isEmpty guards the size call, so an empty or unset list shows no rows; getItem
        // and getItemViewType do no such check and need a position below this count.
        return ListUtils.isEmpty(mList) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item across setList.
        return position;
    }

    //有两个不同的布局
    public static final int ONE = 0;
    public static final int TWO = 1;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The type decides both the layout and the tag key, so a recycled view is only read with
        // the key it was tagged under.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case ONE:
                    final TableBean tableBean = (TableBean) mList.get(position);
                    ViewHolderfirstType firstViewHolder = new ViewHolderfirstType();
                    // Inflated with no parent, then its holder is tagged under the first-type id
                    // key; a TWO view keeps its holder under a different key.
                    convertView = mLayoutInflater.inflate(R.layout.table_item, null);
                    firstViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_title);

                    firstViewHolder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);

                    firstViewHolder.imageview = convertView.findViewById(R.id.imageview);

                    firstViewHolder.tv_quote = (TextView) convertView.findViewById(R.id.tv_quote);
                    firstViewHolder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
                    firstViewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    convertView.setTag(R.id.viewHolderfirstType, firstViewHolder);//这里Tag取名viewHolderfirstType
                    setfirstData(firstViewHolder, tableBean, position);//把对象传给下面的方法去取值
                    break;

                case TWO:
                    final TheUseBean themeBean = (TheUseBean) mList.get(position);
                    ViewHoldersecondType secondViewHolder = new ViewHoldersecondType();
                    // Second-type rows use the_court_item; their holder fields are looked up once
                    // here and reused when the view comes back as convertView.
                    convertView = mLayoutInflater.inflate(R.layout.the_court_item, null);
                    secondViewHolder.btnAdd = (TextView) convertView.findViewById(R.id.btn_add);
                    secondViewHolder.image = convertView.findViewById(R.id.image);
                    secondViewHolder.btn_preview = (TextView)convertView.findViewById(R.id.btn_preview);
                    secondViewHolder.tv_use = (TextView)convertView.findViewById(R.id.tv_use);
                    secondViewHolder.tv_item = (TextView)convertView.findViewById(R.id.tv_item);
                    secondViewHolder.tv_score = (TextView)convertView.findViewById(R.id.tv_score);
                    secondViewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
                    secondViewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);

                    secondViewHolder.tv_form = (TextView)convertView.findViewById(R.id.tv_form);

                    secondViewHolder.ll_ch = (LinearLayout)convertView.findViewById(R.id.ll_ch);

                    convertView.setTag(R.id.viewHoldersecondType, secondViewHolder);//这里Tag取名viewHoldersecondType
                    setsecondData(secondViewHolder, themeBean, position);//把对象传给下面的方法去取值
            }
        } else {//不为空时
            // On the recycled path the view already carries the holder for its type, so only the
            // data and listeners are rebound.
            switch (type) {
                case ONE:
                    TableBean tableBean = (TableBean) mList.get(position);
                    ViewHolderfirstType firstViewHolder = (ViewHolderfirstType) convertView.getTag(R.id.viewHolderfirstType);
                    setfirstData(firstViewHolder, tableBean, position);//把对象传给下面的方法去取值
                    break;
                case TWO:
                    TheUseBean themeBean = (TheUseBean) mList.get(position);
                    ViewHoldersecondType secondViewHolder = (ViewHoldersecondType) convertView.getTag(R.id.viewHoldersecondType);
                    setsecondData(secondViewHolder, themeBean, position);//把对象传给下面的方法去取值
                    break;
            }
        }

        return convertView;
    }

    public void setOnItemClick(OnItemClick onItemClick) {

        this.onItemClick = onItemClick;
    }

    private OnItemClick onItemClick;

    /**
     * Listeners are reassigned on each bind, so a recycled row always reports the bean and
     * position it now shows; onItemClick must be set before any button is tapped.
     */
    private void setsecondData(ViewHoldersecondType secondViewHolder, TheUseBean themeBean, int position) {//取值并设置到控件上去
        final TheUseBean bean = themeBean;
        final int position1 = position;

        secondViewHolder.tvContent.setText(bean.getIndexString());

        secondViewHolder.tvTitle.setText(bean.getIndexName());
        secondViewHolder.tv_form.setText(bean.getToolsName());

        // isCommon 0 shows the unselected favourite icon, and any other value shows the selected
        // one.
        secondViewHolder.image.setImageResource(bean.getIsCommon() == 0 ? R.drawable.iv_sc_nol : R.drawable.iv_sc_sel);
        // toolsType 2 shows the indexString text in place of the stats row, hides preview and uses
        // a white add button with blue text; other types show the score, entry count and use count
        // with a filled add button and white text.
        if (bean.getToolsType() == 2) {
            secondViewHolder.ll_ch.setVisibility(View.GONE);
            secondViewHolder.tvContent.setVisibility(View.VISIBLE);
            secondViewHolder.btn_preview.setVisibility(View.GONE);
            secondViewHolder.btnAdd.setBackgroundResource(R.drawable.add_white_bg);
            secondViewHolder.btnAdd.setTextColor(ContextCompat.getColor(context,R.color.new_blue));
        } else {
            secondViewHolder.ll_ch.setVisibility(View.VISIBLE);
            secondViewHolder.btn_preview.setVisibility(View.VISIBLE);
            secondViewHolder.tvContent.setVisibility(View.GONE);
            secondViewHolder.btnAdd.setBackgroundResource(R.drawable.add_bg);
            secondViewHolder.btnAdd.setTextColor(ContextCompat.getColor(context,R.color.white));

            secondViewHolder.tv_score.setText("总分：" + bean.getIndexScore());
            secondViewHolder.tv_item.setText("检查条目数：" + bean.getIndexEntryCount());
            secondViewHolder.tv_use.setText("使用次数：" + bean.getIndexUseCount());

        }
        secondViewHolder.btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.OnItemAddPreview(bean, position1);
            }
        });

        secondViewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.OnItemstart(bean, position1);
            }
        });
        secondViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.OnSC(bean, position1);
            }
        });
    }

    private void setfirstData(ViewHolderfirstType firstViewHolder, TableBean tableBean, int position) {

        final TableBean bean = tableBean;
        final int position2 = position;
        firstViewHolder.textView.setText(bean.getIndexName());
        firstViewHolder.tv_from.setText(bean.getToolsName());
        // isCan 0 shows yun_nol, and any other value shows yun.
        firstViewHolder.imageview.setImageResource(bean.getIsCan() == 0 ? R.drawable.yun_nol : R.drawable.yun);


        firstViewHolder.tv_source.setText("来源：" + bean.getIndexComFrom());
        firstViewHolder.tv_quote.setText("引用次数：" + bean.getIndexUseCount());

        // For first-type items only the whole row is clickable, and it reports through OnItem.
        firstViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.OnItem(bean, position2);
            }
        });

    }

    /**
     * Holder for table_item rows, stored under the R.id.viewHolderfirstType tag key.
     */
    class ViewHolderfirstType {// 这个名字是一个自定义名字 保持前后一致就可以了
        private TextView textView;
        private TextView tv_from;
        private TextView tv_quote;//引用次数
        private TextView tv_source;//来源
        private ImageView imageview;
        private LinearLayout ll_main;
    }

    /**
     * Holder for the_court_item rows, stored under the R.id.viewHoldersecondType tag key.
     */
    class ViewHoldersecondType {

        private TextView btnAdd, btn_preview, tv_score, tvTitle, tv_use, tv_item, tv_form, tvContent;
        ImageView image;
        LinearLayout ll_ch;

    }

    /**
     * OnItem comes from a tap on a first-type row; the other three come from the preview button,
     * the add button and the favourite icon of a second-type row.
     */
    public interface OnItemClick {
        void OnItem(TableBean bean, int position);
        void OnItemAddPreview(TheUseBean bean, int position);
        void OnItemstart(TheUseBean bean, int position);
        /**
         * 收藏，取消收藏
         * @param bean
         * @param position
         */
        void OnSC(TheUseBean bean, int position);
    }
}
