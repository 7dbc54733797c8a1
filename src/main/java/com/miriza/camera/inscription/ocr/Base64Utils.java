package com.miriza.camera.inscription.ocr;

import android.util.Base64;

public class Base64Utils {

    /** Base64 text of the bytes on one line, as the OCR request expects. */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
