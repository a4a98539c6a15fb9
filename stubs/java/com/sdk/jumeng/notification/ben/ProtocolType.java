// Stand-in for the Jumeng SDK's agreement type enum (SDK not served here).
package com.sdk.jumeng.notification.ben;

public enum ProtocolType {
    USER_AGREEMENT(1), PRIVACY_AGREEMENT(2);

    public final int key;

    ProtocolType(int key) { this.key = key; }
}
