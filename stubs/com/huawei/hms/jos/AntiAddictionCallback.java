package com.huawei.hms.jos;

/** Stand-in for Huawei's anti-addiction callback: told when the player must leave the game. */
public interface AntiAddictionCallback {
    void onExit();
}
