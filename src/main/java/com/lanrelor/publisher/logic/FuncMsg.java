/*
 * A request's message type and JSON body. RequestMsg.setFuncMsg copies the body's text into the
 * request, and subclasses such as QueryOrderMsg fill both.
 */
package com.lanrelor.publisher.logic;

import org.json.JSONObject;

public class FuncMsg {
    private final int msgType;
    private final JSONObject content;

    public FuncMsg(int msgType, JSONObject content) {
        this.msgType = msgType;
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public JSONObject getContent() {
        return content;
    }
}
