/*
 * An in-memory back end for the app's HTTP calls, built from one seed JSON string: the constructor
 * indexes the catalogue arrays into items and kinds and creates the seeded users, follows, rates
 * and comments. call() maps an API path and its flat parameter map (keys such as "queryVo.size" or
 * "ids[0]") to a handler, which answers with data for the envelope, a Reply, or null when no
 * endpoint has the path. A broken rule ends a handler by throwing Fail with an error code.
 * Handlers find the caller through the tokens that login() hands out. Progress is kept on User
 * under "visitedType-id" keys, and every view is rebuilt from this shared state on each call, with
 * ids drawn from one counter.
 */
package com.velmero.muse.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stub server's data: the seed file's content, the users and what they do, kept in memory. One case per
 * endpoint of the app's Retrofit services (model/http/service); answers take the shapes of model/entitiy.
 */
final class Store {
    /**
     * Prefix of every image and upload address the views give out; img() and upload() append their
     * paths to it.
     */
    static final String HOST = "http://static.meditation.example";
    /** visitedType of favourites and play records, as the app sends and reads them; VOICE only keys voice plays. */
    static final int MEDITATION = 3, PLAN = 6, DAILY = 7, VOICE = 8;
    /** objectName of comments; rates carry their own (college_meditating, college_medi_plan, ...). */
    static final String COMMENT = "college_comment";
    /**
     * Codes that Fail carries into the envelope; handlers raise them through fail(), so a request
     * that breaks a rule stops in the middle of its handler.
     */
    static final int NOT_LOGGED_IN = 40001, INVALID = 40002, WRONG_CODE = 40003, WRONG_PASSWORD = 40004, PHONE_TAKEN = 40010,
            FORBIDDEN = 40300, NOT_FOUND = 40404, MEDITATION_NOT_FOUND = 40425, TOO_FREQUENT = 42005;

    /** An answer other than success: the envelope's code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        /**
         * The message is kept as the exception's message, next to the code.
         */
        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An envelope other than plain success with data: a message, the user's token (log-ins, profile edits), code 200 (orders). */
    static final class Reply {
        /**
         * Most replies use 0; order() answers 200, and the advert-space miss answers 0 with null
         * data.
         */
        final int code;
        final String message;
        final Object data;
        /**
         * Null when the envelope carries no token; loginByOauth passes an empty one while a phone
         * still has to be bound.
         */
        final String token;

        Reply(int code, String message, Object data, String token) {
            this.code = code;
            this.message = message;
            this.data = data;
            this.token = token;
        }
    }

    /**
     * One account. Its progress collections key items as "visitedType-id", e.g. "3-12" for
     * meditation 12, built the same way in join, played, favourite and record, so these places
     * must agree on the form.
     */
    static final class User {
        /**
         * id is the counter value as text; userKey is the seeded key or "u" plus id; oauth is
         * "flag:unionOrOpenId"; authKey is set only while a sign-in waits for a phone.
         */
        String id, userKey, phone, area = "", email, password, oauth, authKey;
        /**
         * gender holds "0", "1" or "2" once it has passed through gender(); userPage parses it as
         * an int.
         */
        String nickname, avatar, intro = "", background, gender = "0", birthday = "", province = "", city = "";
        final List<String> favourites = new ArrayList<>();           // "visitedType-id" in the user's order
        final Map<String, Integer> done = new HashMap<>();           // "visitedType-id" -> finished plays
        final LinkedHashMap<String, Long> recent = new LinkedHashMap<>(); // "visitedType-id" -> last play, oldest first
        /**
         * A TreeMap with ISO day keys, so its size is the number of days with any learning, which
         * the level, badge and days counts read.
         */
        final Map<String, Integer> seconds = new TreeMap<>();        // day -> seconds learned
        final Map<String, Integer> sessions = new HashMap<>();       // "objectName-id-childId-start" -> seconds counted
        /**
         * A key in exited outweighs joined: isJoin needs it in joined and not in exited, and exit
         * never removes it from joined.
         */
        final Set<String> joined = new HashSet<>(), exited = new HashSet<>(), following = new LinkedHashSet<>();
        /**
         * The user's own likes, counted by the likes badge metric; the liked rate's or comment's
         * likers set drives the counts shown to others.
         */
        final Set<Integer> likedRates = new HashSet<>(), likedComments = new HashSet<>(), collected = new LinkedHashSet<>();
        /**
         * Search history, newest first and at most ten, kept by saveKeyword.
         */
        final LinkedList<String> keywords = new LinkedList<>();
        /**
         * Nights and practice settings, in the order they were saved; alarm and recent-sleep views
         * walk sleeps by position.
         */
        final List<JSONObject> sleeps = new ArrayList<>(), practices = new ArrayList<>();
        final Map<String, Integer> prompts = new HashMap<>();        // follower / like / comment not yet seen
        int paid;
        /**
         * Milliseconds of the last accepted publish; it starts at 0, so the first publish always
         * passes the ten-second check.
         */
        long lastRate;
    }

    /**
     * A community post about an item; objectChildId is the lesson inside a plan, isOpen 1 is
     * public, and reporters hide the post from each reporter.
     */
    static final class Rate {
        int id, objectId, objectChildId, isOpen = 1;
        String userKey, objectName, content, created;
        final List<String> imgs = new ArrayList<>();
        final List<Integer> topics = new ArrayList<>();
        final Set<String> likers = new LinkedHashSet<>(), collectors = new LinkedHashSet<>(), reporters = new HashSet<>();
    }

    /**
     * parentId 0 marks a top-level comment; a reply always points at the top-level comment, even
     * when it answers another reply, and replyKey names the author answered.
     */
    static final class Comment {
        int id, rateId, parentId;
        String userKey, replyKey, content, created;
        final Set<String> likers = new LinkedHashSet<>();
    }

    /**
     * Parsed once; list() hands out the same JSONObject instances it holds, so changes such as
     * everydayDate are seen through both items and list().
     */
    final JSONObject seed;
    /**
     * One map for every kind, so ids must be unique across the seed arrays; a later index() call
     * replaces an earlier entry with the same id.
     */
    final Map<Integer, JSONObject> items = new HashMap<>();   // meditations, plans, daily, voices, sleep sounds by id
    final Map<Integer, Character> kinds = new HashMap<>();    // id -> m, p, e, v, b, s
    /**
     * Insertion order matters: followers, practitioners, byPhone and the VIP avatars all walk
     * users in the order they were added.
     */
    final Map<String, User> users = new LinkedHashMap<>();    // by userKey
    /**
     * Each log-in adds one more token for its user, and earlier tokens keep working until log-off.
     */
    final Map<String, User> tokens = new HashMap<>();
    /**
     * Keyed "phone|area", so the same phone with another area code needs a code of its own.
     */
    final Map<String, String> codes = new HashMap<>();        // phone|area -> code sent
    final List<Map<String, String>> logs = new ArrayList<>();  // the app's log records (LogReporter), as sent
    /**
     * Creation order; page(..., true) reverses it to show the newest first.
     */
    final Map<Integer, Rate> rates = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /**
     * File name to bytes, named as upload() returns them.
     */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Random random = new Random();
    /**
     * One counter for users, rates, comments, nights, practice settings, uploads and order
     * numbers, so none of these ids repeat among themselves.
     */
    int nextId = 10000;

    /**
     * Users are created before the follows, rates and comments that look them up by key; accounts
     * from "accounts" get generated "u" keys, so follows and rates can only name the seeded
     * userKeys.
     */
    Store(String seedJson) {
        seed = JSON.parseObject(seedJson);
        index("meditations", 'm');
        index("plans", 'p');
        index("voices", 'v');
        index("backgroundVoices", 'b');
        index("sleeps", 's');
        for (JSONObject e : list("everyday")) {
            // daysAgo counts back from the day the server starts: 0 is today and 2 the day before
            // yesterday.
            e.put("everydayDate", LocalDate.now().minusDays(e.getIntValue("daysAgo")).toString());
        }
        index("everyday", 'e');
        for (JSONObject s : list("users")) {
            User u = newUser(s.getString("userKey"));
            u.nickname = s.getString("nickname");
            u.intro = s.getString("intro");
            u.gender = s.getString("gender");
        }
        for (JSONObject a : list("accounts")) {
            User u = newUser(null);
            u.email = a.getString("email");
            u.password = a.getString("password");
            u.nickname = a.getString("nickname");
            u.phone = a.getString("phone");
        }
        // Each pair is [follower, followed] by userKey.
        for (Object pair : seed.getJSONArray("follows")) {
            users.get(((JSONArray) pair).getString(0)).following.add(((JSONArray) pair).getString(1));
        }
        for (JSONObject s : list("rates")) {
            Rate r = newRate(s.getString("userKey"), s.getString("objectName"), s.getIntValue("objectId"), s.getString("content"));
            r.objectChildId = s.getIntValue("objectChildId");
            r.topics.addAll(s.getJSONArray("topics").toJavaList(Integer.class));
            r.likers.addAll(s.getJSONArray("likers").toJavaList(String.class));
            // Seeded image names become full addresses through img(), while rates published later
            // keep the addresses the app sends.
            if (s.containsKey("imgs")) for (String i : s.getJSONArray("imgs").toJavaList(String.class)) r.imgs.add(img(i));
            for (JSONObject c : s.getJSONArray("comments").toJavaList(JSONObject.class)) {
                // Seeded comments are all top-level and have no reply target.
                newComment(r.id, 0, c.getString("userKey"), null, c.getString("content"));
            }
        }
    }

    /**
     * Stores each object of the seed array under its id together with its one-letter kind.
     */
    private void index(String name, char kind) {
        for (JSONObject o : list(name)) {
            items.put(o.getIntValue("id"), o);
            kinds.put(o.getIntValue("id"), kind);
        }
    }

