// Stand-in for RxHttp's settings: the OkHttp client and the domain that relative urls resolve against.
package rxhttp;

import okhttp3.OkHttpClient;

public final class RxHttpPlugins {
    private static final RxHttpPlugins plugins = new RxHttpPlugins();
    private static OkHttpClient client = new OkHttpClient();
    private static String domain;

    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return plugins;
    }

    public static void setDomain(String baseUrl) {
        domain = baseUrl;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static String resolve(String url) {
        if (domain == null || url.startsWith("http://") || url.startsWith("https://")) return url;
        return domain.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }
}
