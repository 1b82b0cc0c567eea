/*
 * Immutable pair of integers read by ReunionSDK.init, which cares only whether each is zero or
 * nonzero; instances are made through the nested builder.
 */
package com.lanrelor.reunion.core.config;

/**
 * Debug mode 0 uses the production server, 1 the test server; log mode 0 logs warnings and errors,
 * 1 everything.
 */
public class ReunionConfig {
    private final int debugMode;
    private final int logMode;

    private ReunionConfig(int debugMode, int logMode) {
        this.debugMode = debugMode;
        this.logMode = logMode;
    }

    public int getDebugMode() {
        return debugMode;
    }

    public int getLogMode() {
        return logMode;
    }

    /**
     * Unset fields stay 0, so new builder().build() selects the production server and
     * warning-level logging. Each setter returns the builder for chaining.
     */
    public static class builder {
        private int debugMode;
        private int logMode;

        public builder initDebugMode(int debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public builder initLogMode(int logMode) {
            this.logMode = logMode;
            return this;
        }

        public ReunionConfig build() {
            return new ReunionConfig(debugMode, logMode);
        }
    }
}
