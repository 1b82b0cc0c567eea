/*
 * RequestHelper passes the constant's name as the HTTP request method.
 */
package com.lanrelor.publisher.core.helper.http;

public enum HttpMethod {
    POST
}
