// Stand-in for the app's server (part of StubServer): SMS codes, login and sessions, profiles, the wizard step,
// mate criteria, avatar, photos and album, real-name checks, phone change and account cancellation.
package com.caldevia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.caldevia.stubserver.StubServer.BAD;
import static com.caldevia.stubserver.StubServer.CONFLICT;
import static com.caldevia.stubserver.StubServer.Fail;
import static com.caldevia.stubserver.StubServer.GSON;
import static com.caldevia.stubserver.StubServer.NOT_FOUND;
import static com.caldevia.stubserver.StubServer.Part;
import static com.caldevia.stubserver.StubServer.Req;
import static com.caldevia.stubserver.StubServer.m;

final class Users {
    /** Profile keys userInfoExt/save takes, grouped by the wizard screen that sends them. */
    static final List<String> BASIC = Arrays.asList("height", "education", "dailyAddress", "monthIncome"),
            ASSET = Arrays.asList("houseAmount", "houseAddressPrimary", "carOwn", "carBuyYear"),
            IDENTITY = Arrays.asList("job", "marryStatus", "marryPlanYear"),
            TALENT = Arrays.asList("appearanceScore", "nature", "hobbyJson"),
            OWN = Arrays.asList("nickName", "aboutMe");
    static final List<String> CARES = Arrays.asList("firstCare", "firstCareJson", "secondCare", "secondCareJson", "thirdCare",
            "thirdCareJson", "fourthCare", "fourthCareJson", "fifthCare", "fifthCareJson");

