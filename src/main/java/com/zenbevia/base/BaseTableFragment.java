/*
 * Wraps a list-style fragment whose subclass supplies a layout id and sets up its views in
 * initView. The view is inflated and initialised once per fragment instance. The base class keeps
 * at most one guide dialog open and closes it when the fragment is destroyed.
 */
package com.zenbevia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbevia.work.checklist.dialog.PlatGuideDialog;

import java.util.List;

/**
 * 列表类 Fragment 基类：子类给出布局，布局加载后调用 initView
 */
public abstract class BaseTableFragment extends BaseFragment {
    private PlatGuideDialog guideDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is reused once set, so initView runs once per fragment instance even if the
        // view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
        }
        return rootView;
    }

    /** 打开“如何补充”指引；dialog 参数为调用者的字段，指引框由基类持有 */
    public void showPlatGuideDialog(PlatGuideDialog dialog, List<String> steps, String title) {
        // Any earlier guide still showing is closed first, so only the newest one stays on screen.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        guideDialog = new PlatGuideDialog(getActivity(), steps, title);
        guideDialog.show();
    }

    @Override
    public void onDestroy() {
        // A guide still showing is dismissed here so its window does not outlive the fragment.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        super.onDestroy();
    }
}
