/*
 * Shows contact search results as selectable rows and narrows them with a text filter. The adapter
 * renders the list field, while the filter scans gList, the full contact set captured on the first
 * getFilter call. Each filter pass publishes a new list that replaces the shown one, then tells
 * the FilterListener and the view. Matching names are wrapped in HTML font tags stored on the
 * beans themselves, and setView shows that highlight ahead of the remark, nickname or id. An empty
 * query yields an empty list, not the full set.
 */
package com.zenbevia.tencent.im.contact;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.tencent.im.inter.FilterListener;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ListUtils;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 搜索好友列表adapter
 */
public class SearchFriendAdapter  extends DYSimpleAdapter<ContactItemBean> implements Filterable {

    /**
     * The rows on screen; each filter result replaces this list as a whole.
     */
    private List<ContactItemBean> list;
    /**
     * The full set the filter searches; this adapter never reassigns it.
     */
    private List<ContactItemBean> gList;
    private Context context;
    private ContactListView.OnSelectChangedListener mOnSelectChangedListener;
    private ContactListView.OnItemClickListener mOnClickListener;
    /**
     * Created lazily by getFilter and reused, so every later query searches the same gList
     * reference.
     */
    private MyFilter filter = null;
    private FilterListener listener = null;

    public SearchFriendAdapter(Context context, List<ContactItemBean> list, List<ContactItemBean> gList, FilterListener listener) {
        super(context, list);
        this.list = list;
        this.gList = gList;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        // A list that ListUtils reports as empty counts as zero rows, so nothing shows before the
        // first search.
        return ListUtils.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contact_selecable_adapter_item;
    }

