package com.fentadex.nutrifi.fragments;

import androidx.fragment.app.Fragment;

/**
 * The exercise tab; the plan gives it nothing to list yet.
 */
public class ExerciseFragment extends Fragment {
}
