package com.lanrelor.publisher.pay.hx.listener;

/**
 * Who a QueryOrderTask reports the order's result to: the pay dialog that started it.
 */
public interface PayResultCallback {
}
