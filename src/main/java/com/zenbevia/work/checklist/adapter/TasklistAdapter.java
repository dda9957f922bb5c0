/*
 * Binds a list of CtxParamsModel tasks to rows and routes each row's buttons to an
 * OnClickLookandIngListener. setView caches the row's views in a ViewHolder stored as the view's
 * tag, fills in title, state badge, department, time, names and optional bed number, then chooses
 * which buttons show from the task state. Every listener is set again on each bind, so a recycled
 * row acts on its current model and position.
 */
package com.zenbevia.work.checklist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.work.checklist.model.CtxParamsModel;

import java.util.List;

public class TasklistAdapter extends DYSimpleAdapter<CtxParamsModel>
{

	/**
	 * Receives the clicks from every row; setView calls it without a null check.
	 */
	private OnClickLookandIngListener listener;

	public TasklistAdapter(Context context, List list, OnClickLookandIngListener listener)
	{
		super(context, list);
		this.listener = listener;
	}

	/**
	 * Holds the looked-up views so each inflated row does its view lookups only once.
	 */
	class ViewHolder
	{
		TextView tvTitle;
		TextView areaTxt;
		TextView  tvDept;
		TextView  tvTime;
		TextView  tvWard;
		TextView  tvName;
		TextView  tvBedno;
		TextView  tvHasAttach;
		TextView  tv_look;
		TextView  tv_ing;
		TextView delete;
		LinearLayout llMain;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.task_questionlist_item;
	}

	@Override
	protected View setView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		final CtxParamsModel model = list.get(position);
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(getLayoutId(), parent, false);
			holder = new ViewHolder();
			holder.tvTitle = BaseViewHolder.get(convertView, R.id.tv_title);
			holder.areaTxt= BaseViewHolder.get(convertView, R.id.area_txt);
			holder.tvDept= BaseViewHolder.get(convertView, R.id.tv_dept);
			holder.tvTime= BaseViewHolder.get(convertView, R.id.tv_time);
			holder.tvWard= BaseViewHolder.get(convertView, R.id.tv_ward);
			holder.tvName= BaseViewHolder.get(convertView, R.id.tv_name);
			holder.tvBedno= BaseViewHolder.get(convertView, R.id.tv_bedno);
			holder.tvHasAttach = BaseViewHolder.get(convertView, R.id.tv_hasAttach);
			holder.tv_look = BaseViewHolder.get(convertView, R.id.tv_look);
			holder.tv_ing=BaseViewHolder.get(convertView, R.id.tv_ing);
			holder.llMain=BaseViewHolder.get(convertView, R.id.ll_main);
			holder.delete=BaseViewHolder.get(convertView,R.id.delete);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(model.getIndexName());
		// The badge background depends only on whether the state name contains 进行; the name is
		// passed through getNotNullStr first.
		Boolean isOngoing = AbStrUtil.getNotNullStr(model.getTaskStateName()).contains("进行");
		holder.areaTxt.setBackgroundResource(isOngoing?R.drawable.task_ing:R.drawable.task_ed);
		holder.areaTxt.setText(model.getTaskStateName());
		// The bed number line is hidden when empty so a reused row does not keep an earlier
		// patient's number.
		if (!AbStrUtil.isEmpty(model.getPatientBedNo())) {
			holder.tvBedno.setVisibility(View.VISIBLE);
			holder.tvBedno.setText("患者床号 " + model.getPatientBedNo());
		} else {
			holder.tvBedno.setVisibility(View.GONE);
		}

		holder.tvDept.setText(AbStrUtil.getNotNullStr(model.getDeptName()));
		holder.tvTime.setText(model.getExecuteTime());
		holder.tvWard.setText(AbStrUtil.getNotNullStr(model.getReceiptName()));
		// Any attachment count above zero shows the marker.
		holder.tvHasAttach.setVisibility(model.getHasAttach()>0?View.VISIBLE:View.GONE);
		// The score is appended after a space.
		holder.tvName.setText(model.getExecuteName()+" "+AbStrUtil.getNotNullStr(model.getResultScore()));
		// State 1 shows only tv_ing, labelled to continue; any other state shows both buttons,
		// with tv_ing labelled for details.
		if(model.getTaskState()==1) {
			holder.tv_ing.setVisibility(View.VISIBLE);
			holder.tv_look.setVisibility(View.GONE);
			holder.tv_ing.setText("继续督导");

		}
		else{
			holder.tv_ing.setVisibility(View.VISIBLE);
			holder.tv_look.setVisibility(View.VISIBLE);
			holder.tv_ing.setText("督查详情");
		}

		////查看
		holder.tv_look.setOnClickListener(v -> listener.Look(model));
		///继续督导或查看详情
		holder.tv_ing.setOnClickListener(v -> {
			// The state is read again at tap time, so the same button calls ContinueTo for state 1
			// and Details otherwise.
			if(model.getTaskState()==1)	listener.ContinueTo(model);
			else listener.Details(model);
		});

		// Row and delete taps pass the position, not the model.
		holder.llMain.setOnClickListener(view -> listener.OnItemClick(position));
		holder.delete.setOnClickListener(view -> listener.OnremoveUserByQccenter(position));
		return convertView;
	}

	/**
	 * Row button callbacks: Look, ContinueTo and Details get the model, while OnItemClick and
	 * OnremoveUserByQccenter get the position.
	 */
	public interface OnClickLookandIngListener {
		void Look(CtxParamsModel model);
		void ContinueTo(CtxParamsModel model);
		void OnItemClick(int position);
		void OnremoveUserByQccenter(int position);
		 void Details(CtxParamsModel model);
	}

}
