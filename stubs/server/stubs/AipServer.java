// Stand-in for the image-recognition web API (aip.baidubce.com): /oauth/2.0/token issues a token for the client id
// and secret in stubs/data/aip.json; each /rest/2.0/image-classify/... path checks the token, decodes the posted
// image and answers the entries of that path's small labelled catalogue (aip.json), ranked by how close each
// entry's colour is to the image's average colour, in the reply shape of that path.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class AipServer {
    private static final String CLASSIFY = "/rest/2.0/image-classify/";

    private AipServer() {
    }

    static void handle(HttpExchange x) throws Exception {
        Map<String, String> p = Stubs.params(x, Stubs.body(x));
        JSONObject s = Stubs.settings("aip.json");
        String path = x.getRequestURI().getPath();
        if (path.equals("/oauth/2.0/token")) {
            if (!"client_credentials".equals(p.get("grant_type"))) {
                Stubs.json(x, 400, new JSONObject().put("error", "unsupported_grant_type")
                        .put("error_description", "The authorization grant type is not supported"));
            } else if (!s.getString("client_id").equals(p.get("client_id")) || !s.getString("client_secret").equals(p.get("client_secret"))) {
                Stubs.json(x, 401, new JSONObject().put("error", "invalid_client").put("error_description", "Client authentication failed"));
            } else {
                // Unlike the real service, whose tokens lapse after expires_in seconds, this stub
                // gives one fixed token for each id and secret that never lapses, and checks
                // requests only by equality with it.
                Stubs.json(x, 200, new JSONObject().put("access_token", token(s)).put("expires_in", 2592000)
                        .put("scope", "public brain_all_scope"));
            }
            return;
        }
        String kind = path.startsWith(CLASSIFY) ? path.substring(CLASSIFY.length()) : "";
        JSONArray catalogue = s.optJSONArray(kind);
        JSONObject reply = new JSONObject().put("log_id", System.currentTimeMillis());
        BufferedImage image;
        if (catalogue == null) {
            Stubs.json(x, 200, reply.put("error_code", 3).put("error_msg", "Unsupported openapi method"));
        } else if (!token(s).equals(p.get("access_token"))) {
            Stubs.json(x, 200, reply.put("error_code", 110).put("error_msg", "Access token invalid or no longer valid"));
        } else if (Stubs.blank(p.get("image"))) {
            Stubs.json(x, 200, reply.put("error_code", 216200).put("error_msg", "empty image"));
        } else if ((image = decode(p.get("image"))) == null) {
            Stubs.json(x, 200, reply.put("error_code", 216201).put("error_msg", "image format error"));
        } else {
            // Unlike the real service, every supported path answers from its own short catalogue
            // whatever the picture shows, so each result is one of the aip.json entries for that
            // path.
            Stubs.json(x, 200, answer(kind, rank(catalogue, average(image)), p, reply));
        }
    }

    /** The posted Base64 image, or null when it is not Base64 or no format ImageIO reads. */
    private static BufferedImage decode(String base64) throws Exception {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64.replace(' ', '+'))));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The token for the configured client: the same for the same id and secret, so it needs no store. */
    private static String token(JSONObject s) throws Exception {
        return "24." + Stubs.hash("SHA-256", s.getString("client_id") + ":" + s.getString("client_secret")).substring(0, 32) + ".2592000";
    }

    private static JSONObject answer(String kind, List<JSONObject> ranked, Map<String, String> p, JSONObject reply) throws Exception {
        JSONObject best = ranked.get(0);
        if (kind.equals("v1/landmark")) {
            return reply.put("result", new JSONObject().put("landmark", best.getString("name")));
        }
        if (kind.equals("v1/currency")) {
            best.put("currencyName", best.remove("name"));
            for (String k : new String[] {"description", "color", "score"}) {
                best.remove(k);
            }
            return reply.put("result", best);
        }
        int top = number(p.get("top_num"), 5);
        int baike = number(p.get("baike_num"), 0);
        JSONArray result = new JSONArray();
        for (int i = 0; i < Math.min(top, ranked.size()); i++) {
            JSONObject e = ranked.get(i);
            String name = e.getString("name");
            String description = (String) e.remove("description");
            String score = String.format(Locale.ROOT, "%.4f", e.remove("score"));
            if (kind.equals("v2/dish")) {
                e.put("probability", score).put("has_calorie", e.has("calorie"));
            } else {
                e.put("score", score);
            }
            if (kind.equals("v2/advanced_general")) {
                e.put("keyword", e.remove("name"));
            }
            if (i < baike && description != null) {
                e.put("baike_info", new JSONObject().put("baike_url", "https://baike.baidu.com/item/" + name)
                        .put("image_url", "https://aip.baidubce.com/img/" + e.getString("color") + ".png").put("description", description));
            } else if (i < baike) {
                e.put("baike_info", new JSONObject());
            }
            e.remove("color");
            result.put(e);
        }
        return reply.put("result_num", result.length()).put("result", result);
    }

    /** Copies of the entries, each with its closeness to {@code rgb} as "score", closest first. */
    private static List<JSONObject> rank(JSONArray catalogue, int rgb) throws Exception {
        List<JSONObject> ranked = new ArrayList<>();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject e = new JSONObject(catalogue.getJSONObject(i).toString());
            int c = Integer.parseInt(e.getString("color"), 16);
            double d = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                d += Math.pow(((c >> shift) & 255) - ((rgb >> shift) & 255), 2);
            }
            // Unlike the real service, which recognises image content, this score is only colour
            // closeness: 1 minus the RGB distance over the black-to-white distance, so an entry
            // coloured ff0000 against an all-black image gives 1 - 255/441.67 ≈ 0.4226.
            ranked.add(e.put("score", 1 - Math.sqrt(d) / Math.sqrt(3 * 255 * 255)));
        }
        ranked.sort((a, b) -> Double.compare(b.optDouble("score"), a.optDouble("score")));
        return ranked;
    }

    private static int average(BufferedImage image) {
        long[] sum = new long[3];
        long n = 0;
        int step = Math.max(1, Math.max(image.getWidth(), image.getHeight()) / 200);
        for (int y = 0; y < image.getHeight(); y += step) {
            for (int x = 0; x < image.getWidth(); x += step, n++) {
                int c = image.getRGB(x, y);
                for (int k = 0; k < 3; k++) {
                    sum[k] += (c >> (16 - 8 * k)) & 255;
                }
            }
        }
        return (int) (sum[0] / n) << 16 | (int) (sum[1] / n) << 8 | (int) (sum[2] / n);
    }

    private static int number(String s, int fallback) {
        return s != null && s.trim().matches("\\d+") ? Integer.parseInt(s.trim()) : fallback;
    }
}
