// A stand-in for the app's servers: time, purchase (never paid), reward info, config, logs, device data and the web pages of the local server.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.LocalServer.*;

/**
 * The endpoints around the account: server time, VIP products, orders that are never paid, the
 * reward video info (no reward is ever granted here), the reward platform config, the customer
 * service address, the usage log, the device data report and the static web pages.
 */
final class ServiceRoutes {
    private final LocalServer server;

    private ServiceRoutes(LocalServer server) {
        this.server = server;
    }

    static void install(LocalServer server) {
        ServiceRoutes r = new ServiceRoutes(server);
        server.route("/query/time", r::time);
        server.route("/query/customerServiceInfo", r::customerService);
        server.route("/query/initConfig/android", r::initConfig);
        server.route("/payment/products/", r::products);
        server.route("/payment/orderAndroid", r::order);
        server.route("/payment/googlePlayPayCheck", r::googlePlayCheck);
        server.route("/reward/getUserRewardVideoInfo", r::rewardInfo);
        server.route("/pdf/log/android", r::log);
        server.route("/device/data", r::deviceData);
        server.route("/web/", r::page);
        server.route("/policy/", r::page);
    }

    /** GET /query/time: the server time in ms, as a string (a JSON number would reach the app as 1.7E12). */
    private void time(HttpExchange ex) throws IOException {
        form(ex);
        reply(ex, OK, String.valueOf(System.currentTimeMillis()), "ok");
    }

    /** query/customerServiceInfo: the address of the customer service page. */
    private void customerService(HttpExchange ex) throws IOException {
        form(ex);
        reply(ex, OK, server.baseUrl() + "web/service.html", "ok");
    }

    /** /query/initConfig/android: the reward platform ids; number non-zero offers the reward video. */
    private void initConfig(HttpExchange ex) throws IOException {
        form(ex);
        Map<String, Object> platform = new LinkedHashMap<>();
        platform.put("appId", "local-reward-app");
        platform.put("appKey", "local-reward-key");
        platform.put("spaceId", "local-reward-space");
        platform.put("number", "1");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rewardPlatform", platform);
        reply(ex, OK, data, "ok");
    }

    // ---------------------------------------------------------------- purchase

