package com.huawei.hms.support.account.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the result the Huawei sign-in page returns, read from its JSON:
 * {"status":{"statusCode":N}}.
 */
public class AccountAuthResult {
    private Status status;

    public AccountAuthResult fromJson(String json) throws JSONException {
        // Reads only the status code and drops any account data that the real result also carries.
        status = new Status(new JSONObject(json).getJSONObject("status").getInt("statusCode"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public String toJson() {
        return "{\"status\":{\"statusCode\":" + status.getStatusCode() + "}}";
    }

    public static class Status {
        private final int statusCode;

        Status(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
