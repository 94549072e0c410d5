package com.fentadex.nutrifi.vo;

/**
 * A branch address; the coordinates are kept as the backend sends them, as text.
 */
public class Address {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
