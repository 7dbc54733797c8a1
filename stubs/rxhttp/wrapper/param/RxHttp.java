// Stand-in for RxHttp's request builder: an OkHttp call (query for get, form body for postForm) on Schedulers.io(), Gson for asClass.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;

public abstract class RxHttp<P extends RxHttp<P>> {
    private final String url;
    private final boolean form;
    private final Map<String, Object> params = new LinkedHashMap<>();

    RxHttp(String url, boolean form) {
        this.url = url;
        this.form = form;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    @SuppressWarnings("unchecked")
    public P add(String key, Object value) {
        params.put(key, value);
        return (P) this;
    }

    public Observable<String> asString() {
        return Observable.fromCallable(() -> {
            try (Response response = RxHttpPlugins.getOkHttpClient().newCall(request()).execute()) {
                // A non-2xx reply fails with a plain IOException here, whereas RxHttp raises its
                // HttpStatusCodeException.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.request().url());
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asString().map(body -> new Gson().fromJson(body, type));
    }

    private Request request() {
        HttpUrl.Builder url = HttpUrl.get(RxHttpPlugins.resolve(this.url)).newBuilder();
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (form) body.add(e.getKey(), String.valueOf(e.getValue()));
            else url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        Request.Builder request = new Request.Builder().url(url.build());
        return (form ? request.post(body.build()) : request).build();
    }
}
