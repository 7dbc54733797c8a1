/*
 * Carries media picker options: media type, minimum and maximum selection counts, a request code
 * and a list of preselected items. Setters return this so options chain, for example new
 * PickerMediaParameter().video().max(9) leaves min 1 and type TYPE_VIDEO. It is Parcelable so it
 * can travel in an Intent or Bundle, and the parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.miriza.camera.inscription.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public static final int DEFAULT_REQUEST_CODE = 1001;

    /**
     * A picker-specific result value; it is not Android's Activity.RESULT_OK, which is -1.
     */
    public static final int RESULT_OK = 1000;

    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";

    private int type = TYPE_PICTURE;
    /**
     * Defaults select exactly one item; min and max are never checked against each other or
     * against the list size.
     */
    private int min = 1,max = 1,requestCode = DEFAULT_REQUEST_CODE;
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    /**
     * Fields are read back in the exact order writeToParcel writes them: type, min, max,
     * requestCode, then the list. Reordering either side corrupts every field after the change.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
        requestCode = in.readInt();
        // Fills the already-created final list instead of replacing it.
        in.readTypedList(pickerData, MediaModel.CREATOR);
    }

    public int getMax() {
        return max;
    }
    public int getMin() {
        return min;
    }
    public int getRequestCode() {
        return requestCode;
    }
    public int getType() {
        return type;
    }
    /**
     * Returns the live list, so changes made by the caller show up in what later gets parceled.
     */
    public ArrayList<MediaModel> getPickerData(){
        return pickerData;
    }

    public PickerMediaParameter requestCode(int requestCode){
        this.requestCode = requestCode;
        return this;
    }
    public PickerMediaParameter max(int max){
        this.max = max;
        return this;
    }
    public PickerMediaParameter min(int min){
        this.min = min;
        return this;
    }
    /**
     * Copies the contents instead of keeping the caller's list; passing null makes addAll throw.
     */
    public PickerMediaParameter pickerData(List<MediaModel> list){
        pickerData.clear();
        pickerData.addAll(list);
        return this;
    }
    public PickerMediaParameter picture(){
        type = TYPE_PICTURE;
        return this;
    }
    public PickerMediaParameter video(){
        type = TYPE_VIDEO;
        return this;
    }
    public PickerMediaParameter audio(){
        type = TYPE_AUDIO;
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled, so the value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(requestCode);
        dest.writeTypedList(pickerData);
    }

    public static final Parcelable.Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    /**
     * Entry point for the fluent builder; the field initializers supply every default.
     */
    public PickerMediaParameter() {

    }
}
