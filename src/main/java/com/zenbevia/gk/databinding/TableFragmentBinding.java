/*
 * Wraps a root view that is already inflated, resolving the search entry, three tab labels and a
 * content container by id, and marks the platform tab selected at construction. setViewModel
 * routes the clicks of all four text views into one method of the model, so a single handler
 * receives every click along with the view that was clicked.
 */
package com.zenbevia.gk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenbevia.acaide.main.fragment.model.TableModel;
import com.zenbevia.gk.R;

/**
 * table_fragment 的绑定类（按数据绑定生成类的样子手写）：三个列表标签和搜索入口的点击交给 viewModel.onClickLisnter
 */
public class TableFragmentBinding extends ViewDataBinding {
    public final TextView tvSearch;
    public final TextView tvPlatform;
    public final TextView tvCourt;
    public final TextView tvRecent;
    public final FrameLayout viewPager;
    private TableModel mViewModel;

    private TableFragmentBinding(View root) {
        super(root);
        tvSearch = root.findViewById(R.id.tv_search);
        tvPlatform = root.findViewById(R.id.tv_platform);
        tvCourt = root.findViewById(R.id.tv_court);
        tvRecent = root.findViewById(R.id.tv_recent);
        viewPager = root.findViewById(R.id.viewPager);
        // 先显示平台推荐
        tvPlatform.setSelected(true);
    }

    public static TableFragmentBinding bind(View root) {
        return new TableFragmentBinding(root);
    }

    public void setViewModel(TableModel viewModel) {
        mViewModel = viewModel;
        // A null model clears all four listeners instead of leaving the old handlers attached.
        View.OnClickListener click = viewModel == null ? null : viewModel::onClickLisnter;
        tvSearch.setOnClickListener(click);
        tvPlatform.setOnClickListener(click);
        tvCourt.setOnClickListener(click);
        tvRecent.setOnClickListener(click);
    }
}
