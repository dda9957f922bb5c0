/*
 * Wraps the platform date, time and alert dialogs, and both pickers open at the current moment.
 * Picker results reach the caller only through the two callback interfaces at the bottom. The
 * two-step picker opens the time dialog from inside the date dialog's callback, so the caller
 * hears nothing until both dialogs are confirmed.
 */
package com.zenbevia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 常用弹窗：日期时间选择、提示
 */
public class DyUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** 选日期再选时间：date "yyyy-M-d"，hour " HH:mm"，day 星期几 */
    public static void showDatePicDialog(Activity activity, OnBackParamsTime back) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // Only the date fields are set, which is enough for DAY_OF_WEEK to reflect the picked
            // day.
            picked.set(year, month, dayOfMonth);
            // The picker's month is zero-based, hence the +1. Parts are not zero-padded, so May 6
            // gives 2024-5-6.
            String date = year + "-" + (month + 1) + "-" + dayOfMonth;
            String day = WEEK[picked.get(Calendar.DAY_OF_WEEK) - 1];
            // The hour string is zero-padded 24-hour time with a leading space, e.g. " 09:05".
            // Appending it to date gives "2024-5-6 09:05".
            new TimePickerDialog(activity, (v, hourOfDay, minute) ->
                    back.onBackTime(date, String.format(" %02d:%02d", hourOfDay, minute), day),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** 只选日期：time "yyyy-MM-dd" */
    public static void showDatePicDialog(Activity activity, DateChooseInter back) {
        Calendar now = Calendar.getInstance();
        // Month and day are zero-padded here, e.g. 2024-05-06, unlike the two-step picker.
        new DatePickerDialog(activity, (view, year, month, dayOfMonth) ->
                back.onchoose(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth)),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** 一个按钮的提示，listener 可为空 */
    public static void showTips(Activity activity, String msg, String button, View.OnClickListener listener) {
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(button, (d, w) -> {
            if (listener != null) {
                // The listener receives null as its View argument, so it must not touch the view
                // it is given.
                listener.onClick(null);
            }
        }).show();
    }

    public interface OnBackParamsTime {
        void onBackTime(String date, String hour, String day);
    }

    public interface DateChooseInter {
        void onchoose(String time);
    }
}
