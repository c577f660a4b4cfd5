/*
 * Stand-in for the SDK's own account and billing server, which can't be had: a JDK HTTP server on
 * 127.0.0.1 for one app, keeping accounts, sessions, orders and role data in memory. It answers
 * the SDK's JSON calls ({"code":0,...} on success, else a code and "msg") and serves a plain
 * charge page that leads to the return address. As a billing stand-in it leaves every order
 * unpaid (state 0); nothing here marks one paid (1) or failed (2).
 */
package com.brilatra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    /** account → password */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** session id → account */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** order id → the order as sent, with its "account" and "state" */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** account → the last role data sent */
    public final Map<String, JSONObject> roles = new ConcurrentHashMap<>();

    private final String appId;
    private final String appKey;
    private final JSONObject config;
    private final HttpServer server;
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();

    /**
     * @param config what init hands the SDK: weChat, qq, notices [{id, title, info}] and
     *               analytics {TRACKING_IO_APP, TRACKING_IO_CHANNEL_ID, TALKING_DATA_CHANNEL_ID}
     */
    public SdkServer(String appId, String appKey, JSONObject config) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String type = "text/html; charset=utf-8";
        String body;
        try {
            if (path.equals("/charge")) {
                JSONObject order = orders.get(query.substring(query.indexOf('=') + 1));
                body = "<html><head><title>收银台</title></head><body><p>" + order.optString("productName")
                        + "</p><p>" + order.optInt("price") / 100.0 + " 元</p><a href=\"" + getAddress()
                        + "/payReturn?" + query + "\">返回游戏</a></body></html>";
            } else if (path.equals("/payReturn") || path.equals("/usercenter")) {
                body = "<html><head><title>" + path.substring(1) + "</title></head><body></body></html>";
            } else {
                String text = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                body = call(path, new JSONObject(text)).toString();
                type = "application/json; charset=utf-8";
            }
        } catch (Exception e) {
            body = "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject call(String path, JSONObject request) throws Exception {
        String account = request.optString("account");
        String password = request.optString("password");
        String sessionAccount = sessions.get(request.optString("sid"));
        switch (path) {
            case "/init":
                if (!appId.equals(request.optString("appId")) || !appKey.equals(request.optString("appKey"))) {
                    return fail(1, "应用验证失败");
                }
                return new JSONObject(config.toString()).put("code", 0).put("userCenter", getAddress() + "/usercenter");
            case "/register":
                if (account.isEmpty() || password.isEmpty()) {
                    return fail(2, "账号和密码不能为空");
                }
                if (passwords.putIfAbsent(account, password) != null) {
                    return fail(3, "账号已存在");
                }
                return session(account);
            case "/quickRegister":
                account = "guest" + ids.incrementAndGet();
                password = String.valueOf(100000 + random.nextInt(900000));
                passwords.put(account, password);
                return new JSONObject().put("code", 0).put("account", account).put("password", password);
            case "/login":
                if (!password.equals(passwords.get(account))) {
                    return fail(4, "账号或密码错误");
                }
                return session(account);
            case "/resetPassword":
                if (!passwords.containsKey(account) || password.isEmpty()) {
                    return fail(5, "账号不存在");
                }
                passwords.put(account, password);
                return new JSONObject().put("code", 0);
            case "/order":
                if (sessionAccount == null) {
                    return fail(6, "请先登录");
                }
                if (request.optInt("price") <= 0) {
                    return fail(7, "订单金额错误");
                }
                String orderId = "MLW" + ids.incrementAndGet();
                orders.put(orderId, request.put("account", sessionAccount).put("state", 0));
                return new JSONObject().put("code", 0).put("orderId", orderId).put("price", request.optInt("price"))
                        .put("url", getAddress() + "/charge?orderId=" + orderId);
            case "/orderState":
                JSONObject order = orders.get(request.optString("orderId"));
                if (order == null || !order.optString("account").equals(sessionAccount)) {
                    return fail(8, "订单不存在");
                }
                return new JSONObject().put("code", 0).put("state", order.optInt("state"))
                        .put("channel", order.optString("channel")).put("price", order.optInt("price"));
            case "/role":
                if (sessionAccount == null) {
                    return fail(6, "请先登录");
                }
                roles.put(sessionAccount, request);
                return new JSONObject().put("code", 0);
            default:
                return fail(404, "unknown call " + path);
        }
    }

    private JSONObject session(String account) throws Exception {
        String sid = Long.toHexString(random.nextLong());
        sessions.put(sid, account);
        return new JSONObject().put("code", 0).put("sid", sid).put("userId", "u_" + account);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
