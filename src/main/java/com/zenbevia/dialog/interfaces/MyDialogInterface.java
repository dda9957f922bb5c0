/*
 * Callbacks for a dialog's confirm, cancel and list-item choices.
 */
package com.zenbevia.dialog.interfaces;

/**
 * 提示框按钮回调
 */
public interface MyDialogInterface {
    void onEnter();

    void onCancle();

    void onItemSelect(int index);
}