    /**
     * A new list over the seed's own objects, so filtering or sorting it leaves the seed's order
     * untouched.
     */
    List<JSONObject> list(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : seed.getJSONArray(name)) out.add((JSONObject) o);
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    /** The answer to an API path: data for the envelope, a Reply, or null when no endpoint has the path. */
    Object call(String path, Map<String, String> p) {
        // Handlers read optional parameters through str and num, so a missing parameter becomes ""
        // or 0; handlers built on me(p) fail with NOT_LOGGED_IN without a valid token, while the
        // viewer(p) ones also answer anonymous callers.
        switch (path) {
            // log-in and account (yiapi)
            case "/v5/yi/send-validcode.json":
            case "/v5/yi/send-modify-validcode.json":
            case "/v5/yi/send-overseas-validcode.json":
                return sendCode(p);
            case "/v5/yi/phone-validcode-login.json":
            case "/v5/yi/overseas-phone-validcode-login.json":
                return loginByPhone(p);
            case "/v5/yi/authenticate.json":
                return loginByEmail(p);
            case "/v5/yi/user-oauth-login.json":
                return loginByOauth(p);
            case "/v5/yi/user-oauth-bind-phone.json":
            case "/v5/yi/overseas-user-oauth-bind-phone.json":
                return oauthBindPhone(p);
            case "/v5/yi/bindphone.json":
            case "/v5/yi/overseas-user-change-bind-phone.json":
                // The overseas path answers with the masked new phone; the other answers an empty
                // success.
                return bindPhone(p, path.contains("overseas"));
            case "/v6/yi/check-more-account.json":
                return checkMoreAccount(p);
            case "/v5/yi/get-user-bindinfo.json":
                return bindInfo(me(p));
            case "/v5/yi/change-snsbind.json":
                return changeSnsBind(p);
            case "/v5/yi/update-user-profile.json":
                return updateProfile(p);
            // the user's own data (kc)
            case "/lingxikc/user/channeluser/index":
                me(p);
                return null0();
            case "/lingxikc/mediUser/api/checkNewUserKey": {     // new: nothing played yet
                User u = viewer(p);
                return u == null || u.recent.isEmpty();
            }
            case "/lingxikc/mediUser/api/info":
                return museBase(me(p));
            case "/lingxikc/mediUser/api/save":
                return saveMuseProfile(p);
            case "/lingxikc/meditating/api/myHomeInfo":
                return homeInfo(me(p));
            case "/lingxikc/meditating/api/getPlayRecordList":
                return playRecords(me(p), p);
            case "/lingxikc/meditating/api/queryMediBadge":
                return earnedBadges(me(p));
            // Both the count and the list come from earnedBadges, so only badges with at least one
            // level reached are counted.
            case "/lingxikc/meditating/api/badge/list": {
                User u = target(p, "userKey");
                return obj("badgeCount", earnedBadges(u).size(), "mediBadge", earnedBadges(u));
            }
            case "/lingxikc/meditating/api/badge/details":
                return badgeDetails(target(p, "userKey"), p.get("emblem"));
            case "/lingxikc/meditating/api/home":
                return userPage(target(p, "queryVo.userKey"), viewer(p));
            case "/lingxikc/meditating/api/myPrompt": {
                User u = me(p);
                return obj("followerNum", u.prompts.getOrDefault("follower", 0), "actualLike", u.prompts.getOrDefault("like", 0),
                        "commentNum", u.prompts.getOrDefault("comment", 0), "externalLike", 0);
            }
            // An objectName naming a counter that is still set clears just that one; any other
            // name, the empty one included, or a counter already at zero, clears all three.
            case "/lingxikc/meditating/api/clearMyPrompt": {
                User u = me(p);
                if (u.prompts.remove(str(p, "objectName")) == null) u.prompts.clear();
                return null0();
            }
            case "/lingxikc/meditating/api/checkUserCancel":
                me(p);
                return null0();
            case "/lingxikc/meditating/api/userCancel":
                return logOff(me(p));
            // isLogin is 1 only with a valid token; no account is ever shown as VIP.
            case "/lingxikc/user/api/getBaseInfo":
                return obj("isVip", 0, "vipId", seed.getJSONObject("vip").getIntValue("vipId"), "vipExpiredTime", "",
                        "isLogin", viewer(p) == null ? 0 : 1);
            // playing (kc)
            case "/lingxikc/meditating/api/beforePlay":
                // Each beforePlay path checks the id against its own kind through item(), so a
                // plan id sent as a meditation fails with NOT_FOUND.
                return join(me(p), MEDITATION, meditation(num(p, "meditatingId")));
            case "/lingxikc/meditating/api/everyday/beforePlay":
                return join(me(p), DAILY, item(num(p, "id"), 'e'));
            case "/lingxikc/meditating/api/plan/beforePlay":
                return join(me(p), PLAN, item(num(p, "planId"), 'p'));
            case "/lingxikc/meditating/api/joinAgainMeditating":
                return rejoin(me(p), MEDITATION, meditation(num(p, "id")));
            case "/lingxikc/meditating/api/plan/joinAgainPlan":
                return rejoin(me(p), PLAN, item(num(p, "id"), 'p'));
            case "/lingxikc/meditating/api/exitMeditating":
                return exit(me(p), MEDITATION, meditation(num(p, "id")));
            case "/lingxikc/meditating/api/plan/exitPlan":
                return exit(me(p), PLAN, item(num(p, "id"), 'p'));
            case "/lingxikc/meditating/api/playDone":
                return playDone(me(p), MEDITATION, meditation(num(p, "meditatingId")), p);
            case "/lingxikc/meditating/api/everydayPlayDone":
                return playDone(me(p), DAILY, item(num(p, "everydayId"), 'e'), p);
            case "/lingxikc/meditating/api/plan/planPlayDone":
                return planPlayDone(me(p), item(num(p, "planId"), 'p'), meditation(num(p, "meditatingId")), p);
            case "/lingxikc/meditating/api/play":
                // Works without log-in: viewer may be null and the view then shows no join or
                // learning time.
                return play(viewer(p), meditation(num(p, "id")));
            case "/lingxikc/meditating/api/plan/planPlay":
                return planPlay(viewer(p), item(num(p, "planId"), 'p'), num(p, "meditatingId"));
            case "/lingxikc/meditating/api/visited":
            // Both paths share visited(), which reads either the visiteds or the
            // meditatingOfflineRender parameter.
            case "/lingxikc/meditating/api/offlineRender":
                return visited(me(p), p);
            case "/lingxikc/mediVoice/api/recordPlay":
                // A voice play only moves the voice to the newest end of recent; no seconds are
                // added and nothing is counted as finished.
                played(me(p), VOICE, item(num(p, "voiceId"), 'v'), 0, false);
                return null0();
            case "/lingxikc/mediVoice/api/backgroundVoiceList":
                return obj("voice_list", views(list("backgroundVoices"), v -> voice(v, viewer(p))));
            case "/lingxikc/meditating/api/polyvPlayInfo": {
                // A null kind lets any item through; hash is the hex form of the vid's String hash
                // code.
                JSONObject o = item(num(p, "play.matterId"), null);
                return obj("matterId", o.getIntValue("id"), "polyvVId", vid(o), "mp3Url", audioUrl(o), "m3u8Url", "",
                        "hash", Integer.toHexString(vid(o).hashCode()), "ts", System.currentTimeMillis(), "token", "stub");
            }
            // catalogue (kc)
            case "/lingxikc/meditating/api/index":
                return mainPage(viewer(p));
            case "/lingxikc/meditating/api/getFeaturedList":
                return page(filter(list("meditations"), m -> m.getBooleanValue("featured")), p, "queryVo.", m -> exercise(m, viewer(p)));
            case "/lingxikc/meditating/api/tagList":
                // bookNum counts the meditations whose tags array holds this tag's id.
                return views(list("tags"), t -> obj("tagId", t.getString("tagId"), "name", t.getString("name"),
                        "bookNum", filter(list("meditations"), m -> m.getJSONArray("tags").contains(t.getString("tagId"))).size()));
            case "/lingxikc/meditating/api/meditatingTagList":
                return tagMeditations(p);
            case "/lingxikc/meditating/api/detail":
                return detail(viewer(p), num(p, "id"));
            case "/lingxikc/meditating/api/checkIsJoin":
                return checkIsJoin(viewer(p), p);
            case "/lingxikc/meditating/api/everyday/list":
                return everydayList(viewer(p), p);
            // Always the first seeded daily item, built with no user, so its playTimes is 0.
            case "/lingxikc/meditating/api/open/everydayModule":
                return music(list("everyday").get(0), null);
            case "/lingxikc/meditating/api/plan/list":
                return page(list("plans"), p, "queryVo.", pl -> plan(pl));
            case "/lingxikc/meditating/api/plan/planDetail":
                return planDetail(viewer(p), item(num(p, "id"), 'p'));
            case "/lingxikc/mediVoice/api/tagList":
                return views(list("voiceTags"), t -> obj("tagId", t.getIntValue("tagId"), "name", t.getString("name"),
                        "bookNum", filter(list("voices"), v -> v.getIntValue("tagId") == t.getIntValue("tagId")).size()));
            case "/lingxikc/mediVoice/api/tagVoiceList":
                return obj("voice_list", views(list("voiceTags"), t -> obj("name", t.getString("name"), "content",
                        views(filter(list("voices"), v -> v.getIntValue("tagId") == t.getIntValue("tagId")), v -> voice(v, viewer(p))))));
            case "/lingxikc/mediVoice/api/info":
                return voice(item(num(p, "id"), 'v'), viewer(p));
            case "/lingxikc/meditating/api/getFallAsleepAndRouseList":
                // sleepType 0, which a missing or non-numeric value also gives, lists every sleep
                // item.
                return page(filter(list("sleeps"), s -> num(p, "queryVo.sleepType") == 0 || s.getIntValue("sleepType") == num(p, "queryVo.sleepType")),
                        p, "queryVo.", this::sleepVoice);
            case "/lingxikc/meditating/api/searchWords":
                return seed.getJSONArray("hotWords");
            case "/lingxikc/mediVoice/api/saveKeyword":
                return saveKeyword(me(p), str(p, "keyword"));
            case "/lingxikc/mediVoice/api/delKeyword":
                me(p).keywords.clear();
                return null0();
            case "/lingxikc/meditating/api/searchMeditating":
                // matches() refuses an empty keyword, so an empty search returns an empty page
                // rather than everything.
                return page(filter(list("meditations"), m -> matches(m, str(p, "keyword"))), p, "queryVo.", m -> exercise(m, viewer(p)));
            case "/lingxikc/meditating/api/plan/searchPlanList":
                return page(filter(list("plans"), m -> matches(m, str(p, "queryVo.keyword"))), p, "queryVo.", this::plan);
            case "/lingxikc/mediVoice/api/searchVoiceList":
                return page(filter(list("voices"), m -> matches(m, str(p, "queryVo.keyword"))), p, "queryVo.", v -> voice(v, viewer(p)));
            // favourites (kc)
            case "/lingxikc/meditating/api/collect":
                return favourite(me(p), num(p, "queryVo.visitedType"), num(p, "queryVo.objectId"), true);
            case "/lingxikc/meditating/api/cancelCollect":
                return favourite(me(p), num(p, "queryVo.visitedType"), num(p, "queryVo.objectId"), false);
            case "/lingxikc/meditating/api/collectList":
                return favourites(me(p));
            case "/lingxikc/meditating/api/sortCollect":
                return sortFavourites(me(p), p);
            // community (kc)
            case "/lingxikc/meditating/api/community":
                return obj("mediCommunityDescribe", seed.getString("community"));
            case "/lingxikc/meditating/api/getRecommendMediRate":
                // Page one shows the newest posts; visibility is judged per viewer.
                return page(filter(new ArrayList<>(rates.values()), r -> visible(r, viewer(p))), p, "queryVo.", r -> rate(r, viewer(p)), true);
            case "/lingxikc/meditating/api/getConcernMediRate": {
                User u = me(p);
                return page(filter(new ArrayList<>(rates.values()), r -> u.following.contains(r.userKey) && visible(r, u)), p, "queryVo.", r -> rate(r, u), true);
            }
            case "/lingxikc/meditating/api/getMeditatingCollegeRate":
                return page(filter(new ArrayList<>(rates.values()), r -> r.objectName.equals(str(p, "objectName"))
                        && (num(p, "meditatingId") == 0 || r.objectId == num(p, "meditatingId")) && visible(r, viewer(p))), p, "", r -> rate(r, viewer(p)), true);
            case "/lingxikc/meditating/api/getMediRateDetail":
                return rate(rateById(num(p, "rateId")), viewer(p));
            case "/lingxikc/meditating/api/getUserMediRate": {
                User u = target(p, "queryVo.userKey");
                // allNum counts the whole visible list, while collegeRates holds only the
                // requested page of it.
                List<Rate> own = filter(new ArrayList<>(rates.values()), r -> r.userKey.equals(u.userKey) && visible(r, viewer(p)));
                return obj("allNum", own.size(), "collegeRates", page(own, p, "queryVo.", r -> rate(r, viewer(p)), true));
            }
            case "/lingxikc/meditating/api/getUserRateCollect": {
                User u = target(p, "queryVo.userKey");
                List<Rate> kept = filter(new ArrayList<>(rates.values()), r -> u.collected.contains(r.id) && visible(r, viewer(p)));
                return obj("allNum", kept.size(), "collegeRates", page(kept, p, "queryVo.", r -> rate(r, viewer(p)), true));
            }
            case "/lingxikc/meditating/api/publishCollegeRate":
                return publishRate(me(p), p);
            case "/lingxikc/meditating/api/getMediRateCommentList":
                return page(filter(new ArrayList<>(comments.values()), c -> c.rateId == num(p, "rateId") && c.parentId == 0), p, "",
                        c -> comment(c, viewer(p), true));
            case "/lingxikc/meditating/api/getMediSecondaryCommentList":
                return page(filter(new ArrayList<>(comments.values()), c -> c.parentId == num(p, "commentId")), p, "",
                        c -> comment(c, viewer(p), false));
            case "/lingxikc/meditating/api/getMediRateCommentDetail":
                return comment(commentById(num(p, "commentId")), viewer(p), true);
            case "/lingxikc/meditating/api/getMediRateUserList": {
                List<JSONObject> out = new ArrayList<>();
                // Reads userKeys[0], userKeys[1], ... up to the first missing index; unknown keys
                // are skipped, so the answer can be shorter than the request.
                for (int i = 0; p.containsKey("userKeys[" + i + "]"); i++) {
                    User u = users.get(p.get("userKeys[" + i + "]"));
                    if (u != null) out.add(obj("userKey", u.userKey, "avatar", u.avatar, "meditatingLevel", level(u), "isVip", 0,
                            "userIntro", u.intro, "userAttestation", ""));
                }
                return out;
            }
            case "/lingxikc/meditating/api/publishRateComment":
                return publishComment(me(p), p);
            case "/lingxikc/meditating/api/likeComment":
                return like(me(p), str(p, "objectName"), num(p, "rateId"));
            case "/lingxikc/meditating/api/collectComment": {
                User u = me(p);
                Rate r = rateById(num(p, "rateId"));
                // A toggle: when the rate was already kept it is dropped from both sides,
                // otherwise added to both.
                if (u.collected.remove(r.id)) r.collectors.remove(u.userKey);
                else {
                    u.collected.add(r.id);
                    r.collectors.add(u.userKey);
                }
                return null0();
            }
            case "/lingxikc/meditating/api/delRateOrComment":
                // Only "true" in any case deletes a rate; any other value, a missing one included,
                // deletes a comment.
                return delete(me(p), num(p, "objectId"), Boolean.parseBoolean(p.get("isRate")));
            case "/lingxikc/meditating/api/rate/complain":
                // Reporting hides the rate from the reporter only, through visible(); others still
                // see it.
                rateById(num(p, "rateId")).reporters.add(me(p).userKey);
                return null0();
            case "/lingxikc/meditating/api/topic/list":
                return page(list("topics"), p, "queryVo.", this::topic);
            case "/lingxikc/meditating/api/topic/listWithLast":
                return recentTopics(viewer(p));
            case "/lingxikc/meditating/api/topic/collection":
                return topicRates(viewer(p), p);
            // follows (kc)
            case "/lingxikc/meditating/api/getUserConcern": {
                User u = target(p, "queryVo.userKey");
                // Follow lists page by the last userKey the app has seen rather than by page
                // number.
                return after(views(new ArrayList<>(u.following), k -> followData(users.get(k), viewer(p))), p);
            }
            case "/lingxikc/meditating/api/getUserFollower": {
                User u = target(p, "queryVo.userKey");
                // Followers come in user order, not in the order they followed.
                return after(views(filter(new ArrayList<>(users.values()), f -> f.following.contains(u.userKey)), f -> followData(f, viewer(p))), p);
            }
            case "/lingxikc/meditating/api/follower":   // toggles, as the user page's follow button calls it (toggleFollow)
                // on is true when the caller does not follow the user yet, so each call flips the
                // state.
                return follow(me(p), target(p, "queryVo.userKey"), !me(p).following.contains(target(p, "queryVo.userKey").userKey));
            case "/lingxikc/meditating/api/defriend":
                return follow(me(p), target(p, "queryVo.userKey"), false);
            // sleep and alarm (kc)
            case "/lingxikc/meditating/api/saveFallAsleepAndRouseRecord":
                return saveSleep(me(p), p);
            case "/lingxikc/meditating/api/getRecentRecord":
                return recentSleep(me(p));
            case "/lingxikc/meditating/api/getAlarmClockRecordCount":
                return alarmCount(me(p), p);
            case "/lingxikc/meditating/api/getAlarmClockRecordList":
                return alarmList(me(p), p);
            case "/lingxikc/meditating/api/sleepQualityCount": {
                List<JSONObject> s = me(p).sleeps;
                // Minutes of the night saved last, by integer division: a recordSecond of 25250
                // gives 420.
                return s.isEmpty() ? obj("status", 0, "sleepQualityCount", 0)
                        : obj("status", 1, "sleepQualityCount", s.get(s.size() - 1).getIntValue("recordSecond") / 60);
            }
            // custom practice settings (kc)
            case "/lingxikc/meditating/api/query/freedom/practice":
                return me(p).practices;
            case "/lingxikc/meditating/api/freedom/practice":
                return savePractice(me(p), p);
            case "/lingxikc/meditating/api/deleteFreedomPractice": {
                User u = me(p);
                // Deleting an id the caller does not have fails with NOT_FOUND.
                if (!u.practices.removeIf(s -> s.getIntValue("id") == num(p, "id"))) fail(NOT_FOUND, "设置不存在");
                return null0();
            }
            // membership, orders, adverts (kc)
            case "/lingxikc/user/api/vip":
                return vip(viewer(p));
            case "/lingxikc/meditating/api/pay":
                return order(me(p), p);
            case "/lingxikc/meditating/api/payFailPopup":
                return obj("qrcodeUrl", img(seed.getJSONObject("payFail").getString("qrcodeUrl")), "text", seed.getJSONObject("payFail").getString("text"));
            case "/lingxikc/meditating/api/advert/get": {
                // The clone leaves the seed's advert with its short image name; the window runs
                // from yesterday to thirty days ahead, so it always covers today.
                JSONObject a = seed.getJSONObject("advert").clone();
                a.put("image", img(a.getString("image")));
                a.put("start", LocalDate.now().minusDays(1) + " 00:00:00");
                a.put("end", LocalDate.now().plusDays(30) + " 23:59:59");
                return a;
            }
            case "/lingxikc/meditating/api/advertSpace/get":
                // The first seeded space whose type equals the requested one answers.
                for (JSONObject s : list("advertSpaces")) {
                    if (s.getIntValue("type") == num(p, "queryVo.type")) return obj("id", s.getIntValue("id"), "type", s.getIntValue("type"), "img", img(s.getString("img")), "url", s.getString("url"));
                }
                // No matching space still answers code 0, with a message and no data.
                return new Reply(0, "暂无广告", null, null);
            case "/lingxikc/meditating/api/mediTeacherTrainingUrl":
                return seed.getString("teacherTrainingUrl");
            case "/ajax/ueditor.json":
                return uploadImage(p);
            default:
                // Log uploads to any store name are kept as sent; every other unknown path returns
                // null.
                if (path.matches("/logstores/[^/]+/track")) {
                    logs.add(new HashMap<>(p));
                    return null0();
                }
                return null;
        }
    }

