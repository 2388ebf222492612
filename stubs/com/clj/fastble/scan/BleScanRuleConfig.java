/*
 * Stand-in for FastBle's BleScanRuleConfig (FastBle is not served by any registry): a small
 * replacement written from this app's calls.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    /**
     * Passed to connectGatt as its autoConnect flag.
     */
    public boolean autoConnect;
    /**
     * A scan stops by itself after this many milliseconds; 0 scans until cancelled.
     */
    public long scanTimeOut;

    public static class Builder {
        /**
         * Fields start at false and 0, so a scan time-out that is never set lets a scan run until
         * cancelled. FastBle's default scan time-out is ten seconds.
         */
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long scanTimeOut) {
            config.scanTimeOut = scanTimeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
