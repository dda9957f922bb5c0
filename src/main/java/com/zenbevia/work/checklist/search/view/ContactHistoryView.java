/*
 * Compound view that shows saved search keys as tappable tags inside a WarpLinearLayout, with a
 * delete icon beside them. setGridViewAdapter rebuilds the tags from a list of ContactSearchCache,
 * and a tap on a tag passes its trimmed text to the SearchListenrt given with that list. Only the
 * two-argument constructor inflates history_item and looks up gridView and ivDelete. With the
 * one-argument constructor gridView stays null, so showInViewGroup adds nothing.
 */
package com.zenbevia.work.checklist.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbevia.gk.R;
import com.zenbevia.vo.ContactSearchCache;

import java.util.List;

public class ContactHistoryView extends LinearLayout {
    private Context mContext;
    ImageView ivDelete;
    WarpLinearLayout gridView;
    LinearLayout layout;
    public ContactHistoryView(Context context) {
        super(context);
        mContext = context;
    }

    public ContactHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        // Passing this with attachToRoot true adds the history_item content directly under this
        // LinearLayout, so the findViewById calls below search inside it.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.history_item, this, true);
        gridView = (WarpLinearLayout) findViewById(R.id.gv_history);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
    }

    public void setIvDeleteOnClickListener(OnClickListener listener) {
        ivDelete.setOnClickListener(listener);
    }

    public interface SearchListenrt {
        void toSearch(String message);
    }

    /**
     * The same listener is attached to every tag built from this list.
     */
    public void setGridViewAdapter(List<ContactSearchCache> list, SearchListenrt listenrt) {
        showInViewGroup(mContext, list, listenrt);
    }


    private void showInViewGroup(Context mContext, List<ContactSearchCache> tagList, SearchListenrt listenrt) {
        if (gridView != null) {
            // Clearing first means each call replaces the tags instead of appending to the
            // previous ones.
            gridView.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            int size = tagList.size();
            for (int i = 0; i < size; i++) {
                // Inflating against gridView with attach false keeps its layout params; the view
                // is added explicitly below, after its text and click handler are set.
                View view = layoutInflater.inflate(R.layout.history_adapter_item, gridView, false);
                TextView mTaggtv = view.findViewById(R.id.tv_name);
                mTaggtv.setText(tagList.get(i).getKey());
                initEvents(mTaggtv, listenrt);
                gridView.addView(view);
            }
        }
    }

    private void initEvents(final TextView tv, SearchListenrt listenrt) {
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the displayed key, trimmed, as the search text rather than the
                // ContactSearchCache object.
                listenrt.toSearch(tv.getText().toString().trim());
            }
        });
    }
}
