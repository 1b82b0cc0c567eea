package com.lanrelor.publisher.pay.hx.listener;

/**
 * What a QueryOrderListener answers to: the query task that sent the order-status request.
 */
public interface QueryOrderCallback {
}
