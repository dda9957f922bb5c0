/*
 * Wraps a root view that is already inflated: bind looks up the list by id once, and setViewModel
 * only keeps the PlatfromModel.
 */
package com.zenbevia.gk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zenbevia.acaide.main.fragment.model.PlatfromModel;
import com.zenbevia.gk.R;

/**
 * table_chind_fragment 的绑定类（按数据绑定生成类的样子手写）：列表 recyclerList，变量 viewModel
 */
public class TableChindFragmentBinding extends ViewDataBinding {
    public final XRecyclerView recyclerList;
    private PlatfromModel mViewModel;

    private TableChindFragmentBinding(View root) {
        super(root);
        recyclerList = root.findViewById(R.id.recycler_list);
    }

    public static TableChindFragmentBinding bind(View root) {
        return new TableChindFragmentBinding(root);
    }

    /**
     * The model is only stored; unlike TableFragmentBinding, no click handlers are attached here.
     */
    public void setViewModel(PlatfromModel viewModel) {
        mViewModel = viewModel;
    }
}
