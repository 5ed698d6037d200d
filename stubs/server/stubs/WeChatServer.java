// Stand-in for the WeChat web APIs: sign-in (api.weixin.qq.com sns/oauth2/access_token, sns/userinfo) answers a
// profile derived from the authorisation code (test code may set the nickname); pay/unifiedorder (api.mch.weixin.qq.com) checks the order's app,
// merchant and signature against stubs/data/wechat.json and answers unpaid (return_code FAIL) unless test code has
// set the field paid; no start, command line or setting can.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeChatServer {
    private static final Pattern FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>", Pattern.DOTALL);

    private WeChatServer() {
    }

    /** Written by test code only: true makes pay/unifiedorder answer SUCCESS with a prepay_id; false answers unpaid. */
    public static volatile boolean paid;

    /** Written by test code only: when set, sns/userinfo answers this nickname instead of one made from the openid. */
    public static volatile String nickname;

    static void handle(HttpExchange x) throws Exception {
        String body = Stubs.body(x);
        Map<String, String> p = Stubs.params(x, body);
        JSONObject s = Stubs.settings("wechat.json");
        String path = x.getRequestURI().getPath();
        String openid = p.get("openid");
        if (path.equals("/pay/unifiedorder")) {
            Stubs.send(x, 200, "text/xml", Stubs.ascii(order(body, s), "&#%d;"));
        } else if (path.equals("/sns/oauth2/access_token")) {
            if (!s.getString("appid").equals(p.get("appid"))) {
                error(x, 40013, "invalid appid");
            } else if (!s.getString("secret").equals(p.get("secret"))) {
                error(x, 40125, "invalid appsecret");
            } else if (Stubs.blank(p.get("code"))) {
                error(x, 40029, "invalid code");
            } else {
                openid = "o" + Stubs.hash("SHA-256", "openid:" + p.get("code")).substring(0, 27);
                Stubs.json(x, 200, new JSONObject().put("access_token", token(s, openid)).put("expires_in", 7200)
                        .put("refresh_token", token(s, "refresh:" + openid)).put("openid", openid).put("scope", "snsapi_userinfo"));
            }
        } else if (path.equals("/sns/userinfo")) {
            if (Stubs.blank(openid) || !token(s, openid).equals(p.get("access_token"))) {
                error(x, 40001, "invalid credential, access_token is invalid or not latest");
            } else {
                Stubs.json(x, 200, new JSONObject().put("openid", openid).put("nickname", nickname != null ? nickname : "微信用户" + openid.substring(1, 5))
                        .put("sex", 0).put("country", "CN").put("privilege", new JSONArray())
                        .put("headimgurl", "https://api.weixin.qq.com/img/" + openid.substring(1, 7) + ".png"));
            }
        } else {
            error(x, 40066, "invalid url");
        }
    }

    private static void error(HttpExchange x, int code, String message) throws Exception {
        Stubs.json(x, 200, new JSONObject().put("errcode", code).put("errmsg", message));
    }

    private static String token(JSONObject s, String openid) throws Exception {
        return Stubs.hash("SHA-256", s.getString("secret") + ":" + openid).substring(0, 40);
    }

    /** Answers an order: the signature is MD5 over the sorted non-empty fields but sign, then "&key=" + pay key. */
    private static String order(String body, JSONObject s) throws Exception {
        Map<String, String> f = new TreeMap<>();
        for (Matcher m = FIELD.matcher(body); m.find(); ) {
            f.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        String sign = Stubs.hash("MD5", signed + "key=" + s.getString("pay_key")).toUpperCase();
        if (!s.getString("appid").equals(f.get("appid")) || !s.getString("mch_id").equals(f.get("mch_id"))) {
            return xml("return_code", "FAIL", "return_msg", "appid和mch_id不匹配");
        } else if (!sign.equals(f.get("sign"))) {
            return xml("return_code", "FAIL", "return_msg", "签名错误");
        } else if (!paid) {
            return xml("return_code", "FAIL", "return_msg", "商户号该产品权限未开通，未能下单");
        }
        String prepay = "wx" + new SimpleDateFormat("ddHHmmssSSS").format(new Date()) + Stubs.hash("MD5", body).substring(0, 21);
        return xml("return_code", "SUCCESS", "return_msg", "OK", "appid", f.get("appid"), "mch_id", f.get("mch_id"),
                "result_code", "SUCCESS", "prepay_id", prepay, "trade_type", f.getOrDefault("trade_type", "APP"));
    }

    private static String xml(String... pairs) {
        StringBuilder b = new StringBuilder("<xml>");
        for (int i = 0; i < pairs.length; i += 2) {
            b.append('<').append(pairs[i]).append('>').append(pairs[i + 1]).append("</").append(pairs[i]).append('>');
        }
        return b.append("</xml>").toString();
    }
}
