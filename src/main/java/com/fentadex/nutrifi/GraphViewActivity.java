package com.fentadex.nutrifi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened for a vital with "type" and "type_name"; its screen shows only the vital's name as its
 * title.
 */
public class GraphViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("type_name"));
    }
}
