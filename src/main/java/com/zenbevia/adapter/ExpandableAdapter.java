/*
 * Drives a grouped RecyclerView of checklist entries: each EntryData is a group that always shows
 * a header and, only while expanded, one row per IndexEntryInfo child. Binding a child row picks a
 * scoring control from the entry's evaluation method and fills a null score with a default taken
 * from ctxModel's full-marks flag. User choices are written back into the same IndexEntryInfo
 * objects the caller passed in, and setIndexTv then recolors the row's serial badge. setCtxAdapter
 * has to run before group 1's header or a child row with a null score is bound, because those
 * paths read ctxModel. expandGroup and collapseGroup flip a group's own flag and notify the base
 * adapter.
 */
package com.zenbevia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.work.checklist.adapter.PrepairAdapter;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.EntryData;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.util.CheckListConstants;
import com.zenbevia.work.checklist.util.IndexUtils;
import com.zenbevia.work.checklist.util.MyJIaJianView;
import com.zenbevia.work.checklist.util.NumUtils;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class ExpandableAdapter extends GroupedRecyclerViewAdapter {
    /**
     * The caller's list, kept by reference. Scores chosen in the rows are written into its
     * children, and each group's expanded flag is stored on its EntryData.
     */
    private ArrayList<EntryData> mGroups;
    private ArrayList<String> mHeaderViewInfos;
    private ExpandableAdapterListener listener;
    /**
     * One adapter instance shared by every method-0 row; the same object is set on each such row's
     * inner ListView.
     */
    private PrepairAdapter preAdapter;
    /**
     * Attached to the inner ListView of method-0 rows and removed from every other row.
     */
    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Supplies the tool type shown as group 1's header and the isFull flag that decides default
     * scores; it stays null until setCtxAdapter is called.
     */
    private CtxParamsModel ctxModel;

    public void setCtxAdapter(PrepairAdapter preAdapter, CtxParamsModel ctxModel) {
        this.preAdapter = preAdapter;
        this.ctxModel = ctxModel;
    }

    public void setCtxItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isHeader(int adapterPos) {
        return adapterPos < getHeadersCount();
    }

    public int getHeadersCount() {
        return mHeaderViewInfos.size();
    }

    /**
     * Lets the host open a score picker for a deduction row. It fires when that row's
     * maximum-points text is tapped and passes the group and child positions captured at bind
     * time.
     */
    public interface ExpandableAdapterListener {
        void showScoreChoosePop(int groupPosition, int childPosition);
    }

    public ExpandableAdapter(Context context, ArrayList<EntryData> groups, final ExpandableAdapterListener listener) {
        super(context);
        this.mGroups = groups;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header row, so a collapsed group or one with no children still takes
        // up one row.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, so the base adapter lays out only its header.
        // An expanded group whose children list is null also reports zero.
        return isExpand(groupPosition) ? (mGroups.get(groupPosition).getChildren() == null ? 0 : mGroups.get(groupPosition).getChildren().size()) : 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_expandable_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never used, because hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_check_entry_list;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        final EntryData data = mGroups.get(groupPosition);
        // Group 1's header ignores the group's own text and shows the tool type name instead. A
        // null tool type is stored back as "0", so TOOL_TYPE_NAME[0] is shown and later binds also
        // read "0". The stored string must parse as an int inside the array's range.
        if (groupPosition == 1) {
            if (ctxModel.getToolsType() == null) {
                ctxModel.setToolsType("0");
            }
            holder.setText(R.id.tv_expandable_header, CheckListConstants.TOOL_TYPE_NAME[Integer.valueOf(ctxModel.getToolsType())]);

        } else {
            holder.setText(R.id.tv_expandable_header, data.getHeader());
        }
        ImageView ivState = (ImageView) holder.get(R.id.iv_state);
        // The arrow is rotated on every bind: -90 when expanded, 90 when collapsed. This keeps a
        // recycled header from showing another group's state.
        if (data.isExpand()) {//展开
            ivState.setRotation(-90);
        } else {//收起
            ivState.setRotation(90);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final IndexEntryInfo data = mGroups.get(groupPosition).getChildren().get(childPosition);
        String prefixCode = data.getPrefixCode();//指标编号/数字
        String entryName = data.getEntryName();//指标名称
        // The name is padded on both sides with full-width spaces.
        holder.setText(R.id.tv_name, "　　" + prefixCode + entryName + "　　");
        // For evaluation methods 15 and 16, tested through NumUtils.isInNums, the score text is
        // blanked. Any other method shows the entry score with 分, for example "5.0分".
        if (NumUtils.isInNums(data.getEvaMethod(), 15, 16)) {
            holder.setText(R.id.tv_score, "");
        } else {
            holder.setText(R.id.tv_score, data.getEntryScore() + "分");
        }
        ListView listView = (ListView) holder.get(R.id.listview);
        TextView tv_serial = (TextView) holder.get(R.id.tv_serial);
        // The empty-string prefix turns the number into text. Without it TextView.setText(int)
        // would treat the row number as a resource id.
        tv_serial.setText("" + data.getRowNum());

        // Method 0 rows use the inner ListView with the shared preAdapter and hide rl_entry. Every
        // other row clears the adapter and the click listener so a recycled row does not keep
        // them.
        if (data.getEvaMethod() == 0) {
            listView.setVisibility(View.VISIBLE);
            holder.get(R.id.rl_entry).setVisibility(View.GONE);
            listView.setAdapter(preAdapter);
            listView.setOnItemClickListener(onItemClickListener);
        } else {
            listView.setVisibility(View.GONE);
            holder.get(R.id.rl_entry).setVisibility(View.VISIBLE);
            listView.setAdapter(null);
            listView.setOnItemClickListener(null);
        }
        MyJIaJianView myJIaJianView = (MyJIaJianView) holder.get(R.id.my_jiajian_view);
        // A recycled row may hold another method's controls: all start hidden, the switch shows
        // this method's.
        holder.get(R.id.radiogroup1).setVisibility(View.GONE);
        holder.get(R.id.radiogroup2).setVisibility(View.GONE);
        holder.get(R.id.radiobutton3).setVisibility(View.VISIBLE);
        myJIaJianView.setVisibility(View.GONE);
        myJIaJianView.setTvTextVisivi(View.GONE);
        holder.get(R.id.ll_points).setVisibility(View.GONE);
        holder.get(R.id.rb_points_not).setVisibility(View.GONE);
        //评价方式决定显示哪种打分控件
        switch (data.getEvaMethod()) {
            // Method 0 only re-hides what was already hidden above, so the row shows just the
            // inner list.
            case 0:
                holder.get(R.id.radiogroup1).setVisibility(View.GONE);
                holder.get(R.id.radiogroup2).setVisibility(View.GONE);
                holder.get(R.id.my_jiajian_view).setVisibility(View.GONE);
                holder.get(R.id.ll_points).setVisibility(View.GONE);
                break;
            // Method 1 hides the third option, which leaves a two-choice yes/no.
            case 1:
                holder.get(R.id.radiobutton3).setVisibility(View.GONE);
                setShiFouView(holder, data, tv_serial);
                break;
            // Method 2 keeps all three options of the same yes/no control.
            case 2:
                setShiFouView(holder, data, tv_serial);
                break;
            // Method 3 shows the stepper without its text. Method 10 below shows the same stepper
            // with its text visible.
            case 3:
                myJIaJianView.setVisibility(View.VISIBLE);
                setDafenView(myJIaJianView, holder, data);
                break;
            case 10:
                myJIaJianView.setVisibility(View.VISIBLE);
                myJIaJianView.setTvTextVisivi(View.VISIBLE);
                setDafenView(myJIaJianView, holder, data);
                break;
            // Method 5 shows the deduction row without the no-deduction checkbox. Method 14 adds
            // that checkbox.
            case 5:
                setKoufenView(holder, groupPosition, childPosition, data);
                break;
            case 13:
                setHuanjingwubiao(holder, data, tv_serial);
                break;
            case 14:
                holder.get(R.id.rb_points_not).setVisibility(View.VISIBLE);
                setKoufenView(holder, groupPosition, childPosition, data);
                break;
            // Methods 15 and 16 use the inverted yes/no mapping. Method 15 hides the third option
            // and method 16 keeps it.
            case 15:
                holder.get(R.id.radiobutton3).setVisibility(View.GONE);
                setShiFouView2(holder, data, tv_serial);
                break;
            case 16:
                setShiFouView2(holder, data, tv_serial);
                break;
            // Any method not listed above, for example 4, falls back to the three-option yes/no
            // control.
            default:
                setShiFouView(holder, data, tv_serial);
                break;
        }
        // Runs after the switch so the badge reflects any default score the helpers just stored.
        setIndexTv(data,tv_serial);
    }

    //-----------------------------选项控件-start---------------------
    private void setHuanjingwubiao(final BaseViewHolder holder, final IndexEntryInfo data, final TextView tv_serial) {
        final RadioGroup radiogroup = (RadioGroup) holder.get(R.id.radiogroup1);
        // The old listener is removed before the buttons are set. Otherwise setChecked would fire
        // a listener bound to whatever entry this recycled row showed before and overwrite that
        // entry's score.
        radiogroup.setOnCheckedChangeListener(null);
        radiogroup.setVisibility(View.VISIBLE);
        radiogroup.setOnCheckedChangeListener(null);
        RadioButton radiobutton1 = (RadioButton) radiogroup.getChildAt(0);
        RadioButton radiobutton2 = (RadioButton) radiogroup.getChildAt(1);
        RadioButton radiobutton3 = (RadioButton) radiogroup.getChildAt(2);
        // A null score is filled in here. When isFull is 1 the first button is checked and the
        // score becomes 1; otherwise the second button is checked and the score becomes 0.
        if (data.getScore() == null) {
            if (1 == ctxModel.getIsFull()) {//选中
                radiobutton1.setChecked(true);
                data.setScore(1f);
            } else {
                radiobutton2.setChecked(true);
                data.setScore(0f);
            }
        } else {
            // A stored score picks the button: 0 checks the second, 1 the first, 2 the third, and
            // any other value the first.
            if (data.getScore().equals(0f)) {
                radiobutton2.setChecked(true);
            } else if (data.getScore().equals(1f)) {
                radiobutton1.setChecked(true);
            } else if (data.getScore().equals(2f)) {
                radiobutton3.setChecked(true);
            } else {//默认值
                radiobutton1.setChecked(true);
            }
        }
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // On change, the checked button's position within the group is stored as the
                // score, for example 2.0 for the third button. The badge is then recolored.
                RadioButton radbntn = (RadioButton) radiogroup.findViewById(checkedId);
                int index = radiogroup.indexOfChild(radbntn);
                if (radbntn.isChecked()) {
                    data.setScore(Float.parseFloat("" + index));
                } else {
                    data.setScore(data.getScore());
                }
                setIndexTv(data, tv_serial);
            }
        });
    }

    /**
     * Uses the two-button group. A null or 0 score checks the first button, 1 checks the second,
     * and any other value the first; a selection stores the button's position as the score.
     */
    private void setFounjueView(final BaseViewHolder holder, final IndexEntryInfo data, final TextView tv_serial) {
        final RadioGroup radiogroup2 = (RadioGroup) holder.get(R.id.radiogroup2);
        radiogroup2.setVisibility(View.VISIBLE);
        radiogroup2.setOnCheckedChangeListener(null);
        RadioButton radiobutton1 = (RadioButton) radiogroup2.getChildAt(0);
        RadioButton radiobutton2 = (RadioButton) radiogroup2.getChildAt(1);
        if (data.getScore() == null || data.getScore().equals(0f)) {
            radiobutton1.setChecked(true);
        } else {
            if (data.getScore().equals(1f)) {
                radiobutton2.setChecked(true);
            } else {
                radiobutton1.setChecked(true);
            }
        }
        radiogroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radbntn = (RadioButton) radiogroup2.findViewById(checkedId);
                int index = radiogroup2.indexOfChild(radbntn);
                if (radbntn.isChecked()) {
                    data.setScore(Float.parseFloat("" + index));
                } else {
                    data.setScore(data.getScore());
                }
                setIndexTv(data, tv_serial);
            }
        });
    }

    private void setDafenView(MyJIaJianView myJIaJianView, final BaseViewHolder holder, final IndexEntryInfo data) {
        // The stepper runs from 0 to the entry score and starts at the entry's own score.
        myJIaJianView.setMax(data.getEntryScore());
        myJIaJianView.setNumEt(data.getScore() == null ? 0f : data.getScore());
        // Each stepper change is written to the entry and recolors the badge found through the
        // holder. An exception is printed and not rethrown.
        myJIaJianView.setJiaJianListener(score -> {
            try {
                data.setScore(score);
                setIndexTv(data, (TextView) holder.get(R.id.tv_serial));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 扣分
     */
    private void setKoufenView(BaseViewHolder holder, final int groupPosition, final int childPosition, final IndexEntryInfo data) {
        // Only deduction rows show ll_points; onBindChildViewHolder hid it beforehand.
        holder.get(R.id.ll_points).setVisibility(View.VISIBLE);
        final TextView tvMaximumPoints = (TextView) holder.get(R.id.tv_maximum_points);
        CheckBox rbPointsNot = (CheckBox) holder.get(R.id.rb_points_not);
        // The positions are fixed when the row is bound, so the host receives this row's group and
        // child.
        tvMaximumPoints.setOnClickListener(v -> listener.showScoreChoosePop(groupPosition, childPosition));
        //修改前取消监听
        rbPointsNot.setOnCheckedChangeListener(null);
        // In both cases the points text is reset to "-0". After an uncheck the score stays null
        // until the next bind fills it in below.
        CompoundButton.OnCheckedChangeListener myCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中则添加一个999不扣分,没选中则置null
                data.setScore(isChecked ? 999f : null);
                tvMaximumPoints.setText("-" + 0);
                setIndexTv(data, (TextView) holder.get(R.id.tv_serial));
            }
        };
        rbPointsNot.setTag(myCheckedChangeListener);
        //遍历渲染页面不更新数据
        rbPointsNot.setChecked(data.getScore() != null && 999f == data.getScore());
        rbPointsNot.setOnCheckedChangeListener(myCheckedChangeListener);

        // The checkbox state was set above before this default is filled in, so a null score
        // leaves it unchecked. With isFull 0 and an entry score of 5, the score becomes -5.0 and
        // shows "-5.0". With isFull 1 it becomes 0 and shows "0.0". The 999 value shows "-0".
        String scoringStandard = "";
        if (data.getScore() == null) {//初始值
            if (ctxModel.getIsFull() == 0) {//默认不满分
                data.setScore(-data.getEntryScore());//-满分分
            } else {//默认满分
                data.setScore(0f);
            }
        }
        if (999f == data.getScore()) {//不扣分
            scoringStandard = "-0";
        } else {
            scoringStandard = data.getScore() + "";
        }
        tvMaximumPoints.setText(scoringStandard);
    }

    /**
     * 是╱否
     */
    private void setShiFouView(final BaseViewHolder holder, final IndexEntryInfo data, final TextView tv_serial) {
        // Buttons map to scores by position: first 0, second 1, third 2. The listener below stores
        // that position when a button is checked.
        RadioGroup radiogroup1 = (RadioGroup) holder.get(R.id.radiogroup1);
        radiogroup1.setVisibility(View.VISIBLE);
        radiogroup1.setOnCheckedChangeListener(null);
        RadioButton rbShiFou = (RadioButton) radiogroup1.getChildAt(0);
        RadioButton rbFouYi = (RadioButton) radiogroup1.getChildAt(1);
        RadioButton rbJianGai = (RadioButton) radiogroup1.getChildAt(2);
        // A null score is filled in here. When isFull is 1 the second button is checked and the
        // score becomes 1; otherwise the first button is checked and the score becomes 0.
        if (data.getScore() == null) {
            if (1 == ctxModel.getIsFull()) {//选中
                rbFouYi.setChecked(true);
                data.setScore(1f);
            } else {
                rbShiFou.setChecked(true);
                data.setScore(0f);
            }
        } else {
            // A stored value outside 0, 1 and 2 checks the second button but leaves the score
            // unchanged.
            if (data.getScore().equals(0f)) {
                rbShiFou.setChecked(true);
            } else if (data.getScore().equals(1f)) {
                rbFouYi.setChecked(true);
            } else if (data.getScore().equals(2f)) {
                rbJianGai.setChecked(true);
            } else {//默认值
                rbFouYi.setChecked(true);
            }
        }
        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = radiogroup1.findViewById(checkedId);
                int index = radiogroup1.indexOfChild(rb);
                if (rb.isChecked()) {//选中
                    data.setScore(Float.parseFloat("" + index));
                } else {
                    data.setScore(data.getScore());
                }
                setIndexTv(data, tv_serial);
            }
        });
    }

    /**
     * 是╱否：第一项记1分，第二项记0分，第三项记2分
     */
    private void setShiFouView2(final BaseViewHolder holder, final IndexEntryInfo data, final TextView tv_serial) {
        RadioGroup radiogroup1 = (RadioGroup) holder.get(R.id.radiogroup1);
        radiogroup1.setVisibility(View.VISIBLE);
        radiogroup1.setOnCheckedChangeListener(null);
        RadioButton rbShiFou = (RadioButton) radiogroup1.getChildAt(0);
        RadioButton rbFouYi = (RadioButton) radiogroup1.getChildAt(1);
        RadioButton rbJianGai = (RadioButton) radiogroup1.getChildAt(2);
        // Defaults are inverted compared with setShiFouView. When isFull is 1 the second button is
        // checked and the score becomes 0; otherwise the first button is checked and the score
        // becomes 1.
        if (data.getScore() == null) {
            if (1 == ctxModel.getIsFull()) {//选中
                rbFouYi.setChecked(true);
                data.setScore(0f);
            } else {
                rbShiFou.setChecked(true);
                data.setScore(1f);
            }
        } else {
            if (data.getScore().equals(1f)) {
                rbShiFou.setChecked(true);
            } else if (data.getScore().equals(0f)) {
                rbFouYi.setChecked(true);
            } else if (data.getScore().equals(2f)) {
                rbJianGai.setChecked(true);
            } else {//默认值
                rbFouYi.setChecked(true);
            }
        }
        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Positions are mapped explicitly, not stored as they are. Any position other than
                // 0 or 1 stores 2.
                RadioButton rb = radiogroup1.findViewById(checkedId);
                int index = radiogroup1.indexOfChild(rb);
                if (index == 1) {
                    data.setScore(Float.parseFloat("0"));
                } else if (index == 0) {
                    data.setScore(Float.parseFloat("1"));
                } else {
                    data.setScore(Float.parseFloat("2"));
                }
                setIndexTv(data, tv_serial);
            }
        });
    }

    /**
     * A null score gives a gray badge. Otherwise IndexUtils.isUnChivedForParam, given the method,
     * the entry score and the score, chooses red or green. Every control calls this after a
     * change, so the badge follows edits without a rebind.
     */
    private void setIndexTv(IndexEntryInfo data, TextView tv_serial) {
        if (data.getScore() == null) {
            tv_serial.setBackgroundResource(R.drawable.circlel_gray);
        } else {
            if (IndexUtils.isUnChivedForParam(data.getEvaMethod(), data.getEntryScore(), data.getScore())) {
                tv_serial.setBackgroundResource(R.drawable.circle_red);//不达标
            } else {
                tv_serial.setBackgroundResource(R.drawable.circle_green);//达标
            }
        }
    }
    //-----------------------------选项控件-end---------------------

    /**
     * 判断某一项是否处于展开状态。
     *
     * @param groupPosition
     * @return true：展开状态，false：隐藏状态
     */
    public boolean isExpand(int groupPosition) {
        // The flag is read from the EntryData, so the state survives rebinds and moves with the
        // list.
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * 展开一个分组。
     *
     * @param groupPosition
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 展开一个分组。
     *
     * @param groupPosition
     * @param animate       是否开启动画
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag must be set before notifying, because getChildrenCount reads it when the base
        // adapter recounts. With animate, only that group's children are announced as inserted;
        // without it, everything is refreshed.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 折叠一个分组。
     *
     * @param groupPosition
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 折叠一个分组。
     *
     * @param groupPosition
     * @param animate       是否开启动画
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // The flag is cleared before notifying, so getChildrenCount returns zero when the base
        // adapter removes the children.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }
}
