package com.fentadex.nutrifi.firebase;

/**
 * Names of the custom analytics events the app logs.
 */
public class FireBaseEvents {

    public static final String GCM_INFO_SAVED = "gcm_info_saved";
    public static final String GRAPH_VIEW_CLICKED = "graph_view_clicked";
}
