// Stand-in for the app's server (part of StubServer): the in-memory state it keeps, seeded from stubs/seed.json.
package com.caldevia.stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.caldevia.stubserver.StubServer.BAD;
import static com.caldevia.stubserver.StubServer.Fail;
import static com.caldevia.stubserver.StubServer.LOGOUT;
import static com.caldevia.stubserver.StubServer.NOT_FOUND;

final class Store {
    static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;
    static final long SMS_TTL = 5 * MINUTE;

    static final class User {
        int userId, userType = 1, age, height, houseAmount, appearanceScore, recommendFlg = 1, meLoveShowMomentsFlg = 1, online;
        Integer sex;
        String mobile = "", userName = "", nickName = "", aboutMe = "", avatarUrl = "", homeBackgroundUrl = "",
                imUserName = "", idCard = "", city = "", education = "", dailyAddress = "", realNameAt = "", houseAddressPrimary = "",
                monthIncome = "", carBuyYear = "", marryStatus = "", marryPlanYear = "", job = "", nature = "", hobbyJson = "",
                label = "", reason = "", remark = "", workHours = "";
        boolean realName, carOwn, faceVerified, svip, mobileChecked, refunding;
        long vipUntil, createdAt;
        double lat, lng;
        List<Integer> album = new ArrayList<>();
        Map<String, Long> readAt = new HashMap<>();
        Map<Integer, Long> recommended = new LinkedHashMap<>();
        int giftVipDays, dailyLimit;
        long lastRecommendDay, lastActivityListAt;
        Map<String, String> spouse = new LinkedHashMap<>();

        boolean vip(long now) { return vipUntil > now; }
    }

    static final class Sms { String code; long at; boolean used; }

    final StubServer s;
    final SecureRandom rnd = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, StubServer.Part> files = new HashMap<>();
    final Map<Integer, String> fileIds = new HashMap<>();
    int nextId = 10000;

    Store(StubServer s) { this.s = s; }

    int id() { return ++nextId; }
    /** the wall clock (through java.time, which Robolectric's instrumentation doesn't swap for its paused test clock) */
    long now() { return java.time.Instant.now().toEpochMilli(); }

    static String time(long t) { return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    static String day(long t) { return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }
    /** "刚刚", "5分钟前", "3小时前", "2天前" or the date. */
    String tips(long t) {
        long d = now() - t;
        if (d < MINUTE) return "刚刚";
        if (d < 60 * MINUTE) return d / MINUTE + "分钟前";
        if (d < DAY) return d / (60 * MINUTE) + "小时前";
        if (d < 30 * DAY) return d / DAY + "天前";
        return day(t);
    }

    // ---- users and sessions ----

    User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Fail(NOT_FOUND, "用户不存在");
        return u;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    User session(String key, String userId) {
        Integer id = key == null ? null : sessions.get(key);
        if (id == null || (userId != null && !userId.isEmpty() && !userId.equals(String.valueOf(id))) || !users.containsKey(id))
            throw new Fail(LOGOUT, "登录已失效，请重新登录");
        return users.get(id);
    }

    String newSession(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u.userId);
        return key;
    }

    void dropSessions(int userId) { sessions.values().removeIf(v -> v == userId); }

    String sendSms(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(BAD, "手机号格式不正确");
        Sms x = new Sms();
        x.code = String.format("%04d", rnd.nextInt(10000));
        x.at = now();
        sms.put(mobile, x);
        System.out.println("[stub-server] SMS code for " + mobile + ": " + x.code);
        return x.code;
    }

    /** Checks and uses up the SMS code last sent to a phone. */
    void checkSms(String mobile, String code) {
        Sms x = sms.get(mobile);
        if (x == null) throw new Fail(StubServer.CODE_WRONG, "请先获取验证码");
        if (x.used || now() - x.at > SMS_TTL) throw new Fail(StubServer.CODE_EXPIRED, "验证码已失效，请重新获取");
        if (!x.code.equals(code)) throw new Fail(StubServer.CODE_WRONG, "验证码错误");
        x.used = true;
    }