    // ---------------------------------------------------------------- log-in and account

    private Object sendCode(Map<String, String> p) {
        String phone = str(p, "phone");
        if (phone.isEmpty()) fail(INVALID, "请输入正确的手机号");
        // Six digits with leading zeros: a draw of 4213 gives "004213".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + str(p, "area"), code);
        // Printed to the console so a tester can read the code without an SMS service.
        System.out.println("[stub server] sign-in code for " + phone + ": " + code);
        return new Reply(0, "验证码已发送", null, null);
    }

    /** A code sent to the phone is good once. */
    private void checkCode(Map<String, String> p) {
        String key = str(p, "phone") + "|" + str(p, "area");
        // Compared with the code stored for the same phone and area; an empty code is refused
        // before the lookup.
        if (str(p, "validcode").isEmpty() || !str(p, "validcode").equals(codes.get(key))) fail(WRONG_CODE, "验证码错误");
        // Removed after a match, so a second use of the same code fails with WRONG_CODE.
        codes.remove(key);
    }

    /**
     * checkCode runs first, so a wrong code never creates an account; an unknown phone gets a new
     * account holding that phone and area.
     */
    private Object loginByPhone(Map<String, String> p) {
        checkCode(p);
        User u = byPhone(str(p, "phone"));
        if (u == null) {
            u = newUser(null);
            u.phone = str(p, "phone");
            u.area = str(p, "area");
        }
        return login(u);
    }

    private Object loginByEmail(Map<String, String> p) {
        for (User u : users.values()) {
            // Only accounts with a password can log in here; the username may be the email or the
            // phone, and the first match in user order wins.
            if (u.password != null && u.password.equals(str(p, "password"))
                    && (str(p, "username").equals(u.email) || str(p, "username").equals(u.phone))) return login(u);
        }
        return fail(WRONG_PASSWORD, "账号或密码错误");
    }

    /** The sign-in service's answer: an account with a phone logs in; one without gets an authKey to bind a phone. */
    private Object loginByOauth(Map<String, String> p) {
        // The sign-in key joins the service flag and union_id, falling back to open_id when
        // union_id is empty: flag "qq" with open_id "abc" gives "qq:abc".
        String oauth = str(p, "flag") + ":" + (str(p, "union_id").isEmpty() ? str(p, "open_id") : str(p, "union_id"));
        User u = null;
        for (User x : users.values()) if (oauth.equals(x.oauth)) u = x;
        if (u == null) {
            u = newUser(null);
            u.oauth = oauth;
            // A new sign-in keeps the nickname the service sends; without one, the default from
            // newUser stays.
            if (!str(p, "nickname").isEmpty()) u.nickname = str(p, "nickname");
        }
        if (u.phone != null) return login(u);
        // No token is issued yet; the authKey ties the later phone binding back to this pending
        // account.
        u.authKey = UUID.randomUUID().toString().replace("-", "");
        return new Reply(0, "请绑定手机号", userModel(u), "");
    }

    private Object oauthBindPhone(Map<String, String> p) {
        User pending = null;
        for (User x : users.values()) if (x.authKey != null && x.authKey.equals(str(p, "authKey"))) pending = x;
        // The authKey is checked before the code, so a stale authKey does not use up the code.
        if (pending == null) fail(NOT_FOUND, "授权已失效，请重新登录");
        checkCode(p);
        User owner = byPhone(str(p, "phone"));
        // The pending account is removed; it never logged in, so it holds no token.
        if (owner != null) {       // the phone's account takes the sign-in over
            owner.oauth = pending.oauth;
            users.remove(pending.userKey);
            pending = owner;
        }
        pending.phone = str(p, "phone");
        pending.area = str(p, "area");
        pending.authKey = null;
        return login(pending);
    }

    private Object bindPhone(Map<String, String> p, boolean overseas) {
        User u = me(p);
        checkCode(p);
        User owner = byPhone(str(p, "phone"));
        // Binding a phone the caller already holds passes; a phone held by another account fails
        // with PHONE_TAKEN.
        if (owner != null && owner != u) fail(PHONE_TAKEN, "该手机号已绑定其他账号");
        u.phone = str(p, "phone");
        u.area = str(p, "area");
        return overseas ? mask(u.phone) : null0();
    }

    private Object checkMoreAccount(Map<String, String> p) {
        String phone = str(p, "phone");
        // Without union_id, the phone stands in for the sign-in id, so the key becomes
        // "flag:phone".
        String oauth = str(p, "flag") + ":" + (str(p, "union_id").isEmpty() ? phone : str(p, "union_id"));
        // has_more is true when more than one account matches by phone or sign-in key.
        int n = filter(new ArrayList<>(users.values()), u -> phone.equals(u.phone) || oauth.equals(u.oauth)).size();
        return obj("has_more", n > 1);
    }

    private JSONObject bindInfo(User u) {
        JSONObject sns = new JSONObject();
        if (u.oauth != null) {
            // The flag is the text before the first colon; qq and sina keep their own entry, any
            // other flag is listed under weixin.
            String flag = u.oauth.substring(0, u.oauth.indexOf(':'));
            sns.put(flag.matches("qq|sina") ? flag : "weixin", obj("nickname", u.nickname));
        }
        return obj("phone", mask(u.phone), "originalphone", u.phone, "email", u.email == null ? "" : u.email, "snsBind", sns,
                "user", obj("id", u.id, "username", u.email == null ? u.phone : u.email, "nickname", u.nickname, "avatar", u.avatar,
                        "created", "", "is_active", "1", "is_staff", "0", "is_superuser", "0"));
    }

    private Object changeSnsBind(Map<String, String> p) {
        User u = me(p);
        String oauth = str(p, "flag") + ":" + (str(p, "union_id").isEmpty() ? str(p, "open_id") : str(p, "union_id"));
        if (!"bind".equals(str(p, "operation"))) {         // "cancel" unbinds
            u.oauth = null;
        } else {
            // A sign-in key already held by another account is refused, so a key binds to one
            // account at a time.
            for (User x : users.values()) if (x != u && oauth.equals(x.oauth)) fail(PHONE_TAKEN, "该账号已绑定其他用户");
            u.oauth = oauth;
        }
        return bindInfo(u);
    }

    private Object updateProfile(Map<String, String> p) {
        User u = me(p);
        // Only fields present in the request change; a field sent empty is stored empty.
        if (p.containsKey("nickname")) u.nickname = p.get("nickname");
        if (p.containsKey("introduce")) u.intro = p.get("introduce");
        if (p.containsKey("birthday")) u.birthday = p.get("birthday");
        if (p.containsKey("gender")) u.gender = gender(p.get("gender"));
        if (p.containsKey("province")) u.province = p.get("province");
        if (p.containsKey("city")) u.city = p.get("city");
        if (p.containsKey("avatar")) u.avatar = p.get("avatar");
        // token(u) returns the first token found for this user, which may not be the one the
        // caller sent.
        return new Reply(0, "修改成功", userModel(u), token(u));
    }

