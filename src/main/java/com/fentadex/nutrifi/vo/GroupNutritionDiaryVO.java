/*
 * Groups diary entries under one time of day; CalendarActualPlanAdapter shows timeConsumed as
 * "HH:mm" by splitting off its hundreds.
 */
package com.fentadex.nutrifi.vo;

import java.util.ArrayList;

/**
 * The diary entries logged at one time of the day.
 */
public class GroupNutritionDiaryVO {

    private long timeConsumed;
    /**
     * Null until set, and the adapter iterates it with no null check.
     */
    private ArrayList<NutritionDiaryVO> diaryList;

    public long getTimeConsumed() {
        return timeConsumed;
    }

    public void setTimeConsumed(long timeConsumed) {
        this.timeConsumed = timeConsumed;
    }

    public ArrayList<NutritionDiaryVO> getDiaryList() {
        return diaryList;
    }

    public void setDiaryList(ArrayList<NutritionDiaryVO> diaryList) {
        this.diaryList = diaryList;
    }
}
