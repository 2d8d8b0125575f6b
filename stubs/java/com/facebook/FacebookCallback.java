// Stand-in for the Facebook Android SDK (com.facebook): outcome callback of an SDK operation.
package com.facebook;

/** Told how an operation ended. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
