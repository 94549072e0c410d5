package com.fentadex.nutrifi.util;

public class Constants {

    /** The notification channel that push messages are posted on. */
    public static final String CHANNEL_ID = "nutrition_notifications";
    public static final String name = "Notifications";
}
