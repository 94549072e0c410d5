package com.fentadex.nutrifi.fragments;

import androidx.fragment.app.ListFragment;

/**
 * Base of the app's list screens.
 */
public class BaseListFragment extends ListFragment {
}
