package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Maps order numbers to their query timers, and holds the reply counter used by
 * QueryOrderListener.
 */
public class QueryTimerRegistry {

    public static int timeoutCount = 0;
    public static Map<String, Timer> timers = new HashMap<>();

    /**
     * A blank or unknown order is logged and ignored. Otherwise the timer is cancelled and
     * removed, so a second call only warns, and the reply counter starts again.
     */
    public static void cancelQuery(String appOrderNo) {
        if (CommonUtil.isBlank(appOrderNo)) {
            PublishLog.error("cancelQueryOrder fail , appOrderNo is null !");
            return;
        }
        Timer timer = timers.get(appOrderNo);
        if (timer == null) {
            PublishLog.warn("cancelQueryOrder fail, timer has not exists !");
            return;
        }
        timer.cancel();
        timers.remove(appOrderNo);
        timeoutCount = 0;
        PublishLog.debug("cancelQueryOrder success !");
    }

}