    private Object saveMuseProfile(Map<String, String> p) {
        User u = me(p);
        if (p.containsKey("info.nickname")) u.nickname = p.get("info.nickname");
        if (p.containsKey("info.background")) u.background = p.get("info.background");
        if (p.containsKey("info.intro")) u.intro = p.get("info.intro");
        // info.mobile replaces the phone directly, with no code; byPhone then finds this account
        // by the new number.
        if (p.containsKey("info.mobile")) u.phone = p.get("info.mobile");
        if (p.containsKey("info.province")) u.province = p.get("info.province");
        if (p.containsKey("info.city")) u.city = p.get("info.city");
        if (p.containsKey("info.birthday")) u.birthday = p.get("info.birthday");
        if (p.containsKey("info.gender")) u.gender = gender(p.get("info.gender"));
        if (p.containsKey("info.avatar")) u.avatar = p.get("info.avatar");
        return null0();
    }

    /** Log-off removes the account and everything it made; its tokens stop working. */
    private Object logOff(User u) {
        // Rates go before comments so that the comment sweep below also drops every comment on the
        // removed rates.
        users.remove(u.userKey);
        tokens.values().removeIf(x -> x == u);
        rates.values().removeIf(r -> r.userKey.equals(u.userKey));
        comments.values().removeIf(c -> c.userKey.equals(u.userKey) || !rates.containsKey(c.rateId));
        // Follows, likes and collects of the account are taken off everyone else so counts and
        // views no longer refer to a missing user.
        for (User x : users.values()) x.following.remove(u.userKey);
        for (Rate r : rates.values()) {
            r.likers.remove(u.userKey);
            r.collectors.remove(u.userKey);
        }
        return null0();
    }

    private Reply login(User u) {
        // 32 hex characters from a random UUID; each call makes a new token.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return new Reply(0, "登录成功", userModel(u), token);
    }

    private String token(User u) {
        // A linear search over all tokens; null when the user holds none.
        for (Map.Entry<String, User> e : tokens.entrySet()) if (e.getValue() == u) return e.getKey();
        return null;
    }

    private User newUser(String userKey) {
        User u = new User();
        // The id comes from the shared counter; the default nickname, avatar and background are
        // all derived from it or from the key.
        u.id = String.valueOf(nextId++);
        u.userKey = userKey != null ? userKey : "u" + u.id;
        u.nickname = "冥想者" + u.id;
        u.avatar = img("avatar-" + u.userKey);
        u.background = img("background-" + u.userKey);
        users.put(u.userKey, u);
        return u;
    }

