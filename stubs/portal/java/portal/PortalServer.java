package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's server ("portal"): POST /domestic/service (JSON {type, params}), the Retrofit
 * calls on the same path, POST /domestic/fupload (content: the path under /domestic), and GET of stored files under /domestic/ssheUploadFile/
 * (pictures, voice records, apk/servant.apk). In-memory state seeded from portal/seed.json.
 */
public class PortalServer {
    /** Time zone of the "yyyy-MM-dd HH:mm:ss" times sent and read. */
    public static String zone = System.getProperty("portal.tz", "Asia/Shanghai");
    static final String FILES = "/domestic/ssheUploadFile/";
    static final int CODE_SECONDS = 60;

    private final HttpServer http;
    public final String base;
    /** The model: cities, statuses, types, venders, customers, orders, insurances, trainings, knowledge, suggestions. */
    public JsonObject db;
    /** Stored files by path (from FILES on). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Sent verification codes by phone: {code, isRegister, expires}; the real server would SMS them. */
    final Map<String, JsonObject> codes = new HashMap<>();
    private final Map<String, Function<JsonObject, JsonElement>> ops = new HashMap<>();
    private int seq;

    private PortalServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/domestic/service", this::service);
        http.createContext("/domestic/fupload", this::upload);
        http.createContext(FILES, this::file);
        table();
        reset();
    }

    /** Starts on 127.0.0.1 at a free port; {@link #base} is e.g. http://127.0.0.1:40123. */
    public static PortalServer start() {
        try {
            PortalServer s = new PortalServer();
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed data; forgets uploads, codes and sign-ins. */
    public synchronized void reset() {
        try (InputStream in = PortalServer.class.getResourceAsStream("seed.json")) {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            db = JsonParser.parseString(s).getAsJsonObject();
            files.clear();
            codes.clear();
            for (JsonElement n : db.getAsJsonArray("images")) files.put(FILES + n.getAsString(), png());
            files.put(FILES + "apk/servant.apk", ("servant apk " + db.get("appVersion").getAsString()).getBytes());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last verification code sent to phone, or null. */
    public synchronized String code(String phone) {
        JsonObject c = codes.get(phone);
        return c == null ? null : s(c, "code");
    }

    public synchronized JsonObject vender(String phone) {
        return find("venders", "phone", phone);
    }

    public synchronized JsonObject order(String id) {
        return find("orders", "id", id);
    }

    public static void main(String[] a) {
        System.out.println(start().base);
    }

    // ---------------------------------------------------------------- operations

    private void table() {
        ops.put("user_get_server_city", p -> list(db.getAsJsonArray("cities")));
        ops.put("servant_get_business_status", p -> list(db.getAsJsonArray("statuses")));
        ops.put("user_get_business_type", p -> list(db.getAsJsonArray("types")));
        ops.put("servant_get_app_version", p -> obj("version", db.get("appVersion")));
        ops.put("servant_citymenue", p -> {
            auth(p);
            return db.get("cityMenu");
        });
        ops.put("servant_register_verifying_code", p -> {
            boolean reg = p.has("isRegister") && p.get("isRegister").getAsBoolean();
            String phone = s(p, "phone");
            if (reg == (vender(phone) != null)) throw new Fail(reg ? "该手机号已注册" : "该手机号未注册");
            JsonObject c = new JsonObject();
            c.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
            c.addProperty("isRegister", reg);
            c.addProperty("expires", System.currentTimeMillis() + CODE_SECONDS * 1000L);
            codes.put(phone, c);
            return obj("validityPeriod", CODE_SECONDS);
        });
        ops.put("servant_register", p -> {
            String phone = s(p, "phone");
            JsonObject c = codes.get(phone);
            boolean reg = p.has("isRegister") && p.get("isRegister").getAsBoolean();
            if (c == null || !s(c, "code").equals(s(p, "verifyingCode")) || c.get("isRegister").getAsBoolean() != reg)
                throw new Fail("验证码错误");
            if (c.get("expires").getAsLong() < System.currentTimeMillis()) throw new Fail("验证码已过期");
            if (s(p, "password").isEmpty()) throw new Fail("密码不能为空");
            JsonObject v = vender(phone);
            if (reg) {
                if (v != null) throw new Fail("该手机号已注册");
                v = JsonParser.parseString("{\"name\":\"新用户\",\"portrait\":\"\",\"level\":0,\"points\":0,\"birthday\":\"\","
                        + "\"nativePlace\":\"\",\"educationalBackground\":\"\",\"workExperience\":0,\"skills\":[],\"distance\":0,"
                        + "\"advantage\":\"\",\"fee\":0,\"bespeakCount\":0,\"availableTime\":[8,18]}").getAsJsonObject();
                JsonArray zeros = new JsonArray();
                for (JsonElement t : db.getAsJsonArray("types")) zeros.add(0);
                v.add("totalEstimate", zeros);
                v.add("avgEstimate", zeros.deepCopy());
                v.addProperty("phone", phone);
                db.getAsJsonArray("venders").add(v);
            } else if (v == null) throw new Fail("该手机号未注册");
            v.addProperty("pwd", s(p, "password"));
            codes.remove(phone);
            return null;
        });
        ops.put("servant_login", p -> {
            JsonObject v = auth(p);
            v.addProperty("bespeakCount", appointed(v).size());
            return v;
        });
        ops.put("servant_update_info", p -> {
            JsonObject v = vender(s(p, "phone"));
            if (v == null) throw new Fail("用户不存在");
            for (String k : new String[]{"name", "birthday", "nativePlace", "educationalBackground", "workExperience",
                    "skills", "fee", "advantage", "availableTime"})
                if (p.has(k)) v.add(k, p.get(k));
            if (!s(p, "pwd").isEmpty()) v.addProperty("pwd", s(p, "pwd"));
            if (p.has("portrait")) v.addProperty("portrait", store(s(p, "portrait"), ".jpg", s(v, "portrait")));
            return obj("url", v.get("portrait"));
        });
        ops.put("servant_signin", p -> {
            JsonObject v = auth(p);
            String today = fmt("yyyy-MM-dd").format(new Date());
            if (today.equals(s(v, "signin"))) throw new Fail("今天已经签到");
            v.addProperty("signin", today);
            return obj("points", add(v, "points", 2));
        });
        ops.put("servant_points_upgrade_required", p -> obj("points", required(auth(p))));
        ops.put("servant_points_upgrade", p -> {
            JsonObject v = auth(p);
            int need = required(v);
            if (need <= 0) throw new Fail("已经达到最高星级");
            if (i(v, "points") < need) throw new Fail("积分不足");
            add(v, "points", -need);
            JsonObject c = obj("level", add(v, "level", 1));
            c.add("points", v.get("points"));
            return c;
        });
        ops.put("servant_get_insurance", p -> shop(p, "insurances"));
        ops.put("servant_get_training", p -> shop(p, "trainings"));
        ops.put("servant_buy_insurance", p -> buy(p, "insurances", "insuranceId"));
        ops.put("servant_buy_training", p -> buy(p, "trainings", "trainingId"));
        ops.put("servant_get_ranking_list", p -> {
            List<JsonObject> l = all("venders", x -> true);
            l.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "level")).thenComparingInt(x -> -i(x, "points")));
            return list(page(l, p).stream().map(x -> {
                JsonObject c = x.deepCopy();
                c.addProperty("pwd", "");
                return c;
            }).collect(Collectors.toList()));
        });
        ops.put("servant_get_knowledge", p -> list(timePage(all("knowledge", x -> true), "time", p)));
        ops.put("servant_add_knowledge", p -> {
            JsonObject v = auth(p), k = p.getAsJsonObject("knowledge");
            time(s(k, "time"));
            JsonObject n = new JsonObject();
            n.addProperty("id", "K" + next());
            n.add("title", k.get("title"));
            n.add("content", k.get("content"));
            n.add("time", k.get("time"));
            n.add("authorPhone", v.get("phone"));
            n.add("authorPortrait", v.get("portrait"));
            db.getAsJsonArray("knowledge").add(n);
            return null;
        });
        ops.put("servant_suggestion", p -> {
            JsonObject n = p.getAsJsonObject("suggestion").deepCopy();
            n.add("venderPhone", auth(p).get("phone"));
            db.getAsJsonArray("suggestions").add(n);
            return null;
        });
        ops.put("servant_report_position", p -> {
            JsonObject v = vender(s(p, "phone"));
            if (v == null) throw new Fail("用户不存在");
            v.add("lat", p.get("latitude"));
            v.add("lng", p.get("longitude"));
            return null;
        });
        // orders
        ops.put("servant_get_orders_by_states", p -> {
            JsonObject v = auth(p);
            int st = i(p, "appStates");
            String ot = s(p, "orderType");
            return list(out(timePage(all("orders", o -> mine(o, v) && s(o, "orderType").equals(ot)
                    && (i(o, "statusId") == st || st == 5 && i(o, "statusId") == 6)), "timePlace", p), v));
        });
        ops.put("servant_get_wait_order", p -> {
            JsonObject v = auth(p);
            List<JsonObject> l = all("orders", o -> "1".equals(s(o, "statusId")) && s(o, "venderPhone").isEmpty()
                    && s(o, "appointedPhone").isEmpty());
            l.sort(Comparator.comparingLong(o -> -time(s(o, "timePlace"))));
            return list(out(page(l, p), v));
        });
        ops.put("servant_get_appointed_order", p -> {
            JsonObject v = auth(p);
            return list(out(timePage(appointed(v), "timePlace", p), v));
        });
        ops.put("servant_get_bespeak_count", p -> obj("count", appointed(auth(p)).size()));
        ops.put("servant_get_government_order", p -> {
            JsonObject v = auth(p);
            List<JsonObject> l = all("orders", o -> mine(o, v) && o.has("government") && o.get("government").getAsBoolean());
            l.sort(Comparator.comparingLong(o -> -time(s(o, "timePlace"))));
            return list(out(page(l, p), v));
        });
        ops.put("servant_get_client_order", p -> {
            JsonObject v = auth(p);
            List<JsonObject> l = all("orders", o -> mine(o, v) && s(customer(o), "phone").equals(s(p, "customerPhone")));
            l.sort(Comparator.comparingLong(o -> -time(s(o, "timePlace"))));
            return list(out(page(l, p), v));
        });
        ops.put("servant_get_order_by_id", p -> {
            JsonObject o = order(s(p, "orderId"));
            if (p.has("password")) {
                JsonObject v = auth(p);
                if (o != null && !mine(o, v) && !s(o, "venderPhone").isEmpty()) o = null;
            }
            if (o == null) throw new Fail("订单不存在");
            JsonObject c = out(List.of(o), null).get(0);
            for (String k : new String[]{"pressureLow", "pressureHigh", "sugarPlasma", "sugarEmpty"})
                if (!c.has(k)) c.addProperty(k, 0);
            for (String k : new String[]{"workPicStart", "workPicMid", "workPicFinish", "estimateRecord"})
                if (!c.has(k)) c.addProperty(k, "");
            return c;
        });
        ops.put("servant_change_order_status", p -> {
            JsonObject v = auth(p), o = order(s(p, "orderId"));
            String to = s(p, "toStatusId");
            if (o == null || !mine(o, v) && !("1".equals(s(o, "statusId")) && "2".equals(to))) throw new Fail("订单不存在");
            if (find("statuses", "id", to) == null) throw new Fail("无效的状态");
            String from = s(o, "statusId");
            if (from.equals(to)) return null;
            if (!"4".equals(to) && !(from + to).matches("12|23|35|56")) throw new Fail("订单状态不允许此操作");
            String now = fmt("yyyy-MM-dd HH:mm:ss").format(new Date());
            o.addProperty("statusId", to);
            if ("2".equals(to)) {
                o.add("venderPhone", v.get("phone"));
                o.addProperty("timeGet", now);
            }
            if ("3".equals(to)) o.addProperty("timeStart", now);
            if ("5".equals(to)) o.addProperty("timeEnd", now);
            if ("3".equals(to) || "5".equals(to)) add(v, "points", 2);
            return null;
        });
        ops.put("servant_upload_order_info", p -> {
            JsonObject v = auth(p), c = find("customers", "id", s(p, "id")), cat = find("types", "name", s(p, "category"));
            if (c == null) throw new Fail("客户不存在");
            JsonObject prod = cat == null ? null : find(cat.getAsJsonArray("list"), "id", s(p, "product_id"));
            if (prod == null) throw new Fail("服务项目不存在");
            boolean sos = "SOS".equals(s(prod, "name"));
            if (sos && "0".equals(s(c, "isDead")) || !sos && "0".equals(s(c, "isFree"))) throw new Fail("该客户不能选择此服务");
            int n = next();
            String t = fmt("yyyy-MM-dd HH:mm:ss").format(new Date(p.get("time").getAsLong()));
            JsonObject o = new JsonObject();
            o.addProperty("id", "O" + n);
            o.addProperty("orderNum", "N" + fmt("yyyyMMddHHmmss").format(new Date()) + n);
            o.add("customerId", c.get("id"));
            o.add("typeId", cat.get("id"));
            o.add("productname", prod.get("name"));
            o.addProperty("statusId", "2");
            o.add("venderPhone", v.get("phone"));
            for (String k : new String[]{"timePlace", "timeGet", "timeTarget"}) o.addProperty(k, t);
            o.addProperty("timeStart", "");
            o.addProperty("timeEnd", "");
            o.addProperty("period", 7200000);
            o.addProperty("note", "");
            o.addProperty("estimateLevel", 0);
            o.addProperty("estimate", "");
            o.addProperty("orderType", "");
            o.addProperty("otherPerson", s(p, "otherperson_no"));
            db.getAsJsonArray("orders").add(o);
            return obj("url", "");
        });
        ops.put("servant_upload_health_data", p -> {
            JsonObject o = order(s(p, "pgdId"));
            if (o == null) throw new Fail("订单不存在");
            for (String k : new String[]{"pressureLow", "pressureHigh", "sugarPlasma", "sugarEmpty"}) o.add(k, p.get(k));
            return null;
        });
        ops.put("servant_upload_work_pic", p -> {
            JsonObject o = order(s(p, "orderId"));
            if (o == null) throw new Fail("订单不存在");
            String k = new String[]{"", "workPicStart", "workPicMid", "workPicFinish"}[i(p, "picType")];
            o.addProperty(k, store(s(p, "pic"), ".jpg", s(o, k)));
            return obj("url", o.get(k));
        });
        ops.put("servant_upload_esitmate_record", p -> {
            JsonObject o = order(s(p, "orderId"));
            if (o == null) throw new Fail("订单不存在");
            o.addProperty("estimateRecord", store(s(p, "record"), ".mp3", s(o, "estimateRecord")));
            return obj("url", o.get("estimateRecord"));
        });
        // clients
        ops.put("servant_get_history_clients", p -> {
            JsonObject v = auth(p);
            Map<String, Long> n = all("orders", o -> mine(o, v)).stream()
                    .collect(Collectors.groupingBy(o -> s(o, "customerId"), Collectors.counting()));
            List<JsonObject> l = all("customers", c -> n.containsKey(s(c, "id")));
            l.sort(Comparator.comparingLong((JsonObject c) -> -n.get(s(c, "id"))).thenComparing(c -> s(c, "id")));
            return list(page(l, p).stream().map(c -> {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"name", "phone", "phone2", "portrait", "address"}) r.add(k, c.get(k));
                r.addProperty("count", n.get(s(c, "id")));
                r.addProperty("distance", distance(v, c));
                return r;
            }).collect(Collectors.toList()));
        });
        ops.put("servant_get_client_info", p -> {
            auth(p);
            int type = p.has("usertype") ? i(p, "usertype") : 1, a = i(p, "start"), b = i(p, "end");
            List<JsonObject> l = all("customers", c -> i(c, "usertype") == type
                    && (s(c, "name").contains(s(p, "key")) || s(c, "phone").contains(s(p, "key"))));
            return list(l.subList(Math.min(a, l.size()), Math.min(b + 1, l.size())));
        });
        // Retrofit (IApi)
        ops.put("servant_get_orders_by_appstates", p -> {
            JsonObject v = auth(p);
            if (!all("orders", o -> mine(o, v) && "3".equals(s(o, "statusId"))).isEmpty()) throw new Fail("你还有工单未完成");
            return new JsonObject();
        });
        ops.put("servant_upload_health_count", p -> {
            JsonObject v = auth(p);
            List<JsonObject> l = all("orders", o -> mine(o, v));
            JsonObject c = obj("quantity", l.stream().filter(o -> o.has("pressureHigh")).count());
            c.addProperty("totalEstimate", l.stream().mapToInt(o -> i(o, "estimateLevel")).sum());
            c.addProperty("countFinished", l.stream().filter(o -> i(o, "statusId") >= 5)
                    .mapToLong(o -> o.get("period").getAsLong()).sum() / 3600000);
            return c;
        });
        ops.put("customer_get_list", p -> {
            auth(p);
            JsonArray a = new JsonArray();
            all("customers", c -> !p.has("status") || s(c, "status").equals(s(p, "status"))).forEach(a::add);
            return a;
        });
        ops.put("customer_post_info", p -> {
            auth(p);
            if (s(p, "name").isEmpty() || s(p, "customerPhone").isEmpty()) throw new Fail("姓名和电话不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("id", "C" + next());
            c.addProperty("phone", s(p, "customerPhone"));
            for (String k : new String[]{"name", "idNumber", "address"}) c.addProperty(k, s(p, k));
            c.add("images", p.has("images") ? p.get("images") : new JsonArray());
            c.addProperty("status", "0");
            c.addProperty("phone2", "");
            c.addProperty("portrait", "");
            c.addProperty("usertype", 1);
            c.addProperty("size", 1);
            c.addProperty("isDead", "1");
            c.addProperty("isFree", "1");
            c.addProperty("createTime", fmt("yyyy-MM-dd HH:mm:ss").format(new Date()));
            db.getAsJsonArray("customers").add(c);
            return null;
        });
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void service(HttpExchange x) {
        JsonObject r = new JsonObject();
        try {
            JsonObject req = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String type = s(req, "type");
            r.addProperty("type", type);
            Function<JsonObject, JsonElement> op = ops.get(type);
            if (op == null) throw new Fail("服务器无此项服务");
            JsonElement c = op.apply(req.has("params") ? req.getAsJsonObject("params") : new JsonObject());
            r.addProperty("success", true);
            r.addProperty("reason", "");
            if (c != null) r.add("content", c);
        } catch (Fail f) {
            r.addProperty("success", false);
            r.addProperty("reason", f.getMessage());
        } catch (Exception e) {
            r.addProperty("success", false);
            r.addProperty("reason", "请求有误: " + e);
        }
        send(x, 200, "application/json;charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void upload(HttpExchange x) {
        try {
            byte[] b = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) {
                String s = new String(b, StandardCharsets.ISO_8859_1);
                int from = s.indexOf("\r\n\r\n") + 4;
                b = s.substring(from, s.indexOf("\r\n--" + ct.replaceAll(".*boundary=\"?([^\";]*).*", "$1"), from))
                        .getBytes(StandardCharsets.ISO_8859_1);
            }
            String path = "up" + next() + ".jpg";
            files.put(FILES + path, b);
            JsonObject r = new JsonObject();
            r.addProperty("type", "fupload");
            r.addProperty("success", b.length > 0);
            r.addProperty("reason", b.length > 0 ? "" : "文件为空");
            r.addProperty("content", "/ssheUploadFile/" + path);
            send(x, 200, "application/json;charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(x, 500, "text/plain", e.toString().getBytes());
        }
    }

    private synchronized void file(HttpExchange x) {
        byte[] b = files.get(x.getRequestURI().getPath());
        String p = x.getRequestURI().getPath();
        send(x, b == null ? 404 : 200, p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") ? "image/jpeg"
                : p.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream", b == null ? "not found".getBytes() : b);
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) {
        try (OutputStream os = x.getResponseBody()) {
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(code, b.length);
            os.write(b);
        } catch (Exception ignored) {
        } finally {
            x.close();
        }
    }

    // ---------------------------------------------------------------- helpers

    static class Fail extends RuntimeException {
        Fail(String reason) {
            super(reason);
        }
    }

    /** The vender named by params phone + password (or pwd), else a failure. */
    private JsonObject auth(JsonObject p) {
        JsonObject v = vender(s(p, "phone"));
        String pwd = p.has("password") ? s(p, "password") : s(p, "pwd");
        if (v == null || !s(v, "pwd").equals(pwd)) throw new Fail("用户名或密码错误");
        return v;
    }

    private static boolean mine(JsonObject o, JsonObject v) {
        return s(o, "venderPhone").equals(s(v, "phone"));
    }

    private List<JsonObject> appointed(JsonObject v) {
        return all("orders", o -> "1".equals(s(o, "statusId")) && s(o, "appointedPhone").equals(s(v, "phone")));
    }

    private JsonObject customer(JsonObject o) {
        return find("customers", "id", s(o, "customerId"));
    }

    /** Orders as the app reads them: customer fields filled in, distance from the vender v. */
    private List<JsonObject> out(List<JsonObject> l, JsonObject v) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) {
            JsonObject c = customer(o), d = o.deepCopy();
            d.add("customerName", c.get("name"));
            d.add("customerPhone", c.get("phone"));
            d.add("customerPhone2", c.get("phone2"));
            d.add("customerPortrait", c.get("portrait"));
            d.add("address", c.get("address"));
            d.addProperty("distance", v == null ? 0 : distance(v, c));
            r.add(d);
        }
        return r;
    }

    /** Metres between the vender's last reported position and the customer, 0 when either is unknown. */
    private static long distance(JsonObject v, JsonObject c) {
        if (!v.has("lat") || !c.has("lat")) return 0;
        double la1 = Math.toRadians(v.get("lat").getAsDouble()), la2 = Math.toRadians(c.get("lat").getAsDouble());
        double dl = Math.toRadians(c.get("lng").getAsDouble() - v.get("lng").getAsDouble());
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private JsonObject shop(JsonObject p, String what) {
        JsonObject v = auth(p);
        JsonArray mine = v.has(what) ? v.getAsJsonArray(what) : new JsonArray();
        return list(page(all(what, x -> true), p).stream().map(x -> {
            JsonObject c = x.deepCopy();
            c.addProperty("bought", mine.contains(x.get("id")));
            return c;
        }).collect(Collectors.toList()));
    }

    private JsonElement buy(JsonObject p, String what, String key) {
        JsonObject v = auth(p), item = find(what, "id", s(p, key));
        if (item == null) throw new Fail("商品不存在");
        if (!v.has(what)) v.add(what, new JsonArray());
        if (v.getAsJsonArray(what).contains(item.get("id"))) throw new Fail("已购买");
        if (i(v, "points") < i(item, "points")) throw new Fail("积分不足");
        add(v, "points", -i(item, "points"));
        v.getAsJsonArray(what).add(item.get("id"));
        return null;
    }

    private static int required(JsonObject v) {
        return i(v, "level") < 14 ? 100 * (i(v, "level") + 1) : 0;
    }

    /** 1-based inclusive start..end of l. */
    private static List<JsonObject> page(List<JsonObject> l, JsonObject p) {
        int a = Math.max(i(p, "start"), 1) - 1, b = Math.min(i(p, "end"), l.size());
        return a >= b ? new ArrayList<>() : l.subList(a, b);
    }

    /** more: items older than timePoint, newest first; else newer ones, oldest first; then paged. */
    private List<JsonObject> timePage(List<JsonObject> l, String key, JsonObject p) {
        long t = p.get("timePoint").getAsLong();
        boolean more = p.get("more").getAsBoolean();
        List<JsonObject> r = l.stream().filter(o -> more ? time(s(o, key)) < t : time(s(o, key)) > t)
                .sorted(Comparator.comparingLong(o -> more ? -time(s(o, key)) : time(s(o, key))))
                .collect(Collectors.toList());
        return page(r, p);
    }

    private static SimpleDateFormat fmt(String f) {
        SimpleDateFormat d = new SimpleDateFormat(f);
        d.setTimeZone(TimeZone.getTimeZone(zone));
        return d;
    }

    private static long time(String s) {
        try {
            return fmt("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException e) {
            throw new Fail("时间格式错误");
        }
    }

    /** Stores an uploaded file (Base64, else raw text) and returns its URL; none ("" or "null") keeps old. */
    private String store(String data, String ext, String old) {
        if (data.isEmpty() || "null".equals(data)) return old;
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            b = data.getBytes(StandardCharsets.UTF_8);
        }
        String path = FILES + "f" + next() + ext;
        files.put(path, b);
        return base + path;
    }

    private static byte[] png() throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    private int next() {
        return ++seq + 100;
    }

    private List<JsonObject> all(String table, Predicate<JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) if (f.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
        return r;
    }

    private JsonObject find(String table, String key, String value) {
        return find(db.getAsJsonArray(table), key, value);
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static int add(JsonObject o, String key, int d) {
        o.addProperty(key, i(o, key) + d);
        return i(o, key);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static JsonObject obj(String key, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else o.addProperty(key, String.valueOf(v));
        return o;
    }

    private static JsonObject list(Iterable<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return obj("list", a);
    }
}
