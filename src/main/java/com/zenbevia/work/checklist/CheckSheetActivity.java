/*
 * Checklist screen for one supervision tool. onCreate reads the tool extras and sets up the top
 * bar, whose right button opens TaskActivity for the same tool. It wires search and simple
 * supervision, then builds a two-page ViewPager of the hospital list and the platform list, tied
 * to the tabs. Simple supervision reads the list loaded by the hospital fragment, or sends the
 * user to log in first; login results reach the activity, which forwards them to every fragment.
 */
package com.zenbevia.work.checklist;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.base.BaseFragmentActivity;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.SupervisionBean;
import com.zenbevia.work.checklist.fragment.ChecklistPlatformInstituteFragment;
import com.zenbevia.work.checklist.fragment.ChecklistSupervisionInstituteFragment;
import com.zenbevia.work.checklist.search.CheckSearchActivity;

import java.util.List;

/**
 * 一个督导工具的查核表：本院、平台两个标签，搜索入口、督导记录和简易督导入口。
 * extras：toolsId（int）、toolCode、title、color（可选，标题栏颜色值）
 */
public class CheckSheetActivity extends BaseFragmentActivity {
    private static final String[] TITLES = {"本院督导工具", "平台督导工具"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_sheet_activity);
        int toolsId = getIntent().getIntExtra("toolsId", 0);
        String toolCode = getIntent().getStringExtra("toolCode");
        CommonTopView topView = findView(R.id.top_view);
        topView.init(this);
        topView.setTitle(getIntent().getStringExtra("title"));
        // hasExtra is checked first because the getIntExtra default of 0 would be a fully
        // transparent color.
        if (getIntent().hasExtra("color")) {
            topView.setBackgroundColor(getIntent().getIntExtra("color", 0));
        }
        topView.setRigtext("督导记录");
        topView.onRightClick(this, v -> {
            startActivity(new Intent(this, TaskActivity.class).putExtra("toolsId", toolsId).putExtra("toolCode", toolCode)
                    .putExtra("title", getIntent().getStringExtra("title")));
        });
        findView(R.id.tv_search).setOnClickListener(v -> StartActivity(this, CheckSearchActivity.class));
        findView(R.id.btn_simple).setOnClickListener(v -> chooseSimple(toolCode));
        // 每个 Fragment 读自己的键：本院读 toolsCode，平台读 toolCode
        Bundle args = new Bundle();
        args.putInt("toolsId", toolsId);
        args.putString("toolsCode", toolCode);
        args.putString("toolCode", toolCode);
        ViewPager pager = findView(R.id.view_pager);
        // With this behavior every page gets user-visible hints, and getItem runs only when the
        // pager needs a fragment it has not already created.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the hospital list and position 1 is the platform list, matching
                // TITLES; both get the same args.
                return position == 0 ? ChecklistSupervisionInstituteFragment.newInstance(args) : ChecklistPlatformInstituteFragment.newInstance(args);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findView(R.id.tab_layout)).setupWithViewPager(pager);
    }

    /** 简易督导：从本院查核表中选一张，以简化模式检查 */
    private void chooseSimple(String toolCode) {
        // Without a token, login opens with the hospital fragment's request code, and
        // onActivityResult forwards the result to the fragments.
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            startActivityForResult(new Intent(this, LoginPhoneActivity.class).putExtra("institute", "institute"), ChecklistSupervisionInstituteFragment.SUPERVISIONINSTITUTE_SUC);
            return;
        }
        // Only the hospital fragment is used; if the pager has not created it yet, no dialog is
        // shown.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ChecklistSupervisionInstituteFragment) {
                List<SupervisionBean> list = ((ChecklistSupervisionInstituteFragment) f).getDataList();
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = list.get(i).getIndexName();
                }
                // Names are built in list order, so the tapped index picks the matching bean; an
                // empty list shows a dialog with a title but no items.
                new AlertDialog.Builder(this).setTitle(names.length == 0 ? "本院暂无查核表" : "简易督导").setItems(names, (d, which) -> {
                    SupervisionBean bean = list.get(which);
                    // The tool code comes from this screen, while the other ids and ctx_type come
                    // from the chosen checklist.
                    startActivity(new Intent(this, CheckListSimpleActivity.class).putExtra("toolsId", bean.getToolsId())
                            .putExtra("indexLibId", bean.getIndexLibId()).putExtra("toolsCode", toolCode)
                            .putExtra("title", bean.getIndexName()).putExtra("ctx_type", bean.getCtxType()));
                }).show();
            }
        }
    }

    /** 本院列表从本页面打开登录（请求码 2），结果交给各 Fragment */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests started from this activity arrive here rather than at a fragment, so
        // each fragment receives every result and must check the request code itself.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
