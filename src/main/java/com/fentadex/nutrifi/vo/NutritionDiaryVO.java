package com.fentadex.nutrifi.vo;

/**
 * One food logged in the diary; timeConsumed holds the digits of a 24-hour time, e.g. "900".
 */
public class NutritionDiaryVO {

    private String timeConsumed;
    private String foodName;

    public String getTimeConsumed() {
        return timeConsumed;
    }

    public void setTimeConsumed(String timeConsumed) {
        this.timeConsumed = timeConsumed;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }
}
