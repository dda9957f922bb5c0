/*
 * Lists messages by type with paging, marks a message read when opened and deletes it from a swipe
 * menu; the last tab shows contacts instead. The base class provides listView, dataBeanList, page
 * and LIST_CODE, and this class supplies the layout ids, the request bodies and the parsing.
 * messageType is the shared state: it goes into every request body. List replies carrying a
 * different messageType are dropped, so a slow reply cannot fill the list of a newer tab.
 */
package com.zenbevia.acaide.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbevia.acaide.main.adapter.MessageAdapter;
import com.zenbevia.acaide.sensory.adapter.PersonnelAdapter;
import com.zenbevia.base.BasepulllazyFragment;
import com.zenbevia.gk.R;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.tencent.im.contact.ContactFragment;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.vo.MessageDetailListVo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 消息：按类型（0 系统，1 审核，2 工作，3 学习考试，4 任务，5 管理）分页的消息列表，点开看详情，左滑删除；
 * 最后一个标签是通讯录（联系人搜索和好友列表）
 */
public class MessageFragment extends BasepulllazyFragment<MessageDetailListVo.DataBean> implements PersonnelAdapter.OnItemClick {
    /**
     * Tab positions 0 to 5 double as the message types sent to the server; position 6 is contacts.
     */
    private static final String[] NAMES = {"系统消息", "审核消息", "工作消息", "学习考试", "任务消息", "管理消息", "通讯录"};
    /**
     * Request codes for marking read and for deleting; list requests use the base LIST_CODE.
     */
    private static final int READ_CODE = 2;
    private static final int DELETE_CODE = 3;
    String messageType;
    MessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }

    @Override
    protected int getListViewId() {
        return R.id.lv_message;
    }

    @Override
    protected void initChildView() {
        TabLayout tabs = findView(R.id.tab_layout);
        for (String name : NAMES) {
            tabs.addTab(tabs.newTab().setText(name));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The contacts page is attached once here; showType only shows or hides it afterwards.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_contact, new ContactFragment()).commit();
        setEmpertyTxt("暂无消息");
        showType(0);
    }

    /** 消息类型即标签序号；通讯录标签换成联系人页面 */
    private void showType(int index) {
        // Index 6 (NAMES.length - 1) is contacts. It only toggles visibility and leaves the
        // previous message type and list untouched.
        boolean contact = index == NAMES.length - 1;
        findView(R.id.fl_contact).setVisibility(contact ? View.VISIBLE : View.GONE);
        listView.setVisibility(contact ? View.GONE : View.VISIBLE);
        if (contact) {
            return;
        }
        // For tab 2 the type becomes "2", and a fresh adapter over the cleared list starts again
        // from page 1.
        messageType = String.valueOf(index);
        dataBeanList.clear();
        adapter = new MessageAdapter(getActivity(), dataBeanList, messageType);
        adapter.setOnItemClick(this);
        listView.setAdapter(adapter);
        page = 1;
        getListData();
    }

    @Override
    protected void getListData() {
        showprocessdialog();
        request(LIST_CODE, "message/listByType", "page", page);
    }

    /**
     * Every request carries the current messageType plus one integer field: page for listing, id
     * for read and delete.
     */
    private void request(int code, String path, String key, int value) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("messageType", messageType);
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(this, code, obj, path);
    }

    @Override
    public void onRefreshAdapter() {
        dataBeanList.clear();
    }

    /** 不足一页时列表末尾显示“已经全部加载完毕” */
    @Override
    protected void onGetDataSuc(JSONObject object) {
        MessageDetailListVo vo = TaskUtils.gson.fromJson(object.toString(), MessageDetailListVo.class);
        // A missing rows array counts as zero rows.
        List<MessageDetailListVo.DataBean> rows = vo.getRows() == null ? Collections.emptyList() : vo.getRows();
        dataBeanList.addAll(rows);
        // With 3 rows back the end marker is appended. With 0 rows on an empty list it is not, so
        // the empty text shows instead.
        if (rows.size() < 10 && !dataBeanList.isEmpty()) {
            dataBeanList.add(MessageDetailListVo.DataBean.end());
        }
        // Pull-up stays on only after a full page of 10 or more rows.
        listView.setMode(rows.size() < 10 ? PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH : PullToRefreshBase.Mode.BOTH);
        adapter.notifyDataSetChanged();
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRequestSucesss(int what, JSONObject object) {
        // Compares the messageType in the reply with the current tab before the base class handles
        // it.
        if (what == LIST_CODE && !messageType.equals(object.optString("messageType"))) {
            return; // 切换类型之前的应答
        }
        super.onRequestSucesss(what, object);
        // After a delete the list reloads from page 1 so positions match the server again.
        if (what == DELETE_CODE) {
            ToastUtils.showToast(getActivity(), "删除成功");
            page = 1;
            getListData();
        }
    }

    @Override
    public void onRequestErro(String msg, int what) {
        super.onRequestErro(msg, what);
        // The server's 没有更多数据 reply to a list request is treated as the end of data. It appends
        // the end marker and turns pull-up off instead of showing a toast.
        if (what == LIST_CODE && "没有更多数据".equals(msg)) {
            dataBeanList.add(MessageDetailListVo.DataBean.end());
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            adapter.notifyDataSetChanged();
        } else if (msg != null) {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    /** 点开：标为已读，打开消息详情 */
    @Override
    public void OnItemClick(int position, View v) {
        MessageDetailListVo.DataBean item = dataBeanList.get(position);
        // Only unread items (read state "0") are marked, locally first so the row updates before
        // the read request goes out. The detail page opens either way.
        if ("0".equals(item.getReadState())) {
            item.setReadState("1");
            adapter.notifyDataSetChanged();
            request(READ_CODE, "message/read", "id", item.getId());
        }
        Intent intent = new Intent(getActivity(), WebMainActivity.class);
        // The detail URL carries only the message id.
        intent.putExtra("url", AbStrUtil.getUrl(WebUrl.MESSAGE_DETAIL_URL, Collections.singletonMap("id", item.getId() + ""), false));
        startActivity(intent);
    }

    /** 左滑菜单：删除，再从第一页重新加载 */
    @Override
    public void OnremoveUserByQccenter(int position) {
        showprocessdialog();
        // The id is read at the swiped position; the list is reloaded only when the DELETE_CODE
        // request succeeds.
        request(DELETE_CODE, "message/delete", "id", dataBeanList.get(position).getId());
    }
}