    private User byPhone(String phone) {
        // The first account in user order holding the phone, or null.
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    /** The caller, by the token the app adds to every request; an error the app knows when there is none. */
    User me(Map<String, String> p) {
        User u = viewer(p);
        if (u == null) fail(NOT_LOGGED_IN, "用户没有登录");
        return u;
    }

    User viewer(Map<String, String> p) {
        // With no token parameter the lookup is on null, which the HashMap answers with null, so
        // the caller is treated as anonymous.
        return tokens.get(p.get("token"));
    }

    /** The user a userKey names, or the caller when it names none. */
    private User target(Map<String, String> p, String name) {
        User u = users.get(str(p, name));
        // An empty key means the caller, which then needs a log-in; a non-empty unknown key fails
        // with NOT_FOUND.
        if (u == null && str(p, name).isEmpty()) return me(p);
        if (u == null) fail(NOT_FOUND, "用户不存在");
        return u;
    }

    // ---------------------------------------------------------------- views of users

    private JSONObject userModel(User u) {
        // The phone goes out masked and, under originalphone, as stored; username is the email
        // when there is one, else the phone.
        JSONObject o = obj("id", u.id, "user_id", u.id, "nickname", u.nickname, "avatar", u.avatar, "introduce", u.intro,
                "phone", mask(u.phone), "originalphone", u.phone, "username", u.email == null ? u.phone : u.email,
                "authKey", u.authKey == null ? "" : u.authKey, "has_login_pwd", u.password == null ? 0 : 1, "isVip", 0);
        // gender "1" reads as male, "2" as female, and anything else as an empty string.
        o.put("base", obj("id", u.id, "user_id", u.id, "gender", "1".equals(u.gender) ? "male" : "2".equals(u.gender) ? "female" : "",
                "province", u.province, "city", u.city, "birthday", u.birthday, "brief", u.intro));
        // Counts are computed live on each call; zannum counts likes the user received, not likes
        // given.
        o.put("counter", obj("id", u.id, "user_id", u.id, "fansnum", followers(u).size(), "follownum", u.following.size(),
                "zannum", likesReceived(u), "favoritenum", u.favourites.size()));
        o.put("museBase", museBase(u));
        return o;
    }

    private JSONObject museBase(User u) {
        return obj("id", u.id, "user_id", u.id, "userKey", u.userKey, "avatar", u.avatar, "nickname", u.nickname, "intro", u.intro,
                "brief", u.intro, "mobile", mask(u.phone), "background", u.background, "birthday", u.birthday, "province", u.province,
                "city", u.city, "gender", u.gender, "address", "", "honor", "");
    }

    private JSONObject userPage(User u, User viewer) {
        // followerStatus is -1 for the user's own page or an anonymous viewer, 1 when the viewer
        // follows and 0 otherwise.
        return obj("userKey", u.userKey, "avatar", u.avatar, "nickname", u.nickname, "userIntro", u.intro, "background", u.background,
                "totalLearningTime", minutes(u), "concernNum", u.following.size(), "followerNum", followers(u).size(),
                "followerStatus", followerStatus(viewer, u), "rateNum", filter(new ArrayList<>(rates.values()), r -> r.userKey.equals(u.userKey)).size(),
                "isLoginUser", u == viewer ? 1 : 0, "likeNum", likesReceived(u), "isVip", 0, "userAttestation", "",
                "gender", Integer.parseInt(u.gender), "meditatingLevel", level(u));
    }

    private JSONObject followData(User u, User viewer) {
        // Math.max turns the -1 of self or anonymous into 0 for list rows.
        return obj("userKey", u.userKey, "avatar", u.avatar, "nickname", u.nickname, "meditatingLevel", level(u), "isVip", 0,
                "followerStatus", Math.max(0, followerStatus(viewer, u)), "userIntro", u.intro, "userAttestation", "");
    }

    private Object follow(User me, User u, boolean on) {
        // The check comes first, so following oneself fails before any state changes.
        if (u == me) fail(FORBIDDEN, "不能关注自己");
        // The prompt counts only a new follow, since the set's add is false on a repeat;
        // unfollowing leaves an unread prompt as it is.
        if (on && me.following.add(u.userKey)) u.prompts.merge("follower", 1, Integer::sum);
        if (!on) me.following.remove(u.userKey);
        return obj("followerStatus", on ? 1 : 0);
    }

    private int followerStatus(User viewer, User u) {
        // -1 when there is no viewer or the viewer is the user, else 1 or 0 by the viewer's
        // following set.
        return viewer == null || viewer == u ? -1 : viewer.following.contains(u.userKey) ? 1 : 0;
    }

    private List<User> followers(User u) {
        return filter(new ArrayList<>(users.values()), f -> f.following.contains(u.userKey));
    }

    private int likesReceived(User u) {
        int n = 0;
        // Counts likers on every rate and comment the user wrote.
        for (Rate r : rates.values()) if (r.userKey.equals(u.userKey)) n += r.likers.size();
        for (Comment c : comments.values()) if (c.userKey.equals(u.userKey)) n += c.likers.size();
        return n;
    }

    /** The page of a follow list after the user key lastUserKey names (all of it when none). */
    private List<JSONObject> after(List<JSONObject> all, Map<String, String> p) {
        int from = 0;
        // from is one past the last row holding lastUserKey; an empty or unknown key starts at 0.
        for (int i = 0; i < all.size(); i++) if (all.get(i).getString("userKey").equals(str(p, "queryVo.lastUserKey"))) from = i + 1;
        int size = num(p, "queryVo.size") > 0 ? num(p, "queryVo.size") : 20;
        // Both ends are clamped to the list: 10 rows, lastUserKey at index 2 and size 20 give rows
        // 3 to 9.
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    // ---------------------------------------------------------------- learning: plays, home data, badges

    private Object join(User u, int type, JSONObject o) {
        // Joining also clears an exit, so this path rejoins without the rejoin check.
        u.joined.add(type + "-" + o.getIntValue("id"));
        u.exited.remove(type + "-" + o.getIntValue("id"));
        return null0();
    }

    private Object rejoin(User u, int type, JSONObject o) {
        // Rejoining needs an earlier exit; the remove both tests and clears it.
        if (!u.exited.remove(type + "-" + o.getIntValue("id"))) fail(FORBIDDEN, "未退出，无需重新加入");
        u.joined.add(type + "-" + o.getIntValue("id"));
        return null0();
    }

    private Object exit(User u, int type, JSONObject o) {
        // Exit needs an earlier join; the key stays in joined, and isJoin turns false through
        // exited.
        if (!u.joined.contains(type + "-" + o.getIntValue("id"))) fail(FORBIDDEN, "尚未加入");
        u.exited.add(type + "-" + o.getIntValue("id"));
        return null0();
    }

    /** A finished play counts once (unless notIncr) with its full length; an unfinished one counts the seconds heard. */
    private void played(User u, int type, JSONObject o, int seconds, boolean finished) {
        String key = type + "-" + o.getIntValue("id");
        // Removing first moves the key to the newest end, since put alone keeps an existing key
        // where it is in a LinkedHashMap.
        u.recent.remove(key);
        u.recent.put(key, System.currentTimeMillis());
        if (finished) {
            u.done.merge(key, 1, Integer::sum);
            // A finished play counts the item's full duration, whatever seconds were passed:
            // duration 600 adds 600 seconds to today.
            seconds = o.getIntValue("duration");
        }
        // Only positive seconds create a day entry, so a play with nothing counted does not add a
        // learning day.
        if (seconds > 0) u.seconds.merge(LocalDate.now().toString(), seconds, Integer::sum);
    }

    private Object playDone(User u, int type, JSONObject o, Map<String, String> p) {
        // notIncr "true" makes the play unfinished with zero seconds: the item moves to the newest
        // end of recent and nothing is counted.
        played(u, type, o, 0, !Boolean.parseBoolean(p.get("notIncr")));
        // totalLearnDays is the number of days with any seconds counted.
        return obj("practiseTimes", u.done.getOrDefault(type + "-" + o.getIntValue("id"), 0), "totalLearnDays", u.seconds.size());
    }

    private Object planPlayDone(User u, JSONObject plan, JSONObject m, Map<String, String> p) {
        boolean count = !Boolean.parseBoolean(p.get("notIncr"));
        // The lesson is counted under its meditation key and the plan separately, so one plan
        // lesson raises both counts.
        played(u, MEDITATION, m, 0, count);
        if (count) u.done.merge(PLAN + "-" + plan.getIntValue("id"), 1, Integer::sum);
        // The plan moves to the newest end of recent, just after the lesson that played() put
        // there.
        u.recent.remove(PLAN + "-" + plan.getIntValue("id"));
        u.recent.put(PLAN + "-" + plan.getIntValue("id"), System.currentTimeMillis());
        return obj("practiseTimes", u.done.getOrDefault(PLAN + "-" + plan.getIntValue("id"), 0), "totalLearnDays", u.seconds.size());
    }

    private Object visited(User u, Map<String, String> p) {
        String json = p.containsKey("visiteds") ? p.get("visiteds") : p.get("meditatingOfflineRender");
        // The parameter may be a JSON array or an object holding one under visiteds; no parameter
        // gives an empty list.
        JSONArray list = json == null ? new JSONArray() : json.trim().startsWith("[") ? JSON.parseArray(json)
                : JSON.parseObject(json).getJSONArray("visiteds");
        for (JSONObject v : list.toJavaList(JSONObject.class)) {
            String name = v.getString("objectName");
            // MEDI_PLAN, MEDI_EVERYDAY and MEDI_VOICE map to their types; any other name,
            // MEDI_FREEDOM_PRACTICE included, maps to meditation.
            int type = "MEDI_PLAN".equals(name) ? PLAN : "MEDI_EVERYDAY".equals(name) ? DAILY : "MEDI_VOICE".equals(name) ? VOICE : MEDITATION;
            // A plan record with a lesson looks up the lesson's item, not the plan's.
            JSONObject o = items.get(v.getIntValue(type == PLAN && v.getIntValue("objectChildId") > 0 ? "objectChildId" : "objectId"));
            // A record marked finished adds no seconds here; a finished play is counted by the
            // playDone paths.
            int seconds = v.getIntValue("playDone") == 1 ? 0 : v.getIntValue("recordSecond");
            // A session is sent again whole as it grows (same start): only its new seconds count.
            String session = name + "-" + v.getIntValue("objectId") + "-" + v.getIntValue("objectChildId") + "-" + v.getString("startTimeStr");
            // A session sent with 60 and then 150 seconds counts 60 and then 90; sent again with
            // 150 it counts 0.
            int counted = u.sessions.getOrDefault(session, 0);
            u.sessions.put(session, Math.max(counted, seconds));
            seconds = Math.max(0, seconds - counted);
            // Practice sessions and unknown items add their seconds to today without touching
            // recent.
            if (o != null && !"MEDI_FREEDOM_PRACTICE".equals(name)) {
                // A plan lesson is recorded as a meditation play of the lesson.
                played(u, type == PLAN && v.getIntValue("objectChildId") > 0 ? MEDITATION : type, o, seconds, false);
            } else if (seconds > 0) {
                u.seconds.merge(LocalDate.now().toString(), seconds, Integer::sum);
            }
        }
        return null0();
    }

    private int minutes(User u) {
        // Integer division over all days: 119 seconds in total give 1 minute.
        return u.seconds.values().stream().mapToInt(Integer::intValue).sum() / 60;
    }

    private int plays(User u) {
        // Plan keys are left out because each finished plan lesson is counted under its meditation
        // key as well.
        return u.done.entrySet().stream().filter(e -> !e.getKey().startsWith(PLAN + "-")).mapToInt(Map.Entry::getValue).sum();
    }

    private int level(User u) {
        List<JSONObject> levels = list("levels");
        int level = 1;
        for (int i = 0; i < levels.size(); i++) {
            // The level is one past the index of the last seeded level whose minutes and days are
            // both met, and never below 1: levels needing 0/0, 60/3 and 300/10 give level 2 for
            // 120 minutes over 4 days.
            if (minutes(u) >= levels.get(i).getIntValue("minutes") && u.seconds.size() >= levels.get(i).getIntValue("days")) level = i + 1;
        }
        return level;
    }

    private JSONObject homeInfo(User u) {
        List<JSONObject> levels = list("levels");
        int level = level(u);
        // levels.get(level) is the entry after the current one; at the top level, the last entry
        // is used again and nextLevel stays at the top.
        JSONObject next = levels.get(Math.min(level, levels.size() - 1));
        return obj("currentLevel", level, "nextLevel", Math.min(level + 1, levels.size()), "totalLearningTime", minutes(u),
                "todayLearningTime", u.seconds.getOrDefault(LocalDate.now().toString(), 0) / 60, "totalLearnDays", u.seconds.size(),
                "advanceNeedMinutes", next.getIntValue("minutes"), "advanceNeedDays", next.getIntValue("days"),
                "nextLevelMinutes", Math.max(0, next.getIntValue("minutes") - minutes(u)),
                "nextLevelDays", Math.max(0, next.getIntValue("days") - u.seconds.size()));
    }

    /**
     * Maps a seed badge's metric name to a live number; an unknown name counts 0, so its badge is
     * never earned.
     */
    private int metric(User u, String metric) {
        switch (metric) {
            case "plays": return plays(u);
            case "following": return u.following.size();
            case "rates": return filter(new ArrayList<>(rates.values()), r -> r.userKey.equals(u.userKey)).size();
            case "minutes": return minutes(u);
            // likes counts likes the user gave, not likes received.
            case "likes": return u.likedRates.size() + u.likedComments.size();
            case "days": return u.seconds.size();
            case "paid": return u.paid;
            // distinct counts meditations finished at least once, however often each was finished.
            case "distinct": return (int) u.done.keySet().stream().filter(k -> k.startsWith(MEDITATION + "-")).count();
            default: return 0;
        }
    }

    private List<JSONObject> earnedBadges(User u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : list("badges")) {
            int value = metric(u, b.getString("metric"));
            // The rank counts the thresholds reached: ranks [1, 10, 50] and a value of 12 give
            // rank 2; badges at rank 0 are left out.
            int rank = (int) b.getJSONArray("ranks").toJavaList(Integer.class).stream().filter(t -> value >= t).count();
            if (rank > 0) out.add(obj("emblem", b.getString("emblem"), "rank", rank, "num", value));
        }
        return out;
    }

    /** The levels of one badge the user has reached (none for a locked one); the app shows the highest. */
    private List<JSONObject> badgeDetails(User u, String emblem) {
        List<JSONObject> out = new ArrayList<>();
        boolean known = false;
        for (JSONObject b : list("badges")) {
            if (!b.getString("emblem").equals(emblem)) continue;
            known = true;
            int value = metric(u, b.getString("metric"));
            List<Integer> ranks = b.getJSONArray("ranks").toJavaList(Integer.class);
            // Walks the thresholds in seed order and stops at the first one not reached: with [1,
            // 10, 50] and 12 it lists ranks 1 and 2.
            for (int i = 0; i < ranks.size() && value >= ranks.get(i); i++) {
                out.add(obj("emblem", emblem, "rank", i + 1, "num", value, "need", ranks.get(i)));
            }
        }
        // An unknown emblem fails, while a known but locked one answers an empty list.
        if (!known) fail(NOT_FOUND, "勋章不存在");
        return out;
    }

    private JSONObject playRecords(User u, Map<String, String> p) {
        List<String> keys = new ArrayList<>(u.recent.keySet());
        // Reversed so the most recent play comes first.
        Collections.reverse(keys);
        List<JSONObject> records = new ArrayList<>(), voices = new ArrayList<>();
        for (String key : keys) {
            int type = Integer.parseInt(key.substring(0, key.indexOf('-')));
            JSONObject o = items.get(Integer.parseInt(key.substring(key.indexOf('-') + 1)));
            // Voices go to their own list, plans and meditations become records, and daily items
            // are left out of both.
            if (type == VOICE) voices.add(voice(o, u));
            else if (type == MEDITATION || type == PLAN) records.add(record(u, type, o));
        }
        // The first favourite is the one added or sorted to the front.
        JSONObject firstFavourite = u.favourites.isEmpty() ? null : items.get(id(u.favourites.get(0)));
        return obj("todayLearningTime", u.seconds.getOrDefault(LocalDate.now().toString(), 0) / 60, "playRecordCount", records.size(),
                "playRecords", page(records, p, "", r -> r), "voiceRecordList", voices, "curriculumRecordList", new JSONArray(),
                "collect", obj("num", u.favourites.size(), "cover", firstFavourite == null ? "" : cover(firstFavourite)));
    }

    private JSONObject record(User u, int type, JSONObject o) {
        String key = type + "-" + o.getIntValue("id");
        // A plan's row takes its duration, level and vid from its first lesson.
        JSONObject first = type == PLAN ? items.get(o.getJSONArray("meditations").getIntValue(0)) : o;
        return obj("id", o.getIntValue("id"), "objectId", o.getIntValue("id"), "visitedType", type, "userKey", u.userKey,
                "title", o.getString("title"), "description", o.getString("description"), "cover", cover(o), "coverThumbnail", cover(o),
                "duration", first.getIntValue("duration"), "practiceTimes", u.done.getOrDefault(key, 0), "practiceLevel", first.getIntValue("practiceLevel"),
                "status", 1, "polyvVid", vid(first), "expired", u.exited.contains(key), "isJoin", isJoin(u, key),
                "playTime", u.recent.containsKey(key) ? (int) (u.recent.get(key) / 1000) : 0,
                "planSize", type == PLAN ? o.getJSONArray("meditations").size() : 0);
    }

    private List<JSONObject> checkIsJoin(User u, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        // Reads ids[0], ids[1], ... up to the first missing index; unknown ids are skipped.
        for (int i = 0; p.containsKey("ids[" + i + "]"); i++) {
            JSONObject o = items.get(num(p, "ids[" + i + "]"));
            if (o == null) continue;
            // Only a plan is typed as a plan; any other kind is answered as a meditation.
            int type = kinds.get(o.getIntValue("id")) == 'p' ? PLAN : MEDITATION;
            // Plans and anonymous callers get a short view; the putAll then overwrites the shared
            // keys on either view.
            JSONObject view = type == PLAN || u == null ? obj("id", o.getIntValue("id"), "title", o.getString("title")) : exercise(o, u);
            view.putAll(obj("id", o.getIntValue("id"), "objectId", o.getIntValue("id"), "visitedType", type,
                    "isJoin", u != null && isJoin(u, type + "-" + o.getIntValue("id")), "expired", u != null && u.exited.contains(type + "-" + o.getIntValue("id"))));
            out.add(view);
        }
        return out;
    }

    private boolean isJoin(User u, String key) {
        return u != null && u.joined.contains(key) && !u.exited.contains(key);
    }

    // ---------------------------------------------------------------- catalogue views

    private JSONObject mainPage(User u) {
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject b : list("banners")) {
            banners.add(obj("type", b.getIntValue("type"), "value", b.getString("value"), "subValue", "", "thirdValue", "",
                    "linkUrl", "", "imgUrl", img(b.getString("imgUrl"))));
        }
        return obj("bannerList", banners,
                "recommendMeditatingList", views(filter(list("meditations"), m -> m.getBooleanValue("featured")), m -> exercise(m, u)),
                "freeMeditatingList", views(filter(list("meditations"), m -> m.getBooleanValue("free")), m -> exercise(m, u)),
                "recommendVoiceList", views(list("voices"), v -> voice(v, u)),
                "recommendPlanList", views(list("plans"), this::plan),
                "recommendEverydayList", views(list("everyday"), e -> obj("mediEveryday", music(e, u))),
                "organizationStatus", 0);
    }

    private List<JSONObject> tagMeditations(Map<String, String> p) {
        String tag = str(p, "queryVo.tagId");
        int level = num(p, "queryVo.practiceLevel");
        boolean anyLevel = str(p, "queryVo.practiceLevel").isEmpty();   // the app sends no level for "all"; 0 is 零基础
        // An empty tag, "0" or "all" matches every meditation.
        List<JSONObject> found = filter(list("meditations"), m -> (tag.isEmpty() || "0".equals(tag) || "all".equals(tag) || m.getJSONArray("tags").contains(tag))
                && (anyLevel || m.getIntValue("practiceLevel") == level));
        // sortType 1 puts the most practised first, 2 the highest id first, and any other value
        // keeps seed order.
        if (num(p, "queryVo.sortType") == 1) found.sort(Comparator.comparingInt(m -> -practiceNum(m)));
        if (num(p, "queryVo.sortType") == 2) found.sort(Comparator.comparingInt(m -> -m.getIntValue("id")));
        return page(found, p, "queryVo.", m -> exercise(m, viewer(p)));
    }

    /** model.entitiy.ExerciseModel */
    private JSONObject exercise(JSONObject m, User u) {
        String key = MEDITATION + "-" + m.getIntValue("id");
        List<String> tagNames = new ArrayList<>();
        for (JSONObject t : list("tags")) if (m.getJSONArray("tags").contains(t.getString("tagId"))) tagNames.add(t.getString("name"));
        // The same per-user count goes out as both userPracticeTimes and practiceTimes; audio is a
        // JSON string holding a one-item array, not a nested array.
        return obj("id", m.getIntValue("id"), "meditatingId", m.getIntValue("id"), "matterId", m.getIntValue("id"), "title", m.getString("title"),
                "description", m.getString("description"), "intro", m.getString("intro"), "cover", cover(m), "duration", m.getIntValue("duration"),
                "practiceLevel", m.getIntValue("practiceLevel"), "price", m.getString("price"), "audition", m.getIntValue("audition"),
                "tagNames", String.join(",", tagNames), "status", 1, "practiceNum", practiceNum(m), "avatarList", practitioners(key),
                "userPracticeTimes", u == null ? 0 : u.done.getOrDefault(key, 0), "practiceTimes", u == null ? 0 : u.done.getOrDefault(key, 0),
                "isJoin", isJoin(u, key), "join", isJoin(u, key), "expired", u != null && u.exited.contains(key),
                "polyvVid", vid(m), "audio", "[" + obj("name", "引导师", "polyvVid", vid(m), "duration", m.getIntValue("duration"), "status", 1).toJSONString() + "]", "fileSize", StubServer.wavSize(m.getIntValue("duration")),
                "time", "", "playTime", "0", "frequency", "", "practiceStep", m.getJSONArray("steps").toJSONString());
    }

