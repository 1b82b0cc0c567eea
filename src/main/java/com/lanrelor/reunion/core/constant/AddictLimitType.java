/*
 * clientLogin reports LOGIN_LIMIT and clientPay reports PAY_LIMIT when the server answers
 * ADDICT_LIMIT.
 */
package com.lanrelor.reunion.core.constant;

/**
 * What the anti-addiction rules refused a minor.
 */
public enum AddictLimitType {
    LOGIN_LIMIT,
    PAY_LIMIT
}
