/*
 * Wraps a root view that is already inflated: bind looks up the list by id once, and setViewModel
 * only keeps the TheCourtModel without attaching listeners.
 */
package com.zenbevia.gk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zenbevia.acaide.main.fragment.model.TheCourtModel;
import com.zenbevia.gk.R;

/**
 * the_courn_fragment 的绑定类（按数据绑定生成类的样子手写）：列表 recyclerList，变量 viewModel
 */
public class TheCournFragmentBinding extends ViewDataBinding {
    public final XRecyclerView recyclerList;
    private TheCourtModel mViewModel;

    private TheCournFragmentBinding(View root) {
        super(root);
        // Resolved once at construction, so the root must already contain recycler_list.
        recyclerList = root.findViewById(R.id.recycler_list);
    }

    public static TheCournFragmentBinding bind(View root) {
        return new TheCournFragmentBinding(root);
    }

    public void setViewModel(TheCourtModel viewModel) {
        mViewModel = viewModel;
    }
}
