/*
 * Renders a flat search result list in which an item with an empty user name acts as a group
 * heading and every other item as a contact row. Both kinds reuse one layout by toggling which
 * part is visible. Contact rows report taps to an optional listener. The add button asks
 * ToolSeverUtils to query the contact with request code 275, and the answer goes to the hosting
 * context only when that context implements RequestInterface.
 */
package com.zenbevia.tencent.im.contact;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.work.report.model.FriendChildren;
import com.zenbevia.work.report.utils.ToolSeverUtils;

import java.util.List;

/**
 * 联系人搜索结果：分组标题行（只有 cnName）和联系人行；联系人行点击进入会话，
 * “添加”先查询对方状态（请求码 275，应答交给所在页面），已申请的显示“已申请”
 */
public class ContactSeacherAdapter extends DYSimpleAdapter<FriendChildren> {
    public static final int QUERY_CONTACT = 275;
    private OnItemClickListener mOnClickListener;

    public ContactSeacherAdapter(Context context, List<FriendChildren> list) {
        super(context, list);
    }

    public void setmOnClickListener(OnItemClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contact_seacher_adapter_item;
    }

    @Override
    protected View setView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(getLayoutId(), parent, false);
        }
        final FriendChildren children = getItem(position);
        // Whitespace-only user names also count as headings, because isEmpty trims.
        boolean header = AbStrUtil.isEmpty(children.getUserName());
        TextView tvHeader = BaseViewHolder.get(convertView, R.id.tv_header);
        View content = BaseViewHolder.get(convertView, R.id.ll_content);
        tvHeader.setVisibility(header ? View.VISIBLE : View.GONE);
        content.setVisibility(header ? View.GONE : View.VISIBLE);
        if (header) {
            tvHeader.setText(children.getCnName());
            // A recycled view may still carry a contact row's listener, so the listener is cleared
            // for headings.
            content.setOnClickListener(null);
            return convertView;
        }
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_name);
        TextView tvMobile = BaseViewHolder.get(convertView, R.id.tv_mobile);
        TextView tvCompany = BaseViewHolder.get(convertView, R.id.tv_company);
        TextView btnAdd = BaseViewHolder.get(convertView, R.id.btn_add);
        // Name and mobile go through Html.fromHtml, so HTML markup in these fields is rendered
        // instead of shown as text.
        tvName.setText(Html.fromHtml(AbStrUtil.getNotNullStr(children.getCnName())));
        String mobile = AbStrUtil.isEmpty(children.getMobile()) ? children.getUserName() : children.getMobile();
        tvMobile.setText(Html.fromHtml(AbStrUtil.getNotNullStr(mobile)));
        tvCompany.setText(AbStrUtil.strContactStr(children.getComName(), " ", children.getPostName()));
        // An isTxFriend of 1 hides the button, 2 shows a disabled "已申请", and anything else shows
        // an enabled "添加"; for example, 0 gives the add button.
        btnAdd.setVisibility(children.getIsTxFriend() == 1 ? View.GONE : View.VISIBLE);
        btnAdd.setEnabled(children.getIsTxFriend() != 2);
        btnAdd.setText(children.getIsTxFriend() == 2 ? "已申请" : "添加");
        btnAdd.setOnClickListener(v -> {
            // The button does nothing when the adapter was built with a context that is not a
            // RequestInterface.
            if (context instanceof RequestInterface) {
                ToolSeverUtils.getInstace().callIMService(children.getUserName(), 1, QUERY_CONTACT, (RequestInterface) context);
            }
        });
        content.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                // position is captured when the row is bound, so it matches the item shown.
                mOnClickListener.onItemClick(position, children);
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, FriendChildren children);
    }
}
