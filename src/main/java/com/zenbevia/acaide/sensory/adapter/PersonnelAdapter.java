/*
 * Holds only a click callback interface shared by the personnel and message lists.
 */
package com.zenbevia.acaide.sensory.adapter;

import android.view.View;

/**
 * 人员列表的点击回调（消息列表也用它）
 */
public class PersonnelAdapter {

    public interface OnItemClick {
        void OnItemClick(int position, View v);

        void OnremoveUserByQccenter(int position);
    }
}
