package com.selrarix.DCBShipper.pullrefresh;

/**
 * Define an interface for Loading Layout.
 */
public interface ILoadingLayout {

    enum State {
        /**
         * When the UI is in a state which means that user is not interacting
         * with the Pull-to-Refresh function.
         */
        NONE,

        /**
         * When the UI is in a state which means that the UI is complete reset.
         */
        RESET,

        /**
         * When the UI is in a state which means that the UI is Pulling to
         * Refresh.
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is in a state which means that the UI is releasing to
         * Refresh.
         */
        RELEASE_TO_REFRESH,

        /**
         * When the UI is in a state which means that the UI is Refreshing.
         */
        REFRESHING,

        /**
         * When the UI is in a state which means that the Load is Finished.
         * 
         * @deprecated This is deprecated now, use NO_MORE_DATA.
         */
        @Deprecated
        LOADING,

        NO_MORE_DATA
    }

    int getContentSize();

    State getState();

    /**
     * Called when the UI has been pulled.
     * 
     * @param scaleOfLayout
     *            0.0 ~ 1.0
     */
    void onPull(float scaleOfLayout);

    void setState(State state);

}
