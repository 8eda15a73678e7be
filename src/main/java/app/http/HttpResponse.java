package app.http;

/**
 * Status code and body of a request made by HttpGetRequest.
 */
public class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