    private JSONObject detail(User u, int id) {
        JSONObject m = items.get(id);
        // An id of another kind fails with MEDITATION_NOT_FOUND, the same as an unknown id.
        if (m == null || kinds.get(id) != 'm') fail(MEDITATION_NOT_FOUND, "冥想不存在");
        String key = MEDITATION + "-" + id;
        JSONObject e = exercise(m, u);
        // joined once stays joined on the detail: with isExit its join button rejoins (joinAgainMeditating)
        boolean joined = u != null && u.joined.contains(key);
        return obj("isJoin", joined, "join", joined, "isFree", m.getBooleanValue("free"), "free", m.getBooleanValue("free"),
                "isExit", u != null && u.exited.contains(key), "exit", u != null && u.exited.contains(key), "out", u != null && u.exited.contains(key),
                "collect", u != null && u.favourites.contains(key) ? 1 : 0, "avatarList", e.get("avatarList"),
                "practiceTimes", e.get("practiceTimes"), "tagNames", e.get("tagNames"), "polyvVid", vid(m), "polyVid", vid(m),
                "price", m.getString("price"), "mediIntroPlainText", m.getString("intro"), "meditatingInfo", e);
    }

    /** MusePlayModel.MeditatingInfoBean */
    private JSONObject playInfo(JSONObject m) {
        return obj("id", m.getIntValue("id"), "title", m.getString("title"), "description", m.getString("description"),
                "matterId", m.getIntValue("id"), "duration", m.getIntValue("duration"), "practiceLevel", m.getIntValue("practiceLevel"),
                "cover", cover(m), "price", (int) Float.parseFloat(m.getString("price")), "suggest", m.getString("intro"),
                "practiceStep", m.getJSONArray("steps").toJSONString(), "joinNum", practiceNum(m), "practiceNum", practiceNum(m),
                "status", 1, "polyvVid", vid(m), "audition", m.getIntValue("audition"), "isHide", 0, "hotValue", practiceNum(m));
    }

    private JSONObject play(User u, JSONObject m) {
        String key = MEDITATION + "-" + m.getIntValue("id");
        return obj("playTime", 0, "todayLearnTime", u == null ? 0 : u.seconds.getOrDefault(LocalDate.now().toString(), 0) / 60,
                "polyvVid", vid(m), "meditatingInfo", playInfo(m), "isJoin", isJoin(u, key), "tagNames", exercise(m, u).getString("tagNames"));
    }

    /** model.entitiy.PlanModel */
    private JSONObject plan(JSONObject pl) {
        // joinNum adds the users currently holding the plan's key in joined to the seeded joinNum.
        return obj("planSize", pl.getJSONArray("meditations").size(), "planInfo", obj("id", pl.getIntValue("id"), "title", pl.getString("title"),
                "description", pl.getString("description"), "intro", pl.getString("intro"), "cover", cover(pl), "coverThumbnail", cover(pl),
                "vipAttribute", pl.getIntValue("vipAttribute"), "price", pl.getFloatValue("price"), "status", 1,
                "practiceNum", practiceNum(pl), "joinNum", pl.getIntValue("joinNum") + joiners(PLAN + "-" + pl.getIntValue("id")),
                "is_hide", 0, "hot_value", practiceNum(pl)));
    }

    private JSONObject planDetail(User u, JSONObject pl) {
        String key = PLAN + "-" + pl.getIntValue("id");
        JSONObject o = plan(pl);
        // price is overwritten as a string here, though plan() gives it as a number.
        o.putAll(obj("collect", u != null && u.favourites.contains(key) ? 1 : 0, "isJoin", isJoin(u, key), "price", String.valueOf(pl.getFloatValue("price")),
                "isExit", u != null && u.exited.contains(key), "isOut", u != null && u.exited.contains(key), "avatarList", practitioners(key),
                "mediPlanMeditatingList", views(lessons(pl), m -> exercise(m, u))));
        return o;
    }

    private JSONObject planPlay(User u, JSONObject pl, int meditatingId) {
        List<JSONObject> lessons = lessons(pl);
        // The first lesson is the default; a meditatingId that is missing or not in the plan keeps
        // it.
        JSONObject m = lessons.get(0);
        for (JSONObject l : lessons) if (l.getIntValue("id") == meditatingId) m = l;
        String key = PLAN + "-" + pl.getIntValue("id");
        return obj("planId", pl.getIntValue("id"), "planTitle", pl.getString("title"), "planCover", cover(pl), "planCoverThumbnail", cover(pl),
                "isJoin", isJoin(u, key), "polyvVid", vid(m), "playTime", 0, "practiceTimes", u == null ? 0 : u.done.getOrDefault(key, 0),
                "planSize", lessons.size(), "meditatingId", m.getIntValue("id"),
                "todayLearnTime", u == null ? 0 : u.seconds.getOrDefault(LocalDate.now().toString(), 0) / 60,
                "meditatingInfo", playInfo(m), "mediPlanMeditatingList", views(lessons, this::playInfo));
    }

    private List<JSONObject> lessons(JSONObject pl) {
        // Lessons in the plan's own order, looked up by id among all items.
        return views(pl.getJSONArray("meditations").toJavaList(Integer.class), items::get);
    }

    /** The daily item itself (MediEverydayBean, WidgetEverydayModel, and the nested mediEveryday). */
    private JSONObject music(JSONObject e, User u) {
        // playTimes is the viewer's finished count for the daily item, 0 when anonymous.
        return obj("id", e.getIntValue("id"), "title", e.getString("title"), "description", e.getString("description"), "cover", cover(e),
                "duration", e.getIntValue("duration"), "status", 1, "everydayDate", e.getString("everydayDate"), "matterId", e.getIntValue("id"),
                "isVip", 0, "playTimes", u == null ? 0 : u.done.getOrDefault(DAILY + "-" + e.getIntValue("id"), 0), "polyVid", vid(e));
    }

    private List<JSONObject> everydayList(User u, Map<String, String> p) {
        List<JSONObject> all = list("everyday");
        // A positive queryVo.id narrows the list to that one item before paging.
        if (num(p, "queryVo.id") > 0) all = filter(all, e -> e.getIntValue("id") == num(p, "queryVo.id"));
        return page(all, p, "queryVo.", e -> obj("practiceTimes", u == null ? 0 : u.done.getOrDefault(DAILY + "-" + e.getIntValue("id"), 0),
                "polyvVid", vid(e), "planSize", "1", "mediEveryday", music(e, u), "playTime", 0,
                "collect", u != null && u.favourites.contains(DAILY + "-" + e.getIntValue("id")) ? 1 : 0, "practiceNum", practiceNum(e)));
    }

    /** model.entitiy.PolyVidModel: voices and background sounds */
    private JSONObject voice(JSONObject v, User u) {
        String key = VOICE + "-" + v.getIntValue("id");
        // playTimes is 1 when the voice is anywhere in the viewer's recent plays, else 0.
        return obj("polyVid", vid(v), "todayLearnTime", 1, "fileSize", StubServer.wavSize(v.getIntValue("duration")),
                "voiceInfo", obj("id", v.getIntValue("id"), "title", v.getString("title"), "description", v.getString("description"),
                        "cover", cover(v), "isVip", v.getIntValue("isVip"), "tagId", v.getIntValue("tagId"), "duration", v.getIntValue("duration"),
                        "playTimes", u == null ? 0 : u.recent.containsKey(key) ? 1 : 0, "polyVid", vid(v),
                        "backgroundImageOne", img("bg1-" + v.getIntValue("id")), "backgroundImageTwo", img("bg2-" + v.getIntValue("id"))));
    }

    /** SleepVoiceModel */
    private JSONObject sleepVoice(JSONObject s) {
        return obj("description", s.getString("description"), "duration", s.getIntValue("duration"), "polyvVid", vid(s),
                "fileSize", StubServer.wavSize(s.getIntValue("duration")), "mediSleep", obj("id", s.getIntValue("id"), "matterId", s.getIntValue("id"),
                        "title", s.getString("title"), "cover", cover(s), "vipAttribute", s.getIntValue("vipAttribute"), "sleepType", s.getIntValue("sleepType")));
    }

    private Object saveKeyword(User u, String keyword) {
        if (!keyword.isEmpty()) {
            // Removing first moves a repeated keyword to the front instead of listing it twice;
            // keeping ten drops the oldest.
            u.keywords.remove(keyword);
            u.keywords.addFirst(keyword);
            while (u.keywords.size() > 10) u.keywords.removeLast();
        }
        return u.keywords;
    }

    private boolean matches(JSONObject o, String keyword) {
        // A case-sensitive substring test on title or description.
        return !keyword.isEmpty() && (o.getString("title").contains(keyword) || o.getString("description").contains(keyword));
    }

    private int practiceNum(JSONObject o) {
        int n = o.getIntValue("practiceNum");
        // Kind 'p' maps to the plan type and 'e' to daily; anything else counts under the
        // meditation key.
        String key = (kinds.get(o.getIntValue("id")) == 'p' ? PLAN : kinds.get(o.getIntValue("id")) == 'e' ? DAILY : MEDITATION) + "-" + o.getIntValue("id");
        // The seeded count plus every user's finished plays of the item.
        for (User u : users.values()) n += u.done.getOrDefault(key, 0);
        return n;
    }

    private int joiners(String key) {
        return (int) users.values().stream().filter(u -> u.joined.contains(key)).count();
    }

