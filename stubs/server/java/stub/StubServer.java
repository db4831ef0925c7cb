/*
 * Stand-in for the app's backend (PLAN decision 7): one small HTTP server on port 80 that every host the app names
 * is pointed at (stubs/hosts). It serves the API pages /Service/SumbitMsg.aspx and /Service/CommonSubmitMsg.aspx
 * (dispatch on appt; query and form parameters merged, names case-insensitive; plain UTF-8 text replies), the
 * static files under stubs/server/files/ (exact Content-Length, Range gives 206) and the web pages the app opens.
 * Its data is held in memory, seeded from stubs/server/data/*.json; the appt handlers live in the *Api classes.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** One appt: gets the merged, case-insensitive parameters and returns the reply text. */
	public interface Api {
		String handle(Map<String, String> p);
	}

	/** A web page: gets the parameters and returns its HTML. */
	public interface Page {
		String render(Map<String, String> p);
	}

	public static final Gson GSON = new Gson();
	public static final String BASE = System.getProperty("stub.dir", "stubs/server");
	private static final Map<String, Api> APIS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private static final Map<String, Page> PAGES = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private static final Map<String, JsonArray> DATA = new HashMap<>();
	/** What the app recorded (AddRead, AddPlay, ...): one entry per request, its appt and parameters. */
	public static final List<Map<String, String>> RECORDS = new ArrayList<>();

	/**
	 * Held by the tests' TV while it puts a screen on display: replies wait for it (5 s at most), as a network's
	 * replies come after a TV's first frame.
	 */
	public static final ReentrantLock SHOWING = new ReentrantLock();

	private static HttpServer server;

	static {
		StartApi.register();
		MusicApi.register();
		MantraApi.register();
		DailyApi.register();
		BooksApi.register();
		MoreApi.register();
		AccountApi.register();
	}

	public static void api(String appt, Api api) {
		APIS.put(appt, api);
	}

	public static void page(String path, Page page) {
		PAGES.put(path, page);
	}

	/** Starts the server once per JVM, on port 80 (or -Dstub.port). */
	public static synchronized void start() throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), Integer.getInteger("stub.port", 80)), 50);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.createContext("/", StubServer::serve);
		server.start();
		reset();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** Reloads the seed data and forgets the records. */
	public static synchronized void reset() {
		DATA.clear();
		synchronized (RECORDS) {
			RECORDS.clear();
		}
	}

	/** The table of that name, loaded from data/NAME.json on first use. */
	public static synchronized JsonArray table(String name) {
		JsonArray t = DATA.get(name);
		if (t == null) {
			try {
				t = JsonParser.parseString(new String(Files.readAllBytes(new File(BASE, "data/" + name + ".json").toPath()),
						StandardCharsets.UTF_8)).getAsJsonArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			DATA.put(name, t);
		}
		return t;
	}

	public static List<JsonObject> rows(String name) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : table(name)) rows.add(e.getAsJsonObject());
		return rows;
	}

	public static void record(String appt, Map<String, String> p) {
		Map<String, String> r = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		r.putAll(p);
		r.put("appt", appt);
		synchronized (RECORDS) {
			RECORDS.add(r);
		}
	}

	/** The records of one appt. */
	public static List<Map<String, String>> records(String appt) {
		List<Map<String, String>> out = new ArrayList<>();
		synchronized (RECORDS) {
			for (Map<String, String> r : RECORDS) if (appt.equalsIgnoreCase(r.get("appt"))) out.add(r);
		}
		return out;
	}

	/** A page of rows as the JSON array the app parses, or "empty" past the end. pageIndex is 1-based; -1 = all. */
	public static String page(List<JsonObject> rows, Map<String, String> p, int defaultSize) {
		int size = intParam(p, "pageSize", defaultSize);
		int index = Math.max(1, intParam(p, "pageIndex", 1));
		List<JsonObject> out = size < 0 ? rows : rows.subList(Math.min(rows.size(), (index - 1) * size),
				Math.min(rows.size(), index * size));
		return out.isEmpty() ? "empty" : GSON.toJson(out);
	}

	public static int intParam(Map<String, String> p, String name, int def) {
		try {
			return Integer.parseInt(p.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			if (SHOWING.tryLock(5, TimeUnit.SECONDS)) SHOWING.unlock();
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.equalsIgnoreCase("SumbitMsg.aspx") || name.equalsIgnoreCase("CommonSubmitMsg.aspx")) {
				Api api = APIS.get(String.valueOf(p.get("appt")));
				text(ex, 200, api == null ? "error" : api.handle(p), "text/plain");
			} else if (PAGES.containsKey(name)) {
				text(ex, 200, PAGES.get(name).render(p), "text/html");
			} else {
				file(ex, new File(BASE, "files" + path));
			}
		} catch (RuntimeException | InterruptedException e) {
			e.printStackTrace();
			text(ex, 500, "error", "text/plain");
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		parse(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
		parse(body.toString("UTF-8"), p);
		return p;
	}

	/** Form or query text: values come escaped; one that does not decode (a raw % typed into a query) stays as sent. */
	private static void parse(String text, Map<String, String> p) {
		if (text == null) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			String value = pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				// sent unescaped: keep it
			}
			p.put(pair.substring(0, eq).trim(), value);
		}
	}

	private static void text(HttpExchange ex, int code, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) ex.getResponseBody().write(bytes);
	}

	private static void file(HttpExchange ex, File f) throws IOException {
		if (!f.isFile()) {
			text(ex, 404, "not found", "text/plain");
			return;
		}
		long size = f.length(), from = 0, to = size - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] ab = range.substring(6).split("-", 2);
			from = Long.parseLong(ab[0].trim());
			if (ab.length > 1 && !ab[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(ab[1].trim()));
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		long length = to - from + 1;
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
			ex.sendResponseHeaders(200, -1);
			return;
		}
		ex.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : length);
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			for (long left = length; left > 0; ) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, left));
				if (n < 0) break;
				out.write(buf, 0, n);
				left -= n;
			}
		}
	}

	/** Runs the server alone: java stub.StubServer */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on port " + Integer.getInteger("stub.port", 80));
	}
}
