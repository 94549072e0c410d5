package com.fentadex.nutrifi;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from the app; its screen shows only its title.
 */
public class MyUploadReportsActivity extends AppCompatActivity {
}
