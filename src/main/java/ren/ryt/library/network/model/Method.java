/*
 * The two HTTP verbs a request can report; AbstractHttpRequest defaults to POST.
 */
package ren.ryt.library.network.model;

/**
 * HTTP请求方式
 */
public enum Method {
    GET,POST
}
