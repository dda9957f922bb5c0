/*
 * Decides from an entry's evaluation method and its score whether the entry counts as not
 * achieved.
 */
package com.zenbevia.work.checklist.util;

/**
 * 条目得分判断
 */
public class IndexUtils {

    /**
     * 按评价方法判断条目是否不达标（规则同条目条上的对错标记）：7/11 既非 1（是）也非 2（不适用）；
     * 5/14 非 0（14 的 999 为不适用）；16 为 1；15 大于 0；其余方法不等于满分
     */
    public static boolean isUnChivedForParam(int evaMethod, float entryScore, float score) {
        switch (evaMethod) {
            case 7:
            case 11:
                return score != 1 && score != 2;
            case 5:
            case 14:
                // For method 14, 999 counts as achieved; any other non-zero score is not achieved,
                // so method 5 with score 3 returns true.
                return !(evaMethod == 14 && score == 999) && score != 0;
            case 16:
                return score == 1;
            case 15:
                return score > 0;
            default:
                // For example, entryScore 5 and score 4 return true.
                return score != entryScore;
        }
    }
}
