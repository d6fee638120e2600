package com.huawei.hms.jos.games.player;

/** Stand-in for Huawei's signed-in game player. */
public class Player {
    private final String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Derived from the name's hash here, not assigned by Huawei.
     */
    public String getUnionId() {
        return "union-" + displayName.hashCode();
    }

    public String getOpenId() {
        return "open-" + displayName.hashCode();
    }
}