    @Override
    protected View setView(final int position, View convertView, ViewGroup parent) {
        // 复用ViewHolder，避免重复findViewById
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(getLayoutId(), parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) BaseViewHolder.get(convertView, R.id.tvCity);
            holder.unreadText = (TextView) BaseViewHolder.get(convertView, R.id.conversation_unread);
            holder.unreadText.setVisibility(View.GONE);
            holder.avatar = (ImageView) BaseViewHolder.get(convertView, R.id.ivAvatar);
            holder.ccSelect = (CheckBox) BaseViewHolder.get(convertView, R.id.contact_check_box);
            holder.content = BaseViewHolder.get(convertView, R.id.selectable_contact_item);
            holder.line = BaseViewHolder.get(convertView, R.id.view_line);
            holder.tvComName = (TextView) BaseViewHolder.get(convertView, R.id.tv_comName);
            holder.tvTypeName = (TextView) BaseViewHolder.get(convertView, R.id.tv_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ContactItemBean contactBean = list.get(position);

        // The divider margin is set on every branch because a recycled row may still carry the
        // margin of an earlier item.
        ViewGroup.LayoutParams layoutParams = holder.line.getLayoutParams();
        // 不是最后一项
        if (position < list.size() - 1) {
            // 当前项与后一项同组则分割线左侧与名称对齐
            if (TextUtils.equals(contactBean.getSuspensionTag(), list.get(position + 1).getSuspensionTag())) {
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = holder.tvName.getLeft();
            } else {// 否则显示在全部
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = 0;
            }
        } else {
            // 最后一项分割线全宽显示
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin = 0;
        }
        holder.line.setLayoutParams(layoutParams);
        // Label priority is the search highlight, then the remark, then the nickname, then the raw
        // id; for example, remark "Boss" with nickname "Ann" shows Boss unless a highlight was
        // set.
        if (!TextUtils.isEmpty(contactBean.getHeideText())) {
            holder.tvName.setText(Html.fromHtml(contactBean.getHeideText()));
        } else if (!TextUtils.isEmpty(contactBean.getRemark())) {
            holder.tvName.setText(contactBean.getRemark());
        } else if (!TextUtils.isEmpty(contactBean.getNickname())) {
            holder.tvName.setText(contactBean.getNickname());
        } else {
            holder.tvName.setText(contactBean.getId());
        }
        final ViewHolder finalHolder = holder;
        // The check box appears only when a selection listener is set, and it shows the state
        // stored on the bean.
        if (mOnSelectChangedListener != null) {
            holder.ccSelect.setVisibility(View.VISIBLE);
            holder.ccSelect.setChecked(contactBean.isSelected());
        }
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled contacts ignore taps entirely, so neither the box nor any listener
                // changes.
                if (!contactBean.isEnable()) {
                    return;
                }
                // The box is toggled first; its new state is then reported to the select listener
                // and stored on the bean, and after that the item click callback runs.
                finalHolder.ccSelect.setChecked(!finalHolder.ccSelect.isChecked());
                if (mOnSelectChangedListener != null) {
                    mOnSelectChangedListener.onSelectChanged(getItem(position), finalHolder.ccSelect.isChecked());
                }
                contactBean.setSelected(finalHolder.ccSelect.isChecked());
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position, contactBean);
                }
            }
        });
        // A non-empty group type picks the badge: "1" gives the internal label with blue text, and
        // any other value gives the external label with orange text.
        if (TextUtils.isEmpty(contactBean.getGroupType())) {
            holder.tvTypeName.setVisibility(View.GONE);
        } else {
            holder.tvTypeName.setVisibility(View.VISIBLE);
            holder.tvTypeName.setText(contactBean.getGroupType().equals("1") ? "內部" : "外部");
            holder.tvTypeName.setBackgroundResource(contactBean.getGroupType().equals("1") ? R.drawable.in_bg : R.drawable.out_bg);
            holder.tvTypeName.setTextColor(Color.parseColor(contactBean.getGroupType().equals("1") ? "#FF26B4FF" : "#FFFC8A55"));
        }
        holder.tvComName.setText(contactBean.getButtomText());
        holder.unreadText.setVisibility(View.GONE);

        // The group and person branches fall back to the same default head when no avatar URL is
        // set.
        if (TextUtils.isEmpty(contactBean.getAvatarurl())) {
            if (contactBean.isGroup()) {

                holder.avatar.setImageResource(R.drawable.default_head);
            } else {

                holder.avatar.setImageResource(R.drawable.default_head);
            }
        } else {

            GlideEngine.loadImage(holder.avatar, Uri.parse(contactBean.getAvatarurl()));
        }
        return convertView;
    }

    public void setOnSelectChangedListener(ContactListView.OnSelectChangedListener onSelectChangedListener) {
        this.mOnSelectChangedListener = onSelectChangedListener;
    }

    public void setOnItemClickListener(ContactListView.OnItemClickListener onItemClickListener) {
        this.mOnClickListener = onItemClickListener;
    }
    class ViewHolder {
        TextView tvName;
        TextView unreadText;
        ImageView avatar;
        CheckBox ccSelect;
        View content;
        View line;
        TextView tvComName,tvTypeName;
    }
    @Override
    public Filter getFilter() {
        if (filter == null) {

            filter = new MyFilter(gList);
        }

        return filter;
    }

    class MyFilter extends Filter {

        private List<ContactItemBean> original;

        public MyFilter(List<ContactItemBean> original) {
            this.original = original;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // An empty query publishes an empty list rather than the full set.
            FilterResults results = new FilterResults();

            if (TextUtils.isEmpty(charSequence)) {

                results.values = new ArrayList<ContactItemBean>();
                results.count = 0;

            } else {

                List<ContactItemBean> nList = new ArrayList<>(); // 保存过滤数据的临时容器
                // The key is trimmed and lowercased once; for example, typing " An " searches for
                // "an".
                String key = charSequence.toString().trim().toLowerCase();

                for (ContactItemBean p : original) {
                    // The last search's highlight is cleared first, so a row matched only by id
                    // shows its plain name.
                    p.setHeideText(null);
                    // 获取成员昵称或者备注，与用户输入的字符串进行比较
                    if (!TextUtils.isEmpty(p.getNickname())) {
                        // The nickname is compared case-insensitively, but the id is compared
                        // as-is against the lowercased key. The highlight keeps the name's own case
                        // and is written onto the shared bean itself; setView prefers it over
                        // remark and nickname.
                        if (p.getNickname().toLowerCase().contains(key) || p.getId().contains(key)) {
                            // Example: key "an" and nickname "Anna" give <font ...>An</font>na.
                            // Pattern.quote makes characters such as a dot match literally, and
                            // (?iu) matches regardless of case, non-ASCII letters included.
                            if (p.getNickname().toLowerCase().contains(key))
                                p.setHeideText(p.getNickname().replaceAll("(?iu)" + Pattern.quote(key), "<font size='15px' color='#26b4ff'>$0</font>"));
                            nList.add(p);
                        }
                    } else {
                        // Beans without a nickname are matched on their remark instead (none counts as "").
                        if (AbStrUtil.getNotNullStr(p.getRemark()).toLowerCase().contains(key) || p.getId().contains(key)) {
                            if (AbStrUtil.getNotNullStr(p.getRemark()).toLowerCase().contains(key))
                                p.setHeideText(AbStrUtil.getNotNullStr(p.getRemark()).replaceAll("(?iu)" + Pattern.quote(key), "<font size='15px' color='#26b4ff'>$0</font>"));
                            nList.add(p);
                        }
                    }

                }

                // Matches keep the order they have in the original set.
                results.values = nList;
                results.count = nList.size();
            }

            return results;
        }

        // 刷新界面
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread: the shown list is swapped for the result, then the listener
            // and the view are told, in that order.
            list = (List<ContactItemBean>) results.values;// 获取过滤的结果

            if (listener != null) {
                listener.getFilterData(list); // 调用回调函数。结果回传
            }
            notifyDataSetChanged();
        }

    }

}
