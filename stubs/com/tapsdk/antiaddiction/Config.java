// Stand-in for TapTap anti-addiction's settings: with no real-name service here, nothing reads them.
package com.tapsdk.antiaddiction;

public class Config {
    public static class Builder {
        public Builder withClientId(String id) {
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
