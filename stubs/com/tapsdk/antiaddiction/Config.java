// Stand-in for TapTap anti-addiction's settings.
package com.tapsdk.antiaddiction;

public class Config {
    public final String clientId;
    public final boolean showSwitchAccount;

    private Config(Builder builder) {
        clientId = builder.clientId;
        showSwitchAccount = builder.showSwitchAccount;
    }

    public static class Builder {
        private String clientId;
        private boolean showSwitchAccount = true;

        public Builder withClientId(String id) {
            clientId = id;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            showSwitchAccount = show;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
