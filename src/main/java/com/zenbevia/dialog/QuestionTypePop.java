/*
 * Wraps a Dialog that lists JobListVo names under a title, with a hint text shown while the list
 * is empty. A tap passes the item, its children and the title that was showing to OnJobID. When
 * open is false the dialog stays up, so the caller can call setList with the children and
 * setTvTitle for the next level. When open is true, a tap closes the dialog first.
 */
package com.zenbevia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.vo.JobListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择弹窗：标题、选项列表（岗位、岗位性质、分类），无数据时显示提示文字。
 * 选中后回调 OnJobID（选中项、它的下级、选中项、当前标题）；open 为 true 时选中即关闭
 */
public class QuestionTypePop {
    private final Dialog dialog;
    private final TextView tvTitle, tvText;
    private final ListView listView;
    /**
     * list holds the items in the same order as the adapter's names, so a tapped position indexes
     * both.
     */
    private final List<JobListVo> list = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private boolean open;

    public QuestionTypePop(Activity activity, OnJobID onJobID, String title) {
        dialog = new Dialog(activity, R.style.SelectDialog);
        dialog.setContentView(R.layout.question_type_pop);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvText = dialog.findViewById(R.id.tv_text);
        listView = dialog.findViewById(R.id.listview);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            JobListVo vo = list.get(position);
            // The title is read before the callback runs, so the caller gets the title of the
            // level that was tapped, even if it changes it next.
            String curTitle = tvTitle.getText().toString();
            // open starts as false, so by default a tap leaves the dialog showing.
            if (open) {
                dialog.dismiss();
            }
            // The tapped item is passed as both the first and the third argument.
            onJobID.getIdandName(vo, vo.getChildren(), vo, curTitle);
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        tvTitle.setText(title);
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setList(List<JobListVo> beans) {
        list.clear();
        // A null list is treated like an empty one and shows the hint text.
        if (beans != null) {
            list.addAll(beans);
        }
        adapter.clear();
        for (JobListVo vo : list) {
            adapter.add(vo.getName());
        }
        // The hint is visible only while there are no items.
        tvText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 无数据时的提示 */
    public void setTvText(String text) {
        tvText.setText(text);
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    public interface OnJobID {
        void getIdandName(JobListVo vo, List<JobListVo> children, JobListVo datatype, String title);
    }
}
