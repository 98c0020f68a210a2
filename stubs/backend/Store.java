// Stand-in for the app's back end (the "khj" server, replaced): its database, kept in memory and
// seeded from a JSON file (see stubs/seed.json). Every table is a list of JSON objects.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

	static final String[] TABLES = {"users", "careUsers", "orders", "records", "programTemplates", "programs",
			"examinations", "healthAssets", "sysMessages", "publicTexts", "moneyDetails", "opinions"};

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, Integer> nextId = new HashMap<String, Integer>();

	Store(File seedFile) throws IOException {
		String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
		JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
		for (String name : TABLES) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			int max = 0;
			JsonElement el = seed.get(name);
			if (el != null && el.isJsonArray()) {
				for (JsonElement row : el.getAsJsonArray()) {
					JsonObject o = row.getAsJsonObject();
					rows.add(o);
					max = Math.max(max, toInt(s(o, "id"), 0));
				}
			}
			tables.put(name, rows);
			nextId.put(name, max + 1);
		}
	}

	List<JsonObject> all(String table) {
		return tables.get(table);
	}

	/** Rows whose field equals value (value compared as a trimmed string). */
	List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : all(table)) {
			if (s(o, field).equals(value)) out.add(o);
		}
		return out;
	}

	JsonObject find(String table, String field, String value) {
		if (value == null || value.isEmpty()) return null;
		for (JsonObject o : all(table)) {
			if (s(o, field).equals(value)) return o;
		}
		return null;
	}

	JsonObject byId(String table, String id) {
		return find(table, "id", id);
	}

	/** Adds a row with the next free id and returns it. */
	JsonObject insert(String table, JsonObject row) {
		int id = nextId.get(table);
		nextId.put(table, id + 1);
		row.addProperty("id", String.valueOf(id));
		all(table).add(row);
		return row;
	}

	boolean delete(String table, String id) {
		JsonObject o = byId(table, id);
		return o != null && all(table).remove(o);
	}

	/** Newest first: by createTime (or createtime), then by id. */
	static void sortNewestFirst(List<JsonObject> rows) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = time(b).compareTo(time(a));
				return c != 0 ? c : Integer.compare(toInt(s(b, "id"), 0), toInt(s(a, "id"), 0));
			}
		});
	}

	private static String time(JsonObject o) {
		String t = s(o, "createTime");
		return t.isEmpty() ? s(o, "createtime") : t;
	}

	static <T> List<T> page(List<T> rows, String page, String rowsPerPage) {
		int p = Math.max(1, toInt(page, 1));
		int n = toInt(rowsPerPage, 10);
		if (n <= 0) n = 10;
		int from = (p - 1) * n;
		if (from >= rows.size()) return new ArrayList<T>();
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + n)));
	}

	/** A field as a string, "" when absent or null. */
	static String s(JsonObject o, String key) {
		if (o == null) return "";
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) return "";
		if (e.isJsonPrimitive()) return e.getAsString().trim();
		return e.toString();
	}

	static int toInt(String v, int dflt) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) a.add(o);
		return a;
	}
}
