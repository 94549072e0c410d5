package com.fentadex.nutrifi.fragments;

import androidx.fragment.app.Fragment;

/**
 * The foods of one meal slot; it takes the same arguments as MealTimeActivity.
 */
public class MealTimeFragment extends Fragment {
}
