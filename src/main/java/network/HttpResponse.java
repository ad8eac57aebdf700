/*
 * Immutable pair of an HTTP call's numeric status and its response text, both set once in the
 * constructor.
 */
package network;

/**
 * Status code and body of an HTTP response; the body is null when none was read.
 */
public final class HttpResponse {

    public final int statusCode;
    public final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
