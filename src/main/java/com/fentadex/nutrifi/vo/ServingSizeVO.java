package com.fentadex.nutrifi.vo;

/**
 * One serving size of a food, e.g. size "Cup", quantity "240", measure "g".
 */
public class ServingSizeVO {

    private String size;
    private String quantity;
    private String measure;

    public String getSize() {
        return size;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getMeasure() {
        return measure;
    }
}
