/*
 * Holds a TaibenModel together with how it should be shown: typeNone, typeBig or typeMin, stored
 * as the int constants 0, 1 and 2. The Companion is empty and exists only as the Kotlin-style
 * holder.
 */
package com.miriza.camera.inscription.entity;

import kotlin.jvm.internal.Intrinsics;

public final class SuspendData {
    private int showType;
    private TaibenModel data;

    /**
     * Leaves data null, so callers must check getData before use when showType is typeNone.
     */
    public SuspendData(){
        showType = typeNone;
    }

    /**
     * Requires non-null data, but setData accepts null later.
     */
    public SuspendData(int showType, TaibenModel data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.showType = showType;
        this.data = data;
    }

    public final TaibenModel getData() {
        return data;
    }

    public final int getShowType() {
        return showType;
    }

    public final void setData(TaibenModel value) {
        data = value;
    }

    public final void setShowType(int value) {
        showType = value;
    }

    /**
     * setShowType does not check its argument, so values outside 0 to 2 are stored as given.
     */
    public static final int typeNone = 0;

    public static final int typeBig = 1;

    public static final int typeMin = 2;

    public static final Companion Companion = new Companion();

    public static final class Companion{
        private Companion() {
        }
    }
}
