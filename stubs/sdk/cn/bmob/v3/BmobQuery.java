/*
 * Stand-in for the Bmob SDK, for running under Robolectric: reads rows of a table kept by
 * BmobObject. The table is the class named by the listener's type argument.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BmobQuery<T> {

    private final List<Object[]> conditions = new ArrayList<>();
    private String order;
    /** -1 while unset: every matching row. */
    private int limit = -1;
    private int skip;

    /** "-field" sorts by that column descending, "field" ascending. */
    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void addWhereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, value, true});
    }

    public void addWhereNotEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, value, false});
    }

    /** Reads the row with this objectId; error 101 when there is none. */
    public void getObject(final String objectId, final QueryListener<T> listener) {
        // Unlike the Bmob SDK, which asks the Bmob cloud over the network, this reads the local
        // JSON table that BmobObject keeps, so it sees only rows saved in this run or copied from
        // the seed file.
        T found = null;
        BmobException error = null;
        try {
            Class<T> table = tableOf(listener);
            for (JSONObject row : BmobObject.load(table)) {
                if (row.optString("objectId").equals(objectId)) {
                    found = BmobObject.fromJson(table, row);
                    break;
                }
            }
            if (found == null) {
                error = new BmobException(101, "object not found for " + objectId);
            }
        } catch (Exception e) {
            error = new BmobException(9015, "查询失败：" + e);
        }
        final T result = found;
        final BmobException e = error;
        BmobObject.post(new Runnable() {
            @Override
            public void run() {
                listener.done(result, e);
            }
        });
    }

    /** Finds the rows meeting every condition, in the given order, after skip and up to limit. */
    public void findObjects(final FindListener<T> listener) {
        // Filtering, sorting, skip and limit all run here in memory on the local table rather than
        // on the Bmob server.
        List<T> found = new ArrayList<>();
        BmobException error = null;
        try {
            Class<T> table = tableOf(listener);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : BmobObject.load(table)) {
                if (matches(row)) {
                    rows.add(row);
                }
            }
            if (order != null && !order.isEmpty()) {
                final boolean descending = order.startsWith("-");
                final String key = descending ? order.substring(1) : order;
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        int c = compareValues(a.opt(key), b.opt(key));
                        return descending ? -c : c;
                    }
                });
            }
            int end = limit < 0 ? rows.size() : Math.min(rows.size(), skip + limit);
            for (int i = skip; i < end; i++) {
                found.add(BmobObject.fromJson(table, rows.get(i)));
            }
        } catch (Exception e) {
            found = null;
            error = new BmobException(9015, "查询失败：" + e);
        }
        final List<T> result = found;
        final BmobException e = error;
        BmobObject.post(new Runnable() {
            @Override
            public void run() {
                listener.done(result, e);
            }
        });
    }

    private boolean matches(JSONObject row) {
        for (Object[] c : conditions) {
            Object v = row.opt((String) c[0]);
            boolean equal = (v == null || v == JSONObject.NULL) ? c[1] == null
                    : c[1] != null && v.toString().equals(c[1].toString());
            if (equal != (Boolean) c[2]) {
                return false;
            }
        }
        return true;
    }

    /** Numbers by value, anything else by its text; a missing value comes first. */
    private static int compareValues(Object a, Object b) {
        if (a == null || a == JSONObject.NULL) {
            return (b == null || b == JSONObject.NULL) ? 0 : -1;
        }
        if (b == null || b == JSONObject.NULL) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    /** The row class: the type argument of the listener's anonymous subclass. */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> tableOf(Object listener) {
        ParameterizedType type = (ParameterizedType) listener.getClass().getGenericSuperclass();
        return (Class<T>) type.getActualTypeArguments()[0];
    }
}
