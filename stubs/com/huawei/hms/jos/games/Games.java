package com.huawei.hms.jos.games;

import android.app.Activity;

/** Stand-in for Huawei's game service: hands out the float window and player clients. */
public class Games {
    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
