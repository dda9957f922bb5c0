/*
 * Shows a study checklist as an expandable list built from the details of the first EntryEvalute
 * passed in through the fragment arguments. newInstance stores that list in the Bundle, and
 * initView reads it back. initView then wires a group click that opens a detail screen for type 1
 * groups and calls setExAdapter, whose adapter callback shows a platform guide dialog. onDestroy
 * dismisses that dialog if it is still showing.
 */
package com.zenbevia.work.checklist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenbevia.acaide.main.setting.ColophonDetilsActivity;
import com.zenbevia.base.BaseTableFragment;
import com.zenbevia.gk.R;
import com.zenbevia.utils.CommonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.work.checklist.adapter.StudyExpandableAdapter;
import com.zenbevia.work.checklist.dialog.PlatGuideDialog;
import com.zenbevia.work.checklist.model.EntryDetailsVo;
import com.zenbevia.work.checklist.model.EntryEvalute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SheetDetailStudyFragment extends BaseTableFragment {
    ExpandableListView mListView;
    StudyExpandableAdapter exAdapter;
    PlatGuideDialog platGuideDialog;
    /**
     * Details of the first evaluation. The group click listener indexes this list by
     * groupPosition, so its order must match the adapter's groups.
     */
    List<EntryDetailsVo> mList;

    public SheetDetailStudyFragment() {
    }

    public static SheetDetailStudyFragment newInstance(List<EntryEvalute> sumlist) {
        SheetDetailStudyFragment fragment = new SheetDetailStudyFragment();
        Bundle args = new Bundle();
        // The cast needs the passed list to be Serializable, for example an ArrayList. A list that
        // is not Serializable fails here with ClassCastException.
        args.putSerializable("list", (Serializable) sumlist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sheet_detail_study_fragment;
    }

    @Override
    public void initView() {
        List<EntryEvalute> list = (List<EntryEvalute>) getArguments().getSerializable("list");
        // With a null or empty list this returns before the list view is found or the adapter is
        // set, so mListView stays null.
        if (ListUtils.isEmpty(list))
            return;
        mList = list.get(0).getDetails();
        mListView = findView(R.id.elv_content);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                EntryDetailsVo elt = mList.get(groupPosition);
                if (elt.getType() == 1 && !ListUtils.isEmpty(elt.getContent())) {
                    Intent intent = new Intent(getActivity(), ColophonDetilsActivity.class);
                    intent.putExtra("viersionExplain", mList.get(groupPosition).getContent().get(0).getDetailes());
                    intent.putExtra("title", "推荐学习");

                    startActivity(intent);
                }
                // Returning false lets the list view still expand or collapse the group after any
                // launch.
                return false;
            }
        });
        setExAdapter();
    }

    public void setExAdapter() {
        // The adapter is built once and reused on later calls, and it captures mList as it was at
        // that point.
        if (null == exAdapter) {
            exAdapter = new StudyExpandableAdapter(getActivity(), mList, new StudyExpandableAdapter.MakeUpLentiser() {
                @Override
                public void MakeUp() {
                    List<String> platList = new ArrayList<>();
                    platList.add(CommonUtils.getString(R.string.platform_list_one));
                    platList.add(CommonUtils.getString(R.string.platform_list_two));
                    platList.add(CommonUtils.getString(R.string.platform_list_three));
                    showPlatGuideDialog(platGuideDialog,platList,"如何补充条目内容？");
                }
            });
        }
        mListView.setAdapter(exAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != platGuideDialog && platGuideDialog.isShowing()) {
            platGuideDialog.dismiss();
            platGuideDialog = null;
        }
    }

}
