/*
 * Picks which server address requests go to and counts failures per address. JsonResponseCallback
 * adds one on each failed request and clears the count on a success. getRequestAddress then skips
 * any address whose count has reached the limit.
 */
package com.lanrelor.publisher.core.config;

import com.lanrelor.publisher.core.helper.AppInfoHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An address that failed MAX_FAIL_COUNT times in a row is passed over while another is left. */
public class SDKConfig {
    public static ServerMode serverMode = ServerMode.PROD;

    private static final int MAX_FAIL_COUNT = 3;
    private static final Map<String, Integer> serverFailCounts = new ConcurrentHashMap<>();

    public static ServerMode getServerMode() {
        return serverMode;
    }

    public static String getRequestAddress() {
        String[] addresses = AppInfoHelper.getAppPckConfig().getServerAddress().split(",");
        // Example: with "a,b" and a at 3 failures, b is returned. Once b also reaches 3, the loop
        // finds none, and the first address, a, is used again.
        for (String address : addresses) {
            if (getServerFailCount(address) < MAX_FAIL_COUNT) {
                return address;
            }
        }
        return addresses[0];
    }

    public static String formatRequestUrl(String requestAddress) {
        return requestAddress + "/reunion/gateway";
    }

    public static int getServerFailCount(String requestAddress) {
        Integer count = serverFailCounts.get(requestAddress);
        return count == null ? 0 : count;
    }

    public static void resetServerFailCount(String requestAddress) {
        serverFailCounts.remove(requestAddress);
    }

    public static void addServerFailCount(String requestAddress) {
        // Starts a new address at 1, otherwise adds 1 to its count.
        serverFailCounts.merge(requestAddress, 1, Integer::sum);
    }
}
