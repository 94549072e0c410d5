/*
 * Holds the fields of one push message, filled through setters; only textLong, eventType and title
 * can be read back, while the other fields are only set and kept.
 */
package com.fentadex.nutrifi.vo;

/**
 * The fields of a push data message.
 */
public class GcmMessageVO {

    private long eventId;
    private String textShort;
    private String textLong;
    /**
     * _id is an int while eventId is a long, so an id above Integer.MAX_VALUE fits only in
     * eventId.
     */
    private int _id;
    private String eventType;
    private String title;

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setTextShort(String textShort) {
        this.textShort = textShort;
    }

    public String getTextLong() {
        return textLong;
    }

    public void setTextLong(String textLong) {
        this.textLong = textLong;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
