/*
 * Stand-in for PictureSelector's rxbus2 ThreadMode: where a subscriber is called.
 */
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD, MAIN
}
