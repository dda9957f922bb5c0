/*
 * Hand-hygiene home screen. A bottom TabLayout of four launcher tabs opens other screens, and an
 * optional top TabLayout switches between report fragments shown in R.id.framelayout. onCreate
 * makes the status bar transparent, then calls initView to read toolsId and toolCode from the
 * intent and choose the fragment set, and then getTabsList to build the launcher tabs. Selected
 * top-tab index, first-hint state and login token are read and written through tools.
 * switchFragment keeps every added fragment attached and only hides and shows them, tracking the
 * visible one in currentFragment. A one-time bubble hint is anchored to the second top tab.
 */
package com.zenbevia.work.handwash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.business.ExistingReportFragment;
import com.zenbevia.acaide.main.business.SampleReportFragment;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.base.BaseFragmentActivity;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.LocationUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.work.handwash.dialog.BubblePopupWindow;
import com.zenbevia.work.problems.ProblemRemindActivity;
import com.zenbevia.work.problems_xh.ProblemRemindXhActivity;
import com.zenbevia.work.task.HistoryTaskActivity;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class HandHygieneActivity extends BaseFragmentActivity {


    //选项卡图片
    int[] imags = {R.drawable.data, R.drawable.record, R.drawable.remind, R.drawable.shouldmeet};

    //选项卡名称
    String[] titles = {"数据统计", "历史记录", "改进提醒", "应知应会"};

    //顶部
    public CommonTopView topview;

    //选项卡
    public TabLayout tablelay;

    /**
     * Top tab bar for the three report fragments. It is hidden when the "isRepot" value is not
     * positive.
     */
    public TabLayout orderTab;
    /**
     * Points at the tab whose label setTextStyle will restyle, so it must be reassigned before
     * each setTextStyle call.
     */
    ViewHolder holder;
    String[] titleTop;
    /**
     * Remains null until showBubblesDialog creates the bubble, and dismiss sets it back to null.
     * onWindowFocusChanged uses a null value to mean that no bubble is showing.
     */
    ExistingReportFragment existingReportFragment;public BubblePopupWindow popupWindow = null;
    SampleReportFragment mSamp;
    ProductionReportFragment productionReportFragment;
    private int toolsId;
    private String toolsCode;
    /**
     * The fragment switchFragment last showed; it is hidden before the next one is shown or added.
     */
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content under a transparent status bar on Lollipop and later, where
        // setStatusBarColor is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setFormat(PixelFormat.TRANSLUCENT);
        }
        setContentView(R.layout.hand_hygiene_activity);
        LocationUtils.setStatusBar(
                this, false, true);
        initView();
        MobclickAgent.onEvent(this, "Um_Event_Hand", AbViewUtil.getMapSign());
        // Must run after initView, since the intents read toolsId and toolsCode set there.
        getTabsList();
    }

    public void getTabsList() {
        // The index selects both the intent setup below and the matching entry of titles and
        // imags, so the three arrays must stay in the same order.
        for (int i = 0; i < imags.length; i++) {
            Intent intent = new Intent();
            switch (i) {
                case 0:
                    intent.setClass(mcontext, WebMainActivity.class);
                    intent.putExtra("url", WebUrl.HAND_CACULATE_URL);
                    intent.putExtra("toolCode", toolsCode);
                    intent.putExtra("title_gone", true);
                    break;
                case 1:
                    intent.setClass(mcontext, HistoryTaskActivity.class);
                    intent.putExtra("type", getTaskType());
                    break;
                case 2:
                    // A value of 1 opens the Xh variant of the reminder screen; any other value
                    // opens the default one.
                    if (tools.getValue_int("isPdcaVersion") == 1) {
                        intent.setClass(mcontext, ProblemRemindXhActivity.class);
                    } else {
                        intent.setClass(mcontext, ProblemRemindActivity.class);
                    }
                    intent.putExtra("type", getTaskType());
                    intent.putExtra("toolsShort", "WHOHH");
                    intent.putExtra("toolsId", toolsId);
                    break;
                case 3:
                    Map<String, String> map = new HashMap<>();
                    // The toolsCode parameter is filled from the numeric toolsId, not from the
                    // toolsCode string field.
                    map.put("toolsCode", toolsId + "");
                    map.put("userId", tools.getValue("user_id"));
                    map.put("source", "0");
                    String url = AbStrUtil.getUrl(WebUrl.NEED_KNOW_URL, map, true);

                    intent.setClass(mcontext, WebMainActivity.class);
                    intent.putExtra("origin", getOrigin());
                    intent.putExtra("url", url);
                    intent.putExtra("toolCode", toolsCode);
                    intent.putExtra("toolsId", toolsId);
                    intent.putExtra("isOpen", false);
                    break;
            }
            tablelay.addTab(getTablView(titles[i], imags[i], intent));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Replacing the stored intent makes later getIntent calls see this intent's extras.
            setIntent(intent);
            // A "report" extra of 1 jumps back to the first top tab, but only when the top tab bar
            // exists.
            if (intent.getIntExtra("report", 0) == 1 && orderTab != null) {
                orderTab.getTabAt(0).select();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        topview = findView(R.id.commontopview);
        topview.init(this);
        topview.setTitleColor(this, R.color.white);
        tablelay = findView(R.id.tablelay);
        orderTab = findView(R.id.order_tab);
        orderTab.setSelectedTabIndicatorHeight(0);
        topview.setTitle("手卫生");
        topview.setLeftImageResouce(R.drawable.btn_back_style);
        topview.setBackgroupColor(R.color.top_color);
        // Defaults to -1 when the caller passed no toolsId.
        toolsId = getIntent().getIntExtra("toolsId",-1);
        toolsCode = getIntent().getStringExtra("toolCode");
        if (tools.getValue_int("isRepot") > 0) {
            existingReportFragment = ExistingReportFragment.newInstance(toolsId , toolsCode);
            mSamp = SampleReportFragment.newInstance(toolsId , toolsCode);
            productionReportFragment = ProductionReportFragment.newInstance(toolsId,toolsCode);
            titleTop = new String[]{"现有报告", "报告样例", "督导工具"};
            initTabView(titleTop);
            // The first tab added is already selected, so selecting tab 0 again would only reach
            // onTabReselected and show nothing. A saved index above 0 is selected so the listener
            // calls selTab, and index 0 is shown directly with switchFragment.
            if (tools.getValue_int("who_sel") > 0) {
                int pos = tools.getValue_int("who_sel");
                orderTab.getTabAt(pos).select();
            } else {
                switchFragment(existingReportFragment);
            }
        } else {
            // Without reports only the supervision-tool fragment is created and shown, so selTab's
            // other cases are not reached from this screen.
            productionReportFragment = ProductionReportFragment.newInstance(toolsId,toolsCode);
            titleTop = null;
            orderTab.setVisibility(View.GONE);
            switchFragment(productionReportFragment);
        }
    }

    private void initTabView(String[] tabData) {
        holder = null;
        for (int i = 0; i < tabData.length; i++) {
            TabLayout.Tab tab = orderTab.newTab();
            tab.setCustomView(R.layout.tab_item);
            // Each iteration replaces holder, so the i == 0 styling below applies to tab 0, which
            // starts out selected.
            holder = new ViewHolder(tab.getCustomView());
            holder.mTabItemName.setText(tabData[i]);
            if (i == 0) {
                setTextStyle(R.drawable.cell_search_white_tv, 16, ContextCompat.getColor(this, R.color.top_color));
            }
            orderTab.addTab(tab);
        }
        // Registered after all tabs are added, so building the tabs does not trigger selTab.
        orderTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //tab选中
                holder = new ViewHolder(tab.getCustomView());
                selTab(tab.getPosition());
                setTextStyle(R.drawable.cell_search_white_tv, 16, ContextCompat.getColor(HandHygieneActivity.this, R.color.top_color));
                // Stored so initView can reopen this tab when the activity is created again.
                tools.putValue("who_sel", tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //tab未被选择
                holder = new ViewHolder(tab.getCustomView());
                // Background resource 0 removes the highlight drawable from the deselected tab.
                setTextStyle(0, 16, ContextCompat.getColor(HandHygieneActivity.this, R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setTextStyle(int backgroundRes, int res, int texColor) {
        holder.mTabItemName.setBackgroundResource(backgroundRes);
        holder.mTabItemName.setTextColor(texColor);
        // The padding is twice res horizontally and res vertically, so 16 gives 32 left and right
        // and 16 top and bottom, in pixels.
        holder.mTabItemName.setPadding(res * 2, res, res * 2, res);
    }

    public void selTab(int position) {
        Map map = AbViewUtil.getMapSign();
        // Positions follow titleTop, and each case records the chosen tab's name for the analytics
        // event sent below.
        switch (position) {
            case 0:
                map.put("Um_Key_handTab", "现有报告");
                switchFragment(existingReportFragment);
                break;
            case 1:
                map.put("Um_Key_handTab", "报告样例");
                switchFragment(mSamp);
                break;
            case 2:
                map.put("Um_Key_handTab", "督导工具");
                switchFragment(productionReportFragment);
                break;
        }
        MobclickAgent.onEvent(HandHygieneActivity.this, "Um_Event_HandTab", map);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hint appears only while the top tabs are visible, no bubble is currently shown, and
        // its close icon has not yet set "is_buddle" to 1.
        if (hasFocus && orderTab.getVisibility() == View.VISIBLE && popupWindow == null && tools.getValue_int("is_buddle") < 1) {
            showBubblesDialog(this, getTabView(1));
        }
    }
    public View getTabView(int currentPosition) {
        return orderTab.getTabAt(currentPosition).getCustomView();

    }
    protected void showBubblesDialog(Context mContext, View locationView) {
        if (popupWindow == null) {
            popupWindow = new BubblePopupWindow(mContext);
        }
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.bubbles_dialog, null);

        TextView tvContent = contentView.findViewById(R.id.tv_content);
        ImageView ivCancel = contentView.findViewById(R.id.iv_close);
        ivCancel.setOnClickListener(v -> {
            // Setting "is_buddle" to 1 stops onWindowFocusChanged from showing the hint again.
            tools.putValue("is_buddle", 1);
            dismiss();
        });
        tvContent.setText("点击这里，可直接督导");
        popupWindow.setBubbleView(contentView);
        // The last argument is three quarters of the popup's measured width using integer
        // division, so a width of 400 gives 400 - 100 = 300.
        popupWindow.show(locationView, Gravity.BOTTOM, popupWindow.getMeasuredWidth() - popupWindow.getMeasuredWidth() / 4);
    }
    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Fragments are added once and afterwards only hidden or shown, so their views and state
        // survive tab switches. The else branch relies on currentFragment being set, which any
        // earlier add guarantees.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.framelayout, fragment).commitAllowingStateLoss();
        } else {
            transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 273 with RESULT_OK moves the top bar to the third tab, the
        // supervision-tool fragment.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            orderTab.getTabAt(2).select();
        }
    }

    /**
     * Selecting a tab other than the current one runs the tab listener, which switches the
     * fragment.
     */
    public void startSmple(int i) {
        orderTab.getTabAt(i).select();
    }

    /**
     * 创建一个Tab
     */
    public TabLayout.Tab getTablView(String title, int drw, final Intent intent) {
        // The intent is kept as the tab's tag and also captured by the click handler, which
        // launches it.
        final TabLayout.Tab tab = tablelay.newTab();
        View view = getLayoutInflater().inflate(R.layout.tab_img_top_txt_down, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        TextView textView = (TextView) view.findViewById(R.id.txt);
        textView.setText(title);
        imageView.setImageResource(drw);
        tab.setTag(intent);
        tab.setText(title);
        tab.setIcon(drw);
        tab.setCustomView(view);
        tab.getCustomView().setOnClickListener(v -> {
            // Without a stored token, the tap opens the login screen instead of the tab's intent.
            if (AbStrUtil.isEmpty(tools.getValue("token"))) {
                StartActivity(HandHygieneActivity.this, LoginPhoneActivity.class);
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                return;
            }
            // An intent carrying a "close" extra shows a notice and is not started.
            if (intent.hasExtra("close")) {
                showDialogToast("温馨提示", "正在排队上线中");
            } else {
                Map map = AbViewUtil.getMapSign();
                // Matches on the tab title to choose the analytics event; "改进提醒" is the only title
                // handled by the default case.
                switch (tab.getText().toString()) {
                    case "应知应会":
                        MobclickAgent.onEvent(HandHygieneActivity.this, "Um_Event_HandKnow", map);
                        break;
                    case "历史记录":
                        MobclickAgent.onEvent(HandHygieneActivity.this, "Um_Event_HandRecords", map);
                        break;
                    case "数据统计":
                        MobclickAgent.onEvent(HandHygieneActivity.this, "Um_Event_HandStatis", map);
                        break;
                    default:

                        MobclickAgent.onEvent(HandHygieneActivity.this, "Um_Event_HandReminder", map);
                        break;
                }
                startActivity(intent);
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
            }
        });
        return tab;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the bubble so it does not remain after the activity is destroyed.
        dismiss();
    }
    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Passed as the "origin" extra of the fourth tab's intent.
     */
    public int getOrigin() {
        return 1;
    }

    /**
     * Passed as the "type" extra to the history and reminder screens.
     */
    public int getTaskType() {
        return 1;
    }

/**
 * Wraps the label of a tab_item custom view. A new instance is created for each tab being styled,
 * and it is not cached on the tab.
 */
class ViewHolder {
    TextView mTabItemName;

    ViewHolder(View view) {
        mTabItemName = (TextView) view.findViewById(R.id.tab_item_name);
    }
}
}
