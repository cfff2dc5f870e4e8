/*
 * Delivers an HttpRequestTask's result on the Handler's thread. It acts only while the task is
 * still active, and clears active first so the callback fires at most once. Status 200 with
 * resultCode 0 goes to onSuccess, or to onStart for binary results; everything else goes to
 * onError.
 */
package com.yahoo.cricket.commentary;

final class ResponseNotifier implements Runnable {

    final HttpRequestTask request;
    ResponseNotifier(HttpRequestTask request) {
        this.request = request;
    }
    @Override
    public void run() {
        if (request.active) {
            request.active = false;
            if ((request.statusCode == 200) && (request.resultCode == 0)) {
                if (request.binary == false) {
                    request.callback.onSuccess(request.body);
                } else {
                    request.callback.onStart();
                }
            } else {
                request.callback.onError(request.statusLine);
            }
        }
    }
}
