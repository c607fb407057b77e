/*
 * Callbacks for an HTTP request: start, finish, an error message and a result string.
 */
package com.alritix.reader.novelpackage.interfaces;

public interface IHttpRequestInterFace {
    void onStart();

    void onFinish();

    void onErrorResponse(String error);

    void onResponse(String result);
}
