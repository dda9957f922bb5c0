/*
 * Lists the members of one group that match a search, and reports taps on them through its own
 * OnItemClickListener. Rows come from the list field, which starts as the caller's list and is
 * replaced by each filter result. The filter scans gList, the full member set captured when
 * getFilter is first called. Each row shows an image or a two-character text avatar, the member's
 * name and company text, and a badge on the group owner's row only.
 */
package com.zenbevia.tencent.im.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.gk.R;
import com.zenbevia.tencent.im.inter.GroupFilterListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组成员adapter
 */
public class SearchGroupAdapter extends DYSimpleAdapter<GroupMemberInfo> implements Filterable {

    private List<GroupMemberInfo> list;
    private List<GroupMemberInfo> gList;
    private OnItemClickListener mOnClickListener;

    private MyFilter filter = null;
    private GroupFilterListener listener = null;
    /**
     * The owner account that each row's account is compared with; it must be non-null because
     * setView calls equals on it.
     */
    String owier;

    public SearchGroupAdapter(Context context, List<GroupMemberInfo> list, List<GroupMemberInfo> gList, String owier, GroupFilterListener listener) {
        super(context, list);
        this.owier = owier;
        this.list = list;
        this.gList = gList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // There is no null check here; list is expected to be non-null, and the filter always
        // publishes a list.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contact_selecable_adapter_item;
    }

    private class MyViewHolder {
        private ImageView memberIcon;
        private TextView memberName, tv_item_name;
        View view_line;
        private TextView tvComName, tvTypeName;
    }

    @Override
    protected View setView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            // Rows use group_list_item, inflated with the app context, rather than the layout
            // getLayoutId returns.
            convertView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.group_list_item, parent, false);
            viewHolder = new MyViewHolder();
            viewHolder.memberIcon = convertView.findViewById(R.id.ivAvatar);
            viewHolder.memberName = convertView.findViewById(R.id.tvCity);
            viewHolder.tv_item_name = convertView.findViewById(R.id.tv_item_name);
            viewHolder.tvTypeName = convertView.findViewById(R.id.tv_typeName);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            viewHolder.tvComName = convertView.findViewById(R.id.tv_comName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        final GroupMemberInfo info = list.get(position);

        // The row's listener is replaced on every bind, so a recycled view reports its current
        // position and member.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position, info);
                }
            }
        });

        // Only icon URLs longer than 60 characters are loaded. Otherwise the last two characters
        // of the nickname stand in: 王小明 shows 小明, and a name of two characters or fewer shows
        // whole.
        if (!TextUtils.isEmpty(info.getIconUrl())&&info.getIconUrl().length()>60) {
            viewHolder.memberIcon.setVisibility(View.VISIBLE);
            viewHolder.tv_item_name.setVisibility(View.GONE);
            GlideEngine.loadCrImage(viewHolder.memberIcon, info.getIconUrl());
        } else {
            viewHolder.memberIcon.setVisibility(View.GONE);
            viewHolder.tv_item_name.setVisibility(View.VISIBLE);
            viewHolder.tv_item_name.setText(info.getNickName().length() > 2 ? info.getNickName().substring(info.getNickName().length() - 2) : info.getNickName());
        }

        // The divider is hidden under the last row only.
        if (position == list.size() - 1) {
            viewHolder.view_line.setVisibility(View.GONE);
        } else {
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }
        viewHolder.memberName.setText(info.getNickName());
        viewHolder.tvComName.setText(info.getComName());
        // The badge shows only where the member's account equals the owner account.
        viewHolder.tvTypeName.setVisibility(owier.equals(info.getAccount()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnClickListener = onItemClickListener;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {

            filter = new MyFilter(gList);
        }

        return filter;
    }

    class MyFilter extends Filter {

        private List<GroupMemberInfo> original;

        public MyFilter(List<GroupMemberInfo> original) {
            this.original = original;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            if (TextUtils.isEmpty(charSequence)) {

                results.values = new ArrayList<GroupMemberInfo>();
                results.count = 0;

            } else {

                List<GroupMemberInfo> nList = new ArrayList<>(); // 保存过滤数据的临时容器

                for (GroupMemberInfo p : original) {
                    // 获取成员昵称或者账号，与用户输入的字符串进行比较
                    if (!TextUtils.isEmpty(p.getAccount())
                            && (p.getAccount().toLowerCase().contains(charSequence.toString().trim().toLowerCase()) || p.getNickName().contains(charSequence.toString().trim()))) {
                        nList.add(p); // 符合，将临时原始数据存入新的数据容器
                    }

                }

                results.values = nList;
                results.count = nList.size();
            }

            return results;
        }

        // 刷新界面
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The new list replaces the shown one, and the listener is called before the view
            // refreshes.
            list = (List<GroupMemberInfo>) results.values;// 获取过滤的结果

            if (listener != null) {
                listener.getFilterData(list); // 调用回调函数。结果回传
            }
            notifyDataSetChanged();
        }

    }

    // 通过接口回调来实现ListView中组件的点击事件
    public interface OnItemClickListener {
        /**
         * Receives the adapter position and the member of the tapped row.
         */
        void onItemClick(int position, GroupMemberInfo info);
    }
}
