package com.huawei.hms.support.account.result;

/** Stand-in for Huawei's signed-in account. */
public class AuthAccount {
    private final String displayName;

    /**
     * Holds only a display name, none of the real account's ids.
     */
    public AuthAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