    static void register(StubServer s) {
        Store st = s.st;
        s.pub("common/sms/sendCode", q -> { st.sendSms(q.need("mobile")); return true; });
        StubServer.Handler voice = q -> {
            String mobile = q.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail(BAD, "手机号格式不正确");
            String key = "" + mobile.charAt(2) + mobile.charAt(4) + mobile.charAt(7) + mobile.charAt(10) + "ANDROID";
            if (!md5(key).equalsIgnoreCase(q.str("sessionKey", ""))) throw new Fail(BAD, "签名错误");
            st.sendSms(mobile);
            return "语音验证码已发送";
        };
        s.pub("user/sendVoiceCode", voice);
        s.pub("api/user/sendVoiceCode", voice);
        s.pub("userInfo/login", q -> {
            String token = q.str("thirdPartToken", ""), mobile;
            if (!token.isEmpty()) {
                // the one-key login stand-in's token: the carrier's word for that phone
                if (!token.matches("onekey:1\\d{10}")) throw new Fail(BAD, "一键登录校验失败，请使用验证码登录");
                mobile = token.substring("onekey:".length());
            } else {
                mobile = q.need("mobile");
                st.checkSms(mobile, q.need("code"));
            }
            Store.User u = st.byMobile(mobile);
            if (u == null) u = st.newUser(mobile);
            if (u.userType != 1) throw new Fail(StubServer.FORBIDDEN, "该账号不能登录");
            return login(st, u, st.newSession(u));
        });
        s.on("userInfo/loginLog", q -> { q.me.online = 1; return null; });
        s.on("userInfo/online", q -> { q.me.online = q.needNum("online"); return "success"; });
        s.on("userInfo/location", q -> {
            q.me.lat = Double.parseDouble(num(q.need("lat"))); q.me.lng = Double.parseDouble(num(q.need("lng")));
            return "success";
        });
        s.on("userInfo/me", q -> userInfo(st, q.me, q.me));
        s.on("userInfo/personnelInfo", q -> m("userInfo", userInfo(st, q.me, q.me), "userInfoExt", ext(q.me)));
        s.on("userInfoExt/save", q -> {
            Store.User u = q.me;
            JsonObject tree = GSON.toJsonTree(u).getAsJsonObject();
            int n = 0;
            for (Map.Entry<String, JsonElement> e : q.b.entrySet()) {
                String k = e.getKey();
                if (!BASIC.contains(k) && !ASSET.contains(k) && !IDENTITY.contains(k) && !TALENT.contains(k) && !OWN.contains(k)) continue;
                if (e.getValue().isJsonNull() || e.getValue().getAsString().trim().isEmpty()) {
                    if (k.equals("carBuyYear") || k.equals("houseAddressPrimary") || k.equals("aboutMe")) { tree.addProperty(k, ""); n++; continue; }
                    throw new Fail(BAD, k + "不能为空");
                }
                tree.add(k, e.getValue()); n++;
            }
            if (n == 0) throw new Fail(BAD, "没有要保存的资料");
            Store.User v;
            try { v = GSON.fromJson(tree, Store.User.class); } catch (RuntimeException x) { throw new Fail(BAD, "资料格式错误"); }
            for (String k : q.b.keySet()) copy(v, u, k);
            if (q.has("nickName") && u.nickName.length() > 16) throw new Fail(BAD, "昵称不能超过16个字");
            if (q.has("height") && (u.height < 100 || u.height > 250)) throw new Fail(BAD, "身高不正确");
            if (q.has("carOwn") && !u.carOwn) u.carBuyYear = "";
            return true;
        });
        s.on("userInfoExt/setPrivacy", q -> {
            if (!q.has("meLoveShowMomentsFlg") && !q.has("recommendFlg")) throw new Fail(BAD, "参数不能为空");
            q.me.meLoveShowMomentsFlg = q.num("meLoveShowMomentsFlg", q.me.meLoveShowMomentsFlg);
            q.me.recommendFlg = q.num("recommendFlg", q.me.recommendFlg);
            return "success";
        });
        s.on("spouseCondition/getInfo", q -> spouse(q.me));
        s.on("spouseCondition/save", q -> {
            for (String k : CARES.subList(0, 6)) q.need(k);
            q.me.spouse.clear();
            for (String k : CARES) if (q.has(k)) q.me.spouse.put(k, q.str(k));
            return true;
        });
        s.on("userInfo/uploadAvatar", q -> { q.me.avatarUrl = st.fileName(q.needNum("fileId")); return true; });
        s.on("userInfo/uploadBackground", q -> { q.me.homeBackgroundUrl = st.fileName(q.needNum("fileId")); return true; });
        s.on("userInfo/uploadPhotoAlbum", q -> {
            List<Integer> ids = q.ids("fileIds");
            if (ids.isEmpty()) throw new Fail(BAD, "fileIds不能为空");
            for (int id : ids) st.fileName(id);
            q.me.album.addAll(ids);
            return true;
        });
        s.on("userInfo/deletePhotoAlbum", q -> {
            if (!q.me.album.remove((Integer) q.needNum("fileId"))) throw new Fail(NOT_FOUND, "照片不存在");
            return true;
        });
        StubServer.Handler realname = q -> {
            String name = q.need("userName"), idCard = q.need("idCard").toUpperCase();
            if (!idCard.matches("\\d{17}[\\dX]") || !checkDigit(idCard)) throw new Fail(BAD, "身份证号码不正确");
            for (Store.User o : st.users.values())
                if (o != q.me && idCard.equals(o.idCard))
                    throw new Fail(200003, o.mobile.substring(Math.max(0, o.mobile.length() - 4)));
            q.me.userName = name;
            q.me.idCard = idCard;
            q.me.realName = true;
            q.me.realNameAt = Store.time(st.now());
            q.me.sex = (idCard.charAt(16) - '0') % 2 == 1 ? 1 : 0;
            q.me.age = age(idCard);
            return userInfo(st, q.me, q.me);
        };
        s.on("userInfo/realname", realname);
        s.on("userInfo/facerealname", q -> {
            photo(q);
            realname.handle(q);
            q.me.faceVerified = true;
            return userInfo(st, q.me, q.me);
        });
        s.on("userInfo/identityFace", q -> {
            photo(q);
            if (!q.me.realName) throw new Fail(BAD, "请先完成实名认证");
            q.me.faceVerified = true;
            return null;
        });
        s.on("common/upload/uploadToDir", q -> {
            if (q.files.isEmpty()) throw new Fail(BAD, "请选择要上传的文件");
            List<Object> out = new ArrayList<>();
            for (Part p : q.files) {
                String ext = p.fileName.contains(".") ? p.fileName.substring(p.fileName.lastIndexOf('.')).toLowerCase() : "";
                if (!ext.matches("\\.\\w{1,5}")) ext = "";
                int id = st.putFile(p, ext);
                out.add(m("id", id, "url", st.fileUrl(id), "type", p.contentType.startsWith("video") ? "video" : "image"));
            }
            return out;
        });
        s.on("mobileChange/checkOldMobile", q -> {
            String mobile = q.need("mobile");
            if (!mobile.equals(q.me.mobile)) throw new Fail(BAD, "手机号与当前账号不一致");
            st.checkSms(mobile, q.need("code"));
            q.me.mobileChecked = true;
            return true;
        });
        s.on("mobileChange/commit", q -> {
            String old = q.need("oldMobile"), mobile = q.need("newMobile");
            if (!old.equals(q.me.mobile) || !q.me.mobileChecked) throw new Fail(BAD, "请先验证原手机号");
            if (!mobile.matches("1\\d{10}")) throw new Fail(BAD, "手机号格式不正确");
            if (st.byMobile(mobile) != null) throw new Fail(CONFLICT, "该手机号已注册");
            st.checkSms(mobile, q.need("code"));
            q.me.mobile = mobile;
            q.me.mobileChecked = false;
            return true;
        });
        s.on("userInfo/cancel", q -> {
            st.checkSms(q.me.mobile, q.need("code"));
            st.removeUser(q.me);
            return "success";
        });
    }

