/*
 * Hosts the five bottom tabs of the home screen, each backed by one fragment that lives as long as
 * the activity. onCreate builds the tab bar and reuses fragments the system restored under the
 * tags tab0 to tab4, or creates new ones. It then selects a tab from saved state or the "index"
 * extra, falling back to 1. selectTab adds a fragment the first time it is shown and afterwards
 * only hides and shows it, keeping the visible tab in current, which is saved across recreation.
 * While alive the activity listens for other_device_login, and relogin clears the session keys
 * written at login before opening the login screen.
 */
package com.zenbevia.acaide.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.fragment.HomeFragment;
import com.zenbevia.acaide.main.fragment.MessageFragment;
import com.zenbevia.acaide.main.fragment.MyCYFragment;
import com.zenbevia.acaide.main.fragment.TableFragment;
import com.zenbevia.acaide.main.fragment.WsFragment;
import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.utils.EventManager;

/**
 * 首页：底部标签栏（0 消息，1 首页，2 表格，3 记录，4 我的工具），extra "index" 选择标签
 */
public class MainActivity extends BaseActivity {
    private static final String[] TAB_TITLES = {"消息", "首页", "表格", "记录", "我的工具"};
    private final Fragment[] fragments = new Fragment[TAB_TITLES.length];
    private final TextView[] tabViews = new TextView[TAB_TITLES.length];
    /**
     * Index of the visible tab. It is -1 until the first selectTab, so that first call is never
     * skipped as a repeat.
     */
    private int current = -1;
    /** 网页通知账号在其他设备登录：重新登录 */
    private final EventManager.OnNotifyListener reloginListener = (object, eventTag) -> {
        if ("other_device_login".equals(eventTag)) {
            relogin(this, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        LinearLayout tabBar = findView(R.id.main_tabs);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // 重建时沿用系统恢复的标签页面，不再另加一份
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            fragments[i] = restored != null ? restored : createTab(i);
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 splits the bar equally among the five tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews[i] = tab;
        }
        // Saved state wins over the launch intent, so after rotation the tab the user last saw is
        // kept rather than the one the intent asked for.
        selectTab(savedInstanceState != null ? savedInstanceState.getInt("index", 1) : getIntent().getIntExtra("index", 1));
        EventManager.getInstance().registerListener(reloginListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", current);
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().unRegisterListener(reloginListener);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without an index extra the current tab is passed, which selectTab ignores as a repeat.
        selectTab(intent.getIntExtra("index", current));
    }

    /**
     * 各标签的页面
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new MessageFragment();
            case 1:
                return new HomeFragment();
            case 2:
                return TableFragment.newInstance();
            case 3:
                return WsFragment.newInstance();
            default:
                return MyCYFragment.newInstance();
        }
    }

    public void selectTab(int index) {
        // Out-of-range values, for example 7 or -1, fall back to tab 1 (home).
        if (index < 0 || index >= fragments.length) {
            index = 1;
        }
        if (index == current) {
            return;
        }
        // 每个标签只添加一次，之后隐藏/显示，页面随 MainActivity 存活
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            if (f != fragments[index] && f.isAdded()) {
                ft.hide(f);
            }
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.main_content, fragments[index], "tab" + index);
        }
        // commitNow applies the transaction synchronously, so isAdded is already true for this
        // fragment when the next selectTab runs.
        ft.commitNow();
        current = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.text_gray));
        }
    }

    /**
     * 清除登录信息并打开登录页；b 为 true 时关闭当前页面
     */
    public static void relogin(Activity activity, boolean b) {
        // Removes exactly the keys that login saves. The empty token that results makes the token
        // checks in MoreToolsActivity and HomeFragment treat the user as logged out.
        for (String key : LoginPhoneActivity.SESSION_KEYS) {
            MyAppliaction.getTools().remove(key);
        }
        activity.startActivity(new Intent(activity, LoginPhoneActivity.class));
        if (b) {
            activity.finish();
        }
    }
}
