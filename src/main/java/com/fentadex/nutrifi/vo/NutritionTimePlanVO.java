/*
 * One mutable type serves three shapes that DatabaseHandler fills: a serving slot with its ids and
 * time, a planned food with only foodName, and a totals record whose target fields carry either
 * goals or diary actuals. Unset fields keep their defaults, so the totals for a day with no plan
 * read zero.
 */
package com.fentadex.nutrifi.vo;

import java.util.ArrayList;
import java.util.Date;

/**
 * One serving slot of a day plan (planId, dayPlanId, timePlanId, timeConsumed as "hh:mm a" and
 * its foods), one food planned at a slot (foodName), or a day's protein and calorie totals.
 */
public class NutritionTimePlanVO {

    private long planId;
    /**
     * These ids are text while planId is a long, matching how DatabaseHandler reads them with
     * getString and getLong.
     */
    private String dayPlanId;
    private String timePlanId;
    private String timeConsumed;
    /**
     * A separate parsed form of timeConsumed; the setters are independent, so nothing here keeps
     * the two in step.
     */
    private Date timeConsumedDateTime;
    /**
     * Starts empty rather than null, so CalendarPlanAdapter can iterate a slot whose foods were
     * never attached and show an empty detail line.
     */
    private ArrayList<NutritionTimePlanVO> timeFoods = new ArrayList<NutritionTimePlanVO>();
    private String foodName;
    private double targetProtein;
    private double targetCalorie;

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public String getDayPlanId() {
        return dayPlanId;
    }

    public void setDayPlanId(String dayPlanId) {
        this.dayPlanId = dayPlanId;
    }

    public String getTimePlanId() {
        return timePlanId;
    }

    public void setTimePlanId(String timePlanId) {
        this.timePlanId = timePlanId;
    }

    public String getTimeConsumed() {
        return timeConsumed;
    }

    public void setTimeConsumed(String timeConsumed) {
        this.timeConsumed = timeConsumed;
    }

    public Date getTimeConsumedDateTime() {
        return timeConsumedDateTime;
    }

    public void setTimeConsumedDateTime(Date timeConsumedDateTime) {
        this.timeConsumedDateTime = timeConsumedDateTime;
    }

    public ArrayList<NutritionTimePlanVO> getTimeFoods() {
        return timeFoods;
    }

    public void setTimeFoods(ArrayList<NutritionTimePlanVO> timeFoods) {
        this.timeFoods = timeFoods;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public double getTargetProtein() {
        return targetProtein;
    }

    public void setTargetProtein(double targetProtein) {
        this.targetProtein = targetProtein;
    }

    public double getTargetCalorie() {
        return targetCalorie;
    }

    public void setTargetCalorie(double targetCalorie) {
        this.targetCalorie = targetCalorie;
    }
}