    User newUser(String mobile) {
        User u = new User();
        u.userId = id();
        u.mobile = mobile;
        u.imUserName = "u" + u.userId;
        u.createdAt = now();
        users.put(u.userId, u);
        // the seed's welcome: a few members look at and like each newcomer
        JsonObject w = seed.getAsJsonObject("welcome");
        for (com.google.gson.JsonElement v : w.getAsJsonArray("visitors")) event("visit", v.getAsInt(), u.userId, 0, null);
        for (com.google.gson.JsonElement v : w.getAsJsonArray("likers")) loves.computeIfAbsent(v.getAsInt(), k -> new LinkedHashMap<>()).put(u.userId, now());
        for (com.google.gson.JsonElement c : seed.getAsJsonArray("newUserCoupons")) {
            JsonObject o = c.getAsJsonObject();
            Coupon k = new Coupon();
            k.id = id(); k.userId = u.userId; k.couponId = o.get("couponId").getAsInt(); k.title = o.get("title").getAsString();
            k.remark = o.get("remark").getAsString(); k.price = o.get("price").getAsInt(); k.validDay = o.get("validDay").getAsInt();
            k.at = now(); k.until = k.at + k.validDay * DAY;
            coupons.add(k);
        }
        return u;
    }

    // ---- files ----

    /** Stores an upload; returns its id. */
    int putFile(StubServer.Part p, String ext) {
        int id = id();
        String name = "f" + id + ext;
        p.contentType = p.contentType == null || p.contentType.startsWith("multipart") ? guessType(name) : p.contentType;
        files.put(name, p);
        fileIds.put(id, name);
        return id;
    }

    String fileUrl(int id) {
        String name = fileIds.get(id);
        if (name == null) throw new Fail(NOT_FOUND, "文件不存在");
        return s.url(name);
    }

    static String guessType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    /** A stored file, or a seed picture ("seed-*.png") drawn on first request. */
    StubServer.Part file(String name) {
        synchronized (s) {
            StubServer.Part p = files.get(name);
            if (p == null && name.matches("seed-[\\w-]+\\.png")) {
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
                g.fillRect(0, 0, 48, 48);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new RuntimeException(e); }
                p = new StubServer.Part();
                p.contentType = "image/png";
                p.bytes = out.toByteArray();
                files.put(name, p);
            } else if (p == null && name.matches("app-release-[\\d.]+\\.apk")) {
                // the version check's download: an archive with a placeholder manifest entry
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(out)) {
                    z.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
                    z.write(("stand-in package " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    z.closeEntry();
                } catch (IOException e) { throw new RuntimeException(e); }
                p = new StubServer.Part();
                p.contentType = guessType(name);
                p.bytes = out.toByteArray();
                files.put(name, p);
            }
            return p;
        }
    }

    JsonObject seed;

    void seed() { synchronized (s) { Seed.load(this); } }

    /** registers a seed picture (drawn on request) under a file id */
    int seedFile(String name) {
        int id = id();
        fileIds.put(id, name);
        return id;
    }

    String fileName(int id) {
        String name = fileIds.get(id);
        if (name == null) throw new Fail(NOT_FOUND, "文件不存在");
        return name;
    }

    // ---- social state ----

    /** who likes whom: from -> (to -> when) */
    final Map<Integer, Map<Integer, Long>> loves = new HashMap<>();
    /** visits: who looked at whose home page, newest last */
    final List<Event> visits = new ArrayList<>();
    /** praise, discuss, sayhi, remind and visit events, newest last */
    final List<Event> events = new ArrayList<>();
    final Map<Integer, java.util.Set<Integer>> blocks = new HashMap<>();
    /** chat-list entries: owner -> (other -> entry) */
    final Map<Integer, Map<Integer, Chat>> chats = new HashMap<>();
    final List<SysMsg> sysMsgs = new ArrayList<>();
    final List<Moment> moments = new ArrayList<>();
    final Map<Integer, Activity> activities = new LinkedHashMap<>();
    final List<SignUp> signUps = new ArrayList<>();
    final List<Reserve> reserves = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final List<Feedback> reports = new ArrayList<>();

    static final class Event { int id, from, to, momentId; String type, content = ""; long at; boolean read; }
    static final class Chat { int other; long lastChatAt, at; String reason = ""; int msgCount; }
    static final class SysMsg { int userId, fromUserId; String remark; long at; boolean read; }
    static final class Comment { int id, userId, parentUserId; String content; long at; }
    static final class Moment {
        int momentsId, userId, type = 1, activityId, category = 1; String notes = "", topic = ""; boolean top; long at;
        List<Integer> picIds = new ArrayList<>();
        java.util.Set<Integer> praisers = new java.util.LinkedHashSet<>(); List<Comment> comments = new ArrayList<>();
    }
    static final class Activity {
        int activityId, activityType = 2, money; String activityTitle = "", subTitle = "", smallPicture = "", activityUrl = "", address = "";
        String startAt = "", endAt = "";
    }
    static final class SignUp { int id, userId, activityId, status = 1; boolean paid; long at, payBy, paidAt; String orderId = "", rejectRemark = ""; }
    static final class Reserve { int userId, hnUserId; long at; boolean oneToOne; }
    static final class Order {
        int id, userId, itemId, money, discount, couponId; String orderId, payType, itemType, desc = "", state = "UNPAID"; long at, paidAt;
    }
    static final class Coupon { int id, couponId, userId, price, validDay; String title, remark; long at, until; boolean used, shown; }
    static final class Feedback { int id, configId, userId, reportedUserId; String content, reply = ""; List<Integer> picIds; long at; }

