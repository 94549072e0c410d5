package com.fentadex.nutrifi.vo;

/**
 * The backend's answer to saveGCMInfo as Gson reads it. The app only needs it to parse, so it
 * maps no fields.
 */
public class ResponseVO {
}
