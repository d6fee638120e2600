package com.huawei.hms.jos.games;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;

/**
 * Stand-in for Huawei's player client. The request answers a player, unless a test's own call to
 * failNextRequest has made the next one fail with that status code.
 */
public class PlayersClient {
    private static int nextFailure = 0;

    public static void failNextRequest(int statusCode) {
        nextFailure = statusCode;
    }

    public Task<Player> getGamePlayer() {
        int failure = nextFailure;
        nextFailure = 0;
        Log.d("HMS-standin", "getGamePlayer failure=" + failure);
        return ApiException.task(new Player("玩家"), failure);
    }
}
