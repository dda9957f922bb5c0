/*
 * Hosts one child list screen inside R.id.viewPager and swaps it for PlatfromFragment,
 * TheCurFragment or RecentlyUsedFragment by index. It binds a TableModel that calls back into this
 * fragment to show and hide progress dialogs and toasts. The root view is built once and reused on
 * later onCreateView calls.
 */
package com.zenbevia.acaide.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.fragment.model.TableModel;
import com.zenbevia.acaide.main.fragment.tableChind.PlatfromFragment;
import com.zenbevia.acaide.main.fragment.tableChind.RecentlyUsedFragment;
import com.zenbevia.acaide.main.fragment.tableChind.TheCurFragment;
import com.zenbevia.base.BaseFragment;
import com.zenbevia.gk.R;
import com.zenbevia.gk.databinding.TableFragmentBinding;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ToastUtil;

public class TableFragment extends BaseFragment implements TableModel.DataListener {


    TableModel viewModel;
    TableFragmentBinding binding;

    public static TableFragment newInstance() {
        TableFragment fragment = new TableFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding, view model and first child are created only on the first call; later calls
        // return the cached root.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.table_fragment,
                    container, false);
            // The model receives this fragment as its DataListener, which is how showPro,
            // dissmisPro and showToast get called.
            viewModel = new TableModel(this);
            binding.setViewModel(viewModel);
            rootView = binding.getRoot();
            initView();
        } else {
            // A view can have only one parent, so the cached root is detached from the previous
            // container by clearing that container's children.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeAllViews();
            }
        }
        return rootView;
    }
    /*创建页面*/

    private void initView() {
        PlatfromFragment fragment = PlatfromFragment.newInstance();
        // Uses this fragment's child manager, so the child lives in this fragment's R.id.viewPager
        // and is restored with it.
        getChildFragmentManager().beginTransaction().replace(R.id.viewPager, fragment).commit();
    }

    /**
     * Without a token the activity's relogin runs and nothing is swapped. Index 0 shows the
     * platform list, 1 the current list, and any other value, such as 2 or -1, the recently used
     * list. Each call builds a new child that replaces the previous one.
     */
    public void swcthFragement(int whichIndex) {
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            ((MainActivity) getActivity()).relogin(getActivity(), false);
            return;
        }
        if (whichIndex == 0) {
            PlatfromFragment fragment = PlatfromFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.viewPager, fragment).commit();
        } else if (whichIndex == 1) {
            TheCurFragment fragment = TheCurFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.viewPager, fragment).commit();
        } else {
            RecentlyUsedFragment fragment = RecentlyUsedFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.viewPager, fragment).commit();
        }
    }


    @Override
    public void showPro() {
        showprocessdialog();

    }

    @Override
    public void dissmisPro() {
        dismissdialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(msg);
    }
}