    /** whom u may see: not blocked either way, not cancelled */
    boolean blocked(int a, int b) {
        return blocks.getOrDefault(a, java.util.Collections.emptySet()).contains(b) || blocks.getOrDefault(b, java.util.Collections.emptySet()).contains(a);
    }

    boolean loves(int from, int to) { return loves.getOrDefault(from, java.util.Collections.emptyMap()).containsKey(to); }
    boolean mutual(int a, int b) { return loves(a, b) && loves(b, a); }

    Event event(String type, int from, int to, int momentId, String content) {
        Event e = new Event();
        e.id = id(); e.type = type; e.from = from; e.to = to; e.momentId = momentId; e.content = content == null ? "" : content; e.at = now();
        events.add(e);
        return e;
    }

    void sysMsg(int userId, int from, String remark) {
        SysMsg m = new SysMsg();
        m.userId = userId; m.fromUserId = from; m.remark = remark; m.at = now();
        sysMsgs.add(m);
    }

    /** puts (or refreshes) the chat-list entry of owner with other */
    Chat chat(int owner, int other, String reason) {
        Chat c = chats.computeIfAbsent(owner, k -> new LinkedHashMap<>()).computeIfAbsent(other, k -> new Chat());
        c.other = other; c.at = now();
        if (reason != null) c.reason = reason;
        return c;
    }

    Moment moment(int id) {
        for (Moment m : moments) if (m.momentsId == id) return m;
        throw new Fail(NOT_FOUND, "动态不存在或已删除");
    }

    /** may viewer see moment m: type 1 everyone, 0 those the author likes, 2 only the author */
    boolean visible(Moment m, int viewer) {
        if (m.userId == viewer) return true;
        if (!users.containsKey(m.userId) || blocked(m.userId, viewer)) return false;
        return m.type == 1 || (m.type == 0 && loves(m.userId, viewer));
    }

    long readAt(User u, String type) { return u.readAt.getOrDefault(type, 0L); }

    /** Account cancellation: the user and everything that points at them go. */
    void removeUser(User u) {
        users.remove(u.userId);
        dropSessions(u.userId);
        loves.remove(u.userId);
        for (Map<Integer, Long> m : loves.values()) m.remove(u.userId);
        chats.remove(u.userId);
        for (Map<Integer, Chat> m : chats.values()) m.remove(u.userId);
        moments.removeIf(m -> m.userId == u.userId);
        events.removeIf(e -> e.from == u.userId || e.to == u.userId);
    }

    int activityCount(User u) {
        int n = 0;
        for (SignUp x : signUps) if (x.userId == u.userId) n++;
        return n;
    }

    /** 0 not a member, 1 member, 2 refund under way */
    int memberStatus(User u) { return !u.vip(now()) ? 0 : u.refunding ? 2 : 1; }

    // ---- orders ----

    Order order(String orderNo) {
        for (Order o : orders) if (o.orderId.equals(orderNo)) return o;
        return null;
    }

    /** The payment provider's word that an order was paid: marks it paid and grants what it bought. */
    boolean confirmPayment(String orderNo) {
        Order o = order(orderNo);
        if (o == null || !o.state.equals("UNPAID")) return false;
        o.state = "PAID";
        o.paidAt = now();
        User u = users.get(o.userId);
        for (Coupon c : coupons) if (c.id == o.couponId) c.used = true;
        if (!o.itemType.equals("ACTIVITY")) {
            JsonObject plan = Seed.plan(this, o.itemId);
            if (u != null && plan != null) {
                u.vipUntil = Math.max(u.vipUntil, now()) + plan.get("month").getAsInt() * 30L * DAY;
                u.svip = u.svip || plan.get("svip").getAsBoolean();
                u.refunding = false;
                sysMsg(u.userId, 0, "您已成功开通" + plan.get("month").getAsInt() + "个月会员，有效期至" + day(u.vipUntil));
            }
        } else {
            for (SignUp x : signUps) if (x.orderId.equals(orderNo)) { x.paid = true; x.paidAt = now(); }
            if (u != null) sysMsg(u.userId, 0, "活动报名费已支付成功");
        }
        return true;
    }
}
