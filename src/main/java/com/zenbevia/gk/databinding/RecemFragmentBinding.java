/*
 * Wraps a root view that is already inflated: bind looks up the list by id once, and setViewModel
 * only keeps the RecentlyModel without attaching listeners or observers.
 */
package com.zenbevia.gk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zenbevia.acaide.main.fragment.model.RecentlyModel;
import com.zenbevia.gk.R;

/**
 * recem_fragment 的绑定类（按数据绑定生成类的样子手写）：列表 recyclerList，变量 viewModel
 */
public class RecemFragmentBinding extends ViewDataBinding {
    public final XRecyclerView recyclerList;
    private RecentlyModel mViewModel;

    private RecemFragmentBinding(View root) {
        super(root);
        // Resolved once at construction, so the root passed to bind must already contain
        // recycler_list.
        recyclerList = root.findViewById(R.id.recycler_list);
    }

    public static RecemFragmentBinding bind(View root) {
        return new RecemFragmentBinding(root);
    }

    public void setViewModel(RecentlyModel viewModel) {
        mViewModel = viewModel;
    }
}
