package com.huawei.hms.ads;

/** Stand-in for the Huawei ads SDK's video settings. */
public class VideoConfiguration {
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
