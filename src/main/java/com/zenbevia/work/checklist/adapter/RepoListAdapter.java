/*
 * Shows index entries as a horizontal run of numbered circles in a RecyclerView, each with a
 * result icon. The icon is chosen from the entry's evaluation method and score, and the circle's
 * colours from its state. An optional ItemClickListener receives the tapped position. setRepoList
 * swaps the whole list and refreshes every row.
 */
package com.zenbevia.work.checklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevia.gk.R;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.work.checklist.model.IndexEntryInfo;

import java.util.List;

public class RepoListAdapter extends RecyclerView.Adapter<RepoListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Replaced wholesale by setRepoList, and read by getItemCount, so it must be non-null.
     */
    private List<IndexEntryInfo> repoList;
    private ItemClickListener mItemClickListener;

    public RepoListAdapter(Context mContext, List<IndexEntryInfo> repoList) {
        this.mContext = mContext;
        this.repoList = repoList;
    }

    public void setRepoList(List<IndexEntryInfo> repoList) {
        this.repoList = repoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.repo_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IndexEntryInfo indexEntryInfo = repoList.get(position);
        StringBuffer serial = new StringBuffer();
        // Serials are 1-based: position 0 shows "1", position 4 shows "5".
        serial.append(position + 1);
        holder.serial.setText(serial.toString());
        // Each circle is 30dp square; the first gets a 15dp left margin and every later one 30dp,
        // giving equal gaps between circles.
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(AbViewUtil.dip2px(mContext, 30), AbViewUtil.dip2px(mContext, 30));
        if (position == 0) {
            relLayoutParams.setMargins(AbViewUtil.dip2px(mContext, 15), 0, 0, 0);
        } else {
            relLayoutParams.setMargins(AbViewUtil.dip2px(mContext, 30), 0, 0, 0);
        }
        holder.rlContent.setLayoutParams(relLayoutParams);
        // The comparisons below unbox this value, so a null score throws NullPointerException.
        Float score = indexEntryInfo.getScore();
        switch (indexEntryInfo.getEvaMethod()) {
            // Methods 7 and 11: score 1 is correct, 2 is not applicable, anything else is wrong.
            case 7:
            case 11: {
                holder.ivSelect.setImageResource(score == 1 ? R.drawable.iv_for : score == 2 ? R.drawable.iv_not_apply : R.drawable.iv_wrong);
                break;
            }
            // Methods 5 and 14: 999 means not applicable only for method 14, so under method 5 a
            // score of 999 shows wrong; otherwise zero is correct and any other score is wrong.
            case 5:
            case 14: {
                holder.ivSelect.setImageResource(indexEntryInfo.getEvaMethod() == 14 && score == 999 ? R.drawable.iv_not_apply : score == 0 ? R.drawable.iv_for : R.drawable.iv_wrong);
                break;
            }
            // Method 16 inverts 7 and 11: score 1 is wrong, 2 is not applicable, and anything
            // else, such as 0, is correct.
            case 16: {
                holder.ivSelect.setImageResource(score == 1 ? R.drawable.iv_wrong : score == 2 ? R.drawable.iv_not_apply : R.drawable.iv_for);
                break;
            }
            case 15: {
                // Any positive score is wrong; zero or a negative score is correct.
                holder.ivSelect.setImageResource(score > 0 ? R.drawable.iv_wrong : R.drawable.iv_for);
                break;
            }
            case 1:
            case 2:
            case 4:
            default: {
                // Correct only when the score equals the entry's full score exactly; for example,
                // 4.5 against 5 shows wrong.
                holder.ivSelect.setImageResource(score.floatValue() == indexEntryInfo.getEntryScore() ? R.drawable.iv_for : R.drawable.iv_wrong);
                break;
            }
        }
        // State 0 gives white text on cicrel_bg, state 1 black text on cicrel_ing_bg, and any
        // other state white text on cicrel_ed_bg.
        if (indexEntryInfo.getState() == 0) {
            holder.serial.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.serial.setBackgroundResource(R.drawable.cicrel_bg);
        } else if (indexEntryInfo.getState() == 1) {
            holder.serial.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.serial.setBackgroundResource(R.drawable.cicrel_ing_bg);
        } else
        {
            holder.serial.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.serial.setBackgroundResource(R.drawable.cicrel_ed_bg);
        }
        // A listener set after a row was bound reaches that row only when it is rebound, and the
        // captured position is the one from that bind.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener((View v) -> mItemClickListener.onItemClick(position));
        }
    }

    @Override
    public int getItemCount() {
        return repoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlContent;
        private ImageView ivSelect;
        private final TextView serial;

        public ViewHolder(View itemView) {
            super(itemView);
            rlContent = itemView.findViewById(R.id.rl_content);
            serial = itemView.findViewById(R.id.tv_serial);
            ivSelect = itemView.findViewById(R.id.iv_selector);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
