/*
 * Groups the entry list passed in the intent into a two-level tree and shows it with the tree
 * RecyclerAdapter. Grouping is by level-2 code, level-2 name and level-3 code, and groups keep the
 * order of their first entry. When the page was opened for a result, tapping an entry returns that
 * entry's 1-based position in the original list.
 */
package com.zenbevia.work.checklist;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.work.checklist.adapter.tree.RecyclerAdapter;
import com.zenbevia.work.checklist.model.DataTree;
import com.zenbevia.work.checklist.model.IndexEntryInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 条目预览：按二级指标分组列出条目（list）；is_expro 为 true 时全部展开。
 * 督查中打开（startActivityForResult）时点条目返回它的序号 sub_num（从 1 起）
 */
public class PreviewActivity extends BaseActivity implements RecyclerAdapter.OnItemClcik {
    private List<IndexEntryInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        CommonTopView topView = findView(R.id.commontopview);
        topView.init(this);
        topView.setTitle("条目预览");
        list = (List<IndexEntryInfo>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        // LinkedHashMap keeps the groups in the order their first entry appears in the list.
        Map<String, List<IndexEntryInfo>> groups = new LinkedHashMap<>();
        for (IndexEntryInfo info : list) {
            // Entries share a group only when all three parts match; two entries with the same
            // level-2 code and name but different level-3 codes land in separate groups.
            String key = info.getPrefixCode2() + "#" + info.getIndex2Name() + "#" + info.getPrefixCode3();
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<>());
            }
            groups.get(key).add(info);
        }
        List<DataTree<IndexEntryInfo, IndexEntryInfo>> trees = new ArrayList<>();
        for (List<IndexEntryInfo> entries : groups.values()) {
            // Each group's header item is its first entry. No group is ever empty, because each
            // key is created together with its first entry.
            trees.add(new DataTree<>(entries.get(0), entries));
        }
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // is_expro defaults to false when the extra is absent.
        RecyclerAdapter adapter = new RecyclerAdapter(this, this, getIntent().getBooleanExtra("is_expro", false));
        recyclerView.setAdapter(adapter);
        adapter.setData(trees);
    }

    @Override
    public void onSubItemClick(IndexEntryInfo entry) {
        // When the page was opened with a plain startActivity there is no calling activity, so a
        // tap does nothing.
        if (getCallingActivity() == null) {
            return;
        }
        // indexOf finds the first element equal to entry; the third element of list gives sub_num
        // 3, and an entry not in list gives 0.
        setResult(RESULT_OK, new Intent().putExtra("sub_num", list.indexOf(entry) + 1));
        finish();
    }
}
