/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served): a one-column picker shown as
 * a single-choice dialog; the submit button reports the chosen position.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String cancelText, submitText;
    private int selected;
    private List<T> items = new ArrayList<>();
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String cancelText, String submitText, int selected) {
        this.context = context;
        this.listener = listener;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.selected = selected;
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    /** 超出范围的位置按第一项 */
    public void setSelectOptions(int option) {
        selected = option;
    }

    public void show() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        if (selected < 0 || selected >= names.length) {
            selected = 0;
        }
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, selected, (d, which) -> selected = which)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, (d, w) -> {
                    if (selected < names.length) {
                        // There is only one column here, so the second and third positions are
                        // always reported as 0.
                        listener.onOptionsSelect(selected, 0, 0, null);
                    }
                })
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
