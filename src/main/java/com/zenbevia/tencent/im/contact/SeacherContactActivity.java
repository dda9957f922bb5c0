/*
 * Runs a contact search that merges server results with matches from the user's IM friend list,
 * and either opens a chat or, when a "members" list was passed in, hands the chosen person back to
 * the caller. The friend list is loaded from the IM SDK into contactList when the screen starts. A
 * search sets editString and page and calls getListData. onGetDataSuc then saves the keyword to
 * history, adds the server page under one header, and on page 1 adds local friend matches under a
 * second header. Search history is kept in the database, newest first, capped at 10 entries.
 */
package com.zenbevia.tencent.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevia.base.BasepulltorefreshActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.tencent.im.chat.ChatActivity;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.ThreadPoolUtil;
import com.zenbevia.vo.ContactSearchCache;
import com.zenbevia.work.checklist.search.view.ContactHistoryView;
import com.zenbevia.work.checklist.search.view.SearchView;
import com.zenbevia.work.report.model.FriendChildren;
import com.zenbevia.work.report.utils.ToolSeverUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.DbException;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tim.uikit.utils.TxErrConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Search screen that combines two sources: server results for the typed text (request code LIST_CODE)
 * and matches from the locally loaded IM friend list. When a "members" extra is passed, choosing a
 * person returns that person to the caller instead of opening a chat.
 */
public class SeacherContactActivity extends BasepulltorefreshActivity<FriendChildren> implements View.OnClickListener,ContactHistoryView.SearchListenrt {

    SearchView mSearchView;
    TextView tv_moblie;
    /**
     * Plain friend entries built by assembleFriendListData. setContactList reads this list and
     * highlights copies of its entries, never the entries themselves.
     */
    List<FriendChildren> contactList = new ArrayList();
    ToolSeverUtils utils;
    /**
     * Index of the "好友联系人" header in dataBeanList, or 0 when no friend matched. Later server pages
     * are inserted here so that they stay above the friend section.
     */
    int friendPosition=0;
    /**
     * Current keyword, shared by the text watcher, the search action, getListData, setContactList
     * and the history cache.
     */
    String editString;
    ContactSeacherAdapter autoAdapter;
    /**
     * userNames of entries that FriendJoinActivity reported back as handled (see
     * onActivityResult).
     */
    List<String> selList;
    /**
     * When non-empty, the screen works in selection mode: startChatActivity returns a
     * GroupMemberInfo to the caller instead of opening a chat.
     */
    List<GroupMemberInfo> memberInfoList;

    ContactHistoryView historyView;

    @Override
    protected int getLayoutId() {
        return R.layout.seacher_contact_activity;
    }

    @Override
    protected void initChildView() {
        isUpdate=false;
        selList = new ArrayList<>();
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("members") != null) {
            memberInfoList = (List<GroupMemberInfo>) getIntent().getExtras().getSerializable("members");
        }
        dataBeanList = new ArrayList<>();
        utils = ToolSeverUtils.getInstace();
        mSearchView = (SearchView) findView(R.id.search_view);
        historyView = (ContactHistoryView) findView(R.id.history_view);

