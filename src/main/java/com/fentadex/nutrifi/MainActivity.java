/*
 * Puts the calendar screen in place as the activity's whole content and starts push registration,
 * both only on a fresh start.
 */
package com.fentadex.nutrifi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentadex.nutrifi.fcm.FCMRegisterService;
import com.fentadex.nutrifi.fragments.CalendarTabFragment;

/**
 * Opens on today's calendar day and registers for push in the background.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment with its arguments, so
        // this block runs only on a fresh start and the service is not started again after a
        // rotation.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putLong("date", System.currentTimeMillis());
            args.putBoolean("showActuals", false);
            CalendarTabFragment fragment = new CalendarTabFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
            startService(new Intent(this, FCMRegisterService.class));
        }
    }
}
