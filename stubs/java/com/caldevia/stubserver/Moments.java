// Stand-in for the app's server (part of StubServer): moments with pictures and topics, praise, comments, the
// official account's posts about activities and articles, and topics.
package com.caldevia.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.caldevia.stubserver.StubServer.BAD;
import static com.caldevia.stubserver.StubServer.CONFLICT;
import static com.caldevia.stubserver.StubServer.FORBIDDEN;
import static com.caldevia.stubserver.StubServer.Fail;
import static com.caldevia.stubserver.StubServer.NOT_FOUND;
import static com.caldevia.stubserver.StubServer.Req;
import static com.caldevia.stubserver.StubServer.m;

final class Moments {
    static void register(StubServer s) {
        Store st = s.st;
        s.on("userMoments/add", q -> {
            String notes = q.str("notes", "").trim();
            List<Integer> pics = q.ids("picIds");
            if (notes.isEmpty() && pics.isEmpty()) throw new Fail(BAD, "动态内容不能为空");
            int type = q.num("type", 1);
            if (type < 0 || type > 2) throw new Fail(BAD, "发布范围不正确");
            for (int p : pics) st.fileName(p);
            Store.Moment m = new Store.Moment();
            m.momentsId = st.id(); m.userId = q.me.userId; m.notes = notes; m.type = type; m.topic = q.str("topic", ""); m.at = st.now();
            m.picIds.addAll(pics);
            st.moments.add(m);
            return "success";
        });
        s.on("userMoments/hotMomentslist", q -> {
            String topic = q.str("topic", "");
            // a moment's topics come comma-joined ("旅行,美食"): it is in each of their feeds
            return list(st, q, q.me, m -> m.category == 1 && (topic.isEmpty() || java.util.Arrays.asList(m.topic.split(",")).contains(topic)));
        });
        s.on("userMoments/friendMomentslist", q -> list(st, q, q.me, m -> m.category == 1 && st.loves(q.me.userId, m.userId)
                && st.users.get(m.userId).meLoveShowMomentsFlg == 1));
        s.on("userMoments/list", q -> {
            Store.User u = st.user(q.needNum("momentsUserId"));
            if (st.blocked(u.userId, q.me.userId)) throw new Fail(FORBIDDEN, "无法查看该用户");
            return list(st, q, u, m -> m.userId == u.userId);
        });
        s.on("userMoments/info", q -> detail(st, q, q.needNum("id")));
        s.on("activityMoments/info", q -> detail(st, q, q.needNum("id")));
        s.on("userMoments/remove", q -> {
            Store.Moment m = st.moment(q.needNum("momentsId"));
            if (m.userId != q.me.userId) throw new Fail(FORBIDDEN, "只能删除自己的动态");
            st.moments.remove(m);
            st.events.removeIf(e -> e.momentId == m.momentsId);
            return "success";
        });
        StubServer.Handler addDiscuss = q -> {
            Store.Moment m = seen(st, q, q.needNum("userMomentsId"));
            String text = q.need("momentsDiscuss");
            if (q.has("momentsUserId") && q.num("momentsUserId", 0) != m.userId) throw new Fail(BAD, "动态作者不一致");
            if (text.length() > 500) throw new Fail(BAD, "评论不能超过500字");
            Store.Comment c = new Store.Comment();
            c.id = st.id(); c.userId = q.me.userId; c.content = text; c.at = st.now(); c.parentUserId = q.num("discussParentUserId", 0);
            if (c.parentUserId != 0) st.user(c.parentUserId);
            m.comments.add(c);
            if (m.userId != q.me.userId) st.event("discuss", q.me.userId, m.userId, m.momentsId, text);
            if (c.parentUserId != 0 && c.parentUserId != q.me.userId && c.parentUserId != m.userId)
                st.event("discuss", q.me.userId, c.parentUserId, m.momentsId, text);
            return "success";
        };
        s.on("userMoments/addDiscuss", addDiscuss);
        s.on("commonDiscuss/addDiscuss", addDiscuss);
        StubServer.Handler deleteDiscuss = q -> {
            int id = q.needNum("id");
            for (Store.Moment m : st.moments)
                for (Store.Comment c : m.comments)
                    if (c.id == id) {
                        if (c.userId != q.me.userId && m.userId != q.me.userId) throw new Fail(FORBIDDEN, "只能删除自己的评论");
                        m.comments.remove(c);
                        return "success";
                    }
            throw new Fail(NOT_FOUND, "评论不存在");
        };
        s.on("userMoments/deleteDiscuss", deleteDiscuss);
        s.on("commonDiscuss/deleteDiscuss", deleteDiscuss);
        s.on("userPraise/praise", q -> praise(st, q, "momentsId", true));
        s.on("userPraise/cancelPraise", q -> praise(st, q, "momentsId", false));
        s.on("commonPraise/praise", q -> praise(st, q, "contentId", true));
        s.on("commonPraise/canclePraise", q -> praise(st, q, "contentId", false));
        s.on("activityMoments/list", q -> {
            q.me.lastActivityListAt = st.now();
            return list(st, q, q.me, m -> m.category == 2);
        });
        s.on("activityMoments/newMsg", q -> {
            for (Store.Moment m : st.moments) if (m.category == 2 && m.at > q.me.lastActivityListAt) return true;
            return false;
        });
        s.on("activityInfo/list", q -> {
            int type = q.needNum("type");
            return list(st, q, q.me, m -> m.category == 2 && st.activities.containsKey(m.activityId) && st.activities.get(m.activityId).activityType == type);
        });
        s.on("topic/list", q -> st.seed.getAsJsonArray("topics"));
        s.on("userInfo/photo", q -> {
            Store.User o = st.user(1);
            List<Object> phones = new ArrayList<>();
            for (int p : o.album) phones.add(m("id", p, "url", st.fileUrl(p)));
            return m("nickName", o.nickName, "avatarUrl", s.url(o.avatarUrl), "phones", phones);
        });
    }

