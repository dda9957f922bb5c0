/*
 * Checks by a linear scan whether an int equals any of the given values; no values give false.
 */
package com.zenbevia.work.checklist.util;

/**
 * 数字工具
 */
public class NumUtils {

    /** num 是否为 nums 之一 */
    public static boolean isInNums(int num, int... nums) {
        for (int n : nums) {
            if (n == num) {
                return true;
            }
        }
        return false;
    }
}
