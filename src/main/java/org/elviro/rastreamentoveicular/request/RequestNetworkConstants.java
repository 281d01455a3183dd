/*
 * Holds the HTTP status codes the request classes compare against, as boxed Integer constants,
 * such as 200 for a successful response.
 */
package org.elviro.rastreamentoveicular.request;

public class RequestNetworkConstants {

    public static final Integer REQUEST_OK = 200;
    public static final Integer REQUEST_CREATED = 201;
    public static final Integer REQUEST_NO_CONTENT = 204;
    public static final Integer REQUEST_BAD_REQUEST = 400;
    public static final Integer REQUEST_UNAUTHORIZED = 401;
    public static final Integer REQUEST_NOT_FOUND = 404;
    public static final Integer REQUEST_SERVER_INTERNAL_ERROR = 500;

}
