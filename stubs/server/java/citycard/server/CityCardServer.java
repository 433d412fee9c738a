/*
 * The constructor fills routes from MemberApi, CardApi and OrderApi, and start binds an HttpServer
 * on the port with a cached thread pool. serve strips leading slashes from the path and chooses
 * among the agreement page, the path OrderApi.apk gives for the current store, pay/notify, a
 * registered route, or 404. It parses the body as JSON, or else as form pairs (or the raw query
 * when the body is empty), into a Req. It runs the handler while holding the store's lock, so
 * store changes from concurrent requests happen one at a time. A Fail becomes its code with empty
 * data; any other RuntimeException gives a 500 with the exception text. SMS lines are kept in a
 * list guarded by its own lock, and lastSmsCode scans it from the newest entry back.
 */
package citycard.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the city-card app's backend server (the one Config.mBaseUrl points at), written from the
 * app's calls. Routes "api/<name>" (JSON or form POST bodies, replies {"result","resultdesc","data"}),
 * "pay/notify" (the payment platform's notification), the user agreement page and the app download.
 * Also stands in for the SMS gateway: codes are logged as "SMS to <mobile>: <code>" and kept.
 */
public class CityCardServer {

    static final String OK = "000000";

    /** A business failure: its own result code and description. */
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One request's parameters; missing, null, "null" and "" are alike. */
    static class Req {
        final JsonObject p;
        final Store store;
        final String baseUrl;

        Req(JsonObject p, Store store, String baseUrl) {
            this.p = p; this.store = store; this.baseUrl = baseUrl;
        }

        String s(String name) {
            JsonElement e = p.get(name);
            if (e == null || e.isJsonNull()) return "";
            String v = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
            return v.equals("null") ? "" : v;
        }

        String need(String name) {
            String v = s(name);
            if (v.isEmpty()) throw new Fail("100001", "缺少参数：" + name);
            return v;
        }

        long amount(String name) {
            String v = need(name);
            if (!v.matches("\\d{1,9}") || Long.parseLong(v) <= 0) throw new Fail("100001", "金额不正确");
            return Long.parseLong(v);
        }

        JsonArray array(String name) {
            JsonElement e = p.get(name);
            try {
                if (e != null && e.isJsonPrimitive()) e = new JsonParser().parse(e.getAsString());
            } catch (RuntimeException bad) {
                e = null;
            }
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        Store.Member member() {
            Store.Member m = store.members.get(s("memopenid"));
            if (m == null) throw new Fail("100002", "会员不存在，请重新登录");
            return m;
        }

        /** The requested page (pageseq 0-based, pagerecnum rows) of a list. */
        <T> List<T> page(List<T> all) {
            int size = s("pagerecnum").matches("\\d{1,4}") ? Math.max(1, Integer.parseInt(s("pagerecnum"))) : 10;
            int from = (s("pageseq").matches("\\d{1,6}") ? Integer.parseInt(s("pageseq")) : 0) * size;
            return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return map;
    }

    static <T> List<T> newestFirst(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    final Store store = new Store();
    final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    private final List<String> smsLog = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;

    CityCardServer() {
        MemberApi.register(this);
        CardApi.register(this);
        OrderApi.register(this);
    }

    public static CityCardServer start(int port) {
        CityCardServer s = new CityCardServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("citycard.port", 8089);
        start(port);
        System.out.println("CityCardServer listening on port " + port);
        Thread.currentThread().join();
    }

    /** The SMS gateway: the message can't be sent, so it is logged and kept. */
    void sendSms(String mobile, String code) {
        String line = "SMS to " + mobile + ": " + code;
        System.out.println(line);
        synchronized (smsLog) {
            smsLog.add(line);
        }
    }

    public String lastSmsCode(String mobile) {
        String prefix = "SMS to " + mobile + ": ";
        synchronized (smsLog) {
            for (int i = smsLog.size() - 1; i >= 0; i--)
                if (smsLog.get(i).startsWith(prefix)) return smsLog.get(i).substring(prefix.length());
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + http.getAddress().getPort()) + "/";
            if (path.equals("agreement.html")) {
                send(ex, 200, "text/html; charset=UTF-8", AGREEMENT.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(OrderApi.apk(store))) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.equals("pay/notify") || routes.containsKey(path)) {
                Req req = new Req(body(ex), store, base);
                Map<String, Object> reply;
                synchronized (store) {
                    try {
                        Object data = path.equals("pay/notify") ? OrderApi.payNotify(req) : routes.get(path).apply(req);
                        reply = m("result", OK, "resultdesc", "成功", "data", data);
                    } catch (Fail f) {
                        reply = m("result", f.code, "resultdesc", f.getMessage(), "data", m());
                    }
                }
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A JSON body (what HttpUtils posts) or a form body; a bad body counts as no parameters. */
    private static JsonObject body(HttpExchange ex) throws IOException {
        String b = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (b.startsWith("{")) {
            try {
                return new JsonParser().parse(b).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
        JsonObject o = new JsonObject();
        String q = b.isEmpty() && ex.getRequestURI().getRawQuery() != null ? ex.getRequestURI().getRawQuery() : b;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) o.addProperty(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The download getNewVersion points at: an archive holding the version's release notes. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("release-notes.txt"));
            z.write(("版本 " + store.versionName + "(" + store.versionNo + ")\n" + OrderApi.VERSION_CONTENT + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }

    static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>用户服务协议</title></head><body>"
            + "<h3>用户服务协议</h3>"
            + "<p>一、用户注册本应用时应提供本人真实的手机号码，并妥善保管登录密码和卡片账户密码。</p>"
            + "<p>二、实名认证需提供本人姓名及身份证号码，平台仅将其用于身份核验和卡片账户服务。</p>"
            + "<p>三、充值订单支付成功后，卡片充值须将卡片靠近手机完成写卡；未完成写卡的订单可在“订单补登”中补登。</p>"
            + "<p>四、卡片遗失请及时挂失，挂失前发生的交易损失由用户自行承担。</p>"
            + "<p>五、用户可通过“意见反馈”或客服电话96035联系我们。</p>"
            + "</body></html>";
}
