// Stand-in for RxHttp's form POST request (params go into the form body).
package rxhttp.wrapper.param;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    RxHttpFormParam(String url) {
        super(url, true);
    }
}