        mSearchView.setImgBackVisi(View.GONE);
        mSearchView.setBtnSearchText("取消");
        tv_moblie = (TextView) findView(R.id.tv_moblie);
        setEmperty("未搜索到相关联系人");
        setEmpertyIv(R.drawable.search_checit);
        // The result list stays hidden until setVisision is called with a non-empty keyword.
        listView.setVisibility(View.GONE);
        mSearchView.setEtSearchHint("按姓名和手机号码搜索");
        mSearchView.setEtSearchOnTextWatcherListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editString = s.toString();
                // Only clearing the box does anything here: it switches back to the history view.
                // Typing text does not start a search; only the keyboard search action or a
                // history item does.
                if (AbStrUtil.isEmpty(editString)) {
                    setVisision(editString);
                }
            }
        });
        mSearchView.setEtSearchOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                    editString = v.getText().toString().trim();
                    // An all-digit query shorter than 5 characters is consumed without a request.
                    // For example, "138" does nothing and "13812" searches. An empty string also
                    // matches [0-9]* with length 0, so an empty query never searches.
                    if (isNumeric(editString) && editString.length() < 5) {
                        return true;
                    }
                    // Each new search restarts from page 1, and that is what lets onGetDataSuc add
                    // the headers and the friend matches.
                    page = 1;
                    getListData();
                    return true;
                }

                return false;
            }
        });
        mSearchView.setBtnSearchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button is relabelled "取消" and simply closes the screen.
                finish();
            }
        });

        autoAdapter = new ContactSeacherAdapter(mcontext, dataBeanList);
        listView.setAdapter(autoAdapter);

        autoAdapter.setmOnClickListener(new ContactSeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, FriendChildren children) {
                // For someone who is not yet an IM user (isTxUser 0), callIM runs on a pool
                // thread, and the chat opens only if it returns true. IM users open the chat at
                // once.
                if (children.getIsTxUser() == 0) {
                    showprocessdialog();
                    ThreadPoolUtil.getInstant().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callIM(children)) {
                                dismissdialog();
                                startChatActivity(children);
                            } else {
                                dismissdialog();
                            }
                        }
                    });
                } else {
                    startChatActivity(children);
                }
            }
        });
        initData();
        setHistoryView();
    }




    /**
     * Records editString as a history key. Empty keys and keys already present are skipped. At 10
     * entries the oldest (last) entry is dropped before the new one goes in at index 0, so the
     * list stays at 10. The whole table is then deleted and rewritten so the stored order matches
     * historyList.
     */
    private void setContactSearchCache() {
        boolean isNewKey = true;
        if (!AbStrUtil.isEmpty(editString)) {
            for (ContactSearchCache contactSearchCache : historyList) {
                if (contactSearchCache.getKey().equals("" + editString))
                {
                    //关键字存在
                    isNewKey = false;
                    break;
                }
            }
        }else {
            //关键字不存在
            isNewKey = false;
        }

        if (isNewKey) {
            //存缓存
            try {
                ContactSearchCache contactSearchCache = new ContactSearchCache();
                contactSearchCache.setKey(editString);
                if (historyList.size() >= 10) {
                    historyList.remove(historyList.size() - 1);
                }
                historyList.add(0, contactSearchCache);
                DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(ContactSearchCache.class);
                DataBaseHelper.getDbUtilsInstance(mcontext).saveAll(historyList);

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds friends whose cnName or id contains the search text. The matched text is wrapped in
     * font markup on a copy, so contactList stays plain for later searches; the chat title uses
     * origCnName.
     */
    private void setContactList(String search) {
        // Reset first, so a search with no friend matches leaves 0, and later pages are then
        // appended at the end.
        friendPosition = 0;
        if (ListUtils.isEmpty(contactList)) {
            return;
        }
        boolean needHeader = true;
        for (FriendChildren friend : contactList) {
            // The Gson round trip makes a deep copy, so the highlight markup never reaches the
            // entries in contactList.
            FriendChildren contactItemBean = TaskUtils.gson.fromJson(TaskUtils.gson.toJson(friend), FriendChildren.class);
            if (contactItemBean.getCnName().contains(search) || AbStrUtil.getNotNullStr(contactItemBean.getId()).contains(search)) {
                if (contactItemBean.getCnName().contains(search)) {
                    contactItemBean.setCnName(contactItemBean.getCnName().replace(search, "<font size='15px' color='#26b4ff'>" + search + "</font>"));
                } else {
                    contactItemBean.setMobile(contactItemBean.getUserName().replace(search, "<font size='15px' color='#26b4ff'>" + search + "</font>"));
                }
                // The header is added once, just before the first match. Example: server page 1
                // gives a header plus 10 items (indices 0–10), so the friend header lands at index
                // 11 and friendPosition becomes 11.
                if (needHeader) {
                    needHeader = false;
                    FriendChildren header = new FriendChildren();
                    header.setCnName("好友联系人");
                    dataBeanList.add(header);
                    friendPosition = dataBeanList.size() - 1;
                }
                dataBeanList.add(contactItemBean);
            }
        }
    }
    List<ContactSearchCache> historyList;

    /**
     * Loads the saved keywords. With none, historyList becomes an empty list and the panel is
     * hidden, so setContactSearchCache can always add to it. The delete icon listener is attached
     * in both cases.
     */
    public void setHistoryView() {
        try {
            if (ListUtils.isEmpty(DataBaseHelper.getDbUtilsInstance(this).findAll(ContactSearchCache.class))){
                historyList=new ArrayList<>();
                historyView.setVisibility(View.GONE);
            }else {
                historyList=DataBaseHelper.getDbUtilsInstance(this).findAll(ContactSearchCache.class);
                historyView.setVisibility(View.VISIBLE);
                historyView.setGridViewAdapter(historyList,this);
            }
            historyView.setIvDeleteOnClickListener(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty key shows the history panel and hides the results; any other key does the opposite.
     * The history panel is made visible even when there are no saved keywords.
     */
    public void setVisision(String key){
        if (AbStrUtil.isEmpty(key)){
            if (!ListUtils.isEmpty(historyList)){
                historyView.setVisibility(View.VISIBLE);
                historyView.setGridViewAdapter(historyList,this);
            }
            historyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            historyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSucesss(int requestCode, JSONObject result) {
        super.onRequestSucesss(requestCode, result);
        // Only the first entry of the QUERY_CONTACT response is used. An IM user opens a chat directly;
        // anyone else goes to FriendJoinActivity under request 110.
        if (requestCode == ContactSeacherAdapter.QUERY_CONTACT) {
            List<FriendChildren> queried = GsonUtils.getList(result.optJSONArray("data").toString(), FriendChildren.class);
            if (!ListUtils.isEmpty(queried)) {
                FriendChildren children = queried.get(0);
                //已是IM用户，直接进入会话
                if (children.getIsTxUser() == 1) {
                    startChatActivity(children);
                } else {
                    Intent intent = new Intent(this, FriendJoinActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", children);
                    // The match is found by userName, so the index passed as "position" points
                    // into dataBeanList as it is now.
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        if (children.getUserName().equals(dataBeanList.get(i).getUserName())) {
                            bundle.putInt("position", i);
                            break;
                        }
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
            }
        }
    }

    /**
     * page and editString must be set before this runs; the request goes out under LIST_CODE.
     */
    @Override
    protected void getListData() {
        showprocessdialog();
        // The panels are switched to match editString before the request goes out.
        setVisision(editString);
        utils.callIMService(editString, page, LIST_CODE, this);
    }

    /**
     * Wraps the single userName in a list and sends it under request code 120. The boolean comes
     * straight from ToolSeverUtils.callIMService.
     */
    public boolean callIM(FriendChildren children) {
        List<String> userList = new ArrayList<>();
        userList.add(children.getUserName());
        return utils.callIMService(userList, 120, this);
    }

    /**
     * Outside selection mode this starts ChatActivity from the application context, which is why
     * FLAG_ACTIVITY_NEW_TASK is set. The title uses origCnName, because cnName may hold the font
     * markup that setContactList added.
     */
    private void startChatActivity(final FriendChildren children) {
        if (ListUtils.isEmpty(memberInfoList)) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(children.getUserName());
            chatInfo.setChatName(children.getOrigCnName());
            Intent intent = new Intent(MyAppliaction.getInstance(), ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyAppliaction.getInstance().startActivity(intent);
        } else {
            GroupMemberInfo memberInfo = new GroupMemberInfo();
            memberInfo.setAccount(children.getUserName());
            // The duplicate check looks up a new object that has only its account set, so the
            // result depends on GroupMemberInfo's equality. A duplicate shows a toast and leaves
            // the screen open.
            if (memberInfoList.indexOf(memberInfo) >= 0) {
                ToastUtil.toastShortMessage("您已选择了该人员！");
                return;
            }
            memberInfo.setNickName(children.getOrigCnName());
            memberInfo.setIconUrl(AbStrUtil.getNotNullStr(children.getAvatar()));
            memberInfo.setPostName(AbStrUtil.getNotNullStr(children.getPostName()));
            memberInfo.setComName(AbStrUtil.getNotNullStr(children.getComName()));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("group_info", memberInfo);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned "position" indexes dataBeanList. The entry is marked with isTxFriend 2 and
        // its userName is recorded in selList.
        if (requestCode == 110 && resultCode == RESULT_OK && data.getIntExtra("position", -1) >= 0) {
            int postion = data.getIntExtra("position", -1);
            // The index is only valid if dataBeanList has not been reordered or reloaded since
            // FriendJoinActivity was started.
            FriendChildren children = dataBeanList.get(postion);
            children.setIsTxFriend(2);
            selList.add(children.getUserName());
            autoAdapter.setList(dataBeanList);
        }
    }

    //判断一个字符串是否都为数字
    public static boolean isNumeric(String strNum) {
        // The pattern also matches the empty string, so isNumeric("") returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(strNum).matches();
    }


    @Override
    protected int getListViewId() {
        return R.id.auto_list;
    }

    @Override
    protected int getEmpertyViewId() {
        return R.layout.layout_empty;
    }

    @Override
    protected void onGetDataSuc(final JSONObject result) {
        // The keyword is stored in history before the result is checked, so even a search with no
        // results is remembered.
        setContactSearchCache();
        // This tests the array's JSON text, so an empty array "[]" is not treated as empty here.
        // It goes on to parsing and gives an empty pageList.
        if (AbStrUtil.isEmpty(result.optJSONArray("data").toString())) {
            initSel();
            autoAdapter.setList(dataBeanList);
            return;
        }
        List<FriendChildren> pageList = GsonUtils.getList(result.optJSONArray("data").toString(), FriendChildren.class);
        // A page with fewer than 10 items is treated as the last one, so pull-up loading is turned
        // off. A full page keeps both directions on.
        if (pageList.isEmpty() || pageList.size() < 10) {
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // Page 1 starts the server section with the "院内联系人" header. initSel then adds the friend
        // section after it.
        if (page == 1) {
            FriendChildren friendChildren = new FriendChildren();
            friendChildren.setCnName("院内联系人");
            dataBeanList.add(friendChildren);
            dataBeanList.addAll(pageList);
        } else {
            // Later pages go in just before the friend header, which then moves down. Example: the
            // header at 11 plus a page of 10 gives items at 11–20 and moves the header to 21.
            if (friendPosition > 0) {
                dataBeanList.addAll(friendPosition, pageList);
                friendPosition += pageList.size();
            } else {
                dataBeanList.addAll(pageList);
            }
        }
        initSel();
        autoAdapter.setList(dataBeanList);
    }

    private void initSel() {
        //数据第一页，进行添加好友相关数据的添加
        if (page == 1) {
            setContactList(editString);
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

    @Override
    protected void  onResume(){
        super.onResume();
    }

    /**
     * The friend list comes back asynchronously. A search run before onSuccess has filled
     * contactList finds no friend matches. On error, a toast shows the message mapped from the
     * error code.
     */
    public void initData(){
        ThreadHelper.INST.execute(new Runnable() {
            @Override
            public void run() {
                V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                    @Override
                    public void onError(int errorCode, String errorString) {
                        String msg = TxErrConstants.txErrMsgMap.get(errorCode);
                        ToastUtil.toastShortMessage(msg);
                    }

                    @Override
                    public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {

                        if(v2TIMFriendInfos == null){
                            v2TIMFriendInfos = new ArrayList<>();
                        }
                        assembleFriendListData(v2TIMFriendInfos);
                    }
                });
            }
        });
    }

    /**
     * Each friend becomes an entry marked as both an IM user and an IM friend (isTxUser 1,
     * isTxFriend 1). cnName and origCnName both start as the nickname, and setContactList later
     * overwrites cnName on copies.
     */
    private void assembleFriendListData(List<V2TIMFriendInfo> v2TIMFriendInfos){
        for(V2TIMFriendInfo temp : v2TIMFriendInfos){
            V2TIMUserFullInfo timUserProfile = temp.getUserProfile();

            FriendChildren children = new FriendChildren();
            children.setId(temp.getUserID());
            children.setUserName(timUserProfile.getUserID());
            children.setCnName(timUserProfile.getNickName());
            children.setOrigCnName(timUserProfile.getNickName());
            children.setAvatar(timUserProfile.getFaceUrl());
            children.setIsTxUser(1);
            children.setIsTxFriend(1);
            String comName="";
            // The company name comes from the "comName" custom field when present, decoded with
            // the platform default charset. Otherwise it is derived from the user ID through the
            // uikit GsonUtils.Phone helper.
            if (timUserProfile.getCustomInfo().size()>0&& timUserProfile.getCustomInfo().containsKey("comName")){
                comName = new String(timUserProfile.getCustomInfo().get("comName"));
            }else {
                comName = com.tencent.qcloud.tim.uikit.utils.GsonUtils.Phone(timUserProfile.getUserID());
            }
            children.setComName(comName);
            contactList.add(children);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears history both in memory and in the database, then hides the panel. The same
            // historyList object is kept, so setContactSearchCache can keep adding to it.
            case R.id.iv_delete:
                try {
                    historyList.clear();
                    DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(ContactSearchCache.class);
                    historyView.setVisibility(View.GONE);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Called when a history keyword is picked. It puts the keyword in the box and runs a fresh
     * page-1 search.
     */
    @Override
    public void toSearch(String key) {
        mSearchView.setEtSearchText(key);
        page=1;
        getListData();
    }
}
