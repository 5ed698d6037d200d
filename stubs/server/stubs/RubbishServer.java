// Stand-in for the rubbish-sorting lookup (http://api.tianapi.com/txapi/lajifenlei/index): checks the key and looks
// the word up in stubs/data/rubbish.json (type 0 recyclable, 1 hazardous, 2 kitchen, 3 other); answers code 200 with
// newslist, or another code with msg.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class RubbishServer {
    private RubbishServer() {
    }

    static void handle(HttpExchange x) throws Exception {
        Map<String, String> p = Stubs.params(x, Stubs.body(x));
        JSONObject s = Stubs.settings("rubbish.json");
        JSONObject items = s.getJSONObject("items");
        String word = p.getOrDefault("word", "").trim();
        JSONArray found = new JSONArray();
        for (Iterator<String> names = items.keys(); names.hasNext() && !word.isEmpty(); ) {
            String name = names.next();
            // Unlike the real lookup with its own word database, this stub finds only the items in
            // rubbish.json, matching a name when either it or the word contains the other.
            if (name.contains(word) || word.contains(name)) {
                JSONObject type = s.getJSONArray("types").getJSONObject(items.getInt(name));
                found.put(new JSONObject(type.toString()).put("name", name).put("type", items.getInt(name)));
            }
        }
        if (!x.getRequestURI().getPath().equals("/txapi/lajifenlei/index")) {
            Stubs.json(x, 404, new JSONObject().put("code", 404).put("msg", "接口不存在"));
        } else if (!s.getString("key").equals(p.get("key"))) {
            Stubs.json(x, 200, new JSONObject().put("code", 230).put("msg", "key错误或为空"));
        } else if (found.length() == 0) {
            Stubs.json(x, 200, new JSONObject().put("code", 250).put("msg", "数据返回为空"));
        } else {
            Stubs.json(x, 200, new JSONObject().put("code", 200).put("msg", "success").put("newslist", found));
        }
    }
}
