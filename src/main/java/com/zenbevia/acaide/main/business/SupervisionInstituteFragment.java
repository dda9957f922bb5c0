/*
 * Shows a fixed list of three hand-hygiene observation tools in a pull-to-refresh list with
 * refreshing turned off, and opens the matching screen when a row is tapped. onCreateView reads
 * the type argument, wires the tap handler, attaches a SupervisionAdapter over the shared list and
 * then fills that list through getData. A tap without a saved token sends the user to login first,
 * and any result that comes back to onActivityResult starts BaseDataInitService. The
 * RequestInterface callbacks dismiss the progress dialog, and a success tagged GET_MESSAGE_SUC
 * replaces the rows with parsed SupervisionBean items.
 */
package com.zenbevia.acaide.main.business;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.adapter.SupervisionAdapter;
import com.zenbevia.base.BaseFragment;
import com.zenbevia.gk.R;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.resource.MySupervisorActivity;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.services.BaseDataInitService;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.vo.SupervisionBean;
import com.zenbevia.work.handwash.HandApplyRoomActivity;
import com.zenbevia.work.handwash.HandWashTasksActivity;
import com.zenbevia.work.handwash.HandWashTasksAllHosActivity;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupervisionInstituteFragment extends BaseFragment implements RequestInterface {
    Bundle bundle;
    /**
     * Request code whose successful response is parsed into rows by onRequestSucesss.
     */
    public static final int GET_MESSAGE_SUC = 1;
    /**
     * Request code for the login screen; onActivityResult reacts to every result without checking
     * it.
     */
    public static final int SUPERVISIONINSTITUTE_SUC = 2;
    public static final String ISSYS = "1";


    private PullToRefreshListView listView;
    private SupervisionAdapter adapter;
    private List<SupervisionBean> list;
    /**
     * The Bundle must be non-null, because onCreateView reads type from getArguments without a
     * check; type 1 opens the hand-hygiene screens and type 7 opens MySupervisorActivity.
     */
    public static SupervisionInstituteFragment newInstance(Bundle args) {
        SupervisionInstituteFragment fragment = new SupervisionInstituteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.platform_institute_fragment, container, false);

        bundle = getArguments();
        // Any other type, including the default 0, makes a tap do nothing once the login check
        // passes.
        final int type = bundle.getInt("type",0);

        list = new ArrayList<>();
        listView = (PullToRefreshListView) findView(R.id.listView);
        listView.setEmptyView(findViewById(R.id.layout_empty));
        // Pull gestures are disabled, so the list is filled only by getData or setSupervisionData.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The token check runs on every tap whatever the type; with no token the tap opens
                // login instead of the tool, and the tool needs a fresh tap afterwards.
                if(AbStrUtil.isEmpty(tools.getValue("token"))){
                    Intent intent =new Intent(getActivity(), LoginPhoneActivity.class);
                    intent.putExtra("institute","institute");
                    // Started from this fragment, so the login result reaches onActivityResult.
                    startActivityForResult ( intent,SUPERVISIONINSTITUTE_SUC);
                    return;
                }
                Intent intent = new Intent();
                Map<String,String> mapSign = AbViewUtil.getMapSign();
                mapSign.put("Um_Key_SourcePage", "本院督导工具");
                // Tap positions start at 1 for the first row, so position - 1 indexes list; for
                // example, tapping the lab row gives position 2 and reads list.get(1).
                intent.putExtra("title", list.get(position - 1).getIndexName());
                switch (type) {
                    case 1:
                        // Positions 1, 2 and 3 map to taskType 1, 2 and 3 and to the WHO,
                        // lab and supply-room activities in that order, as the rows are built.
                        switch (position){
                            case 1://手卫生依从性观察-WHO通用
                                mapSign.put("Um_Key_HandTools", "WHO通用");
                                intent.putExtra("taskType", 1);
                                intent.setClass(getActivity(), HandWashTasksActivity.class);
                                break;
                            case 2://手卫生依从性观察-实验室
                                mapSign.put("Um_Key_HandTools", "实验室");
                                intent.putExtra("taskType", 2);
                                intent.setClass(getActivity(), HandApplyRoomActivity.class);
                                break;
                            case 3://手卫生依从性观察-供应室
                                mapSign.put("Um_Key_HandTools", "供应室");
                                intent.putExtra("taskType", 3);
                                intent.setClass(getActivity(), HandWashTasksAllHosActivity.class);
                                break;
                        }
                        // The analytics event carries the source page and the tool label gathered
                        // in mapSign, and is sent only for type 1.
                        MobclickAgent.onEvent(getActivity(),"Um_Event_HandCheck",mapSign);
                        startActivity(intent);
                        break;
                    case 7:
                        // Type 7 opens MySupervisorActivity for every row, through the
                        // BaseFragment helper and without the title extra.
                        StartActivity(MySupervisorActivity.class);
                        break;
                }

            }
        });

        // The adapter shares list, so getData and setSupervisionData change it in place and then
        // only notify.
        adapter = new SupervisionAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        getData(ISSYS);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every request code and result code, including a cancelled login; any exception
        // from startService is printed and the fragment carries on.
        Intent intent = new Intent(getActivity(), BaseDataInitService.class);
        intent.putExtra("intentCode", BaseDataInitService.INIT_BASE_DATA);
        try {
            this.getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化基础数据
     *
     * @param isSys
     */
    private void getData(String isSys) {

        // Appends three fixed rows without clearing, relying on list being new from onCreateView;
        // this order sets which tap position opens which screen.
        for (int i = 0; i < 3; i++) {
            SupervisionBean supervisionBean = new SupervisionBean();
            switch (i) {
                case 0:
                    supervisionBean.setIndexName("手卫生依从性观察-WHO通用");
                    supervisionBean.setIsCan(0);
                    break;
                case 1:
                    supervisionBean.setIndexName("手卫生依从性观察-实验室");
                    supervisionBean.setIsCan(0);
                    break;
                case 2:
                    supervisionBean.setIndexName("手卫生依从性观察-供应室");
                    supervisionBean.setIsCan(0);
                    break;
                default:
                    break;
            }
            list.add(supervisionBean);
        }

        adapter.notifyDataSetChanged();
    }

    protected void setSupervisionData(JSONObject jsonObject) {
        Log.i("search", jsonObject.toString());
        // Clearing first makes a response replace the three fixed rows rather than add to them.
        list.clear();
        if (jsonObject.has("data")) {
            JSONArray datas = jsonObject.optJSONArray("data");
            // The anonymous TypeToken subclass carries the generic List<SupervisionBean> type to
            // Gson, which type erasure would otherwise lose.
            List<SupervisionBean> more = TaskUtils.gson.fromJson(datas.toString(),
                    new TypeToken<List<SupervisionBean>>() {
                    }.getType());
            list.addAll(more);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestSucesss(int requestCode, JSONObject json) {
        // Only GET_MESSAGE_SUC successes are handled; other request codes leave both the dialog
        // and the rows untouched.
        switch (requestCode) {
            case GET_MESSAGE_SUC:
                dismissdialog();
                setSupervisionData(json);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestErro(String erro, int requestCode) {
        // Errors and failures only close the dialog and keep whatever rows are already shown.
        dismissdialog();
    }

    @Override
    public void onRequestFail(int requestCode) {
        dismissdialog();
    }

}
