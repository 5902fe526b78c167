/*
 * Callback interface for reporting a load's outcome: JSON text, an exception, or no data.
 */
package com.selrarix.DCBShipper.view;

public interface LoadingListener {
    void onSuccess(String json);

    void onFailure(Exception e);

    /**
     * Signals that the load produced no data, separately from success and failure.
     */
    void onEmpty();
}
