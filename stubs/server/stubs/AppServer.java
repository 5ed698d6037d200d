// Stand-in for the app's own server (https port 8848 on server.example, api.server.example, app.server.example,
// api.service.example): stores users, recognition results, comments and suggestions in {stubs.data}/app-server.json
// (first filled from the seed in stubs/data/app-server.json) and answers the app's endpoints as
// {"code":200,"data":[…]} or {"code":…,"desc":…}. A request that carries a key must carry one listed in the settings.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each request reads the whole store from disk, changes it in memory and writes it back, all under
 * one lock, so nothing but the store file carries data between requests.
 */
public final class AppServer {
    /** Interned, so one lock for the store file even when several class loaders load this class. */
    private static final String LOCK = "stubs.AppServer.store";
    /**
     * Most rows a list answer carries.
     */
    private static final int PAGE = 20;

    private AppServer() {
    }

    /** Written by test code only: true makes the server answer 503, as one that cannot be reached. */
    public static volatile boolean down;

    /** Written by test code only: true makes getPzshsqMakeMoney answer an empty data array, as a server with no versions. */
    public static volatile boolean noVersions;

    /**
     * The HTTP status is 200 for every handled answer except the 503 of a down server; the outcome
     * travels in the JSON "code", for example 401 for a bad key.
     */
    static void handle(HttpExchange x) throws Exception {
        if (down) {
            x.sendResponseHeaders(503, -1);
            x.close();
            return;
        }
        // A field sent both in the query and in the form body takes the query's value.
        Map<String, String> p = Stubs.params(x, Stubs.body(x));
        JSONObject settings = Stubs.settings("app-server.json");
        JSONArray keys = settings.getJSONArray("keys");
        boolean known = p.get("key") == null;  // the app sends no key with some requests (savePzshsqResult)
        for (int i = 0; i < keys.length(); i++) {
            known |= keys.getString(i).equals(p.get("key"));
        }
        if (!known) {
            Stubs.json(x, 200, reply(401, "key错误"));
            return;
        }
        // The lock spans load, answer and save, so two writes cannot both read the same old file
        // and each overwrite the other's addition.
        synchronized (LOCK) {
            // The operation is the path without its leading slash, e.g. "/queryPzshsqResult" gives
            // "queryPzshsqResult"; a longer path such as "/a/b" gives "a/b" and falls to the 404
            // case.
            Stubs.json(x, 200, answer(x.getRequestURI().getPath().substring(1), p, settings, load(settings)));
        }
    }

    /**
     * Each case returns either reply(code, desc) or ok(rows); the cases that add a row save the
     * whole store before returning.
     */
    private static JSONObject answer(String op, Map<String, String> p, JSONObject settings, JSONObject store) throws Exception {
        JSONArray results = store.getJSONArray("results");
        switch (op) {
            case "getPzshsqMakeMoney": {
                JSONObject versions = new JSONObject();
                // A version key missing from the settings makes getInt throw, which the route
                // wrapper in Stubs answers with HTTP 500.
                for (String k : new String[] {"HuaWeiVersion", "ViVoVersion", "OPPOVersion", "XIAOMIVersion"}) {
                    versions.put(k, settings.getInt(k));
                }
                return ok(noVersions ? new JSONArray() : new JSONArray().put(versions));
            }
            case "savePzshsqResult": {
                if (Stubs.blank(p.get("name"))) {
                    return reply(400, "识别结果名称不能为空");
                }
                // Absent fields are stored as ""; resultType defaults to 3 and is stored as a
                // number, and a non-numeric value throws and yields 500.
                JSONObject r = take(p, "name", "description", "similar_score", "image_url", "baike_url", "calorie")
                        .put("resultType", Integer.parseInt(p.getOrDefault("resultType", "3").trim()))
                        .put("object_id", id()).put("save_time", now());
                results.put(r);
                save(store);
                // The same object gains a desc beside its data.
                return ok(new JSONArray().put(r)).put("desc", "保存成功");
            }
            case "queryPzshsqResult":
                // resultType is matched as text, so stored 3 matches type "3" or " 3 "; with no
                // type every result is listed, and num is the offset.
                return ok(page(results, "resultType", p.get("type"), p.get("num")));
            case "queryPzshsqResultListsByName": {
                // Only the 20 newest results with this name are returned, since the offset is
                // fixed at 0.
                JSONArray found = page(results, "name", p.get("name"), "0");
                return found.length() > 0 ? ok(found) : reply(404, "没有该名称的识别记录");
            }
            case "queryPzshsqCommentLists":
                return ok(page(store.getJSONArray("comments"), "detailId", p.get("detailId"), p.get("startnum")));
            case "insertPzshsqComment": {
                if (Stubs.blank(p.get("commentContent"))) {
                    return reply(400, "评论不能为空");
                }
                // A missing detailId never matches, because first compares against null, so it
                // gives 404 as well.
                if (first(results, "object_id", p.get("detailId")) == null) {
                    return reply(404, "识别记录不存在");
                }
                JSONObject c = take(p, "detailId", "comment_username", "comment_user_id", "commentContent")
                        .put("object_id", id()).put("Time", now());
                store.getJSONArray("comments").put(c);
                save(store);
                return reply(200, "评论成功");
            }
            case "gotoPzshsqUserSuggest": {
                if (Stubs.blank(p.get("Suggest"))) {
                    return reply(400, "建议内容不能为空");
                }
                store.getJSONArray("suggestions").put(take(p, "Suggest", "QQ").put("Time", now()));
                save(store);
                return reply(200, "感谢您的建议");
            }
            case "queryPzshsqNewUserInfo": {
                JSONObject user = first(store.getJSONArray("users"), "username", p.get("username"));
                if (user == null) {
                    return reply(404, "用户不存在");
                }
                // The copy keeps the password in the stored user while it is removed from the
                // answer.
                JSONObject shown = new JSONObject(user.toString());
                shown.remove("password");
                return ok(new JSONArray().put(shown));
            }
            case "inertPzshsqNewUserInfo": {
                if (Stubs.blank(p.get("username"))) {
                    return reply(400, "用户名不能为空");
                }
                // A repeated username leaves the store as it was.
                if (first(store.getJSONArray("users"), "username", p.get("username")) != null) {
                    return reply(201, "用户已存在");
                }
                // A new profile is never a member, whatever the request says.
                JSONObject user = take(p, "username", "password", "mobilePhoneNumber", "head_image_url")
                        .put("objectId", id()).put("isMember", 0).put("createdAt", now());
                store.getJSONArray("users").put(user);
                save(store);
                return reply(200, "注册成功");
            }
            default:
                return reply(404, "接口不存在");
        }
    }

