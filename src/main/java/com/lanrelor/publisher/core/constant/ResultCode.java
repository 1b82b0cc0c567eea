/*
 * Result codes paired with the message passed to listeners. JsonResponseCallback reports every
 * transport failure as OPERATE_ERROR, whatever the HTTP status.
 */
package com.lanrelor.publisher.core.constant;

public enum ResultCode {
    SUCCESS(0, "成功"),
    OPERATE_ERROR(1001, "操作失败，请稍后重试"),
    ADDICT_LIMIT(1005, "根据防沉迷规定，未成年人不能进行此操作");

    private final int code;
    private final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