    /** The VIP packages; prices are strings of cents. */
    static List<Map<String, Object>> productList() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(product("1", "vip_month", "1 month", "30", 1800, 1800, 2500));
        list.add(product("2", "vip_quarter", "3 months", "90", 4800, 1600, 7500));
        list.add(product("3", "vip_year", "12 months", "365", 16800, 1400, 30000));
        return list;
    }

    private static Map<String, Object> product(String id, String idName, String name, String days,
                                               int price, int perMonth, int original) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("idName", idName);
        p.put("name", name);
        p.put("days", days);
        p.put("gmtCreate", "2024-01-01 00:00:00");
        p.put("price", String.valueOf(price));
        p.put("pricePerMonth", String.valueOf(perMonth));
        p.put("originalPrice", String.valueOf(original));
        p.put("status", 1);
        p.put("currency", "CNY");
        p.put("type", 4);
        return p;
    }

    private void products(HttpExchange ex) throws IOException {
        form(ex);
        reply(ex, OK, productList(), "ok");
    }

    /**
     * /payment/orderAndroid: productId, providerType (5 Alipay, 6 WeChat), userId, token, couponId.
     * Records an order that is never paid and answers what the pay SDK is started with.
     */
    private void order(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String productId = f.get("productId");
        String providerType = f.get("providerType");
        Map<String, Object> product = null;
        for (Map<String, Object> p : productList()) if (p.get("id").equals(productId)) product = p;
        Map<String, Object> order = new LinkedHashMap<>();
        synchronized (server) {
            if (!server.isValidToken(f.get("userId"), f.get("token"))) {
                reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
                return;
            }
            if (product == null) {
                reply(ex, BAD_REQUEST, null, "No such product");
                return;
            }
            if (!"5".equals(providerType) && !"6".equals(providerType)) {
                reply(ex, BAD_REQUEST, null, "This payment method is not supported");
                return;
            }
            order.put("orderNo", "LOCAL" + System.currentTimeMillis() + server.orders.size());
            order.put("productId", productId);
            order.put("providerType", Integer.parseInt(providerType));
            order.put("userId", f.get("userId"));
            order.put("couponId", f.get("couponId"));
            order.put("paid", false);
            server.orders.add(order);
        }
        String orderNo = (String) order.get("orderNo");
        if ("6".equals(providerType)) {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appid", "wx0000000000000000");
            wx.put("partnerId", "0000000000");
            wx.put("prepayId", "wx" + orderNo);
            wx.put("packageVal", "Sign=WXPay");
            wx.put("nonceStr", newToken());
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's app payment needs a sign computed over the other fields with the
            // merchant key, but this stub sends the fixed text UNSIGNED, so the pay SDK cannot
            // complete a real payment from this request.
            wx.put("sign", "UNSIGNED");
            reply(ex, OK, wx, "ok");
        } else {
            long cents = Long.parseLong((String) product.get("price"));
            String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + String.format("%d.%02d", cents / 100, cents % 100)
                    + "\",\"subject\":\"" + product.get("name") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The string declares sign_type RSA2 and Alipay checks sign against the other
            // parameters, but this stub puts the fixed text UNSIGNED there, so the string cannot
            // start a real payment, unlike a signed order string.
            String orderInfo = "app_id=0000000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(String.valueOf(System.currentTimeMillis()), StandardCharsets.UTF_8)
                    + "&version=1.0&sign=UNSIGNED";
            reply(ex, OK, orderInfo, "ok");
        }
    }

    /** /payment/googlePlayPayCheck (declared, not called): the purchase is never confirmed. */
    private void googlePlayCheck(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        if (!server.isValidToken(f.get("userId"), f.get("token"))) {
            reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
        } else {
            reply(ex, NOT_PAID, null, "The purchase is not confirmed");
        }
    }

    // ---------------------------------------------------------------- reward, log, device data

    /** /reward/getUserRewardVideoInfo: the user's reward video state; no reward is ever granted here. */
    private void rewardInfo(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        if (!server.isValidToken(f.get("userId"), f.get("token"))) {
            reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
            return;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("rewardType", 0);
        info.put("vipRemainingTime", "0");
        info.put("remainingRewardCount", 3);
        info.put("currentMonthRewardInfo", "");
        info.put("rewardCountLimitPerDay", 3);
        info.put("rewardDurationPerTime", 30);
        reply(ex, OK, info, "ok");
    }

    /** /pdf/log/android: usage events, kept for tests. */
    private void log(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        synchronized (server) {
            server.logEvents.add(f);
        }
        reply(ex, OK, null, "ok");
    }

    /** device_data_link: a GET with the device fields in the query, kept for tests. */
    private void deviceData(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        synchronized (server) {
            server.deviceReports.add(f);
        }
        reply(ex, OK, null, "ok");
    }

    // ---------------------------------------------------------------- web pages

    private static final Map<String, String[]> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("/web/index.html", new String[]{"CollabPDF", "View PDF drawings, mark them up and share them with your team."});
        PAGES.put("/web/privacy.html", new String[]{"Privacy policy", "What the app collects, why, and how to withdraw your consent."});
        PAGES.put("/web/agreement.html", new String[]{"User agreement", "The terms for using the app and its account services."});
        PAGES.put("/web/membership.html", new String[]{"Membership agreement", "The terms of the VIP membership and its payment."});
        PAGES.put("/web/qa.html", new String[]{"Questions and answers", "Answers to common questions about the app."});
        PAGES.put("/web/service.html", new String[]{"Customer service", "Contact customer service."});
        PAGES.put("/policy/pdf-personal-info-list.html", new String[]{"Personal information list", "The personal information the app collects."});
        PAGES.put("/policy/pdf-third-party-list.html", new String[]{"Third-party sharing list", "The third-party SDKs the app uses and what they receive."});
    }

    private void page(HttpExchange ex) throws IOException {
        String[] page = PAGES.get(ex.getRequestURI().getPath());
        if (page == null) {
            send(ex, 404, "text/html; charset=utf-8", html("Not found", "No such page.").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html(page[0], page[1]).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }
}
