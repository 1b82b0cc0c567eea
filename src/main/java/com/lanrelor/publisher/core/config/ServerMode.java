/*
 * The server set chosen through SDKConfig.serverMode, which starts as PROD.
 */
package com.lanrelor.publisher.core.config;

public enum ServerMode {
    PROD,
    TEST
}
