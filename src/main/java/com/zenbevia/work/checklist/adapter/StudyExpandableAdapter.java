/*
 * Shows study entries as an expandable list: each EntryDetailsVo in the list is a group, and its
 * content list supplies the children. getChildrenCount decides how many child rows a group gets,
 * and getGroupView picks the arrow icon from the same type and content checks. getChildView
 * renders either an entry's HTML details or, for a group with no content, a placeholder line with
 * a tappable link. Tapping that link goes through the TextClick span to the MakeUpLentiser
 * callback given to the constructor.
 */
package com.zenbevia.work.checklist.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.work.checklist.model.EntryDetailsVo;
import com.zenbevia.work.checklist.util.HtmlImageGetter;
import com.zenbevia.work.checklist.util.MyTagHandler;

import java.util.List;

public class StudyExpandableAdapter extends BaseExpandableListAdapter{
	/**
	 * Group list as passed in; group positions index straight into it.
	 */
	private List<EntryDetailsVo> mList;
    
    private LayoutInflater inflater;

    private Context mContext;

	private MakeUpLentiser lentiser;
	public StudyExpandableAdapter(Context mContext, List<EntryDetailsVo> mList, MakeUpLentiser lentiser) {
		this.mList=mList;
        inflater = LayoutInflater.from(mContext);
        this.mContext=mContext;
        this.lentiser=lentiser;
	}

	

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		EntryDetailsVo vo= mList.get(groupPosition);
		int count= ListUtils.isEmpty(vo.getContent())?1:vo.getContent().size();
		return  (mList.get(groupPosition).getType()==1 && !ListUtils.isEmpty(vo.getContent()))?0:count;
	}

	@Override
	public EntryDetailsVo getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public EntryDetailsVo getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getContent().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)  
            convertView = inflater.inflate(R.layout.sheet_study_group, null); 
		EntryDetailsVo info= mList.get(groupPosition);
		TextView title=BaseViewHolder.get(convertView, R.id.tv_title);
		 title.setText(info.getTitle());

		ImageView iv_isexpanded=(ImageView) convertView.findViewById(R.id.iv_isex);
		// Matches getChildrenCount: a group with zero children always shows the la icon, whatever
		// isExpanded says.
		if(info.getType()==1 && !ListUtils.isEmpty(info.getContent())){
			iv_isexpanded.setImageResource(R.drawable.la); 
		}else {
			// Other groups show shou when expanded and are switched back to la when collapsed.
			iv_isexpanded.setImageResource(R.drawable.shou);
			if (!isExpanded)
				iv_isexpanded.setImageResource(R.drawable.la);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		 if (convertView == null)  
	            convertView = inflater.inflate(R.layout.sheet_study_child, null); 

		TextView tvconntent = BaseViewHolder.get(convertView, R.id.tv_content);
		TextView tvednodata = BaseViewHolder.get(convertView, R.id.tv_nodata);
		EntryDetailsVo info = mList.get(groupPosition);
		// Empty content means this is the single placeholder row counted in getChildrenCount, so
		// childPosition is not used in this branch.
		if (ListUtils.isEmpty(info.getContent())){
			// Both visibilities are set on every bind because a recycled row may come from the
			// other branch.
			tvednodata.setVisibility(View.VISIBLE);
			tvconntent.setVisibility(View.GONE);

			// The group title picks one of three messages; each ends with the same link phrase on
			// its own line.
			String content = "(暂无内容，可至工作间后台进行补充)\n点击查看如何补充";
			if (info.getTitle().equals("规范来源")) {
				content = "(建议补充该内容：可自动将未达标条目的规范来源写入“管理要求/建议”)\n点击查看如何补充";
			} else if (info.getTitle().equals("推荐学习")) {
				content = "(建议补充该内容：可自动将未达标条目对应的“推荐学习”内容插入生成的报告里面)\n点击查看如何补充";
			}
			 // The span runs from the last 点 up to and including the last 充, which is the closing
			 // link phrase in every message.
			 int spanStart =content.lastIndexOf("点");
				int spanEnd =content.lastIndexOf("充")+1;
			SpannableStringBuilder builder = new SpannableStringBuilder(content); // 设置span
			builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.top_color)),
					spanStart, spanEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The size is 16dp converted to pixels.
			builder.setSpan(new AbsoluteSizeSpan(AbViewUtil.dip2px(mContext, 16)), spanStart,
					spanEnd, SpannableString.SPAN_INCLUSIVE_INCLUSIVE); // 设置span
			builder.setSpan(new TextClick(), spanStart,
					spanEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Without LinkMovementMethod the TextClick span would not receive taps.
			tvednodata.setMovementMethod(LinkMovementMethod.getInstance());
			tvednodata.setText(builder);
		}else {
			EntryDetailsVo vo = mList.get(groupPosition).getContent().get(childPosition);
			tvednodata.setVisibility(View.GONE);
			tvconntent.setVisibility(View.VISIBLE);
			// A new tag handler and image getter are built on each bind, the getter tied to this
			// row's TextView.
			MyTagHandler myTagHandler=new MyTagHandler(mContext);
			// Details pass through getNotNullStr before HTML parsing.
			tvconntent.setText(Html.fromHtml(AbStrUtil.getNotNullStr(vo.getDetailes()), new HtmlImageGetter(tvconntent), myTagHandler));
			tvconntent.setMovementMethod(LinkMovementMethod.getInstance());
		}




			return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * 补充提示
	 *
	 * */

	private class TextClick extends ClickableSpan{

		@Override
		public void onClick(View widget) {

			lentiser.MakeUp();

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ContextCompat.getColor(mContext, R.color.top_color));
		}
	}
	/**
	 * 补充回调
	 */
	public interface  MakeUpLentiser{
		/**
		 * Called when the placeholder link is tapped.
		 */
		void MakeUp();
	}

}
