/*
 * Mutable scoring option that pairs a display name with a float score value.
 */
package com.zenbevia.work.checklist.model;

/**
 * 评分选项：显示名和分值
 */
public class ScoreModel {
    private String name;
    private float score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
