// Stand-in for the app's server (part of StubServer): ads, version info (and the APK it points at), about-us and
// share info, feedback, reports, love-book articles, common-scam questions and my activity sign-ups.
package com.caldevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.caldevia.stubserver.StubServer.BAD;
import static com.caldevia.stubserver.StubServer.Fail;
import static com.caldevia.stubserver.StubServer.NOT_FOUND;
import static com.caldevia.stubserver.StubServer.Req;
import static com.caldevia.stubserver.StubServer.listOf;
import static com.caldevia.stubserver.StubServer.m;

final class Misc {
    static void register(StubServer s) {
        Store st = s.st;
        s.on("ad/query", q -> {
            int type = q.needNum("adType");
            for (JsonElement e : st.seed.getAsJsonArray("ads")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("configId").getAsInt() == type)
                    return m("id", a.get("id").getAsInt(), "configId", type, "content", a.get("content").getAsString(),
                            "imgUrl", s.url(a.get("imgUrl").getAsString()), "jumpUrl", a.get("jumpUrl").getAsString(),
                            "jumpUrlInner", a.get("jumpUrlInner").getAsString());
            }
            return null;
        });
        s.pub("version/getVersion", q -> {
            JsonObject v = st.seed.getAsJsonObject("version");
            String mine = q.str("version", "0"), latest = v.get("latest").getAsString();
            int forced = compare(mine, v.get("minimum").getAsString()) < 0 ? 1 : compare(mine, latest) < 0 ? 0 : 2;
            return m("version", latest, "forcedUpdate", forced, "note", v.get("note").getAsString(), "vsUrl", s.url("app-release-" + latest + ".apk"));
        });
        s.pub("system/aboutus", q -> st.seed.getAsJsonObject("aboutUs"));
        s.on("system/share", q -> {
            JsonObject o = st.seed.getAsJsonObject("share");
            return m("label", o.get("label").getAsString(), "remark", o.get("remark").getAsString(), "url", s.url(o.get("url").getAsString()),
                    "jumpUrl", o.get("jumpUrl").getAsString());
        });
        s.on("feedback/config", q -> configs(st, st.seed.getAsJsonArray("feedbackConfig")));
        s.on("feedback/list", q -> {
            List<Object> rows = new ArrayList<>();
            for (int i = st.feedbacks.size() - 1; i >= 0; i--) {
                Store.Feedback f = st.feedbacks.get(i);
                if (f.userId != q.me.userId) continue;
                List<String> pics = new ArrayList<>();
                for (int p : f.picIds) pics.add(st.fileUrl(p));
                rows.add(m("id", f.id, "configId", f.configId, "userId", f.userId, "category", category(st.seed.getAsJsonArray("feedbackConfig"), f.configId),
                        "content", f.content, "reply", f.reply, "createAt", Store.time(f.at), "createUser", q.me.nickName, "updateAt", Store.time(f.at),
                        "updateUser", q.me.nickName, "picUrls", pics));
            }
            return rows;
        });
        s.on("feedback/save", q -> {
            st.feedbacks.add(feedback(st, q, st.seed.getAsJsonArray("feedbackConfig"), true));
            return true;
        });
        s.on("report/config", q -> {
            JsonArray a = reportConfig(st, q.need("type"));
            return configs(st, a);
        });
        s.on("report/save", q -> {
            Store.User target = st.user(q.needNum("reportedUserId"));
            if (target.userId == q.me.userId) throw new Fail(BAD, "不能举报自己");
            JsonArray all = new JsonArray();
            for (Map.Entry<String, JsonElement> e : st.seed.getAsJsonObject("reportConfig").entrySet()) all.addAll(e.getValue().getAsJsonArray());
            Store.Feedback f = feedback(st, q, all, false);
            f.reportedUserId = target.userId;
            st.reports.add(f);
            return true;
        });
        s.on("lovedict/getTypeList", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("loveBook")) out.add(book(s, e.getAsJsonObject()));
            return out;
        });
        s.on("lovedict/getDetailListByParentId", q -> {
            int id = q.needNum("id");
            for (JsonElement e : st.seed.getAsJsonArray("loveBook"))
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    List<Object> out = new ArrayList<>();
                    for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) out.add(book(s, c.getAsJsonObject()));
                    return listOf(q, out);
                }
            throw new Fail(NOT_FOUND, "分类不存在");
        });
        s.on("question/list", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("questions")) out.add(book(s, e.getAsJsonObject()));
            return out;
        });
        s.on("userActivity/list", q -> {
            int status = q.needNum("statusApp");
            if (status != 6 && status != 7 && status != 2) throw new Fail(BAD, "statusApp不正确");
            List<Object> rows = new ArrayList<>();
            for (int i = st.signUps.size() - 1; i >= 0; i--) {
                Store.SignUp x = st.signUps.get(i);
                Store.Activity a = st.activities.get(x.activityId);
                if (x.userId != q.me.userId || a == null || statusApp(st, x, a) != status) continue;
                long left = x.payBy - st.now();
                rows.add(m("statusApp", status, "id", x.id, "status", x.status, "payStatus", x.paid, "userId", q.me.userId, "mobile", q.me.mobile,
                        "userName", q.me.userName, "nickName", q.me.nickName, "itemType", "ACTIVITY", "sex", q.me.sex != null && q.me.sex == 1 ? 0 : 1,
                        "activityId", a.activityId, "activityTitle", a.activityTitle, "rejectRemark", x.rejectRemark, "verifyAt", Store.time(x.at),
                        "payAt", Store.time(x.paidAt), "lastPayTime", x.paid ? "" : left <= 0 ? "已截止" : left / Store.MINUTE + "分钟",
                        "createAt", Store.time(x.at), "activityAddress", a.address, "activityMoney", a.money, "activityStartAt", a.startAt,
                        "activityEndAt", a.endAt, "updateAt", Store.time(Math.max(x.at, x.paidAt)), "redirectUrl", a.activityUrl));
            }
            return listOf(q, rows);
        });
    }

    /** 6 signed up for one still to come, 7 took part in one that is over, 2 not passed (rejected or not paid in time) */
    static int statusApp(Store st, Store.SignUp x, Store.Activity a) {
        if (x.status == 2 || (!x.paid && a.money > 0 && x.payBy < st.now())) return 2;
        return a.endAt.compareTo(Store.time(st.now())) < 0 ? 7 : 6;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, r = i < y.length ? parse(y[i]) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    static int parse(String v) { try { return Integer.parseInt(v.replaceAll("\\D.*", "")); } catch (NumberFormatException e) { return 0; } }

    static JsonArray reportConfig(Store st, String type) {
        JsonObject all = st.seed.getAsJsonObject("reportConfig");
        if (!all.has(type)) throw new Fail(BAD, "type不正确");
        return all.getAsJsonArray(type);
    }

    static List<Object> configs(Store st, JsonArray a) {
        List<Object> out = new ArrayList<>();
        String at = Store.time(st.now() - 30 * Store.DAY);
        for (JsonElement e : a)
            out.add(m("id", e.getAsJsonObject().get("id").getAsInt(), "category", e.getAsJsonObject().get("category").getAsString(),
                    "createAt", at, "createUser", "admin", "updateAt", at, "updateUser", "admin"));
        return out;
    }

    static String category(JsonArray a, int id) {
        for (JsonElement e : a) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("category").getAsString();
        return null;
    }

    static Store.Feedback feedback(Store st, Req q, JsonArray configs, boolean contentRequired) {
        Store.Feedback f = new Store.Feedback();
        f.configId = q.needNum("configId");
        if (category(configs, f.configId) == null) throw new Fail(NOT_FOUND, "类型不存在");
        f.content = contentRequired ? q.need("content") : q.str("content", "");
        if (f.content.length() > 500) throw new Fail(BAD, "内容不能超过500字");
        f.picIds = q.ids("fileIds");
        for (int p : f.picIds) st.fileName(p);
        f.id = st.id(); f.userId = q.me.userId; f.at = st.now();
        return f;
    }

    static Map<String, Object> book(StubServer s, JsonObject o) {
        return m("id", o.get("id").getAsInt(), "title", o.get("title").getAsString(), "content", o.get("content").getAsString(),
                "picUrl", o.has("picUrl") ? s.url(o.get("picUrl").getAsString()) : null, "detailUrl", o.has("detailUrl") ? o.get("detailUrl").getAsString() : null);
    }
}
