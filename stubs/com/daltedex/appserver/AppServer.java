// Stand-in for the app's game-center/coupon server: keeps one user's bubbles, granted coins and
// coupons in memory and answers the calls of GameCenterService and ApiSevice with JSON (Gson).
package com.daltedex.appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths (relative to baseUrl()):
 * GET gamecenter/redpacket_boomb, POST gamecenter/send_coins (form field bubble_id),
 * POST coupon/get (form fields sub_scene, count), GET coupon/count.
 * Every answer is {resultCode, errMsg, result}; 2000 is success.
 */
public class AppServer {
    public static final int OK = 2000;
    public static final int COUPON_BUBBLE_ID = 100;

    public static class Bubble {
        public int bubbleId;
        public int amount;
        public boolean showCash;

        public Bubble(int bubbleId, int amount, boolean showCash) {
            this.bubbleId = bubbleId;
            this.amount = amount;
            this.showCash = showCash;
        }
    }

    /** The bubbles the list answers, in order. */
    public final List<Bubble> bubbles = new CopyOnWriteArrayList<>();
    /** When non-zero, the bubble list answers this code with no result. */
    public volatile int forcedResultCode;
    /** When set, the bubble list answers 2000 with an empty list. */
    public volatile boolean emptyBubbleList;
    /** Sum of the coins (fen for cash bubbles) that sendCoins granted. */
    public int coinsGranted;
    /** The user's coupons. */
    public int couponTotal;
    public int dailyCouponLimit = 20;
    public int subSceneCouponLimit = 10;
    /** Coins of the level-passed red packet (sendCoins of type game_pass). */
    public int gamePassCoins = 88;

    private String countDay = "";
    private int dayCoupons;
    private final Map<Integer, Integer> dayCouponsBySubScene = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public AppServer() {
        bubbles.add(new Bubble(1, 100, false));
        bubbles.add(new Bubble(2, 30, true));
        bubbles.add(new Bubble(COUPON_BUBBLE_ID, 0, false));
        bubbles.add(new Bubble(3, 50, false));
        bubbles.add(new Bubble(4, 250, true));
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static AppServer start(int port) throws IOException {
        AppServer appServer = new AppServer();
        appServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        appServer.server.createContext("/", appServer::handle);
        appServer.server.start();
        return appServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath();
            Map<String, Object> answer;
            synchronized (this) {
                if (path.equals("/gamecenter/redpacket_boomb")) {
                    answer = bubbleList();
                } else if (path.equals("/gamecenter/send_coins")) {
                    answer = "game_pass".equals(params.get("type")) ? reward(gamePassCoins, false, 0)
                            : sendCoins(toInt(params.get("bubble_id")));
                } else if (path.equals("/coupon/get")) {
                    answer = getCoupon(toInt(params.get("sub_scene")), toInt(params.get("count")));
                } else if (path.equals("/coupon/count")) {
                    answer = answer(OK, null, count(couponTotal));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
            }
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> bubbleList() {
        if (forcedResultCode != 0) {
            return answer(forcedResultCode, "服务繁忙", null);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", emptyBubbleList ? new Bubble[0] : bubbles.toArray(new Bubble[0]));
        return answer(OK, null, result);
    }

    /** Grants the bubble and puts a fresh one of the same kind in its place. */
    private Map<String, Object> sendCoins(int bubbleId) {
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble bubble = bubbles.get(i);
            if (bubble.bubbleId != bubbleId) {
                continue;
            }
            boolean coupon = bubbleId == COUPON_BUBBLE_ID;
            bubbles.set(i, new Bubble(coupon ? COUPON_BUBBLE_ID : freshId(), bubble.amount, bubble.showCash));
            return reward(bubble.amount, bubble.showCash, coupon ? 1 : 0);
        }
        return answer(20001, "气泡不存在", null);
    }

    private Map<String, Object> reward(int coins, boolean showCash, int couponNum) {
        coinsGranted += coins;
        couponTotal += couponNum;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("coins", coins);
        result.put("showCash", showCash);
        result.put("couponNum", couponNum);
        return answer(OK, null, result);
    }

    /** Daily limits count on the server's local date. */
    private Map<String, Object> getCoupon(int subScene, int count) {
        if (count <= 0) {
            return answer(20051, "参数错误", null);
        }
        String today = LocalDate.now().toString();
        if (!today.equals(countDay)) {
            countDay = today;
            dayCoupons = 0;
            dayCouponsBySubScene.clear();
        }
        int sceneCoupons = dayCouponsBySubScene.getOrDefault(subScene, 0);
        if (dayCoupons + count > dailyCouponLimit) {
            return answer(20052, "今日获得提现券数量已达上限", null);
        }
        if (sceneCoupons + count > subSceneCouponLimit) {
            return answer(20062, "今日获得提现券数量已达大分类上限", null);
        }
        dayCoupons += count;
        dayCouponsBySubScene.put(subScene, sceneCoupons + count);
        couponTotal += count;
        return answer(OK, null, count(count));
    }

    private int freshId() {
        int id = 0;
        for (Bubble bubble : bubbles) {
            if (bubble.bubbleId != COUPON_BUBBLE_ID) {
                id = Math.max(id, bubble.bubbleId);
            }
        }
        return id + 1 == COUPON_BUBBLE_ID ? id + 2 : id + 1;
    }

    private static Map<String, Object> count(int count) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", count);
        return result;
    }

    private static Map<String, Object> answer(int resultCode, String errMsg, Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", resultCode);
        answer.put("errMsg", errMsg);
        answer.put("result", result);
        return answer;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer appServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(appServer.baseUrl());
    }
}
