// Stand-in server (see StubServer): its state, in memory. Tables of JSON rows named as the app's
// entities name their fields, seeded from seed.txt, and files kept by name.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    // one row a line: "table {JSON}"; blank lines and lines starting with # are skipped; a "files" row
    // is a file kept by name (name, and its bytes in base64)
    void seed(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int space = line.indexOf(' ');
            JsonObject row = JsonParser.parseString(line.substring(space + 1)).getAsJsonObject();
            if (line.startsWith("files ")) putFile(str(row, "name"), Base64.getDecoder().decode(str(row, "base64")));
            else rows(line.substring(0, space)).add(row);
        }
    }

    /** The table's rows (a live list; empty for a new table). */
    public List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, name -> new ArrayList<>());
    }

    /** The rows whose field reads as value. */
    public List<JsonObject> find(String table, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (str(row, field).equals(String.valueOf(value))) found.add(row);
        }
        return found;
    }

    /** The first row whose field reads as value, or null; null for an empty value. */
    public JsonObject first(String table, String field, Object value) {
        if (value == null || String.valueOf(value).isEmpty()) return null;
        List<JsonObject> found = find(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the row with the next id (one more than the largest) in idField, and returns it. */
    public JsonObject insert(String table, String idField, JsonObject row) {
        int id = 0;
        for (JsonObject r : rows(table)) id = Math.max(id, num(r, idField));
        row.addProperty(idField, id + 1);
        rows(table).add(row);
        return row;
    }

    public void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public byte[] removeFile(String name) {
        return files.remove(name);
    }

    /** One page of rows in the shape of the app's ListDataPager; page counts from 1. */
    public static JsonObject page(List<JsonObject> rows, int page, int size) {
        page = Math.max(page, 1);
        size = size > 0 ? size : Math.max(rows.size(), 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) items.add(rows.get(i));
        JsonObject pager = new JsonObject();
        pager.addProperty("CurrentPage", page);
        pager.addProperty("ItemsPerPage", size);
        pager.addProperty("TotalPages", (rows.size() + size - 1) / size);
        pager.addProperty("TotalItems", rows.size());
        pager.add("Items", items);
        return pager;
    }

    /** The field as text, "" when missing or null. */
    public static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The field as a number, 0 when missing or not a number. */
    public static int num(JsonObject row, String field) {
        try {
            return (int) Double.parseDouble(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The time as the backend writes it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
