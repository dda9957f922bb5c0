package com.zenbevia.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.utils.Tools;

/**
 * Fragment 基类：rootView 缓存布局，加载框交给所在的页面
 */
public class BaseFragment extends Fragment {
    protected View rootView;
    protected Tools tools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tools = MyAppliaction.getTools();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void StartActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showprocessdialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showprocessdialog();
        }
    }

    public void dismissdialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissdialog();
        }
    }
}
