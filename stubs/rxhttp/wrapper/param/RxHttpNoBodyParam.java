// Stand-in for RxHttp's GET request (params go into the query).
package rxhttp.wrapper.param;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
    RxHttpNoBodyParam(String url) {
        super(url, false);
    }
}
