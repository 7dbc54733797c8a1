package com.miriza.camera.inscription.ocr;

import androidx.lifecycle.k_2;

import com.rxjava.rxlife.h_2;

import l.f.i.r;
import l.f.i.t;

import org.json.JSONArray;
import org.json.JSONObject;

public class OcrHelper {
    // Fetches an access token first, then sends the image (or PDF) for text recognition
    public static void recognize(k_2 lifecycle, boolean isPdf, String image, OcrCallback callback){
        requestAccessToken(lifecycle, new OcrCallback() {
            @Override
            public void onSuccess(String json) {
                requestOcr(lifecycle, new OcrCallback() {
                    @Override
                    public void onSuccess(String json) {
                        if(callback != null){
                            callback.onSuccess(parseWords(json));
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

    // Joins the recognized lines, one per row
    private static String parseWords(String json){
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
        }
        return s;
    }

    private static void requestAccessToken(k_2 lifecycle, OcrCallback callback){
        String host = "https://aip.baidubce.com/oauth/2.0/token";
        String grant = "client_credentials";
        String key = "";
        String secret = "";
        r.l(host)
                .t("grant_type", grant)
                .t("client_id", key)
                .t("client_secret", secret)
                .e()
                .g(h_2.c(lifecycle))
                .a(new g.a.a.g.a<String>() {
                    @Override
                    public void b() {

                    }

                    @Override
                    public void f(String response) {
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

    private static void requestOcr(k_2 lifecycle, OcrCallback callback, String accessToken, boolean isPdf, String image){
        try {
            String host = "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic";
            t request = r.q(host);
            request.t("access_token",accessToken);
            if(isPdf){
                request.t("pdf_file",image);
            }else{
                request.t("image",image);
            }
            request.e()
                    .g(h_2.c(lifecycle))
                    .a(new g.a.a.g.a<String>() {
                @Override
                public void b() {

                }

                @Override
                public void f(String response) {
                    if(callback != null){
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if(callback != null){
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