    static Store.Moment seen(Store st, Req q, int id) {
        Store.Moment m = st.moment(id);
        if (!st.visible(m, q.me.userId)) throw new Fail(NOT_FOUND, "动态不存在或已删除");
        return m;
    }

    static Object praise(Store st, Req q, String key, boolean on) {
        Store.Moment m = seen(st, q, q.needNum(key));
        if (q.has("praiseUserId") && q.num("praiseUserId", 0) != m.userId) throw new Fail(BAD, "动态作者不一致");
        if (on) {
            if (!m.praisers.add(q.me.userId)) throw new Fail(CONFLICT, "已经赞过了");
            if (m.userId != q.me.userId) st.event("praise", q.me.userId, m.userId, m.momentsId, "赞了你的动态");
        } else {
            if (!m.praisers.remove(q.me.userId)) throw new Fail(CONFLICT, "还没有赞过");
            st.events.removeIf(e -> e.type.equals("praise") && e.from == q.me.userId && e.momentId == m.momentsId);
        }
        return "success";
    }

    /** DynamicListBean: the visible moments that pass the filter (pinned first, newest first), with owner's header fields */
    static Map<String, Object> list(Store st, Req q, Store.User owner, Predicate<Store.Moment> filter) {
        List<Store.Moment> ms = new ArrayList<>();
        for (Store.Moment m : st.moments) if (st.visible(m, q.me.userId) && filter.test(m)) ms.add(m);
        ms.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.at, a.at));
        List<Object> rows = new ArrayList<>();
        for (Store.Moment m : StubServer.page(q, ms)) rows.add(bean(st, m, q.me));
        List<Object> phones = new ArrayList<>();
        for (int p : owner.album) phones.add(m("id", p, "url", st.fileUrl(p)));
        return m("list", rows, "totalCount", ms.size(), "loveMeCount", Social.likers(st, owner.userId, false).size(), "nickName", owner.nickName,
                "svip", Social.svip(st, owner), "avatarUrl", st.s.url(owner.avatarUrl), "homeBackgroundUrl", st.s.url(owner.homeBackgroundUrl),
                "phones", phones);
    }

    /** DynamicInfoBean / ActivityInfoBean of a moment as viewer sees it */
    static Map<String, Object> bean(Store st, Store.Moment m, Store.User viewer) {
        Store.User u = st.users.get(m.userId);
        Store.Activity a = st.activities.getOrDefault(m.activityId, new Store.Activity());
        List<Object> pics = new ArrayList<>(), comments = new ArrayList<>();
        for (int p : m.picIds) pics.add(m("id", p, "url", st.fileUrl(p), "type", "image"));
        for (Store.Comment c : m.comments) {
            Store.User cu = st.users.get(c.userId);
            Store.User parent = st.users.get(c.parentUserId);
            if (cu == null || st.blocked(cu.userId, viewer.userId)) continue;
            comments.add(m("id", c.id, "userId", c.userId, "name", cu.nickName, "content", c.content, "avatarUrl", st.s.url(cu.avatarUrl),
                    "discussDate", Store.time(c.at), "discussParentUserName", parent == null ? "" : parent.nickName));
        }
        return m("userId", m.userId, "nickName", u.nickName, "imUserName", u.imUserName, "avatarUrl", st.s.url(u.avatarUrl),
                "praise", m.praisers.contains(viewer.userId), "momentsId", m.momentsId, "notes", m.notes, "picUrls", pics,
                "dateTips", st.tips(m.at), "praiseCount", m.praisers.size(), "discussCount", comments.size(), "discussList", comments,
                "type", m.category == 2 && m.activityId != 0 ? 2 : m.type, "label", m.category == 2 && m.activityId != 0 ? 2 : 1, "category", m.category, "top", m.top,
                "activityId", m.activityId, "activityTitle", a.activityTitle, "subTitle", a.subTitle, "smallPicture", st.s.url(a.smallPicture),
                "activityUrl", a.activityUrl, "svip", Social.svip(st, u), "activityType", m.activityId == 0 ? 0 : a.activityType, "topic", m.topic);
    }

    /** DynamicsDetailInfoBean / ActivityDetailInfoBean: the moment with who praised it */
    static Map<String, Object> detail(Store st, Req q, int id) {
        Store.Moment m = seen(st, q, id);
        Map<String, Object> out = bean(st, m, q.me);
        List<Object> praisers = new ArrayList<>();
        for (int p : m.praisers) {
            Store.User u = st.users.get(p);
            if (u != null) praisers.add(m("userId", u.userId, "name", u.nickName, "avatarUrl", st.s.url(u.avatarUrl)));
        }
        out.put("praiseList", praisers);
        return out;
    }
}
