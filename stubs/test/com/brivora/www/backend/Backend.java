package com.brivora.www.backend;

// 后端替身：测试和启动运行用的本机服务器（不是应用的代码）。
// 应用的网址照写，http/https 代理设置指向这里；按 mod/act/ctrl 路由，状态在内存里，种子数据来自 stubs/test/backend.json。

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class Backend extends Dispatcher {

    /** 一个接口：拿参数，返回 data；出错抛 Refuse。 */
    public interface Route {
        Object answer(Map<String, String> p);
    }

    /** data 以外还有顶层键的答复：路由返回它，它的键都放在顶层。 */
    public static class Top extends JSONObject {
    }

    public static class Refuse extends RuntimeException {
        public Refuse(String msg) {
            super(msg);
        }
    }

    /** 一次调用：路由键、参数，是否经 https 而来。 */
    public static class Call {
        public final String key;
        public final Map<String, String> params;
        public final boolean https;

        Call(String key, Map<String, String> params, boolean https) {
            this.key = key;
            this.params = params;
            this.https = https;
        }
    }

    static final HandshakeCertificates serverCerts, clientCerts;
    static final byte[] PNG;

    static {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate server = new HeldCertificate.Builder().signedBy(root)
                .addSubjectAlternativeName("www.shop.example")
                .addSubjectAlternativeName("www.shopapp.example")
                .addSubjectAlternativeName("www.shop-api.example")
                .addSubjectAlternativeName("www.app-server.example")
                .addSubjectAlternativeName("www.shop-backend.example")
                .addSubjectAlternativeName("www.shop-app.example")
                .addSubjectAlternativeName("www.shop-demo.example")
                .addSubjectAlternativeName("www.goods-portal.example")
                .addSubjectAlternativeName("*.example").build();
        serverCerts = new HandshakeCertificates.Builder().heldCertificate(server, root.certificate()).build();
        clientCerts = new HandshakeCertificates.Builder().addTrustedCertificate(root.certificate()).build();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            Graphics2D paint = image.createGraphics();
            paint.setColor(new Color(0x6890BC));
            paint.fillRect(0, 0, 8, 8);
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        PNG = png.toByteArray();
    }

    public JSONObject data;
    public final Map<String, String> sms = new HashMap<>();
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    final Map<String, Route> routes = new HashMap<>();
    final MockWebServer http = new MockWebServer(), https = new MockWebServer();

    public void start() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/test/backend.json")), "UTF-8"));
        StartRoutes.register(this);
        AccountRoutes.register(this);
        SearchRoutes.register(this);
        MeRoutes.register(this);
        HomeRoutes.register(this);
        ChannelRoutes.register(this);
        UserRoutes.register(this);
        BuyRoutes.register(this);
        BillRoutes.register(this);
        BrandRoutes.register(this);
        AgentRoutes.register(this);
        InviteRoutes.register(this);
        ShakeRoutes.register(this);
        http.setDispatcher(this);
        https.setDispatcher(this);
        https.useHttps(serverCerts.sslSocketFactory(), true);
        http.start();
        https.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCerts.sslSocketFactory());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http.getPort());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + https.getPort());
        System.setProperty("http.nonProxyHosts", "");
    }

    public void stop() throws IOException {
        http.shutdown();
        https.shutdown();
    }

    public void route(String key, Route r) {
        routes.put(key, r);
    }

    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest r) {
        if (r.getMethod().equals("CONNECT")) return peek();
        String target = r.getRequestLine().split(" ")[1];
        int q = target.indexOf('?');
        Map<String, String> p = params(q < 0 ? "" : target.substring(q + 1));
        String key = (p.containsKey("mod") ? p.get("mod") + "/" : "") + (p.containsKey("act") ? p.get("act") : "")
                + (p.containsKey("ctrl") ? "/" + p.get("ctrl") : "");
        if (q < 0 || target.substring(0, q).matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        }
        p.putAll(params(r.getBody().readUtf8()));
        calls.add(new Call(key, p, r.getHandshake() != null));
        JSONObject answer = new JSONObject(true);
        try {
            Route route = routes.get(key);
            if (route == null) throw refuse("没有这个接口：" + key);
            Object d = route.answer(p);
            answer.put("success", "1");
            answer.put("msg", "成功");
            if (d instanceof Top) answer.putAll((Top) d);
            else answer.put("data", d);
        } catch (Refuse e) {
            answer.put("success", "0");
            answer.put("msg", e.getMessage());
            answer.put("data", new JSONArray());
        }
        if (r.getMethod().equals("GET")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body>" + answer.get(answer.get("success").equals("1") ? "data" : "msg") + "</body></html>");
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(answer.toJSONString());
    }

    static Map<String, String> params(String s) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            try {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return p;
    }

    /** 第 p 页（从 1 起，每页 20 条）。 */
    public static JSONArray page(JSONArray list, Map<String, String> params) {
        String p = params.get("p");
        int from = (p == null || p.isEmpty() ? 0 : Integer.parseInt(p) - 1) * 20;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < list.size() && i < from + 20; i++) page.add(list.get(i));
        return page;
    }

    /** token 对应的用户；没有 token 或找不到时为 null（游客）。 */
    public JSONObject user(Map<String, String> params) {
        String token = params.get("token");
        if (token == null || token.isEmpty()) return null;
        for (Object u : data.getJSONArray("users")) {
            if (token.equals(((JSONObject) u).getString("token"))) return (JSONObject) u;
        }
        return null;
    }

    public static Refuse refuse(String msg) {
        return new Refuse(msg);
    }

    /** 让主线程跑起来，直到 done（最多约 10 秒）。 */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("等了 10 秒还没有结果");
    }
}
