/*
 * Opens MainActivity on a SQLite database seeded before its first create, finds the Food tab as
 * the child fragment tagged "tab1" of the tab host, and checks what it lists and where its
 * controls lead. The tab switches its list adapter between CalendarPlanAdapter for planned slots
 * and CalendarActualPlanAdapter for diary entries, through the switch, the coffee icon or a
 * "showActuals" argument. Other tests cover the remembered tab in the "CalendarTab" preferences,
 * the summary toggle, the extras passed to MealTimeActivity and screen-view hits.
 */
package com.fentadex.nutrifi.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import com.fentadex.nutrifi.MainActivity;
import com.fentadex.nutrifi.MealTimeActivity;
import com.fentadex.nutrifi.NutritionApplication;
import com.fentadex.nutrifi.adapters.CalendarActualPlanAdapter;
import com.fentadex.nutrifi.adapters.CalendarPlanAdapter;
import com.fentadex.nutrifi.database.DatabaseHandler;
import com.fentadex.sureshkumar.R;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Food tab as MainActivity opens it, on a plan in force today for user 42: slots "08:30 PM"
 * (Rice, Dal) and "07:15 AM" (Oats), and diary entries at "1700" (Apple, Nuts) and "900" (Eggs).
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarFoodFragmentTest {

    private ActivityController<MainActivity> controller;
    private CalendarFoodFragment fragment;
    private Calendar today;

    @Before
    public void seedTodaysPlanAndDiary() {
        // Built but not yet set up, so preferences and tables can be filled before the activity's
        // onCreate reads them.
        controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        activity.getSharedPreferences("Nutrition", Context.MODE_PRIVATE).edit().putLong("K_CURRENT_PATIENT_ID", 42).commit();
        today = Calendar.getInstance();
        String date = day(0, "yyyy-MM-dd");
        String weekday = day(0, "EEEE");
        SQLiteDatabase db = DatabaseHandler.dbInit(activity).getWritableDatabase();
        // Plan 1 belongs to user 42 and runs from today for 30 days, plan 2 ended yesterday and
        // plan 3 is user 7's for today only.
        db.execSQL("INSERT INTO nutrition_plan VALUES (1, 42, ?, ?), (2, 42, ?, ?), (3, 7, ?, ?)",
                new Object[]{date, day(30, "yyyy-MM-dd"), day(-30, "yyyy-MM-dd"), day(-1, "yyyy-MM-dd"), date, date});
        // Only day plan 10 is in force for user 42 today: 11 is another weekday, 12 an ended plan, 13 another user's.
        db.execSQL("INSERT INTO day_plan VALUES (10, 1, ?, 120, 1800), (11, 1, ?, 90, 1500), (12, 2, ?, 60, 1200), (13, 3, ?, 70, 1300)",
                new Object[]{weekday, day(1, "EEEE"), weekday, weekday});
        // Day plan 10 stores "08:30 PM" before "07:15 AM", so the listed order, 07:15 first, shows
        // the slots are sorted by time rather than by insertion.
        db.execSQL("INSERT INTO time_plan VALUES (100, 10, '08:30 PM'), (101, 10, '07:15 AM'), (102, 11, '06:00 AM'),"
                + " (103, 12, '06:00 AM'), (104, 13, '06:00 AM')");
        // Slot 100 has two foods, which its row joins as "Rice, Dal".
        db.execSQL("INSERT INTO time_plan_food VALUES (100, 'Rice'), (100, 'Dal'), (101, 'Oats'), (102, 'Tea'), (103, 'Tea'), (104, 'Tea')");
        // Only three rows count for user 42 today: protein 0.5 + 6 + 12 = 18.5 and calories 95 +
        // 160 + 140 = 395; yesterday's Milk and user 7's Milk are left out.
        db.execSQL("INSERT INTO nutrition_diary (user_id, plan_id, diary_date, time_consumed, food_name, protein, calorie)"
                + " VALUES (42, 1, ?, '1700', 'Apple', 0.5, 95), (42, 1, ?, '1700', 'Nuts', 6, 160), (42, 1, ?, '900', 'Eggs', 12, 140),"
                + " (42, 1, ?, '800', 'Milk', 8, 120), (7, 3, ?, '800', 'Milk', 8, 120)",
                new Object[]{date, date, date, day(-1, "yyyy-MM-dd"), date});
        // The lifecycle runs through resume only now, after seeding.
        controller.setup();
        fragment = foodTab();
    }

    /**
     * Works on a clone so offsetting never moves the shared today.
     */
    private String day(int offset, String format) {
        Calendar day = (Calendar) today.clone();
        day.add(Calendar.DATE, offset);
        return DateFormat.format(format, day).toString();
    }

    /**
     * Idles the looper so pending fragment transactions commit; the activity's first fragment
     * hosts the tabs and the Food tab is its child tagged "tab1".
     */
    private CalendarFoodFragment foodTab() {
        shadowOf(Looper.getMainLooper()).idle();
        return (CalendarFoodFragment) controller.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("tab1");
    }

    private String text(int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row for the position and joins its two text lines as "text1 | text2".
     */
    private String row(int position) {
        ListView list = fragment.getListView();
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " | "
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    private void click(int id) {
        fragment.requireView().findViewById(id).performClick();
    }

    @Test
    public void chosenTabIsKeptAndOpensFirst() {
        // The parent fragment's root view is the TabHost; the second of its three tabs is
        // Exercise.
        TabHost tabHost = (TabHost) fragment.getParentFragment().requireView();
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        View exercise = tabHost.getTabWidget().getChildTabViewAt(1);
        assertEquals("Exercise", ((TextView) exercise.findViewById(R.id.tab_textView)).getText().toString());

        exercise.performClick();
        // Choosing a tab saves its index under "currentTab" in the "CalendarTab" preferences.
        assertEquals(1, controller.get().getSharedPreferences("CalendarTab", Context.MODE_PRIVATE).getInt("currentTab", 0));

        // A newly built activity reads that index and opens on tab 1, with ExerciseFragment
        // attached under "tab2".
        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TabHost reopenedTabs = (TabHost) reopened.get().getSupportFragmentManager().getFragments().get(0).requireView();
        assertEquals(1, reopenedTabs.getCurrentTab());
        assertTrue(reopened.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("tab2") instanceof ExerciseFragment);
    }

    @Test
    public void listsTodaysPlanInTimeOrderWithGoalsAndActuals() {
        assertTrue(fragment.getListAdapter() instanceof CalendarPlanAdapter);
        assertEquals(2, fragment.getListAdapter().getCount());
        assertEquals("07:15 AM | Oats", row(0));
        assertEquals("08:30 PM | Rice, Dal", row(1));
        // Goals come from day plan 10, 120 protein and 1800 calories, shown as doubles.
        assertEquals("120.0", text(R.id.GoalProtein));
        assertEquals("1800.0", text(R.id.GoalCalorie));
        assertEquals("18.5", text(R.id.ActualProtein));
        assertEquals("395.0", text(R.id.ActualCalorie));
    }

    @Test
    public void switchAndCoffeeButtonFlipBetweenPlanAndActuals() {
        Switch actuals = fragment.requireView().findViewById(R.id.switchbutton);
        actuals.setChecked(true);
        assertTrue(fragment.getListAdapter() instanceof CalendarActualPlanAdapter);
        assertEquals(2, fragment.getListAdapter().getCount());
        // Diary times "900" and "1700" are shown as 09:00 and 17:00, entries at one time are
        // grouped into one row and rows run in time order.
        assertEquals("09:00 | Eggs", row(0));
        assertEquals("17:00 | Apple, Nuts", row(1));

        actuals.setChecked(false);
        assertTrue(fragment.getListAdapter() instanceof CalendarPlanAdapter);
        // The coffee icon flips between the same two adapters as the switch, each tap toggling
        // once.
        click(R.id.imageViewCoffee);
        assertTrue(fragment.getListAdapter() instanceof CalendarActualPlanAdapter);
        click(R.id.imageViewCoffee);
        assertTrue(fragment.getListAdapter() instanceof CalendarPlanAdapter);
    }

    @Test
    public void emptyDiaryShowsToastAndKeepsThePlan() {
        // The diary is emptied after the fragment is shown, so the emptiness is only found when
        // actuals are asked for.
        DatabaseHandler.dbInit(controller.get()).getWritableDatabase().execSQL("DELETE FROM nutrition_diary");
        Switch actuals = fragment.requireView().findViewById(R.id.switchbutton);
        actuals.setChecked(true);

        assertEquals("No actual food logged for the day", ShadowToast.getTextOfLatestToast());
        // The switch is turned back off and the plan list stays, with its first slot unchanged.
        assertFalse(actuals.isChecked());
        assertTrue(fragment.getListAdapter() instanceof CalendarPlanAdapter);
        assertEquals("07:15 AM | Oats", row(0));
    }

    @Test
    public void showActualsArgumentOpensOnActuals() {
        // A new tab fragment for today with showActuals set replaces the content, so its Food tab
        // opens straight on the diary rows.
        Bundle args = new Bundle();
        args.putLong("date", today.getTimeInMillis());
        args.putBoolean("showActuals", true);
        CalendarTabFragment tabs = new CalendarTabFragment();
        tabs.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tabs).commitNow();
        fragment = foodTab();

        assertTrue(fragment.getListAdapter() instanceof CalendarActualPlanAdapter);
        assertEquals("09:00 | Eggs", row(0));
    }

    @Test
    public void summaryButtonShowsAndHidesTheSummary() {
        View summary = fragment.requireView().findViewById(R.id.summary_view);
        // The summary starts hidden; each tap flips its visibility and swaps the arrow to up when
        // shown and down when hidden.
        assertEquals(View.GONE, summary.getVisibility());

        click(R.id.summaryButton);
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals(R.drawable.arrow_up, shadowOf(((android.widget.ImageView) fragment.requireView()
                .findViewById(R.id.summaryButton)).getDrawable()).getCreatedFromResId());

        click(R.id.summaryButton);
        assertEquals(View.GONE, summary.getVisibility());
        assertEquals(R.drawable.arrow_down, shadowOf(((android.widget.ImageView) fragment.requireView()
                .findViewById(R.id.summaryButton)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingAPlannedSlotOpensMealTimeAndLoggedRowsOpenNothing() {
        ListView list = fragment.getListView();
        // Position 0 is the 07:15 AM slot, time plan 101 of day plan 10.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MealTimeActivity.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        // planId arrives as the long 1 while dayPlanID "10" and param0 "101" are strings; param1
        // to param4 give the slot time, today at noon, the weekday and user 42.
        assertEquals(1, extras.getLong("planId"));
        assertEquals("10", extras.getString("dayPlanID"));
        assertEquals("101", extras.getString("param0"));
        assertEquals("07:15 AM", extras.getString("param1"));
        assertEquals(day(0, "yyyy-MM-dd") + " 12:00:00", extras.getString("param2"));
        assertEquals(day(0, "EEEE"), extras.getString("param3"));
        assertEquals(42, extras.getLong("param4"));
        assertEquals(fragment.getArguments().getLong("date"), extras.getLong("date"));

        ((Switch) fragment.requireView().findViewById(R.id.switchbutton)).setChecked(true);
        // In actuals mode the list holds the diary adapter, and tapping a row starts no activity.
        ListAdapter actuals = list.getAdapter();
        list.performItemClick(actuals.getView(0, null, list), 0, 0);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void everyResumeSendsOneScreenView() {
        Tracker tracker = ((NutritionApplication) controller.get().getApplication())
                .getTracker(NutritionApplication.TrackerName.APP_TRACKER);
        // Setup's resume already sent one screenview hit, and each later pause and resume adds
        // exactly one.
        assertEquals(1, tracker.hits.size());
        assertEquals("screenview", tracker.hits.get(0).get("&t"));

        controller.pause().resume();
        assertEquals(2, tracker.hits.size());
    }
}