    static String num(String v) {
        if (!v.matches("-?\\d+(\\.\\d+)?")) throw new Fail(BAD, "坐标格式错误");
        return v;
    }

    static void copy(Store.User from, Store.User to, String k) {
        try {
            java.lang.reflect.Field f = Store.User.class.getDeclaredField(k);
            if (BASIC.contains(k) || ASSET.contains(k) || IDENTITY.contains(k) || TALENT.contains(k) || OWN.contains(k)) f.set(to, f.get(from));
        } catch (NoSuchFieldException | IllegalAccessException ignored) { }
    }

    /**
     * The wizard step a user has reached, from what they have filled in, in the order the app's screens walk it:
     * real name with face check (RealNameAuthentication, FaceRecognition), then the face check alone for those who
     * have only the real name, basic info, identity attributes, looks, mate criteria, home page.
     * (ASSET_INFO, the optional assets screen, is never required.)
     */
    static String step(Store.User u) {
        if (u.userType != 1) return "HOME_PAGE";
        return !u.realName ? "REAL_NAME" : !u.faceVerified ? "IDENTITY_FACE" : u.height == 0 ? "BASIC_INFO" : u.marryStatus.isEmpty() ? "IDENTITY_INFO"
                : u.appearanceScore == 0 ? "TALENT_INFO" : u.spouse.isEmpty() ? "SPOUSE_CONDITION" : "HOME_PAGE";
    }

    static void photo(Req q) {
        if (q.files.isEmpty() || q.files.get(0).bytes.length == 0) throw new Fail(BAD, "请上传人脸照片");
    }

    static boolean checkDigit(String id) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    static int age(String id) {
        java.time.LocalDate birth;
        try { birth = java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE); }
        catch (RuntimeException e) { throw new Fail(BAD, "身份证号码不正确"); }
        return java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    // ---- beans ----

