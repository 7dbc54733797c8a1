/*
 * Describes one camera filter choice: a display title, a mipmap thumbnail resource id and the
 * FilterFactory filter type it applies. The static getFilterModels call forwards to the Companion
 * singleton, which builds the full list anew on every call, in the Kotlin companion-object style.
 */
package com.miriza.camera.inscription.entity;

import com.atech.glcamera.utils.FilterFactory;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import ti.tichi.camera.inscription.R;

public final class FilterModel {
    private final String title;
    /**
     * Android resource id from R.mipmap, not an index into the list.
     */
    private final int img;
    private final FilterFactory.FilterType filterType;

    public FilterModel(String title, int img, FilterFactory.FilterType filterType) {
        // A null title or filter type fails here at construction, so getters never return null for
        // these two fields.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(filterType, "filterType");
        this.title = title;
        this.img = img;
        this.filterType = filterType;
    }

    /**
     * Each call returns a freshly built list, so a caller may reorder or trim its copy without
     * affecting any other caller.
     */
    public static final ArrayList<FilterModel> getFilterModels() {
        return Companion.getFilterModels();
    }

    public final FilterFactory.FilterType getFilterType() {
        return filterType;
    }

    public final int getImg() {
        return img;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Single shared instance; its private constructor prevents others from being created.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion{
        private Companion() {
        }

        public final ArrayList<FilterModel> getFilterModels(){
            // Order is fixed and is the order shown to users: index 0 is Original, and 16 entries
            // follow in the sequence below. Only the last two carry a non-empty title, so the
            // first fourteen depend on their thumbnails alone.
            ArrayList<FilterModel> filterList = new ArrayList<>();
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_original, FilterFactory.FilterType.Original));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_sunrise, FilterFactory.FilterType.Sunrise));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_sunset, FilterFactory.FilterType.Sunset));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_antique, FilterFactory.FilterType.Antique));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_blackwhite, FilterFactory.FilterType.BlackWhite));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_whitecat, FilterFactory.FilterType.WhiteCat));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_blackcat, FilterFactory.FilterType.BlackCat));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_sakura, FilterFactory.FilterType.Sakura));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_romance, FilterFactory.FilterType.Romance));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_latte, FilterFactory.FilterType.Latte));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_calm, FilterFactory.FilterType.Calm));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_warm, FilterFactory.FilterType.Warm));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_cool, FilterFactory.FilterType.Cool));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_healthy, FilterFactory.FilterType.Healthy));
            filterList.add(new FilterModel("Amaro", R.mipmap.filter_thumb_amoro, FilterFactory.FilterType.Amaro));
            filterList.add(new FilterModel("Brannan", R.mipmap.filter_thumb_brannan, FilterFactory.FilterType.Brannan));
            return filterList;
        }
    }
}
