package com.fentadex.nutrifi.vo;

import java.util.ArrayList;

/**
 * A food with the serving sizes it can be logged in.
 */
public class FoodVO {

    private ArrayList<ServingSizeVO> servingSizes;

    public ArrayList<ServingSizeVO> getServingSizes() {
        return servingSizes;
    }
}
