package com.fentadex.nutrifi.fragments;

import androidx.fragment.app.Fragment;

/**
 * The medicine tab; the plan gives it nothing to list yet.
 */
public class MedicationPlanFragment extends Fragment {
}
