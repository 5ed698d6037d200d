/*
 * Stand-in for the Bmob SDK, for running under Robolectric: a row of a table. Each subclass is a
 * table (its simple class name), kept as a JSON file <Table>.json in the folder named by the system
 * property "bmob.dir" (default: java.io.tmpdir/bmob), seeded on first use from
 * "stubs.dir"/data/bmob/<Table>.json. Columns are the non-static, non-transient fields.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BmobObject {

    private String objectId;
    /** "yyyy-MM-dd HH:mm:ss", set by save. */
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Adds this row to its table with a new objectId and createdAt, and hands the objectId to the
     * listener.
     */
    public void save(final SaveListener<String> listener) {
        BmobException error = null;
        synchronized (BmobObject.class) {
            String oldId = objectId, oldTime = createdAt;
            try {
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                List<JSONObject> rows = load(getClass());
                rows.add(toJson(this));
                store(getClass(), rows);
            } catch (Exception e) {
                objectId = oldId;
                createdAt = oldTime;
                error = new BmobException(9015, "保存失败：" + e);
            }
        }
        final BmobException e = error;
        final String id = objectId;
        post(new Runnable() {
            @Override
            public void run() {
                listener.done(e == null ? id : null, e);
            }
        });
    }

    /** Runs r on the main thread, as every listener is called. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static File file(Class<?> table) {
        String dir = System.getProperty("bmob.dir",
                new File(System.getProperty("java.io.tmpdir"), "bmob").getPath());
        return new File(dir, table.getSimpleName() + ".json");
    }

    /** The table's rows in file order; copies the seed file in first if the table has none yet. */
    static synchronized List<JSONObject> load(Class<?> table) throws Exception {
        File file = file(table);
        if (!file.exists()) {
            File seed = new File(System.getProperty("stubs.dir", "stubs"),
                    "data/bmob/" + table.getSimpleName() + ".json");
            file.getParentFile().mkdirs();
            if (seed.exists()) {
                Files.copy(seed.toPath(), file.toPath());
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        if (file.exists()) {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
            }
        }
        return rows;
    }

    /** Writes the rows back, one JSON object a line. */
    private static void store(Class<?> table, List<JSONObject> rows) throws Exception {
        StringBuilder text = new StringBuilder("[\n");
        for (int i = 0; i < rows.size(); i++) {
            text.append(rows.get(i)).append(i + 1 < rows.size() ? ",\n" : "\n");
        }
        Files.write(file(table).toPath(), text.append("]\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The stored columns of the class: declared fields of it and its superclasses. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static JSONObject toJson(Object row) throws Exception {
        JSONObject json = new JSONObject();
        for (Field f : columns(row.getClass())) {
            json.put(f.getName(), f.get(row));
        }
        return json;
    }

    /** Builds a row of the given class from its JSON; columns the class lacks are ignored. */
    static <T> T fromJson(Class<T> cls, JSONObject json) throws Exception {
        T row = cls.getDeclaredConstructor().newInstance();
        for (Field f : columns(cls)) {
            Object v = json.opt(f.getName());
            if (v == null || v == JSONObject.NULL) {
                continue;
            }
            Class<?> type = f.getType();
            if (type == String.class) {
                f.set(row, v.toString());
            } else if (type == int.class || type == Integer.class) {
                f.set(row, json.getInt(f.getName()));
            } else if (type == long.class || type == Long.class) {
                f.set(row, json.getLong(f.getName()));
            } else if (type == double.class || type == Double.class) {
                f.set(row, json.getDouble(f.getName()));
            } else if (type == float.class || type == Float.class) {
                f.set(row, (float) json.getDouble(f.getName()));
            } else if (type == boolean.class || type == Boolean.class) {
                f.set(row, json.getBoolean(f.getName()));
            }
        }
        return row;
    }
}
