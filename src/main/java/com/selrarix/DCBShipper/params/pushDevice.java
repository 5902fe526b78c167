/*
 * Holds the push registration id that identifies this device for notifications.
 */
package com.selrarix.DCBShipper.params;

/**
 * 推送设备
 */
public class pushDevice {
    private String registrationId;

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
