package com.fentadex.nutrifi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentadex.nutrifi.vo.NutritionDiaryVO;
import com.fentadex.nutrifi.vo.NutritionTimePlanVO;

import java.util.ArrayList;

/**
 * The app's SQLite store: the user's nutrition plans (a plan is in force from start_date to
 * end_date; it has a day plan per weekday, serving slots per day plan and foods per slot) and the
 * food diary. Dates are "yyyy-MM-dd" text; callers pass currentTime as "yyyy-MM-dd hh:mm:ss",
 * of which the date part counts.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static DatabaseHandler instance;
    private final Context appContext;

    private static final String DAY_PLAN = " FROM nutrition_plan p JOIN day_plan d ON d.plan_id = p.plan_id";
    private static final String SLOTS = DAY_PLAN + " JOIN time_plan t ON t.day_plan_id = d.day_plan_id";
    // The day plan of a weekday in the user's plan in force on a date; takes userId, date, day.
    private static final String WHERE_DAY = " WHERE p.user_id = ? AND ? BETWEEN p.start_date AND p.end_date AND d.day = ?";

    private DatabaseHandler(Context appContext) {
        super(appContext, "nutrition.db", null, 1);
        this.appContext = appContext;
    }

    /**
     * The handler of this app, made on first use.
     */
    public static synchronized DatabaseHandler dbInit(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseHandler(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_profile (user_id INTEGER PRIMARY KEY, logged_in INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE nutrition_plan (plan_id INTEGER PRIMARY KEY, user_id INTEGER NOT NULL,"
                + " start_date TEXT NOT NULL, end_date TEXT NOT NULL)");
        db.execSQL("CREATE TABLE day_plan (day_plan_id INTEGER PRIMARY KEY, plan_id INTEGER NOT NULL,"
                + " day TEXT NOT NULL, target_protein REAL NOT NULL DEFAULT 0, target_calorie REAL NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE time_plan (time_plan_id INTEGER PRIMARY KEY, day_plan_id INTEGER NOT NULL,"
                + " time_consumed TEXT NOT NULL)");
        db.execSQL("CREATE TABLE time_plan_food (time_plan_id INTEGER NOT NULL, food_name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE nutrition_diary (diary_id INTEGER PRIMARY KEY, user_id INTEGER NOT NULL,"
                + " plan_id INTEGER, diary_date TEXT NOT NULL, time_consumed TEXT, food_name TEXT,"
                + " protein REAL NOT NULL DEFAULT 0, calorie REAL NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The id of the logged-in user; throws when nobody is logged in.
     */
    public long getLoggedInUserId() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT user_id FROM user_profile WHERE logged_in = 1", null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * The serving slots of the day plan, one per time, with timeConsumed as "hh:mm a".
     */
    public ArrayList<NutritionTimePlanVO> getTimeOfServingsForDay(long userId, String currentTime, String day) {
        ArrayList<NutritionTimePlanVO> slots = new ArrayList<NutritionTimePlanVO>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT p.plan_id, d.day_plan_id, t.time_plan_id, t.time_consumed" + SLOTS + WHERE_DAY,
                new String[]{userId + "", date(currentTime), day});
        while (cursor.moveToNext()) {
            NutritionTimePlanVO slot = new NutritionTimePlanVO();
            slot.setPlanId(cursor.getLong(0));
            slot.setDayPlanId(cursor.getString(1));
            slot.setTimePlanId(cursor.getString(2));
            slot.setTimeConsumed(cursor.getString(3));
            slots.add(slot);
        }
        cursor.close();
        return slots;
    }

    /**
     * The foods planned at one time of the day plan.
     */
    public ArrayList<NutritionTimePlanVO> getTimePlan(long userId, String currentTime, String day, String timeConsumed) {
        ArrayList<NutritionTimePlanVO> foods = new ArrayList<NutritionTimePlanVO>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT f.food_name" + SLOTS + " JOIN time_plan_food f ON f.time_plan_id = t.time_plan_id"
                        + WHERE_DAY + " AND t.time_consumed = ?",
                new String[]{userId + "", date(currentTime), day, timeConsumed});
        while (cursor.moveToNext()) {
            NutritionTimePlanVO food = new NutritionTimePlanVO();
            food.setFoodName(cursor.getString(0));
            foods.add(food);
        }
        cursor.close();
        return foods;
    }

    /**
     * The protein and calorie targets of the day plan; zero when there is none.
     */
    public NutritionTimePlanVO getPlanProteinAndCalorieGoalForTheDay(long userId, String currentTime, String day) {
        return totals("SELECT d.target_protein, d.target_calorie" + DAY_PLAN + WHERE_DAY,
                new String[]{userId + "", date(currentTime), day});
    }

    /**
     * The protein and calories logged in the diary for the plan on the date, carried in the target
     * fields.
     */
    public NutritionTimePlanVO getPlanProteinAndCalorieActualsForTheDay(long userId, String planId, String currentTime) {
        return totals("SELECT total(protein), total(calorie) FROM nutrition_diary"
                        + " WHERE user_id = ? AND plan_id = ? AND diary_date = ?",
                new String[]{userId + "", planId, date(currentTime)});
    }

    /**
     * The food diary entries of the date.
     */
    public ArrayList<NutritionDiaryVO> getNutritionDiaryForDay(long userId, String currentTime) {
        ArrayList<NutritionDiaryVO> entries = new ArrayList<NutritionDiaryVO>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT time_consumed, food_name FROM nutrition_diary WHERE user_id = ? AND diary_date = ?",
                new String[]{userId + "", date(currentTime)});
        while (cursor.moveToNext()) {
            NutritionDiaryVO entry = new NutritionDiaryVO();
            entry.setTimeConsumed(cursor.getString(0));
            entry.setFoodName(cursor.getString(1));
            entries.add(entry);
        }
        cursor.close();
        return entries;
    }

    private NutritionTimePlanVO totals(String sql, String[] args) {
        NutritionTimePlanVO totals = new NutritionTimePlanVO();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            totals.setTargetProtein(cursor.getDouble(0));
            totals.setTargetCalorie(cursor.getDouble(1));
        }
        cursor.close();
        return totals;
    }

    private static String date(String currentTime) {
        return currentTime.substring(0, 10);
    }
}
