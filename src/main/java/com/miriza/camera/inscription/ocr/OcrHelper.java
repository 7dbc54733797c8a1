/*
 * Runs text recognition in two asynchronous HTTP steps. First it gets an access token, then it
 * posts the image or PDF with that token, and each step hands its result to the next through
 * OcrCallback. Responses are delivered to the main thread and bound to the given LifecycleOwner.
 * The caller's callback finally gets the joined recognized lines, or an error message from
 * whichever step failed.
 */
package com.miriza.camera.inscription.ocr;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class OcrHelper {
    // Fetches an access token first, then sends the image (or PDF) for text recognition
    public static void recognize(LifecycleOwner lifecycle, boolean isPdf, String image, OcrCallback callback){
        // The token request must finish first; its onSuccess receives the token string, not JSON.
        requestAccessToken(lifecycle, new OcrCallback() {
            @Override
            public void onSuccess(String json) {
                // The json parameter here is the access token from the first step.
                requestOcr(lifecycle, new OcrCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // With a null callback both requests still run, but their results are
                        // dropped.
                        if(callback != null){
                            String words = parseWords(json);
                            if(words == null){
                                callback.onError("words_result is null");
                            }else{
                                callback.onSuccess(words);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if(callback != null){
                            callback.onError(msg);
                        }
                    }
                },json,isPdf,image);
            }

            @Override
            public void onError(String msg) {
                if(callback != null){
                    callback.onError(msg);
                }
            }
        });
    }

    // Joins the recognized lines, one per row; null when the answer has no words_result
    private static String parseWords(String json){
        // Example: words_result [{"words":"A"},{"words":"B"}] gives "A\nB\n"; an empty array gives
        // an empty string, not null.
        String s = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("words_result");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject subject = jsonArray.getJSONObject(i);
                String words = subject.getString("words");
                s = s + words +"\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, such as an error body without words_result or an item without
            // words, ends up here as null.
            return null;
        }
        return s;
    }

    private static void requestAccessToken(LifecycleOwner lifecycle, OcrCallback callback){
        // The host defaults to the public OCR service and can be redirected through the ocr.host
        // system property.
        String host = System.getProperty("ocr.host", "https://aip.baidubce.com") + "/oauth/2.0/token";
        String grant = "client_credentials";
        String key = "";
        String secret = "";
        // Sends the credentials as GET query parameters.
        RxHttp.get(host)
                .add("grant_type", grant)
                .add("client_id", key)
                .add("client_secret", secret)
                .asString()
                .to(RxLife.toMain(lifecycle))
                .subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<String>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(String response) {
                        // A body without access_token, such as an error reply, is reported through
                        // onError instead of passing on a null token.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String accessToken = jsonObject.getString("access_token");
                            if(callback != null){
                                callback.onSuccess(accessToken);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(callback != null){
                                callback.onError("accessToken is null");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(callback != null){
                            callback.onError("accessToken request error");
                        }
                    }
                });
    }

    private static void requestOcr(LifecycleOwner lifecycle, OcrCallback callback, String accessToken, boolean isPdf, String image){
        try {
            // Same host property as the token request, so both steps always hit one server.
            String host = System.getProperty("ocr.host", "https://aip.baidubce.com") + "/rest/2.0/ocr/v1/accurate_basic";
            RxHttpFormParam request = RxHttp.postForm(host);
            request.add("access_token",accessToken);
            // The flag picks the form field name; the image string is sent unchanged.
            if(isPdf){
                request.add("pdf_file",image);
            }else{
                request.add("image",image);
            }
            request.asString()
                    .to(RxLife.toMain(lifecycle))
                    .subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<String>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onNext(String response) {
                    // The raw body goes upward unchecked; recognize detects error bodies only when
                    // parseWords finds no words_result.
                    if(callback != null){
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if(callback != null){
                        // Unlike the token step, network failures here carry no descriptive
                        // message.
                        callback.onError("");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(callback != null){
                callback.onError("");
            }
        }
    }
}
