package com.miriza.camera.inscription.entity;

import f.a.a.f.b;

import i.w.d.j_2;

import java.util.ArrayList;

import ti.tichi.camera.inscription.R;

public final class FilterModel {
    private final String title;
    private final int img;
    private final b.b_2 filterType;

    public FilterModel(String title, int img, b.b_2 filterType) {
        j_2.e(title, "title");
        j_2.e(filterType, "filterType");
        this.title = title;
        this.img = img;
        this.filterType = filterType;
    }

    public static final ArrayList<FilterModel> getFilterModels() {
        return Companion.getFilterModels();
    }

    public final b.b_2 getFilterType() {
        return filterType;
    }

    public final int getImg() {
        return img;
    }

    public final String getTitle() {
        return title;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion{
        private Companion() {
        }

        public final ArrayList<FilterModel> getFilterModels(){
            ArrayList<FilterModel> filterList = new ArrayList<>();
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_original, b.b_2.Original));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_sunrise, b.b_2.Sunrise));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_sunset, b.b_2.Sunset));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_antique, b.b_2.Antique));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_blackwhite, b.b_2.BlackWhite));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_whitecat, b.b_2.WhiteCat));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_blackcat, b.b_2.BlackCat));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_sakura, b.b_2.Sakura));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_romance, b.b_2.Romance));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_latte, b.b_2.Latte));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_calm, b.b_2.Calm));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_warm, b.b_2.Warm));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_cool, b.b_2.Cool));
            filterList.add(new FilterModel("", R.mipmap.filter_thumb_healthy, b.b_2.Healthy));
            filterList.add(new FilterModel("Amaro", R.mipmap.filter_thumb_amoro, b.b_2.Amaro));
            filterList.add(new FilterModel("Brannan", R.mipmap.filter_thumb_brannan, b.b_2.Brannan));
            return filterList;
        }
    }
}
