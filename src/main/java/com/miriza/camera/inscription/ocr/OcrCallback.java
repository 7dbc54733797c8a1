/*
 * Callback used at each stage of OCR: onSuccess carries that stage's result text and onError a
 * message.
 */
package com.miriza.camera.inscription.ocr;

public interface OcrCallback {
    public void onSuccess(String json);
    public void onError(String msg);
}
