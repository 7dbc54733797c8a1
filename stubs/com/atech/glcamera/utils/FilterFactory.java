// Stand-in for GLCamera's filter factory: the filter types only.
package com.atech.glcamera.utils;

public class FilterFactory {
    public enum FilterType {
        Original, Sunrise, Sunset, Antique, BlackWhite, WhiteCat, BlackCat, Sakura, Romance, Latte, Calm, Warm, Cool, Healthy, Amaro, Brannan
    }
}
