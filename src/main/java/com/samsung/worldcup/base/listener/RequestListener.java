/*
 * Receives a request's outcome: the response text on success, or a failure, optionally with a
 * code.
 */
package com.samsung.worldcup.base.listener;

public interface RequestListener {
    void onRequestSuccess(String result);

    void onRequestFail();

    void onRequestFail(int resultFailCode);
}
