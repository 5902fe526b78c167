/*
 * Token refresh request pairing the user id with the refresh token.
 */
package com.selrarix.DCBShipper.params;

/**
 * 刷新token
 */
public class RefreshTokenParams {
    private String userId;
    private String refreshToken;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
