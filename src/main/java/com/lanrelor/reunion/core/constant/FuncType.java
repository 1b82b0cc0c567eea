/*
 * callFunction opens the personal center for OPEN_PERSONAL_CENTER and adds the floating button for
 * any other value.
 */
package com.lanrelor.reunion.core.constant;

public enum FuncType {
    OPEN_PERSONAL_CENTER,
    FLOAT_VIEW
}
