package com.fentadex.nutrifi.vo;

/**
 * One vital of the user: its name (content), its measure, its schema key and whether it holds
 * the newest value entered.
 */
public class VitalListVO {

    private String content;
    private String measure;
    private String shcema_key;
    public boolean isNewValue;

    public String getContent() {
        return content;
    }

    public String getMeasure() {
        return measure;
    }

    public String getShcema_key() {
        return shcema_key;
    }
}
