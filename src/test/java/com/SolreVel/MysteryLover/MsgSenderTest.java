/*
 * Tests `MsgSender` directly, outside the bridge, with a product-info request for gem_60. The
 * shared listener records every callback as a line in `calls`, so each test checks the whole order
 * of callbacks with one list comparison. `send` attaches the request content, sends it with that
 * listener, and waits through `settle` before the test asserts.
 */
package com.SolreVel.MysteryLover;

import static org.junit.Assert.assertEquals;

import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.constant.MsgType;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.FuncMsg;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.MsgSender;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.proto.PublishProto;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.PublisherServer;

public class MsgSenderTest extends BridgeTest {
    private final List<String> calls = new ArrayList<>();

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onFinish() {
            calls.add("finish");
        }

        @Override
        public void onSuccess(IResponse response) {
            // A success is recorded as the response's simple class name plus its productName, so
            // the list shows both which class parsed the reply and what it held.
            calls.add(response.getClass().getSimpleName() + " " + response.data.optString("productName"));
        }

        @Override
        public void onFail(int code, String message) {
            calls.add(code + " " + message);
        }
    };

    private void send(RequestMsg requestMsg) throws Exception {
        requestMsg.setFuncMsg(new FuncMsg(MsgType.PRODUCT_INFO, new JSONObject(Map.of("productId", "gem_60"))));
        MsgSender.send(requestMsg, listener);
        settle();
    }

    @Test
    public void aWrongSignIsRefusedAndItsBlankMessageGetsTheCode() throws Exception {
        // The real request bytes are built first, and then only the sign is replaced with "0", so
        // the server's sign check fails. The expected 1003 message then has its code appended in
        // brackets.
        send(new RequestMsg() {
            @Override
            public byte[] toByteData() {
                try {
                    return PublishProto.Request.parseFrom(super.toByteData()).toBuilder().setSign("0").build().toByteArray();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        assertEquals(List.of("finish", "1003 操作失败，请稍后重试[1003]"), calls);
    }

    @Test
    public void aReplyIsParsedInItsResponseClassAndNoServerCountsAgainstTheAddress() throws Exception {
        send(new RequestMsg());
        String address = SDKConfig.getRequestAddress();
        // The fail count is read before the server stops, so the last assertion proves that one
        // failed send adds exactly one. The finally block restarts the server on the same address
        // for the tests that follow.
        int failCount = SDKConfig.getServerFailCount(address);
        PublisherServer.stop();
        try {
            send(new RequestMsg());
        } finally {
            PublisherServer.start(address);
        }
        // Both sends report finish first; the refused connection gives code 1001 with no code
        // appended to the message.
        assertEquals(List.of("finish", "IResponse 60钻石", "finish", "1001 操作失败，请稍后重试"), calls);
        assertEquals(failCount + 1, SDKConfig.getServerFailCount(address));
    }
}
