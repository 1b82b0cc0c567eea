package standin;

import com.lanrelor.publisher.core.listener.alipay.PublishAliPayPayListener;
import com.lanrelor.publisher.core.listener.douyin.DyPayListener;
import com.lanrelor.publisher.core.listener.unionpay.UnionPayListener;
import com.lanrelor.publisher.core.listener.wx.WxPayListener;

import java.util.function.Consumer;

/**
 * Stand-in for the pay apps (Alipay, WeChat, union pay, cloud quick pay, Douyin), billing services
 * not rebuilt here. Every payment answers unpaid (cancel) unless a test's own call sets another
 * outcome (pending: only Alipay has it). A paid one is marked paid on the server stand-in, as the
 * provider's notice would.
 */
public class PayApps {
    public enum Outcome { CANCEL, SUCCESS, PENDING, ERROR }

    public static final int ERROR_CODE = 4000;
    public static final String ERROR_MESSAGE = "支付渠道异常";

    private static Outcome outcome = Outcome.CANCEL;

    public static void setOutcome(Outcome testOutcome) {
        outcome = testOutcome;
    }

    private static void answer(String platformOrderNo, Consumer<String> onSuccess, Consumer<String> onDealing,
                               Consumer<String> onError, Consumer<String> onCancel) {
        if (outcome == Outcome.SUCCESS) {
            PublisherServer.markPaid(platformOrderNo);
            onSuccess.accept(platformOrderNo);
        } else if (outcome == Outcome.PENDING && onDealing != null) {
            onDealing.accept(platformOrderNo);
        } else if (outcome == Outcome.ERROR) {
            onError.accept(platformOrderNo);
        } else {
            onCancel.accept(platformOrderNo);
        }
    }

    public static void pay(String platformOrderNo, PublishAliPayPayListener listener) {
        answer(platformOrderNo, listener::onSuccess, listener::onDealing,
                orderNo -> listener.onError(ERROR_CODE, ERROR_MESSAGE, orderNo), listener::onCancel);
    }

    public static void pay(String platformOrderNo, WxPayListener listener) {
        answer(platformOrderNo, listener::onSuccess, null, orderNo -> listener.onError(ERROR_CODE, ERROR_MESSAGE, orderNo), listener::onCancel);
    }

    public static void pay(String platformOrderNo, DyPayListener listener) {
        answer(platformOrderNo, listener::onSuccess, null, orderNo -> listener.onError(ERROR_CODE, ERROR_MESSAGE, orderNo), listener::onCancel);
    }

    public static void pay(String platformOrderNo, UnionPayListener listener) {
        answer(platformOrderNo, listener::onSuccess, null, orderNo -> listener.onError(ERROR_MESSAGE, orderNo), listener::onCancel);
    }
}