    static Map<String, Object> login(Store st, Store.User u, String key) {
        long now = st.now();
        return m("sessionKey", key, "userId", u.userId, "mobile", u.mobile, "userName", u.userName, "nickName", u.nickName,
                "realName", u.realName, "vipStatus", u.vip(now), "svipStatus", u.vip(now) && u.svip, "step", step(u),
                "avatarUrl", st.s.url(u.avatarUrl), "aboutMe", u.aboutMe, "imUserName", u.imUserName, "imUserSig", "sig:" + u.imUserName,
                "sex", u.sex);
    }

    /** UserInfo of u as the viewer sees it. */
    static Map<String, Object> userInfo(Store st, Store.User u, Store.User viewer) {
        long now = st.now();
        return m("userId", u.userId, "mobile", u.mobile, "userName", u.userName, "nickName", u.nickName, "aboutMe", u.aboutMe,
                "realName", u.realName, "vipStatus", u.vip(now), "svipStatus", u.vip(now) && u.svip, "vipExpireDay", Store.day(u.vipUntil),
                "age", u.age, "sex", u.sex, "avatarUrl", st.s.url(u.avatarUrl), "dataPercent", percent(u) + "%",
                "homePageComplete", "HOME_PAGE".equals(step(u)), "love", st.loves(viewer.userId, u.userId), "step", step(u),
                "recommendFlg", u.recommendFlg, "meLoveShowMomentsFlg", u.meLoveShowMomentsFlg,
                "homeBackgroundUrl", st.s.url(u.homeBackgroundUrl), "imUserName", u.imUserName,
                "userActivityCount", st.activityCount(u), "memberStatus", st.memberStatus(u), "renewStatus", u.vip(now) ? 1 : 0);
    }

    static int percent(Store.User u) {
        Object[] f = {u.nickName, u.avatarUrl, u.aboutMe, u.education, u.dailyAddress, u.monthIncome, u.job, u.marryStatus,
                u.marryPlanYear, u.nature, u.hobbyJson, u.userName};
        int n = 0;
        for (Object o : f) if (o != null && !o.toString().isEmpty()) n++;
        if (u.height > 0) n++;
        if (u.appearanceScore > 0) n++;
        if (!u.spouse.isEmpty()) n++;
        if (!u.album.isEmpty()) n++;
        return n * 100 / (f.length + 4);
    }

    static Map<String, Object> ext(Store.User u) {
        return m("userId", u.userId, "height", u.height, "education", u.education, "dailyAddress", u.dailyAddress,
                "realNameAt", u.realNameAt, "houseAmount", u.houseAmount, "houseAddressPrimary", u.houseAddressPrimary,
                "monthIncome", u.monthIncome, "carOwn", u.carOwn, "carBuyYear", u.carBuyYear, "aboutMe", u.aboutMe,
                "marryStatus", u.marryStatus, "marryPlanYear", u.marryPlanYear, "job", u.job, "appearanceScore", u.appearanceScore,
                "nature", u.nature, "hobbyJson", u.hobbyJson, "hobbyJsonStr", hobbies(u.hobbyJson));
    }

    /** The hobbies as plain text: "a,b" from a JSON array of names or of {name} objects. */
    static String hobbies(String json) {
        if (json == null || json.isEmpty()) return "";
        try {
            JsonElement e = GSON.fromJson(json, JsonElement.class);
            if (e == null || !e.isJsonArray()) return json;
            List<String> out = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray())
                out.add(x.isJsonObject() && x.getAsJsonObject().has("name") ? x.getAsJsonObject().get("name").getAsString() : x.getAsString());
            return String.join(",", out);
        } catch (RuntimeException e) { return json; }
    }

    static Map<String, Object> spouse(Store.User u) {
        Map<String, Object> out = m("userId", u.userId);
        StringBuilder all = new StringBuilder();
        for (String k : CARES) {
            String v = u.spouse.getOrDefault(k, "");
            out.put(k, v);
            if (!k.endsWith("Json") && !v.isEmpty()) all.append(all.length() == 0 ? "" : "、").append(v);
        }
        out.put("allCareStr", all.toString());
        return out;
    }
}
