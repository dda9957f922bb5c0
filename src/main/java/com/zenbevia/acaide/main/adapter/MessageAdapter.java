/*
 * Builds one row of a message list, with the row layout and the fields shown both chosen by the
 * messageType given at construction. setView first checks for the end-of-list notice item and
 * returns a bare TextView for it. Otherwise it inflates the layout from getLayoutId(), fills the
 * common time, unread marker, row click and swipe-menu click, then switches on messageType to fill
 * the type-specific fields. Row and menu clicks are forwarded by position to the
 * PersonnelAdapter.OnItemClick set through setOnItemClick.
 */
package com.zenbevia.acaide.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zenbevia.acaide.sensory.adapter.PersonnelAdapter;
import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.DateUtil;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.view.SwipeLayout;
import com.zenbevia.vo.MessageDetailListVo;

import java.util.List;

/**
 * 消息列表
 *
 */
public class MessageAdapter extends DYSimpleAdapter<MessageDetailListVo.DataBean> {
    /**
     * Fixed for the adapter's life; getLayoutId and the switch in setView both read it, so the
     * layout picked and the branch that fills it always refer to the same type.
     */
    String messageType;

    /**
     * The raw list is handed to DYSimpleAdapter, and getItem(position) reads from it, so its
     * elements must be MessageDetailListVo.DataBean.
     */
    public MessageAdapter(Context context, List list, String messageType) {
        super(context, list);
        this.messageType = messageType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected View setView(final int position, View convertView, ViewGroup parent) {
        final MessageDetailListVo.DataBean item = getItem(position);

        //列表末尾的加载完毕提示，只展示一行文字
        if(AbStrUtil.getNotNullStr(item.getMsgInfo()).contains("已经全部加载完毕")){
            // The notice item skips inflation and the holder, so it has no click or swipe
            // handlers; any item whose msgInfo contains that phrase anywhere in its text is shown
            // this way.
            TextView textView = new TextView(context);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            textView.setText(item.getMsgInfo());
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        // A fresh view is inflated on every call and convertView is not used, so no state from an
        // earlier row carries over into this one.
        final View temp = layoutInflater.inflate(getLayoutId(), parent, false);
        // The holder looks up the ids of all message types at once; each switch branch below reads
        // only its own subset of them.
        ViewHolder holder = new ViewHolder();
        holder.title = BaseViewHolder.get(temp, R.id.title);
        holder.timeTv = BaseViewHolder.get(temp, R.id.timeTv);
        holder.tv_serial_number = BaseViewHolder.get(temp, R.id.tv_serial_number);
        holder.auditOpinionTv = BaseViewHolder.get(temp, R.id.audit_opinion_tv);
        holder.llMain = BaseViewHolder.get(temp, R.id.ll_main);
        holder.swipe = BaseViewHolder.get(temp, R.id.swipe);
        holder.llMenu = BaseViewHolder.get(temp, R.id.ll_menu);
        holder.ivHead = BaseViewHolder.get(temp, R.id.iv_head);
        holder.llTime = BaseViewHolder.get(temp, R.id.ll_time);
        holder.head_img = BaseViewHolder.get(temp, R.id.head_img);
        holder.typeView = BaseViewHolder.get(temp, R.id.typeView);
        holder.read_img = BaseViewHolder.get(temp, R.id.read_img);
        holder.userName = BaseViewHolder.get(temp, R.id.userName);

        holder.tvOpenTime = BaseViewHolder.get(temp, R.id.tv_open_time);
        holder.tvEndTime = BaseViewHolder.get(temp, R.id.tv_end_time);
        holder.tvExamType = BaseViewHolder.get(temp, R.id.tv_exam_type);
        holder.tvTaskName = BaseViewHolder.get(temp, R.id.tv_task_name);


        temp.setTag(holder);
        // These apply to every type: a friendly time from sendTimeStr, and the unread marker shown
        // only when readState is exactly "0".
        holder.timeTv.setText(DateUtil.friendlyTimeFormat(item.getSendTimeStr()));
        holder.read_img.setVisibility(item.getReadState().equals("0") ? View.VISIBLE : View.GONE);
        // The lambda captures this row's position and view; onItemClick is read when the row is
        // tapped, so it must be set before then.
        holder.llMain.setOnClickListener(view -> onItemClick.OnItemClick(position, temp));
        // Each row starts closed so its menu stays hidden until swiped; a tap on that menu reports
        // the position through OnremoveUserByQccenter.
        holder.swipe.close(false);
        holder.llMenu.setOnClickListener(view -> onItemClick.OnremoveUserByQccenter(position));
        // Java takes default only when no case label equals messageType, even though it is written
        // first, so "2" and any unlisted value use the work-message branch.
        switch (messageType){
            default:
                //其他类型按工作消息展示
                try {
                    holder.ivHead.setImageResource(R.drawable.iv_work);
                    MessageDetailListVo.DataBean.MsgDataBean data = item.getMsgData();
                    if (data != null) {
                        holder.tv_serial_number.setVisibility(View.VISIBLE);
                        //此标识不展示编号
                        if(item.getMsgTag().equals("WORK_INDEX_001")){
                            holder.tv_serial_number.setVisibility(View.GONE);
                        }else{
                            //有 evafeedbackCode 就用它，否则用 pdcaCode，再没有就用 id
                            if(AbStrUtil.isEmpty(data.getEvafeedbackCode())){
                                // With evafeedbackCode and pdcaCode both empty and id 42, the
                                // label reads 督导本编号：42; a non-empty pdcaCode takes the place of
                                // the id.
                                String serialNumber = AbStrUtil.isEmpty(data.getPdcaCode()) ? "" + data.getId() : data.getPdcaCode();
                                holder.tv_serial_number.setText("督导本编号：" + serialNumber);

                            }else{


                                holder.tv_serial_number.setText("督导本编号：" + data.getEvafeedbackCode());
                            }


                        }
                        // Here msgInfo comes from msgData, while cases 5, 4 and 1 read the item's
                        // own msgInfo; all of them pass it through AbViewUtil.setTextColorIndex
                        // with "#" and true.
                        String res = AbStrUtil.getNotNullStr(data.getMsgInfo());
                        SpannableStringBuilder builder = AbViewUtil.setTextColorIndex(context, res, "#", true);
                        holder.title.setText(builder);
                        // When msgData is null, the serial number, title and type label are all
                        // left unset, and only the work icon shows.
                        holder.typeView.setText(AbStrUtil.getNotNullStr(item.getMsgTitle()));

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "3":
                // For study messages the title is the department, the sender name and the content
                // joined by single spaces, and only the name is coloured.
                MessageDetailListVo.DataBean.MsgDataBean data = item.getMsgData();
                String value = data.getDeptName() + " " + data.getAddUserNameCN() + " " + data.getMsgContent();
                SpannableStringBuilder builder  = new SpannableStringBuilder(value);

                if(!AbStrUtil.isEmpty(data.getAddUserNameCN())){

                    // The span covers the name itself, which follows the department and a space.
                    // For "护理部 张三 考试通知" and "张三" this gives 4 to 6. EXCLUSIVE_INCLUSIVE means text
                    // appended at the end would also take the colour.
                    int start = (data.getDeptName() + " ").length();
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.top_color)),
                            start,
                            start + data.getAddUserNameCN().length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.title.setText(builder);
                holder.tvTaskName.setText(data.getTaskName());  // 不管有没有 直接 给
                String msgTag= item.getMsgTag();
                // EDU_TYPE_1 rows hide the time row entirely; every other tag shows both times
                // with the 开场 and 闭场 labels.
                if( msgTag.equals("EDU_TYPE_1") ){
                    holder.llTime.setVisibility(View.GONE);
                }else{
                    holder.llTime.setVisibility(View.VISIBLE);
                    holder.tvOpenTime.setText("开场:" + data.getBeginTimeStr());
                    holder.tvEndTime.setText("闭场:" + data.getEndTimeStr());

                }
                // The range and type labels come from the msgData fields taskRangCN and
                // taskTypeCN, not from the item's own title.
                holder.tvExamType.setText(data.getTaskRangCN());

                holder.typeView.setText(AbStrUtil.getNotNullStr(data.getTaskTypeCN()));


                break;
            case "5": {
                try {
                    // Manager messages use a fixed icon, the item-level msgInfo as the title and
                    // msgTitle as the type label; exceptions are printed and ignored.
                    holder.ivHead.setImageResource(R.drawable.iv_manager);
                    if (item != null) {

                        String res = AbStrUtil.getNotNullStr(item.getMsgInfo());
                        SpannableStringBuilder builder2 = AbViewUtil.setTextColorIndex(context, res, "#", true);
                        holder.title.setText(builder2);
                        holder.typeView.setText(AbStrUtil.getNotNullStr(item.getMsgTitle()));

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            break;
            case "4":
                try {
                    // Task messages bind the same fields as case 5 but show the small task icon.
                    holder.ivHead.setImageResource(R.drawable.iv_task_small);
                    String res = AbStrUtil.getNotNullStr(item.getMsgInfo());
                    SpannableStringBuilder builder2 = AbViewUtil.setTextColorIndex(context, res, "#", true);
                    holder.title.setText(builder2);
                    holder.typeView.setText(AbStrUtil.getNotNullStr(item.getMsgTitle()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "1": {
                MessageDetailListVo.DataBean.MsgDataBean data2 = item.getMsgData();
                // Without msgData the row keeps only the common fields set above; the user name,
                // title and avatar are left unfilled.
                if (data2 == null) return temp;
                holder.userName.setText(AbStrUtil.getNotNullStr(item.getMsgTitle()));
                String res2 = AbStrUtil.getNotNullStr(item.getMsgInfo());
                SpannableStringBuilder builder3 = AbViewUtil.setTextColorIndex(context, res2, "#", true);
                holder.title.setText(builder3);
                // The audit opinion shows only when reason is non-empty, so a null or blank reason
                // hides the line instead of showing empty text.
                holder.auditOpinionTv.setText(AbStrUtil.getNotNullStr(data2.getReason()) + "");
                holder.auditOpinionTv.setVisibility(AbStrUtil.isEmpty(data2.getReason()) ? View.GONE : View.VISIBLE);
                //这里加载头像
                if (!AbStrUtil.isEmpty(data2.getAvatar())) {
                    // The avatar path is appended to WebUrl.PIC_DOWNLOAD_URL to form the address
                    // Glide loads, with men_defult handed to AbViewUtil.getOptions; when avatar is
                    // empty, men_defult is set directly.
                    Glide.with(context)
                            .load(WebUrl.PIC_DOWNLOAD_URL + data2.getAvatar())
                            .apply(AbViewUtil.getOptions(R.drawable.men_defult))
                            .into(holder.head_img);
                } else {
                    holder.head_img.setImageResource(R.drawable.men_defult);
                }
            }
            break;
            case "0":
                // System messages show plain text with no "#" processing and use msgTagName, not
                // msgTitle, as the type label.
                holder.title.setText(AbStrUtil.getNotNullStr(item.getMsgInfo()));
                holder.typeView.setText(AbStrUtil.getNotNullStr(item.getMsgTagName()));
                break;
        }
        return temp;
    }

    /**
     * Holder for one inflated row; it carries the fields of every message type, and each branch of
     * setView fills only the ones it reads.
     */
    class ViewHolder {
        TextView
                title,
                read_img,
                typeView,
                timeTv,
                tvOpenTime,
                tvEndTime,
                tvExamType,
                tvTaskName,
                userName,
                tv_serial_number,
                auditOpinionTv;
        LinearLayout llMain, llTime,
                llMenu;
        SwipeLayout swipe;
        ImageView ivHead;
        ImageView head_img;
    }

    /**
     * Null until setOnItemClick is called; the row and menu listeners call it without a check.
     */
    PersonnelAdapter.OnItemClick onItemClick;

    public void setOnItemClick(PersonnelAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getLayoutId() {

        // "2", "4" and "5" share the work layout; a value matching no case falls through to the
        // study layout returned last.
        switch (messageType){
            case "0":
                return R.layout.message_adapter_system;
            case "2":
            case "4":
            case "5":
                return R.layout.message_adapter_work;
            case "3":
                return R.layout.message_adapter_study;
            case "1":
                return R.layout.message_userinfo_message;

        }

        return  R.layout.message_adapter_study;
    }

}
