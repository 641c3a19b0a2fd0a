/*
 * Success, failure and optional progress callbacks for requests; onProgress does nothing unless
 * overridden.
 */
package com.dalrizo.sdnewew.settings.data;

public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure();

    public void onProgress(T progress) {}

}