    /** Avatars of the users who played it most recently. */
    private List<String> practitioners(String key) {
        // Takes up to five users, in the order users were added, that finished the item at least
        // once.
        return users.values().stream().filter(u -> u.done.containsKey(key)).limit(5).map(u -> u.avatar).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- favourites

    private Object favourite(User u, int type, int id, boolean on) {
        JSONObject o = items.get(id);
        // A type other than plan or daily is treated as meditation, and the id must be of that
        // kind or the call fails.
        char kind = type == PLAN ? 'p' : type == DAILY ? 'e' : 'm';
        if (o == null || kinds.get(id) != kind) fail(NOT_FOUND, "内容不存在");
        String key = type + "-" + id;
        // New favourites go to the front; adding one already held changes nothing.
        if (on && !u.favourites.contains(key)) u.favourites.add(0, key);
        if (!on) u.favourites.remove(key);
        return null0();
    }

    private List<JSONObject> favourites(User u) {
        List<JSONObject> out = new ArrayList<>();
        for (String key : u.favourites) {
            int type = Integer.parseInt(key.substring(0, key.indexOf('-')));
            JSONObject o = items.get(id(key));
            // A plan's row takes its duration, level and file size from the first lesson.
            JSONObject first = type == PLAN ? items.get(o.getJSONArray("meditations").getIntValue(0)) : o;
            out.add(obj("id", id(key), "objectId", id(key), "visitedType", type, "userKey", u.userKey, "title", o.getString("title"),
                    "description", o.getString("description"), "cover", cover(o), "coverThumbnail", cover(o), "duration", first.getIntValue("duration"),
                    "practiceTimes", u.done.getOrDefault(key, 0), "practiceLevel", first.getIntValue("practiceLevel"), "playTime", 0, "status", 1,
                    "expired", u.exited.contains(key), "isJoin", isJoin(u, key), "recordTime", 0,
                    "planSize", type == PLAN ? o.getJSONArray("meditations").size() : 0, "fileSize", StubServer.wavSize(first.getIntValue("duration"))));
        }
        return out;
    }

    /** The order sent ("visitedType-id" per position) comes first; favourites it leaves out keep their order after it. */
    private Object sortFavourites(User u, Map<String, String> p) {
        List<String> order = new ArrayList<>();
        for (int i = 0; p.containsKey("queryVo.sortList[" + i + "]"); i++) {
            String key = p.get("queryVo.sortList[" + i + "]");
            // Keys the user does not hold, or sends twice, are skipped: favourites [a, b, c] and a
            // sent order [c, x, a] give [c, a, b].
            if (u.favourites.contains(key) && !order.contains(key)) order.add(key);
        }
        for (String key : u.favourites) if (!order.contains(key)) order.add(key);
        u.favourites.clear();
        u.favourites.addAll(order);
        return null0();
    }

    // ---------------------------------------------------------------- community

    private Rate newRate(String userKey, String objectName, int objectId, String content) {
        Rate r = new Rate();
        // The id comes from the shared counter; created is the server's local time at creation.
        r.id = nextId++;
        r.userKey = userKey;
        r.objectName = objectName;
        r.objectId = objectId;
        r.content = content;
        r.created = now();
        // Added to the end of rates, which keeps creation order for the newest-first pages.
        rates.put(r.id, r);
        return r;
    }

    private Comment newComment(int rateId, int parentId, String userKey, String replyKey, String content) {
        Comment c = new Comment();
        c.id = nextId++;
        c.rateId = rateId;
        c.parentId = parentId;
        c.userKey = userKey;
        c.replyKey = replyKey;
        c.content = content;
        c.created = now();
        // Top-level comments and replies share this map and are told apart by parentId.
        comments.put(c.id, c);
        return c;
    }

    private Rate rateById(int id) {
        Rate r = rates.get(id);
        if (r == null) fail(NOT_FOUND, "内容已删除");
        return r;
    }

    private Comment commentById(int id) {
        Comment c = comments.get(id);
        if (c == null) fail(NOT_FOUND, "评论已删除");
        return c;
    }

    /** Open rates, and the viewer's own; not the ones the viewer reported. */
    private boolean visible(Rate r, User viewer) {
        // Anonymous viewers see open rates only; a logged-in viewer also sees their own, but never
        // one they reported, even their own.
        return viewer == null ? r.isOpen == 1 : (r.isOpen == 1 || viewer.userKey.equals(r.userKey)) && !r.reporters.contains(viewer.userKey);
    }

    /** model.entitiy.SentimentModel */
    private JSONObject rate(Rate r, User viewer) {
        User a = users.get(r.userKey);
        // child is the lesson named by objectChildId, and 0 or an unknown id gives no lesson
        // title.
        JSONObject o = items.get(r.objectId), child = items.get(r.objectChildId);
        List<Comment> all = filter(new ArrayList<>(comments.values()), c -> c.rateId == r.id);
        return obj("id", r.id, "userKey", a.userKey, "userAvatar", a.avatar, "userNickname", a.nickname, "userIntro", a.intro,
                "userAttestation", "", "isVip", 0, "voiceVip", 0, "meditatingLevel", level(a), "content", r.content, "created", r.created,
                "postTime", r.created, "objectName", r.objectName, "meditatingId", r.objectId, "meditatingTitle", o == null ? "" : o.getString("title"),
                "planMeditatingTitle", child == null ? "" : child.getString("title"),
                "practiceNum", o == null ? 0 : a.done.getOrDefault((kinds.get(r.objectId) == 'p' ? PLAN : MEDITATION) + "-" + r.objectId, 0),
                "isZan", viewer != null && r.likers.contains(viewer.userKey) ? 1 : 0, "zanNum", r.likers.size(),
                "isCollect", viewer != null && r.collectors.contains(viewer.userKey) ? 1 : 0, "collectNum", r.collectors.size(),
                "commentNum", filter(all, c -> c.parentId == 0).size(), "allCommentNum", all.size(), "isOpen", r.isOpen,
                "followerStatus", followerStatus(viewer, a), "canDeleted", viewer == a,
                "collegeRateImgs", views(r.imgs, i -> obj("img", i)), "mediTopics", views(r.topics, t -> topic(topicById(t))));
    }

    /** model.entitiy.CommentModel, or CommentSecondModel for a reply */
    private JSONObject comment(Comment c, User viewer, boolean withReplies) {
        // A top-level comment has no replyKey, so replyNickname is empty.
        User a = users.get(c.userKey), to = c.replyKey == null ? null : users.get(c.replyKey);
        List<Comment> replies = filter(new ArrayList<>(comments.values()), x -> x.parentId == c.id);
        JSONObject o = obj("id", c.id, "userKey", a.userKey, "avatar", a.avatar, "userNickname", a.nickname, "content", c.content,
                "commentNum", replies.size(), "postTime", c.created, "objectName", COMMENT, "replyNickname", to == null ? "" : to.nickname,
                "rateId", c.rateId, "likeNum", c.likers.size(), "meditatingLevel", level(a), "isZan", viewer != null && c.likers.contains(viewer.userKey) ? 1 : 0,
                "userIntro", a.intro, "userAttestation", "", "canDeleted", viewer == a, "isVip", 0);
        // Only the first three replies, in creation order, are nested; the full list comes from
        // the secondary comment path.
        if (withReplies) o.put("commentList", views(replies.subList(0, Math.min(3, replies.size())), x -> comment(x, viewer, false)));
        return o;
    }

    /** Publishing again within ten seconds is refused with the code the app handles. */
    private Object publishRate(User u, Map<String, String> p) {
        // The check comes before content checks, and lastRate is set only after success, so a
        // refused publish does not restart the ten seconds.
        if (System.currentTimeMillis() - u.lastRate < 10_000) fail(TOO_FREQUENT, "发布太频繁，请稍后再试");
        if (str(p, "collegeRate.content").trim().isEmpty()) fail(INVALID, "内容不能为空");
        Rate r = newRate(u.userKey, str(p, "collegeRate.objectName"), num(p, "collegeRate.objectId"), p.get("collegeRate.content"));
        r.objectChildId = num(p, "collegeRate.objectChildId");
        // isOpen defaults to 1 when not sent; a non-numeric value becomes 0.
        r.isOpen = p.containsKey("collegeRate.isOpen") ? num(p, "collegeRate.isOpen") : 1;
        // imgs[0] to imgs[8] are each tested, so gaps are allowed and at most nine images are
        // kept.
        for (int i = 0; i < 9; i++) if (p.containsKey("imgs[" + i + "]")) r.imgs.add(p.get("imgs[" + i + "]"));
        // Topic ids are read up to the first missing index.
        for (int i = 0; p.containsKey("topicIds[" + i + "]"); i++) r.topics.add(num(p, "topicIds[" + i + "]"));
        u.lastRate = System.currentTimeMillis();
        return null0();
    }

    /** A comment on a rate (isRate) or a reply to a comment; the author hears of it. */
    private Object publishComment(User u, Map<String, String> p) {
        if (str(p, "content").trim().isEmpty()) fail(INVALID, "内容不能为空");
        Comment c;
        if (Boolean.parseBoolean(p.get("isRate"))) {
            Rate r = rateById(num(p, "objectId"));
            c = newComment(r.id, 0, u.userKey, null, p.get("content"));
            notify(r.userKey, u, "comment");
        } else {
            Comment to = commentById(num(p, "objectId"));
            // Replying to a reply attaches to the same top-level comment, with replyKey naming the
            // author of the reply answered.
            c = newComment(to.rateId, to.parentId == 0 ? to.id : to.parentId, u.userKey, to.userKey, p.get("content"));
            notify(to.userKey, u, "comment");
        }
        return obj("id", c.id);
    }

    /** Liking toggles: a second like takes the first back. */
    private Object like(User u, String objectName, int id) {
        if (COMMENT.equals(objectName)) {
            Comment c = commentById(id);
            // A successful remove means the user had liked it, so the like is taken back; the
            // author's prompt is not lowered.
            if (c.likers.remove(u.userKey)) u.likedComments.remove(id);
            else {
                c.likers.add(u.userKey);
                u.likedComments.add(id);
                notify(c.userKey, u, "like");
            }
        } else {
            Rate r = rateById(id);
            if (r.likers.remove(u.userKey)) u.likedRates.remove(id);
            else {
                r.likers.add(u.userKey);
                u.likedRates.add(id);
                notify(r.userKey, u, "like");
            }
        }
        return null0();
    }

    private void notify(String userKey, User from, String what) {
        User to = users.get(userKey);
        // Actions on one's own posts raise no prompt, and neither do those on a removed author's.
        if (to != null && to != from) to.prompts.merge(what, 1, Integer::sum);
    }

    private Object delete(User u, int id, boolean isRate) {
        if (isRate) {
            Rate r = rateById(id);
            if (!r.userKey.equals(u.userKey)) fail(FORBIDDEN, "无权删除");
            rates.remove(id);
            // A rate's comments and replies go with it.
            comments.values().removeIf(c -> c.rateId == id);
        } else {
            Comment c = commentById(id);
            if (!c.userKey.equals(u.userKey)) fail(FORBIDDEN, "无权删除");
            // Deleting a top-level comment also removes its replies; deleting a reply removes just
            // that one, since replies never point at replies.
            comments.values().removeIf(x -> x.id == id || x.parentId == id);
        }
        return null0();
    }

    private JSONObject topicById(int id) {
        for (JSONObject t : list("topics")) if (t.getIntValue("id") == id) return t;
        // fail() is generic, so its result can be returned as the JSONObject the method needs.
        return fail(NOT_FOUND, "话题不存在");
    }

    /** model.entitiy.TopicModel */
    private JSONObject topic(JSONObject t) {
        int id = t.getIntValue("id");
        // used counts all rates on the topic, hidden ones included, and is added to the seeded
        // hotValue.
        int used = filter(new ArrayList<>(rates.values()), r -> r.topics.contains(id)).size();
        return obj("id", id, "title", t.getString("title"), "description", t.getString("description"), "cover", img("topic-" + id),
                "hotValue", t.getIntValue("hotValue") + used, "rateNum", used, "status", 1);
    }

    private JSONObject recentTopics(User u) {
        Set<Integer> recent = new LinkedHashSet<>();
        // The user's rates newest first; the LinkedHashSet keeps each topic once, at its most
        // recent use.
        List<Rate> own = filter(new ArrayList<>(rates.values()), r -> u != null && r.userKey.equals(u.userKey));
        Collections.reverse(own);
        for (Rate r : own) recent.addAll(r.topics);
        return obj("latelyMediTopicList", views(new ArrayList<>(recent), t -> topic(topicById(t))), "allMediTopicList", views(list("topics"), this::topic));
    }

    private JSONObject topicRates(User viewer, Map<String, String> p) {
        int id = num(p, "queryVo.id");
        JSONObject t = topicById(id);
        List<Rate> found = filter(new ArrayList<>(rates.values()), r -> r.topics.contains(id) && visible(r, viewer));
        // Reversed to newest first; isRecommend 1 then sorts by likes, and the stable sort keeps
        // newest first among equal counts.
        Collections.reverse(found);
        if (num(p, "queryVo.isRecommend") == 1) found.sort(Comparator.comparingInt(r -> -r.likers.size()));
        return obj("topic", topic(t), "rates", page(found, p, "queryVo.", r -> rate(r, viewer)));
    }

    // ---------------------------------------------------------------- sleep and alarm

    private Object saveSleep(User u, Map<String, String> p) {
        String start = str(p, "queryVo.startTime"), end = str(p, "queryVo.realityEndTime");
        // An unparsable time reads as 0, and a negative length is clamped: an end missing or
        // before the start stores 0 seconds.
        int seconds = (int) Math.max(0, (parse(end) - parse(start)) / 1000);
        // sleepId is the night's position in the user's list, from 1; judgeStartTime is the first
        // ten characters of the start, or today when the start is shorter.
        JSONObject s = obj("id", nextId++, "sleepId", u.sleeps.size() + 1, "userKey", u.userKey, "type", num(p, "queryVo.type"),
                "rouseMatterId", num(p, "queryVo.rouseMatterId"), "fallSleepMatterId", num(p, "queryVo.fallSleepMatterId"),
                "judgeStartTime", start.length() >= 10 ? start.substring(0, 10) : LocalDate.now().toString(), "startTime", start,
                "predictEndTime", str(p, "queryVo.predictEndTime"), "realityEndTime", end, "recordSecond", seconds,
                "iosStatus", 0, "platform", 2, "deleted", 0, "created", now(), "updated", now(),
                "playType", num(p, "queryVo.playType"), "offTime", num(p, "queryVo.offTime"));
        // rouseCover is empty when the wake-up id names no item.
        JSONObject rouse = items.get(num(p, "queryVo.rouseMatterId"));
        s.put("rouseCover", rouse == null ? "" : cover(rouse));
        u.sleeps.add(s);
        return s;
    }

    private List<JSONObject> recentSleep(User u) {
        Map<Integer, JSONObject> byItem = new LinkedHashMap<>();
        // Walks from the newest night, keeping one entry per sleep item, so the item used last
        // comes first.
        for (int i = u.sleeps.size() - 1; i >= 0; i--) {
            JSONObject s = items.get(u.sleeps.get(i).getIntValue("fallSleepMatterId"));
            if (s != null && !byItem.containsKey(s.getIntValue("id"))) {
                byItem.put(s.getIntValue("id"), obj("duration", s.getIntValue("duration"), "fallSleepCover", cover(s), "fallSleepMatterId", s.getIntValue("id"),
                        "polyvVid", vid(s), "matterTitle", s.getString("title"), "isVip", s.getIntValue("vipAttribute"), "fileSize", StubServer.wavSize(s.getIntValue("duration"))));
            }
        }
        return new ArrayList<>(byItem.values());
    }

    private JSONObject alarmCount(User u, Map<String, String> p) {
        String from = str(p, "startTime"), to = str(p, "endTime");
        Map<String, Integer> byDay = new TreeMap<>();
        for (JSONObject s : u.sleeps) {
            String day = s.getString("judgeStartTime");
            // Days compare as strings against the first ten characters of each bound, which orders
            // correctly for yyyy-MM-dd; an empty bound is open.
            if ((from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                    && (to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)) {
                byDay.merge(day, s.getIntValue("recordSecond"), Integer::sum);
            }
        }
        // The records screen shows recordSecondCount as the average sleep (平均睡眠时长): per day with a record.
        return obj("recordSecondCount", byDay.isEmpty() ? 0 : byDay.values().stream().mapToInt(Integer::intValue).sum() / byDay.size(), "days", byDay.size(),
                // the records screen keys its days with the month padded and the day not: "2024-05-7"
                "mediSleepRecord", views(new ArrayList<>(byDay.keySet()), d -> obj("judgeStartTime", d.substring(0, 8) + Integer.parseInt(d.substring(8)), "recordSecond", byDay.get(d))));
    }

    /** Records grouped by day, newest first; start is the page (from 1), limit the groups per page. */
    private List<JSONObject> alarmList(User u, Map<String, String> p) {
        // Newest day first, since the TreeMap takes the reverse order of the day strings.
        Map<String, List<JSONObject>> byDay = new TreeMap<>(Comparator.reverseOrder());
        for (JSONObject s : u.sleeps) byDay.computeIfAbsent(s.getString("judgeStartTime"), d -> new ArrayList<>()).add(s);
        List<JSONObject> groups = views(new ArrayList<>(byDay.keySet()), d -> obj("judgeStartTime", d, "list", views(byDay.get(d), this::historyRecord)));
        // start is the page from 1 and limit the groups per page (10 by default): start 2 with
        // limit 10 gives groups 10 to 19, clamped to the list.
        int limit = num(p, "limit") > 0 ? num(p, "limit") : 10, from = (Math.max(1, num(p, "start")) - 1) * limit;
        return groups.subList(Math.min(from, groups.size()), Math.min(from + limit, groups.size()));
    }

    /** A night as the history list reads it (SleepHistoryTimeListAdapter): its day and start in the long English form. */
    private JSONObject historyRecord(JSONObject s) {
        SimpleDateFormat longForm = new SimpleDateFormat("MMMM d, yyyy hh:mm:ss a", java.util.Locale.ENGLISH);
        // A copy, so the stored night keeps its original time strings for later calls.
        JSONObject r = new JSONObject(new LinkedHashMap<>(s));
        // Both times are reformatted in the long English form; an unparsable time shows as the
        // epoch.
        r.put("judgeStartTime", longForm.format(new Date(parse(s.getString("judgeStartTime") + " 00:00:00"))));
        r.put("startTime", longForm.format(new Date(parse(s.getString("startTime")))));
        return r;
    }

    private Object savePractice(User u, Map<String, String> p) {
        JSONObject s = null;
        // An id of 0 or one the user does not have creates a new setting.
        for (JSONObject x : u.practices) if (x.getIntValue("id") == num(p, "id")) s = x;
        if (s == null) {
            s = obj("id", nextId++, "userKey", u.userKey, "created", now(), "deleted", 0);
            u.practices.add(s);
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            // Keys come with or without the "practice." prefix; both forms are handled alike.
            String k = e.getKey().startsWith("practice.") ? e.getKey().substring(9) : e.getKey();
            // Whole-key matches only: these fields are kept as text, and the next line's fields as
            // numbers, with 0 for non-numeric input.
            if (k.matches("title|readinessTime|hour|minute|deviceUa")) s.put(k, e.getValue());
            if (k.matches("infiniteModeStatus|startTipSound\\w*|endTipSound\\w*|backgroundMusic\\w*")) s.put(k, num(p, e.getKey()));
        }
        s.put("updated", now());
        return s;
    }

    // ---------------------------------------------------------------- membership, orders, uploads

    /** Membership is never bought here: the billing stand-ins answer unpaid. */
    private JSONObject vip(User u) {
        JSONObject v = seed.getJSONObject("vip");
        // The avatars are those of the first three users in user order.
        return obj("isJoin", 0, "totalVipCount", v.getIntValue("totalVipCount"), "avatarList", users.values().stream().limit(3).map(x -> x.avatar).collect(Collectors.toList()),
                "vipInfo", obj("vipId", v.getIntValue("vipId"), "vipType", v.getIntValue("vipType"), "name", v.getString("name"),
                        "description", v.getString("description"), "price", v.getString("price"), "originalPrice", v.getString("originalPrice"),
                        "totalDates", v.getIntValue("totalDates"), "status", v.getIntValue("status")),
                "expiredTime", "", "backgroundImg", img("vip-background"), "mediActivityBuy", 0, "mediActivityGiveVipDay", 0,
                "vipButtonContent", "成为VIP，全年任听");
    }

    /** An order is made unpaid (success is code 200 for orders); paying happens in the payment stand-ins. */
    private Object order(User u, Map<String, String> p) {
        // orderType 9 is a plan, 7 a meditation; a free one's order is the join itself (nothing to pay)
        boolean plan = str(p, "order.orderType").equals("9");
        // A free meditation or plan (price 0) is joined as soon as it is ordered; a wrong lessonId
        // for the type fails before any order is made.
        if ((plan || str(p, "order.orderType").equals("7")) && item(num(p, "order.lessonId"), plan ? 'p' : 'm').getFloatValue("price") == 0) {
            join(u, plan ? PLAN : MEDITATION, item(num(p, "order.lessonId"), null));
        }
        // The order number comes from the shared counter with an "SO" prefix; the order itself is
        // not stored.
        JSONObject o = obj("orderId", "SO" + nextId++, "userKey", u.userKey, "orderType", str(p, "order.orderType"),
                "lessonId", num(p, "order.lessonId"), "tradeType", str(p, "order.tradeType"), "quantity", num(p, "order.quantity"),
                "status", "unpaid", "created", now());
        return new Reply(200, "下单成功", o, null);
    }

    private JSONObject uploadImage(Map<String, String> p) {
        String data = str(p, "upfile");
        // A data URL such as "data:image/jpeg;base64,..." gives type "jpeg"; anything else is
        // treated as png.
        String type = data.startsWith("data:image/") ? data.substring(11, data.indexOf(';')) : "png";
        // Decodes what follows the first comma, or the whole string when there is none; the MIME
        // decoder skips line breaks in the text.
        byte[] bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
        String url = upload(bytes, type);
        return obj("state", "SUCCESS", "url", url, "title", url.substring(url.lastIndexOf('/') + 1), "name", url.substring(url.lastIndexOf('/') + 1),
                "original", "image." + type, "type", "." + type, "size", String.valueOf(bytes.length));
    }

    String upload(byte[] bytes, String type) {
        // The file name is the next counter value plus the type, so names do not repeat.
        String name = (nextId++) + "." + type;
        uploads.put(name, bytes);
        return HOST + "/stub/upload/" + name;
    }

    /** The seconds of audio the item with this polyv vid lasts (30 when no item has it). */
    int audioSeconds(String fileName) {
        try {
            // The text between the first character and the first underscore is read as the item
            // id; any failure, or no item, gives 30.
            JSONObject o = items.get(Integer.parseInt(fileName.substring(1, fileName.indexOf('_'))));
            return o == null ? 30 : o.getIntValue("duration");
        } catch (RuntimeException e) {
            return 30;
        }
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject meditation(int id) {
        return item(id, 'm');
    }

    private JSONObject item(int id, Character kind) {
        JSONObject o = items.get(id);
        // A null kind accepts any item; otherwise the stored kind must equal it.
        if (o == null || kind != null && kinds.get(id) != kind) fail(NOT_FOUND, "内容不存在");
        return o;
    }

    /** The polyv vid of an item; FileUtils2.buildAudioUrl turns it into the audio's address. */
    String vid(JSONObject o) {
        // The kind letter, the id padded with zeros to 31 digits, then "_1": kind 'm' and id 12
        // give "m", 29 zeros, "12", "_1".
        return String.format("%c%031d_1", kinds.get(o.getIntValue("id")), o.getIntValue("id"));
    }

    private String audioUrl(JSONObject o) {
        // head is the vid without its "_1"; the path takes the vid's first ten characters and
        // head's last character as folders.
        String vid = vid(o), head = vid.substring(0, vid.lastIndexOf('_'));
        return "http://mpv.videocc.net/" + vid.substring(0, 10) + "/" + head.charAt(head.length() - 1) + "/" + head + "_1.mp3";
    }

    private String cover(JSONObject o) {
        // Cover names join the kind letter and the id: "cover-m12" for meditation 12.
        return img("cover-" + kinds.get(o.getIntValue("id")) + o.getIntValue("id"));
    }

    static String img(String name) {
        return HOST + "/stub/img/" + name + ".png";
    }

    private static int id(String key) {
        // The id after the first dash of a "visitedType-id" key.
        return Integer.parseInt(key.substring(key.indexOf('-') + 1));
    }

    private static String gender(String g) {
        // Accepts digits, English words in any case, or Chinese characters; anything else maps to
        // "0".
        return "1".equals(g) || "male".equalsIgnoreCase(g) || "男".equals(g) ? "1" : "2".equals(g) || "female".equalsIgnoreCase(g) || "女".equals(g) ? "2" : "0";
    }

    private static String mask(String phone) {
        // Only an eleven-digit phone is masked, keeping the first three and last four digits:
        // "12345678901" gives "123****8901"; other values, null included, pass unchanged.
        return phone != null && phone.matches("\\d{11}") ? phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : phone;
    }

    private static String now() {
        // Server local time, the same form that parse() reads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long parse(String time) {
        try {
            // Any failure, an empty or null time included, gives 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String str(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    static int num(Map<String, String> p, String name) {
        try {
            // A missing or non-numeric value gives 0, so handlers use 0 to mean not sent.
            return Integer.parseInt(str(p, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static <T> T fail(int code, String message) {
        // Generic so a caller can return or assign its result while it always throws.
        throw new Fail(code, message);
    }

    /** A success without data. */
    private static Object null0() {
        // An empty object, not null, because null from call() means no endpoint has the path.
        return new JSONObject();
    }

    static JSONObject obj(Object... keysAndValues) {
        // The true argument keeps keys in the order given; arguments alternate key, value, and the
        // key must be a String.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        // Returns a new list, so sorting the result leaves the source unchanged.
        return list.stream().filter(keep).collect(Collectors.toList());
    }

    static <T, R> List<R> views(List<T> list, java.util.function.Function<T, R> view) {
        return list.stream().map(view).collect(Collectors.toList());
    }

    /** One page (from 1; 20 when the size is missing) of the list, newest first when asked. */
    <T> List<JSONObject> page(List<T> list, Map<String, String> p, String prefix, java.util.function.Function<T, JSONObject> view, boolean newestFirst) {
        List<T> all = new ArrayList<>(list);
        if (newestFirst) Collections.reverse(all);
        // Pages start at 1, and 0 or a missing page reads as page 1: page 2 of size 5 over 12 rows
        // gives rows 5 to 9, and a page past the end gives an empty list.
        int size = num(p, prefix + "size") > 0 ? num(p, prefix + "size") : 20, from = (Math.max(1, num(p, prefix + "page")) - 1) * size;
        return views(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())), view);
    }

    <T> List<JSONObject> page(List<T> list, Map<String, String> p, String prefix, java.util.function.Function<T, JSONObject> view) {
        // Keeps the list's own order.
        return page(list, p, prefix, view, false);
    }
}
