/*
 * Handles clicks on the table page's tab strip and its search button. Search opens
 * TableSearchActivity with a label carrying the current list index. A tab click always asks the
 * listener to switch fragments, but the stored index and the tab highlight change only once a
 * login token exists.
 */
package com.zenbevia.acaide.main.fragment.model;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.work.checklist.search.TableSearchActivity;
import com.zenbevia.work.report.PublicListener;

/**
 * 描述：表格页（平台推荐、院内表格、最近使用三个列表的切换和表格搜索）
 **/
public class TableModel {
    private final DataListener mListener;
    /** 当前列表：0 平台推荐 1 院内表格 2 最近使用 */
    private int index;

    public TableModel(DataListener listener) {
        this.mListener = listener;
    }

    public void onClickLisnter(View view) {
        int id = view.getId();
        if (id == R.id.tv_search) {
            // 搜索当前列表（院内表格搜本院，其余搜平台）
            ComPanyLable lable = new ComPanyLable();
            lable.setIsSys(index);
            Intent intent = new Intent(view.getContext(), TableSearchActivity.class);
            intent.putExtra("data", lable);
            view.getContext().startActivity(intent);
            return;
        }
        // Any view id other than the search, platform and court views maps to 2.
        int which = id == R.id.tv_platform ? 0 : id == R.id.tv_court ? 1 : 2;
        // The switch is requested before the token check, so the listener hears it even when
        // logged out.
        mListener.swcthFragement(which);
        // 未登录时页面去登录，标签不变
        if (AbStrUtil.isEmpty(MyAppliaction.getTools().getValue("token"))) {
            return;
        }
        index = which;
        ViewGroup tabs = (ViewGroup) view.getParent();
        // Assumes all tabs share the clicked view's parent; exactly the clicked child ends up
        // selected and every sibling is cleared.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == view);
        }
    }

    public interface DataListener extends PublicListener {
        void swcthFragement(int whichIndex);
    }
}
