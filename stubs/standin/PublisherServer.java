package standin;

import com.lanrelor.publisher.core.constant.MsgType;
import com.lanrelor.publisher.core.constant.ResultCode;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.proto.PublishProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the publisher's server (a game's server, not rebuilt here): HTTP on loopback at the
 * address that the package config names, started by the example and the tests. It decodes each
 * PublishProto request, refuses a wrong sign, and answers {ret, msg, ...} from its own state: users
 * by account name with their real-name results, orders, and the products in products.json beside
 * this file.
 */
public class PublisherServer {
    static final int NOT_LOGGED_IN = 1002;
    static final int SIGN_ERROR = 1003;
    static final int NOT_FOUND = 1004;
    static final int INVALID_ID_NUMBER = 1006;
    static final int UNKNOWN_TYPE = 1007;

    private static HttpServer server;
    private static JSONArray products;
    private static final Map<String, JSONObject> users = new HashMap<>();
    private static final List<JSONObject> orders = new ArrayList<>();

    public static synchronized void start(String address) throws IOException {
        if (server == null) {
            URI uri = URI.create(address);
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext("/", PublisherServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** What the pay provider's notice does: the order, by either of its numbers, is paid now. */
    public static synchronized void markPaid(String orderNo) {
        try {
            order(orderNo).put("orderStatus", 1).put("paySuccessDate", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] reply = answer(PublishProto.Request.parseFrom(exchange.getRequestBody().readAllBytes()))
                    .toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } catch (IOException | JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static JSONObject reply(int ret, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }

    private static synchronized JSONObject answer(PublishProto.Request request) throws IOException, JSONException {
        // The base info's text as BaseMsg.toString gives it: a value the SDK sent empty was null there.
        PublishProto.BaseInfo info = request.getBaseInfo();
        StringBuilder baseMsg = new StringBuilder();
        for (Object value : new Object[]{info.getMuid(), info.getMac(), info.getOaid(), info.getAndroidId(), info.getPlatform(),
                info.getClientId(), info.getUa()}) {
            baseMsg.append("".equals(value) ? null : value);
        }
        if (!RequestMsg.sign(request, baseMsg.toString()).equals(request.getSign())) {
            return new JSONObject().put("ret", SIGN_ERROR);
        }
        JSONObject content = new JSONObject(request.getContent());
        switch (request.getMsgType()) {
            case MsgType.LOGIN:
                return login(content.getString("account"));
            case MsgType.PRODUCT_INFO:
                JSONObject product = product(content.getString("productId"));
                if (product == null) {
                    return reply(NOT_FOUND, "商品不存在");
                }
                String today = LocalDate.now().toString();
                boolean onActivity = today.compareTo(product.getString("activityBeginDate")) >= 0
                        && today.compareTo(product.getString("activityEndDate")) <= 0;
                return new JSONObject(product.toString()).put("ret", 0)
                        .put("productRealAmount", product.getInt(onActivity ? "activityAmount" : "productAmount"));
            case MsgType.QUERY_ORDER:
                JSONObject order = order(content.getString("appOrderNo"));
                return order == null ? reply(NOT_FOUND, "订单不存在") : reply(0, "").put("orderStatus", order.getInt("orderStatus"));
        }
        JSONObject user = null;
        for (JSONObject known : users.values()) {
            if (known.getString("openId").equals(request.getOpenId()) && known.optString("openToken").equals(request.getOpenToken())) {
                user = known;
            }
        }
        if (user == null) {
            return reply(NOT_LOGGED_IN, "请先登录");
        }
        switch (request.getMsgType()) {
            case MsgType.REAL_NAME:
                return realName(user, content.getString("name"), content.getString("idNumber"));
            case MsgType.PURCHASE_RECORD:
                JSONObject record = null;
                for (JSONObject order : orders) {
                    if (isPaidBy(order, user) && order.getString("productId").equals(content.getString("productId"))) {
                        record = order;
                    }
                }
                return reply(0, "").putOpt("record", record);
            case MsgType.USER_EXTRA_INFO:
                String today = LocalDate.now().toString();
                int dailyAmount = 0;
                int monthAmount = 0;
                for (JSONObject order : orders) {
                    if (isPaidBy(order, user)) {
                        String paidDate = order.getString("paySuccessDate");
                        dailyAmount += paidDate.startsWith(today) ? order.getInt("orderAmount") : 0;
                        monthAmount += paidDate.startsWith(today.substring(0, 7)) ? order.getInt("orderAmount") : 0;
                    }
                }
                long now = System.currentTimeMillis();
                return reply(0, "").put("dailyInfullAmount", dailyAmount).put("monthInfullAmount", monthAmount)
                        .put("onlineDuration", (now - user.getLong("loginTime")) / 1000)
                        .put("gameDuration", (now - user.getLong("firstLoginTime")) / 1000)
                        .put("userId", user.get("userId")).put("openId", user.get("openId")).put("userName", user.get("userName"));
            case MsgType.CREATE_ORDER:
                return createOrder(user, content);
            default:
                return reply(UNKNOWN_TYPE, "未知请求");
        }
    }

    private static JSONObject login(String account) throws JSONException {
        JSONObject user = users.get(account);
        long now = System.currentTimeMillis();
        if (user == null) {
            user = new JSONObject().put("userId", String.valueOf(100001 + users.size())).put("openId", UUID.randomUUID().toString())
                    .put("userName", account).put("adultFlag", -1).put("firstLoginTime", now);
            users.put(account, user);
        }
        if (user.getInt("adultFlag") == 0) {
            return reply(ResultCode.ADDICT_LIMIT.getCode(), ResultCode.ADDICT_LIMIT.getMessage());
        }
        user.put("openToken", UUID.randomUUID().toString()).put("loginTime", now);
        return reply(0, "").put("userId", user.get("userId")).put("openId", user.get("openId"))
                .put("openToken", user.get("openToken")).put("userName", account);
    }

    /** An ID number is 17 digits and a check character, its birth date at 7 to 14. */
    private static JSONObject realName(JSONObject user, String name, String idNumber) throws JSONException {
        LocalDate birthDate;
        try {
            birthDate = idNumber.matches("\\d{17}[\\dXx]") ? LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) : null;
        } catch (DateTimeParseException e) {
            birthDate = null;
        }
        if (birthDate == null || birthDate.isAfter(LocalDate.now())) {
            return reply(INVALID_ID_NUMBER, "身份证号码无效");
        }
        int adultFlag = Period.between(birthDate, LocalDate.now()).getYears() >= 18 ? 1 : 0;
        user.put("adultFlag", adultFlag).put("realName", name);
        return reply(0, "").put("adultFlag", adultFlag);
    }

    private static JSONObject createOrder(JSONObject user, JSONObject content) throws IOException, JSONException {
        if (user.getInt("adultFlag") == 0) {
            return reply(ResultCode.ADDICT_LIMIT.getCode(), ResultCode.ADDICT_LIMIT.getMessage());
        }
        JSONObject product = product(content.getString("productId"));
        if (product == null) {
            return reply(NOT_FOUND, "商品不存在");
        }
        String serial = String.format("%d%04d", System.currentTimeMillis(), orders.size());
        JSONObject order = new JSONObject().put("appOrderNo", "A" + serial).put("centerOrderNo", "C" + serial)
                .put("userId", user.get("userId")).put("productId", product.get("productId"))
                .put("productName", content.optString("productName")).put("orderAmount", content.getInt("amount"))
                .put("channels", product.get("channels")).put("orderStatus", 0)
                .put("payCode", "https://pay.example.com/qr/C" + serial).put("payUrl", "https://pay.example.com/h5/C" + serial);
        orders.add(order);
        return new JSONObject(order.toString()).put("ret", 0);
    }

    private static boolean isPaidBy(JSONObject order, JSONObject user) throws JSONException {
        return order.getInt("orderStatus") == 1 && order.get("userId").equals(user.get("userId"));
    }

    private static JSONObject order(String orderNo) {
        for (JSONObject order : orders) {
            if (orderNo.equals(order.optString("appOrderNo")) || orderNo.equals(order.optString("centerOrderNo"))) {
                return order;
            }
        }
        return null;
    }

    private static JSONObject product(String productId) throws IOException, JSONException {
        if (products == null) {
            try (InputStream in = PublisherServer.class.getResourceAsStream("products.json")) {
                products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("productId").equals(productId)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }
}
