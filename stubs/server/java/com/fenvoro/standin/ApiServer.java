// Stand-in for the app's API server: an HTTP server on 127.0.0.1 answering the app's JSON API from seed.json and its own state.
package com.fenvoro.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

public final class ApiServer {
	/** Seeded user with an opened account, a bank card, fund and TJB holdings and a trade password. */
	public static final String USER_MOBILE = "13800138000";
	public static final String USER_PASSWORD = "abc123456";
	public static final String TRADE_PASSWORD = "135790";
	/** Seeded user, registered, without an account. */
	public static final String NEW_USER_MOBILE = "13900139000";
	public static final String NEW_USER_PASSWORD = "abc123456";
	/** Public funds: the held mixed fund, the held bond fund, and the money fund behind TJB. */
	public static final String FUND_CODE = "510101";
	public static final String BOND_FUND_CODE = "510202";
	public static final String MONEY_FUND_CODE = "510808";
	public static final String PRIVATE_FUND_CODE = "P00101";
	public static final String TRUST_CODE = "T20160101";
	public static final String ASSET_FUND_CODE = "Z30101";
	/** A fixed-income product on sale, and the novice product's issuance. */
	public static final String FIXED_INCOME_ID = "1001";
	public static final String NOVICE_ISSUANCE_ID = "1";

	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4/58BAAT/Af9jgNErAAAAAElFTkSuQmCC");

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Store store = new Store();
	private final Router router = new Router(store);
	private volatile boolean encrypt;
	private final AtomicInteger failNext = new AtomicInteger();

	private ApiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		store.bindBase(baseUrl());
		router.setBase(baseUrl());
		http.start();
	}

	/** A server with fresh state from seed.json on a free port of 127.0.0.1. */
	public static ApiServer start() {
		return start(0);
	}

	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "http://127.0.0.1:port/": the app appends the API path. */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code issued for that mobile, or null. */
	public String smsCode(String mobile) {
		synchronized (store) {
			String[] c = store.sms.get(mobile);
			return c == null ? null : c[1];
		}
	}

	/** The whole login answer of a user, with a new valid token, as login/v1/login gives it. */
	public String loginResponse(String mobile) {
		synchronized (store) {
			return router.login(mobile);
		}
	}

	/** The app version that version/v1/2 reports from now on (seed.json's "version" until set). */
	public void setVersion(String version) {
		synchronized (store) {
			store.version = version;
		}
	}

	/** When on, a request with header "Api-Key: key" is answered RC4(key, gzip(json)) with "Api-Key: ok". */
	public void setEncryptResponses(boolean on) {
		encrypt = on;
	}

	/** Recommends every product (more than one page of home/v1/queryAdviseFund) or none. */
	public void recommendAll(boolean on) {
		synchronized (store) {
			for (com.fasterxml.jackson.databind.node.ObjectNode p : store.products.values())
				p.put("recommend", on);
		}
	}

	/** The next request is answered with that HTTP status and an empty body. */
	public void failNext(int httpStatus) {
		failNext.set(httpStatus);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			int fail = failNext.getAndSet(0);
			if (fail != 0) {
				ex.sendResponseHeaders(fail, -1);
				return;
			}
			// The raw target, so that a path starting with "//" is not read as an authority.
			String target = ex.getRequestURI().toString(), query = null;
			int q = target.indexOf('?');
			if (q >= 0) {
				query = target.substring(q + 1);
				target = target.substring(0, q);
			}
			String path = normalise(target);
			Headers out = ex.getResponseHeaders();
			byte[] bytes;
			if (path.startsWith("img/") || path.startsWith("download/")) {
				bytes = path.startsWith("img/") ? PNG : "stand-in apk".getBytes(StandardCharsets.UTF_8);
				out.set("Content-Type", path.startsWith("img/") ? "image/png" : "application/vnd.android.package-archive");
			} else {
				Map<String, String> params = new LinkedHashMap<>();
				form(query, params);
				String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				if (type.contains("json") || body.trim().startsWith("{"))
					json(body, params);
				else
					form(body, params);
				String answer;
				synchronized (store) {
					answer = router.answer(path, params, ex.getRequestHeaders().getFirst("Token"));
				}
				bytes = answer.getBytes(StandardCharsets.UTF_8);
				String key = ex.getRequestHeaders().getFirst("Api-Key");
				if (encrypt && key != null && !key.isEmpty()) {
					bytes = rc4(key.getBytes(StandardCharsets.UTF_8), gzip(bytes));
					out.set("Api-Key", "ok");
				}
				out.set("Content-Type", "application/json; charset=utf-8");
			}
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} finally {
			ex.close();
		}
	}

	/** Collapses "//", strips leading and trailing "/". */
	static String normalise(String path) {
		String p = path == null ? "" : path.replaceAll("/+", "/");
		if (p.startsWith("/"))
			p = p.substring(1);
		return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				into.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void json(String s, Map<String, String> into) {
		try {
			JsonNode n = Store.M.readTree(s);
			for (Iterator<Map.Entry<String, JsonNode>> it = n.fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> e = it.next();
				into.put(e.getKey(), e.getValue().asText());
			}
		} catch (Exception ignored) {
			// not JSON: no parameters from the body
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(b)) {
			z.write(data);
		}
		return b.toByteArray();
	}

	/** Plain RC4 (key schedule, then the keystream XORed over the data). */
	static byte[] rc4(byte[] key, byte[] data) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int k = 0, i = 0, j = 0; k < data.length; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	/** Runs a server until the process ends; an optional argument fixes the port. */
	public static void main(String[] args) {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.baseUrl());
	}
}
