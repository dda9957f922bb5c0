/*
 * Base for fragments. onCreate takes the shared Tools store. View lookups go through rootView,
 * which a subclass must assign before calling findView or findViewById. The loading dialog is
 * forwarded to the host activity. Two static helpers check the stored hospital and join state and
 * can be called from any activity.
 */
package com.zenbevia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenbevia.dialog.ComomDialog;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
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
        // Does nothing when the host is not a BaseActivity or the fragment is detached, since
        // instanceof on null is false.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showprocessdialog();
        }
    }

    public void dismissdialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissdialog();
        }
    }

    /**
     * 体验账号（体验医院 999，首页也用它的演示数据）：不再提示加入医院
     */
    public static boolean isTastandTime() {
        // A null stored value simply compares unequal to "999" and gives false.
        return "999".equals(MyAppliaction.getTools().getValue("hospital"));
    }

    /**
     * 未加入医院或加入申请待审核（state "0"）时弹出欢迎提示并返回 true，调用者不再继续；
     * finish 为 true 时确定后关闭页面。静态：更多工具页面也用它
     */
    public static boolean isShowWelcomeDialog(Activity act, String hospitalId, String hospitalName, boolean finish) {
        String msg;
        // For example, an empty hospitalId shows the join prompt; a hospitalId with stored state
        // "0" shows the review message naming hospitalName; any other state returns false and
        // shows nothing.
        if (AbStrUtil.isEmpty(hospitalId)) {
            msg = "欢迎使用！您还没有加入医院，加入医院后即可使用表格";
        } else if ("0".equals(MyAppliaction.getTools().getValue("state"))) {
            msg = "欢迎加入" + hospitalName + "！您的加入申请正在审核，审核通过后即可使用表格";
        } else {
            return false;
        }
        // The one-element array lets the click lambda reach the dialog it is passed into, which a
        // local variable could not do before it is assigned.
        ComomDialog[] dialog = new ComomDialog[1];
        dialog[0] = new ComomDialog(act, msg, R.style.SelectDialog, v -> {
            dialog[0].dismiss();
            // With finish set, confirming also closes the calling activity.
            if (finish) {
                act.finish();
            }
        });
        dialog[0].show();
        return true;
    }
}