    private static JSONObject reply(int code, String desc) throws Exception {
        return new JSONObject().put("code", code).put("desc", desc);
    }

    private static JSONObject ok(JSONArray data) throws Exception {
        return new JSONObject().put("code", 200).put("data", data);
    }

    /**
     * Every listed name becomes a field, "" when the request lacks it, so stored rows always have
     * the same keys.
     */
    private static JSONObject take(Map<String, String> p, String... names) throws Exception {
        JSONObject o = new JSONObject();
        for (String n : names) {
            o.put(n, p.getOrDefault(n, ""));
        }
        return o;
    }

    /** Newest first: the rows whose {@code field} is {@code value} (all when null), from offset {@code num}. */
    private static JSONArray page(JSONArray rows, String field, String value, String num) {
        // A null, empty or non-digit offset counts as 0.
        int skip = num == null || !num.trim().matches("\\d+") ? 0 : Integer.parseInt(num.trim());
        JSONArray out = new JSONArray();
        // Walks from the last row (the newest added) backwards and stops once a page is full.
        for (int i = rows.length() - 1; i >= 0 && out.length() < PAGE; i--) {
            JSONObject row = rows.optJSONObject(i);
            // skip is only decremented for matching rows, since && short-circuits: with skip 2 and
            // matches at rows 9, 7, 5, 4, rows 9 and 7 are passed over and 5 and 4 are returned.
            if ((value == null || value.trim().equals(row.optString(field))) && skip-- <= 0) {
                out.put(row);
            }
        }
        return out;
    }

    /**
     * The earliest added row whose field equals the value, or null.
     */
    private static JSONObject first(JSONArray rows, String field, String value) {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString(field).equals(value)) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }

    private static Path file() {
        return Path.of(System.getProperty("stubs.data"), "app-server.json");
    }

    /**
     * With no store file, a fresh store is built from the seed each time until the first save
     * writes the file.
     */
    private static JSONObject load(JSONObject settings) throws Exception {
        if (Files.exists(file())) {
            return new JSONObject(Files.readString(file()));
        }
        return new JSONObject().put("users", new JSONArray()).put("results", settings.getJSONArray("seed"))
                .put("comments", new JSONArray()).put("suggestions", new JSONArray());
    }

    /**
     * Writes the whole store, indented by one space, creating the data folder first.
     */
    private static void save(JSONObject store) throws Exception {
        Files.createDirectories(file().getParent());
        Files.writeString(file(), store.toString(1));
    }

    /**
     * Ten hex characters from a random UUID.
     */
    private static String id() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /**
     * Server local time; a new formatter per call, as SimpleDateFormat must not be shared between
     * threads.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
