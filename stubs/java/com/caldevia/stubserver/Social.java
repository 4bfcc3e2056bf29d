// Stand-in for the app's server (part of StubServer): recommendations, likes (I like, likes me, mutual), visitors,
// praise lists, unread counts, greetings and reminders, blocks, chat-list entries, system and interaction messages,
// home pages, and matchmakers with their appointments.
package com.caldevia.stubserver;

import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.caldevia.stubserver.StubServer.BAD;
import static com.caldevia.stubserver.StubServer.CONFLICT;
import static com.caldevia.stubserver.StubServer.FORBIDDEN;
import static com.caldevia.stubserver.StubServer.Fail;
import static com.caldevia.stubserver.StubServer.NOT_FOUND;
import static com.caldevia.stubserver.StubServer.Req;
import static com.caldevia.stubserver.StubServer.listOf;
import static com.caldevia.stubserver.StubServer.m;

final class Social {
    /** reserve/add refusals the matchmaker screen tells apart */
    static final int RESERVED_OTHER = 300001, NOT_WORKING = 300002, FULL = 300003;
    static final int PER_DAY = 3;

    static void register(StubServer s) {
        Store st = s.st;
        s.on("userInfo/recommend", q -> recommend(st, q));
        s.on("love/choose", q -> {
            Store.User o = other(st, q, "loveUserId");
            if (st.blocked(o.userId, q.me.userId)) throw new Fail(FORBIDDEN, "无法对该用户操作");
            if (!st.loves(q.me.userId, o.userId)) st.loves.computeIfAbsent(q.me.userId, k -> new LinkedHashMap<>()).put(o.userId, st.now());
            if (!st.mutual(q.me.userId, o.userId)) return 0;
            st.chat(q.me.userId, o.userId, "你们互相喜欢了，快去打个招呼吧");
            st.chat(o.userId, q.me.userId, "你们互相喜欢了，快去打个招呼吧");
            return 1;
        });
        s.on("love/cancelChoose", q -> {
            int id = q.needNum("loveUserId");
            Map<Integer, Long> mine = st.loves.get(q.me.userId);
            if (mine == null || mine.remove(id) == null) throw new Fail(NOT_FOUND, "你还没有喜欢TA");
            return "success";
        });
        s.on("love/getLoveList", q -> listOf(q, infos(st, q.me, likers(st, q.me.userId, true), "你们互相喜欢")));
        s.on("love/getMeLoveList", q -> {
            Map<Integer, Long> mine = st.loves.getOrDefault(q.me.userId, new LinkedHashMap<>());
            List<Object> list = infos(st, q.me, newestFirst(mine), "我喜欢的人");
            Map<String, Object> out = listOf(q, list);
            out.put("loveMeCount", likers(st, q.me.userId, false).size());
            return out;
        });
        s.on("love/getLoveMeList", q -> vipGated(st, q, likers(st, q.me.userId, false), "loveMe", "喜欢了你", "loveMeCount"));
        s.on("userHomeCheck/list", q -> {
            Map<Integer, Long> seen = new LinkedHashMap<>();
            for (Store.Event e : st.events) if (e.type.equals("visit") && e.to == q.me.userId) { seen.remove(e.from); seen.put(e.from, e.at); }
            return vipGated(st, q, seen, "homeCheck", "看过你的主页", "homeCheckCount");
        });
        s.on("userPraise/getPraiseMeList", q -> {
            Map<Integer, Long> who = new LinkedHashMap<>();
            for (Store.Event e : st.events) if (e.type.equals("praise") && e.to == q.me.userId) { who.remove(e.from); who.put(e.from, e.at); }
            return listOf(q, infos(st, q.me, newestFirst(who), "赞了你的动态"));
        });
        s.on("userPraise/getMePraiseList", q -> {
            Map<Integer, Long> who = new LinkedHashMap<>();
            for (Store.Moment m : st.moments) if (m.praisers.contains(q.me.userId) && m.userId != q.me.userId) who.put(m.userId, m.at);
            return listOf(q, infos(st, q.me, newestFirst(who), "你赞过TA的动态"));
        });
        s.on("love/getMsgCount", q -> counts(st, q.me));
        s.on("love/readMsg", q -> {
            String type = q.need("type");
            if (!type.matches("love|loveMe|praise|homeCheck")) throw new Fail(BAD, "type不正确");
            q.me.readAt.put(type, st.now());
            return "success";
        });
        s.on("love/setBlack", q -> {
            Store.User o = other(st, q, "blackUserId");
            st.blocks.computeIfAbsent(q.me.userId, k -> new java.util.HashSet<>()).add(o.userId);
            st.chats.getOrDefault(q.me.userId, new LinkedHashMap<>()).remove(o.userId);
            st.chats.getOrDefault(o.userId, new LinkedHashMap<>()).remove(q.me.userId);
            return "success";
        });
        s.on("userInfo/sayhi", q -> {
            Store.User o = other(st, q, "snsUserId");
            if (st.blocked(o.userId, q.me.userId)) throw new Fail(FORBIDDEN, "无法对该用户操作");
            String type = q.need("type");
            if (type.equals("home")) {
                for (Store.Event e : st.events)
                    if (e.type.equals("remind") && e.from == q.me.userId && e.to == o.userId) throw new Fail(CONFLICT, "已经提醒过TA了");
                st.event("remind", q.me.userId, o.userId, 0, null);
                st.sysMsg(o.userId, q.me.userId, "提醒你发布动态");
            } else if (type.equals("moments")) {
                st.event("sayhi", q.me.userId, o.userId, 0, null);
                st.chat(q.me.userId, o.userId, "你向TA打了招呼");
                st.chat(o.userId, q.me.userId, "TA向你打了招呼").msgCount++;
            } else throw new Fail(BAD, "type不正确");
            return null;
        });
        s.on("userInfo/homePage", q -> {
            int id = q.needNum("targetUserId");
            Store.User t = st.user(id);
            if (t.userId != q.me.userId) {
                if (st.blocked(t.userId, q.me.userId)) throw new Fail(FORBIDDEN, "无法查看该用户");
                st.event("visit", q.me.userId, t.userId, 0, null);
            }
            List<Object> pics = new ArrayList<>(), phones = new ArrayList<>();
            boolean hasMoments = false;
            for (Store.Moment m : st.moments)
                if (m.userId == t.userId && st.visible(m, q.me.userId)) {
                    hasMoments = true;
                    for (int p : m.picIds) if (pics.size() < 9) pics.add(m("id", p, "url", st.fileUrl(p), "type", "image"));
                }
            for (int p : t.album) phones.add(m("id", p, "url", st.fileUrl(p)));
            int sayHi = hasMoments ? 4 : t.userId == q.me.userId ? 3 : reminded(st, q.me.userId, t.userId) ? 2 : 1;
            return m("step", Users.step(t), "userInfo", Users.userInfo(st, t, q.me), "userInfoExt", Users.ext(t), "spouseCondition", Users.spouse(t),
                    "dynamic", pics, "phones", phones, "sayHi", sayHi);
        });
        s.on("userSns/snsUserList", q -> {
            List<Object> out = new ArrayList<>();
            Store.SysMsg last = null;
            int unread = 0;
            for (Store.SysMsg x : st.sysMsgs) if (x.userId == q.me.userId) { last = x; if (!x.read) unread++; }
            Store.User official = st.users.get(1);
            out.add(m("userId", 0, "userType", 0, "nickName", "系统消息", "city", "", "avatarUrl", official == null ? "" : s.url(official.avatarUrl),
                    "dateTips", last == null ? "" : st.tips(last.at), "age", 0, "imUserName", "", "svip", 0, "type", "system",
                    "reason", last == null ? "" : last.remark, "msgCount", unread, "serverStatus", 0));
            List<Store.Chat> chats = new ArrayList<>(st.chats.getOrDefault(q.me.userId, new LinkedHashMap<>()).values());
            chats.sort(Comparator.comparingLong((Store.Chat c) -> Math.max(c.at, c.lastChatAt)).reversed());
            for (Store.Chat c : chats) {
                Store.User o = st.users.get(c.other);
                if (o == null || st.blocked(o.userId, q.me.userId)) continue;
                out.add(m("userId", o.userId, "userType", o.userType, "nickName", o.nickName, "city", city(o), "avatarUrl", s.url(o.avatarUrl),
                        "dateTips", st.tips(Math.max(c.at, c.lastChatAt)), "age", o.age, "imUserName", o.imUserName, "svip", svip(st, o),
                        "type", "user", "reason", c.reason, "msgCount", c.msgCount, "serverStatus", oneToOne(st, q.me.userId, o.userId) ? 1 : 0));
            }
            return out;
        });
        StubServer.Handler lastChat = q -> {
            Store.User o = other(st, q, "snsUserId");
            long at = time(q.need("lastChatAt"));
            st.chat(q.me.userId, o.userId, null).lastChatAt = at;
            st.chat(o.userId, q.me.userId, null).lastChatAt = at; // the receiver's list gets the chat too
            return null;
        };
        s.on("userSns/lastChatAt", lastChat);
        s.on("userSns/udpateChatTime", q -> {
            Store.User o = other(st, q, "loveUserId");
            Store.Chat c = st.chat(q.me.userId, o.userId, null);
            c.lastChatAt = st.now();
            c.msgCount = 0;
            return "success";
        });
        s.on("userSns/delete", q -> {
            int id = q.needNum("loveUserId");
            if (st.chats.getOrDefault(q.me.userId, new LinkedHashMap<>()).remove(id) == null) throw new Fail(NOT_FOUND, "会话不存在");
            return "success";
        });
        s.on("userSns/helper", q -> {
            List<JsonElement> all = new ArrayList<>();
            st.seed.getAsJsonArray("chatHelper").forEach(all::add);
            int n = Math.max(1, q.num("number", 1)), size = 5;
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Math.min(size, all.size()); i++) out.add(m("label", all.get(((n - 1) * size + i) % all.size()).getAsString()));
            return out;
        });
        s.on("userSns/snsAdminList", q -> {
            List<Object> list = new ArrayList<>();
            for (int i = st.sysMsgs.size() - 1; i >= 0; i--) {
                Store.SysMsg x = st.sysMsgs.get(i);
                if (x.userId != q.me.userId) continue;
                x.read = true;
                Store.User from = st.users.get(x.fromUserId == 0 ? 1 : x.fromUserId);
                list.add(m("userId", x.fromUserId, "nickName", from == null ? "系统消息" : from.nickName,
                        "avatarUrl", from == null ? "" : s.url(from.avatarUrl), "remark", x.remark));
            }
            return listOf(q, list);
        });
        s.on("userMoments/message", q -> listOf(q, interactions(st, q.me, true, false)));
        s.on("userMoments/readMsg", q -> {
            for (Store.Event e : st.events) if (e.to == q.me.userId && isInteraction(e)) e.read = true;
            return "success";
        });
        s.on("interact/list", q -> {
            int flg = q.num("msgFlg", 0);
            if (flg != 0 && flg != 1) throw new Fail(BAD, "msgFlg不正确");
            return listOf(q, interactions(st, q.me, flg == 1, flg == 1));
        });
        s.on("userInfo/hnList", q -> {
            List<Object> list = new ArrayList<>();
            for (Store.User h : st.users.values())
                if (h.userType == 2)
                    list.add(m("userId", h.userId, "nickName", h.nickName, "city", city(h), "avatarUrl", s.url(h.avatarUrl), "aboutMe", h.aboutMe,
                            "reason", h.reason, "sex", h.sex == null ? 0 : h.sex, "age", h.age, "height", h.height, "imUserName", h.imUserName,
                            "label", h.label, "reserveStatus", !working(h) ? 0 : full(st, h, q.me) ? 2 : 1, "userType", h.userType,
                            "serverStatus", oneToOne(st, q.me.userId, h.userId) ? 1 : 0, "remark", h.workHours));
            return StubServer.page(q, list);
        });
        s.on("reserve/add", q -> {
            Store.User h = matchmaker(st, q);
            if (!q.me.vip(st.now())) throw new Fail(FORBIDDEN, "开通会员后可预约红娘");
            for (Store.Reserve r : st.reserves)
                if (r.userId == q.me.userId && !r.oneToOne && today(r.at)) {
                    if (r.hnUserId == h.userId) return null;
                    throw new Fail(RESERVED_OTHER, "您今日已预约其他红娘，无法再次预约");
                }
            if (!working(h)) throw new Fail(NOT_WORKING, "非工作时间，工作时间 " + h.workHours);
            if (full(st, h, q.me)) throw new Fail(FULL, "预约 " + h.nickName + " 的用户已满员，请明日再来");
            Store.Reserve r = new Store.Reserve();
            r.userId = q.me.userId; r.hnUserId = h.userId; r.at = st.now();
            st.reserves.add(r);
            st.chat(q.me.userId, h.userId, "预约成功，红娘将很快回复您");
            st.chat(h.userId, q.me.userId, "新的预约").msgCount++;
            return null;
        });
        s.on("reserve/oneToOne", q -> {
            Store.User h = matchmaker(st, q);
            if (!q.me.vip(st.now())) throw new Fail(FORBIDDEN, "开通会员后可申请一对一服务");
            if (oneToOne(st, q.me.userId, h.userId)) throw new Fail(CONFLICT, "已申请一对一服务，请耐心等待红娘联系");
            Store.Reserve r = new Store.Reserve();
            r.userId = q.me.userId; r.hnUserId = h.userId; r.at = st.now(); r.oneToOne = true;
            st.reserves.add(r);
            st.sysMsg(q.me.userId, h.userId, "已收到您的一对一服务申请");
            return null;
        });
    }

    // ---- rules ----

    static Store.User other(Store st, Req q, String key) {
        Store.User o = st.user(q.needNum(key));
        if (o.userId == q.me.userId) throw new Fail(BAD, "不能对自己操作");
        return o;
    }

    static Store.User matchmaker(Store st, Req q) {
        Store.User h = st.users.get(q.needNum("hnUserId"));
        if (h == null || h.userType != 2) throw new Fail(NOT_FOUND, "红娘不存在");
        return h;
    }

    static boolean working(Store.User h) {
        String[] p = h.workHours.split("-");
        if (p.length != 2) return false;
        String now = LocalTime.now().toString().substring(0, 5);
        return now.compareTo(p[0]) >= 0 && now.compareTo(p[1]) < 0;
    }

    /** the matchmaker's appointments for today are all taken (by others than u) */
    static boolean full(Store st, Store.User h, Store.User u) {
        int n = 0;
        for (Store.Reserve r : st.reserves) if (r.hnUserId == h.userId && !r.oneToOne && today(r.at)) { if (r.userId == u.userId) return false; n++; }
        return n >= h.dailyLimit;
    }

    static boolean oneToOne(Store st, int user, int hn) {
        for (Store.Reserve r : st.reserves) if (r.oneToOne && r.userId == user && r.hnUserId == hn) return true;
        return false;
    }

    static boolean today(long t) { return java.time.Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now()); }

    static boolean reminded(Store st, int from, int to) {
        for (Store.Event e : st.events) if (e.type.equals("remind") && e.from == from && e.to == to) return true;
        return false;
    }

    static long time(String v) {
        if (v.matches("\\d{13}")) return Long.parseLong(v);
        if (v.matches("\\d{10}")) return Long.parseLong(v) * 1000;
        try { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v).getTime(); }
        catch (java.text.ParseException e) { throw new Fail(BAD, "lastChatAt格式错误"); }
    }

    /** users who like u (mutual only or all), newest first */
    static Map<Integer, Long> likers(Store st, int u, boolean mutualOnly) {
        Map<Integer, Long> out = new LinkedHashMap<>();
        for (Map.Entry<Integer, Map<Integer, Long>> e : st.loves.entrySet()) {
            Long at = e.getValue().get(u);
            if (at == null || (mutualOnly && !st.loves(u, e.getKey()))) continue;
            out.put(e.getKey(), mutualOnly ? Math.max(at, st.loves.get(u).get(e.getKey())) : at);
        }
        return newestFirst(out);
    }

    static Map<Integer, Long> newestFirst(Map<Integer, Long> in) {
        Map<Integer, Long> out = new LinkedHashMap<>();
        in.entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed()).forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }

    /** LoveInfoBean / PraiseInfoBean rows of the users in who (id -> when), leaving out blocked and gone users */
    static List<Object> infos(Store st, Store.User me, Map<Integer, Long> who, String reason) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : who.entrySet()) {
            Store.User u = st.users.get(e.getKey());
            if (u == null || st.blocked(u.userId, me.userId)) continue;
            out.add(m("userId", u.userId, "nickName", u.nickName, "age", u.age, "city", city(u), "avatarUrl", st.s.url(u.avatarUrl),
                    "aboutMe", u.aboutMe, "reason", reason, "dateTips", st.tips(e.getValue()), "imUserName", u.imUserName, "svip", svip(st, u)));
        }
        return out;
    }

    /** A list only members may see: others get its size under countKey and no rows. */
    static Map<String, Object> vipGated(Store st, Req q, Map<Integer, Long> who, String readType, String reason, String countKey) {
        List<Object> all = infos(st, q.me, newestFirst(who), reason);
        boolean vip = q.me.vip(st.now());
        Map<String, Object> out = vip ? listOf(q, all) : m("list", new ArrayList<>(), "totalCount", all.size());
        out.put(countKey, vip ? 0 : all.size());
        if (vip) q.me.readAt.put(readType, st.now());
        return out;
    }

    static Map<String, Object> counts(Store st, Store.User me) {
        long now = st.now();
        int loveMe = 0, love = 0, homeCheck = 0, praise = 0, interact = 0, sys = 0;
        for (Map.Entry<Integer, Long> e : likers(st, me.userId, false).entrySet()) {
            if (e.getValue() > st.readAt(me, "loveMe")) loveMe++;
            if (st.loves(me.userId, e.getKey()) && Math.max(e.getValue(), st.loves.get(me.userId).get(e.getKey())) > st.readAt(me, "love")) love++;
        }
        for (Store.Event e : st.events) {
            if (e.to != me.userId) continue;
            if (e.type.equals("visit") && e.at > st.readAt(me, "homeCheck")) homeCheck++;
            if (e.type.equals("praise") && e.at > st.readAt(me, "praise")) praise++;
            if (isInteraction(e) && !e.read) interact++;
        }
        for (Store.SysMsg x : st.sysMsgs) if (x.userId == me.userId && !x.read) sys++;
        int chat = 0;
        for (Store.Chat c : st.chats.getOrDefault(me.userId, new LinkedHashMap<>()).values()) chat += c.msgCount;
        return m("loveMeCount", loveMe, "praiseMeCount", praise, "loveCount", love, "homeCheckCount", homeCheck, "interactCount", interact,
                "snsAdminCount", sys, "msgCount", loveMe + love + homeCheck + interact + sys + chat);
    }

    static boolean isInteraction(Store.Event e) { return e.type.equals("praise") || e.type.equals("discuss"); }

    /** praise and comments on my moments as DynamicMessageInfoBean rows, newest first */
    static List<Object> interactions(Store st, Store.User me, boolean unreadOnly, boolean markRead) {
        List<Object> out = new ArrayList<>();
        for (int i = st.events.size() - 1; i >= 0; i--) {
            Store.Event e = st.events.get(i);
            Store.User from = st.users.get(e.from);
            if (e.to != me.userId || !isInteraction(e) || (unreadOnly && e.read) || from == null) continue;
            String image = "";
            for (Store.Moment m : st.moments) if (m.momentsId == e.momentId && !m.picIds.isEmpty()) image = st.fileUrl(m.picIds.get(0));
            out.add(m("userId", from.userId, "userMomentsId", e.momentId, "momentsDiscuss", e.content, "discussDate", Store.time(e.at),
                    "nickName", from.nickName, "type", e.type, "avatarUrl", st.s.url(from.avatarUrl), "momentsImage", image, "svip", svip(st, from)));
            if (markRead) e.read = true;
        }
        return out;
    }

    static String city(Store.User u) { return !u.city.isEmpty() ? u.city : u.dailyAddress; }

    /** 0 none, 1 VIP, 2 SVIP */
    static int svip(Store st, Store.User u) { return !u.vip(st.now()) ? 0 : u.svip ? 2 : 1; }

    // ---- recommendations ----

    static Map<String, Object> recommend(Store st, Req q) {
        String type = q.need("type");
        if (!type.equals("new") && !type.equals("history")) throw new Fail(BAD, "type不正确");
        Store.User me = q.me;
        long todayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int flg = 0;
        if (me.lastRecommendDay < todayStart) {
            // a new day's batch: people not yet recommended, of the other sex when known, who take part in recommendations
            List<Store.User> pool = new ArrayList<>();
            for (Store.User u : st.users.values())
                if (u.userType == 1 && u.userId != me.userId && u.recommendFlg == 1 && "HOME_PAGE".equals(Users.step(u)) && !st.blocked(u.userId, me.userId)
                        && (me.sex == null || u.sex == null || !u.sex.equals(me.sex)) && !me.recommended.containsKey(u.userId)) pool.add(u);
            for (int i = 0; i < Math.min(PER_DAY, pool.size()); i++) me.recommended.put(pool.get(i).userId, st.now());
            me.lastRecommendDay = st.now();
            flg = 1;
        }
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        List<Map.Entry<Integer, Long>> recs = new ArrayList<>(me.recommended.entrySet());
        recs.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
        for (Map.Entry<Integer, Long> e : recs) {
            boolean isToday = e.getValue() >= todayStart;
            Store.User u = st.users.get(e.getKey());
            if (isToday != type.equals("new") || u == null || st.blocked(u.userId, me.userId)) continue;
            List<String> seenBy = new ArrayList<>();
            for (Store.Event v : st.events) if (v.type.equals("visit") && v.to == u.userId && seenBy.size() < 3) seenBy.add(st.s.url(st.users.containsKey(v.from) ? st.users.get(v.from).avatarUrl : ""));
            groups.computeIfAbsent(Store.day(e.getValue()), k -> new ArrayList<>()).add(m("userId", u.userId, "nickName", u.nickName, "city", city(u),
                    "avatarUrl", st.s.url(u.avatarUrl), "aboutMe", u.aboutMe, "reason", "", "dateTips", st.tips(e.getValue()),
                    "sex", u.sex == null ? "" : String.valueOf(u.sex), "age", u.age, "height", u.height, "education", u.education,
                    "marryStatus", u.marryStatus, "job", u.job, "createAt", Store.time(u.createdAt), "imUserName", u.imUserName,
                    "loveStatus", st.loves(me.userId, u.userId) ? 1 : 0, "svip", svip(st, u), "type", "user", "remark", "", "avatarUrlList", seenBy));
        }
        if (type.equals("new")) { // the love book's card among today's people
            com.google.gson.JsonObject c = st.seed.getAsJsonObject("loveCard");
            List<String> readers = new ArrayList<>();
            for (JsonElement r : c.getAsJsonArray("readers")) if (st.users.containsKey(r.getAsInt())) readers.add(st.s.url(st.users.get(r.getAsInt()).avatarUrl));
            groups.computeIfAbsent(Store.day(st.now()), k -> new ArrayList<>()).add(m("userId", 0, "type", "love", "avatarUrl", st.s.url(c.get("avatarUrl").getAsString()),
                    "remark", c.get("remark").getAsString(), "aboutMe", c.get("aboutMe").getAsString(), "avatarUrlList", readers));
        }
        List<Object> recommendUser = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) recommendUser.add(m("recommendDate", g.getKey(), "list", g.getValue()));
        com.google.gson.JsonArray quotes = st.seed.getAsJsonArray("soulQuotes");
        return m("type", type, "recommendUser", recommendUser, "xljtRecommend", quotes.get((int) (LocalDate.now().toEpochDay() % quotes.size())).getAsString(),
                "recommendDate", Store.day(st.now()), "recommendFlg", flg);
    }
}
