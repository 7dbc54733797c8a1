/*
 * Result of a picker request, tied to the request code that started it. addData swaps in the
 * chosen items and marks the result as picked.
 */
package com.miriza.camera.inscription.entity;

import java.util.ArrayList;

public class PickerMediaResult {
    private final int requestCode;
    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    /**
     * Stays false until addData runs, even when that call passes an empty list, so it separates
     * "never picked" from "picked nothing".
     */
    private boolean isPicker = false;

    public PickerMediaResult(int requestCode){
        this.requestCode = requestCode;
    }
    public int getRequestCode() {
        return requestCode;
    }
    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
    public boolean isPicker() {
        return isPicker;
    }

    public void addData(ArrayList<MediaModel> list) {
        isPicker = true;
        resultData.clear();
        resultData.addAll(list);
    }
}
