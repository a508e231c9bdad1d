package com.xiaomi.ad.mediation.mimonew;

/**
 * Stand-in for the Xiaomi mediation SDK's init config (the real SDK is not available here).
 */
public class MIMOAdSdkConfig {

    private final boolean debug;

    private MIMOAdSdkConfig(boolean debug) {
        this.debug = debug;
    }

    boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder() {
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig(debug);
        }
    }
}
