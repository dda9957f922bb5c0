/*
 * Grid adapter for image attachments backed by a caller-owned LocalMedia list. When canAdd is true
 * and fewer than MAX images exist, one extra add cell follows the images. Each image cell shows
 * the local file if it exists, otherwise a placeholder labelled 已上传. Taps on a cell, its delete
 * icon or the add cell are forwarded to AdapterInter with the position.
 */
package com.zenbevia.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zenbevia.gk.R;

import java.io.File;
import java.util.List;

/**
 * 附件九宫格：图片（点开预览，右上角删除），可添加时末尾是“添加”格
 */
public class ImagWithAddAdapter extends BaseAdapter {
    /**
     * Image limit; once reached, getCount stops adding the add cell.
     */
    public static final int MAX = 9;
    private final Activity activity;
    private final List<LocalMedia> list;
    private final AdapterInter inter;
    private final boolean canAdd;

    public ImagWithAddAdapter(Activity activity, List<LocalMedia> list, AdapterInter inter, boolean canAdd) {
        this.activity = activity;
        this.list = list;
        this.inter = inter;
        this.canAdd = canAdd;
    }

    private boolean isAddCell(int position) {
        // The add cell sits just past the last image; with 3 images it is position 3.
        return canAdd && position == list.size();
    }

    @Override
    public int getCount() {
        // For example, 3 images with canAdd give 4 cells, while 9 images give 9 cells and no add
        // cell.
        return list.size() + (canAdd && list.size() < MAX ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing item, so it returns null.
        return isAddCell(position) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views keep old listeners and text, which is why each branch below resets the
        // label, delete visibility and click handlers.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_img_with_add, parent, false);
        ImageView ivImg = view.findViewById(R.id.iv_img);
        TextView tvName = view.findViewById(R.id.tv_name);
        View ivDelete = view.findViewById(R.id.iv_delete);
        if (isAddCell(position)) {
            ivImg.setImageResource(R.drawable.add_image);
            tvName.setText("添加");
            ivDelete.setVisibility(View.GONE);
            view.setOnClickListener(v -> inter.onAddPhoto(position));
            return view;
        }
        LocalMedia media = list.get(position);
        String path = media.getMediaId();
        // Only a non-null path to an existing file is decoded; anything else falls back to the
        // uploaded placeholder.
        if (path != null && new File(path).exists()) {
            ivImg.setImageBitmap(BitmapFactory.decodeFile(path));
            tvName.setText("");
        } else {
            ivImg.setImageResource(R.drawable.image_uploaded);
            tvName.setText("已上传");
        }
        // The delete icon shows only in editable grids, but the listener is still attached so
        // recycled views stay consistent.
        ivDelete.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        // The delete and preview callbacks receive the adapter's live list and position, not a
        // copy.
        ivDelete.setOnClickListener(v -> inter.onDelet(position));
        view.setOnClickListener(v -> inter.onPerView(list, position));
        return view;
    }

    public interface AdapterInter {
        void onDelet(int position);

        void onAddPhoto(int position);

        void onPerView(List<LocalMedia> list, int position);
    }
}
