/*
 * The anonymous adapter reads the list field on every call, so refesh only swaps the reference and
 * notifies. Item clicks go to the listener first and the adapter redraws afterwards; the listener
 * must flip checked flags itself for ticks to change. Reset clears every flag locally before
 * telling the listener. The constructor starts in single mode, hiding both buttons until
 * setMuti(true).
 */
package com.zenbevia.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.vo.BaseDataVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择框：单选时点一项即回调 onItemClick；多选时点项切换勾选，“确定”回调 onComfirm，“重置”回调 onReleset
 */
public class BaseLeftListDialog extends Dialog {
    private final ListDialogInter inter;
    private final ListView listView;
    private final TextView btnConfirm, btnReset;
    private List<BaseDataVo> list;
    private boolean muti;

    /**
     * Declared as a field initializer, so it exists before the constructor body runs, and it reads
     * list and muti live.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public BaseDataVo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            // Every row, new or recycled, is a CheckedTextView inflated from the platform
            // multiple-choice layout.
            CheckedTextView tv = (CheckedTextView) (convertView != null ? convertView
                    : View.inflate(getContext(), android.R.layout.simple_list_item_multiple_choice, null));
            tv.setText(list.get(position).getName());
            // In single mode 0 removes the check mark; in multi mode the empty box is set first
            // and swapped for the ticked one when the item is checked.
            tv.setCheckMarkDrawable(muti ? android.R.drawable.checkbox_off_background : 0);
            if (muti && list.get(position).isChecked()) {
                tv.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
            }
            return tv;
        }
    };

    public BaseLeftListDialog(Context context, String title, List<BaseDataVo> list, ListDialogInter inter) {
        super(context, R.style.SelectDialog);
        // A null list becomes empty, so the dialog opens with no rows instead of failing.
        this.list = list == null ? new ArrayList<>() : list;
        this.inter = inter;
        setContentView(R.layout.base_list_dialog);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        listView = findViewById(R.id.listview);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnReset = findViewById(R.id.btn_reset);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The listener acts first, and the redraw afterwards reflects whatever flags it
            // changed.
            inter.onItemClick(position);
            adapter.notifyDataSetChanged();
        });
        btnConfirm.setOnClickListener(v -> inter.onComfirm());
        btnReset.setOnClickListener(v -> {
            // Iterates the current list, including one installed by refesh, clearing every flag
            // before the listener hears onReleset.
            for (BaseDataVo vo : this.list) {
                vo.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            inter.onReleset();
        });
        // Runs last so the buttons already found are hidden for the default single mode.
        setMuti(false);
    }

    public boolean isMuti() {
        return muti;
    }

    public void setMuti(boolean muti) {
        this.muti = muti;
        // Confirm and reset only make sense for multi-select, so both share its visibility.
        btnConfirm.setVisibility(muti ? View.VISIBLE : View.GONE);
        btnReset.setVisibility(muti ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void refesh(List<BaseDataVo> data) {
        list = data == null ? new ArrayList<>() : data;
        adapter.notifyDataSetChanged();
    }

    public interface ListDialogInter {
        void onComfirm();

        void onItemClick(int position);

        void onReleset();

        void onAllBoolean(boolean all);
    }
}
