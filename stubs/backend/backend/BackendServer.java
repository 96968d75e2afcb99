/*
 * Stand-in for the app's backend: the API server behind MyAppliction.apiUrl (one api.php endpoint for every
 * method), the avatar upload host and the image/web host behind MyAppliction.webUrl. A small HTTP server on the
 * loopback (JDK com.sun.net.httpserver, a free port), started in-process by the tests and the start launcher.
 * It decodes the request (Base64 of a JSON object, as the POST body or the GET param "q"), routes on its
 * "method" and replies plain JSON with "retcode" ("0" ok, else with "message"), from its seed data
 * (backend/seed.json) and its in-memory state. Signs are not checked. Images are solid PNGs made in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {
	private static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8, BYTES = StandardCharsets.ISO_8859_1;
	private final HttpServer server;
	private final Map<String, Function<Map<String, String>, Map<String, Object>>> routes = new HashMap<>();
	private final Map<String, Map<String, Object>> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final List<String> methods = new ArrayList<>();
	private final Map<String, Map<String, String>> lastParams = new HashMap<>();
	private final List<Object> replies = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private Map<String, Object> data;
	private int nextId;

	/** Starts a server on a free loopback port, with the seed data loaded. Its threads are daemons. */
	public static BackendServer start() {
		try {
			return new BackendServer();
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private BackendServer() throws IOException, InterruptedException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		routes();
		reset();
		Thread starter = new Thread(server::start); // the dispatcher thread takes the starter's daemon flag
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public String apiUrl() {
		return baseUrl() + "api.php";
	}

	/** Back to the seed: accounts, sessions, codes, kids, feedback, uploads and the request log. */
	@SuppressWarnings("unchecked")
	public synchronized void reset() {
		try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
			data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), UTF8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		tokens.clear();
		codes.clear();
		methods.clear();
		lastParams.clear();
		replies.clear();
		files.clear();
		nextId = 20001;
	}

	/** The last SMS/mail code issued for this phone number or mail address, or null. */
	public synchronized String lastCode(String phoneOrMail) {
		return codes.get(phoneOrMail);
	}

	/** The method names received so far, in order ("upload" for an avatar upload). */
	public synchronized List<String> methods() {
		return new ArrayList<>(methods);
	}

	/** The params of the last call of this method (common params included), or null. */
	public synchronized Map<String, String> lastParams(String method) {
		return lastParams.get(method);
	}

	/** The live data (seed plus state: "books", "users", "product_info", "push_msg"...); a test may change it. */
	public synchronized Map<String, Object> data() {
		return data;
	}

	/** Queues a feedback reply for the next aps.getGuestbookReplyList. */
	public synchronized void addReply(String text) {
		replies.add(map("reply_id", String.valueOf(nextId++), "reply_content", text, "create_ts",
				LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
	}

	private void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] body = x.getRequestBody().readAllBytes(), out;
		synchronized (this) {
			if (path.startsWith("/img/")) {
				out = png(path);
				type = "image/png";
			} else if (files.containsKey(path)) {
				out = files.get(path);
				type = "image/jpeg";
			} else if (path.startsWith("/upload")) {
				out = upload(x.getRequestHeaders().getFirst("Content-Type"), body).getBytes(UTF8);
				type = "text/plain";
			} else if (path.equals("/api.php")) {
				Map<String, Object> reply;
				try {
					reply = api(x.getRequestURI().getRawQuery(), new String(body, UTF8));
				} catch (RuntimeException e) {
					reply = fail("-1", "请求有误：" + e);
				}
				out = Json.write(reply, baseUrl()).getBytes(UTF8);
			} else {
				out = ("<html><body><p>" + path + "</p></body></html>").getBytes(UTF8);
				type = "text/html; charset=utf-8";
			}
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> api(String query, String text) {
		for (String q : query == null ? new String[0] : query.split("&"))
			if (q.startsWith("q="))
				text = URLDecoder.decode(q.substring(2), UTF8);
		text = text.trim();
		if (!text.startsWith("{"))
			text = new String(Base64.getMimeDecoder().decode(text), UTF8);
		Map<String, String> p = new HashMap<>();
		((Map<String, Object>) Json.parse(text)).forEach((k, v) -> p.put(k, v == null ? "" : v.toString()));
		String m = p.getOrDefault("method", "");
		methods.add(m);
		lastParams.put(m, p);
		Function<Map<String, String>, Map<String, Object>> route = routes.get(m);
		return route == null ? fail("-1", "未知的接口：" + m) : route.apply(p);
	}

	private void routes() {
		routes.put("book.getCatList", p -> {
			List<Object> cats = new ArrayList<>();
			for (Map<String, Object> c : list(data, "cats")) {
				int n = 0;
				for (Map<String, Object> b : list(data, "books"))
					n += c.get("cat_code").equals(b.get("cat_code")) ? 1 : 0;
				Map<String, Object> cat = new LinkedHashMap<>(c);
				cat.put("cat_count", String.valueOf(n));
				cats.add(cat);
			}
			return ok("cats", cats);
		});
		routes.put("book.getBookList", p -> books(page(books(p), p)));
		routes.put("book.searchBook", routes.get("book.getBookList"));
		routes.put("aps.findObjs", p -> {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> b : list(data, "books"))
				if (p.getOrDefault("key", "").replace("-", "").equals(b.get("isbn")))
					found.add(brief(b));
			return found.isEmpty() ? ok("retcode", "1", "message", "未找到该图书", "data", found) : ok("data", found);
		});
		routes.put("book.getBookInfo", p -> {
			Map<String, Object> b = book(p.get("book_id"));
			if (b == null)
				return fail("-1", "该图书不存在");
			Map<String, Object> r = ok();
			r.putAll(b);
			List<Map<String, Object>> comments = list(b, "comments");
			r.put("comments", new ArrayList<>(comments.subList(0, Math.min(5, comments.size()))));
			r.put("comments_count", String.valueOf(comments.size()));
			List<Object> related = new ArrayList<>();
			for (Map<String, Object> o : list(data, "books"))
				if (o != b)
					related.add(map("book_id", o.get("book_id"), "book_name_label", o.get("book_name_label"), "book_icon_url", o.get("book_icon_url")));
			r.put("book_related_books", related);
			return r;
		});
		routes.put("book.getCommentsByBookId", p -> {
			Map<String, Object> b = book(p.get("book_id"));
			return ok("comments", page(b == null ? new ArrayList<>() : list(b, "comments"), p));
		});
		routes.put("book.getSubjects", p -> ok("subjects", data.get("subjects")));
		routes.put("book.getShareList", p -> {
			List<Map<String, Object>> shares = new ArrayList<>();
			for (Map<String, Object> s : list(data, "shares")) {
				Map<String, Object> item = brief(book((String) s.get("book_id")));
				item.putAll(s);
				shares.add(item);
			}
			return books(page(shares, p));
		});
		routes.put("book.preload", p -> {
			Map<String, Object> setting = map("server_time", LocalDate.now().toString(), "cache", data.get("cache"));
			if (data.get("autorun") != null)
				setting.put("autorun", data.get("autorun"));
			return ok("product_info", data.get("product_info"), "product_upgrade", data.get("product_upgrade"), "setting", setting,
					"push_msg", data.get("push_msg"), "ad", map("home", data.get("ads")));
		});
		routes.put("aps.getHotKeywords", p -> ok("keywords", data.get("keywords")));
		routes.put("aps.getProductList", p -> ok("products", data.get("products")));
		routes.put("aps.regDevice", p -> ok());
		routes.put("aps.reportLocation", p -> ok());
		routes.put("aps.eventLog", p -> ok());
		routes.put("aps.getDoc", p -> ok("data", data.get("agreement")));
		routes.put("aps.guestbook", p -> {
			if (!has(p.get("message")))
				return fail("-1", "请输入反馈信息");
			addReply("感谢您的反馈，我们会尽快处理。");
			return ok();
		});
		routes.put("aps.getGuestbookReplyList", p -> {
			List<Object> list = new ArrayList<>(replies);
			replies.clear();
			return ok("replys", list);
		});
		routes.put("aps.register", p -> {
			String mail = p.getOrDefault("email", ""), mobile = p.getOrDefault("mobile", ""), name = p.getOrDefault("username", "");
			String account = has(name) ? name : has(mail) ? mail : mobile;
			if (!has(account) || !has(p.get("password")))
				return fail("-1", "请输入帐号和密码");
			if (find(account) != null)
				return ok("retcode", "-2001", "code", "-2001", "message", "该用户已存在");
			if (account.contains("@"))
				mail = account;
			else if (account.matches("1\\d{10}"))
				mobile = account;
			return ok("user_id", newUser(account, p.get("password"), mobile, mail).get("user_id"), "message", "注册成功");
		});
		routes.put("aps.login", p -> {
			Map<String, Object> u = find(p.get("username"));
			if (u == null || !has(p.get("password")) || !u.get("password").equals(p.get("password")))
				return ok("retcode", "-1001", "code", "-1001", "message", "用户名或密码错误");
			return session(u);
		});
		routes.put("aps.snsLogin", p -> {
			String key = p.get("snstype") + ":" + p.get("openid");
			for (Map<String, Object> u : list(data, "users"))
				if (key.equals(u.get("sns")))
					return session(u);
			Map<String, Object> u = newUser(has(p.get("nickname")) ? p.get("nickname") : key, "", "", "");
			u.put("sns", key);
			return session(u);
		});
		routes.put("aps.getMobileVerifyCode", p -> {
			String mobile = p.get("mobile_number");
			if (!has(mobile))
				return fail("-1", "请输入手机号");
			if (find(mobile) != null)
				return ok("retcode", "-2001", "mobile_reg_exist", "1", "message", "该手机号已注册");
			issue(mobile);
			return ok("mobile_reg_exist", "0", "message", "验证码已发送");
		});
		routes.put("aps.isValidPassport", p -> codeOk(p.get("passport"), p.get("verify_code")) ? ok() : fail("-1", "验证码校验失败"));
		routes.put("aps.findPassword", p -> {
			String account = has(p.get("passport")) ? p.get("passport") : p.get("mobile");
			Map<String, Object> u = find(account);
			if (u == null)
				return fail("-1", "该用户不存在");
			issue(account, (String) u.get("email".equals(p.get("find_by")) ? "email" : "mobile"));
			return ok("message", "验证码已发送");
		});
		routes.put("aps.resetPassword", p -> {
			Map<String, Object> u = find(p.get("passport"));
			if (u == null || !codeOk(p.get("passport"), p.get("verify_code")))
				return fail("-1", "验证码错误");
			if (!has(p.get("newpasswd")))
				return fail("-1", "请输入新密码");
			u.put("password", p.get("newpasswd"));
			codes.remove(p.get("passport"));
			return ok("message", "密码已重置");
		});
		routes.put("aps.getMemberInfo", auth((p, u) -> {
			Map<String, Object> r = ok();
			r.putAll(u);
			r.remove("password");
			r.remove("sns");
			r.remove("kid");
			r.put("baby", u.get("kid") == null ? "false" : kid(obj(u.get("kid"))));
			r.put("extcredit", map("extcredits1", "10", "extcredits2", "5", "extcredits3", "0"));
			r.put("uc", map("down_limit", "login"));
			r.put("upload_avatar_url", "@/upload");
			return r;
		}));
		routes.put("aps.setMemberInfo", auth((p, u) -> {
			if (has(p.get("new_nickname")))
				u.put("nickname", p.get("new_nickname"));
			return ok("user_id", u.get("user_id"), "nickname", u.get("nickname"));
		}));
		routes.put("aps.getMemberBasicInfo", auth((p, u) -> ok("uc", map("down_limit", "login"))));
		routes.put("aps.updateKid", auth((p, u) -> {
			if (!u.get("user_id").equals(p.get("user_id")))
				return ok("retcode", "-1", "message", "用户信息不符", "kid_id", "-1");
			if (u.get("kid") == null)
				u.put("kid", map("kid_id", String.valueOf(nextId++)));
			Map<String, Object> kid = obj(u.get("kid"));
			for (String k : List.of("kid_nickname", "kid_gender", "kid_birthday_year", "kid_birthday_month", "kid_birthday_day", "kid_birthday"))
				if (has(p.get(k)))
					kid.put(k, p.get(k));
			return ok("user_id", u.get("user_id"), "kid_id", kid.get("kid_id"));
		}));
		// the names of the account strings (res/values/strings_account.xml), beside the aps.* routes they map to
		String[][] aliases = { { "user.login", "aps.login" }, { "user.snsLogin", "aps.snsLogin" }, { "user.register", "aps.register" },
				{ "user.sendMobileCode", "aps.getMobileVerifyCode" }, { "user.findPassword", "aps.findPassword" },
				{ "aps.sendFindPasswordCode", "aps.findPassword" }, { "user.resetPassword", "aps.resetPassword" },
				{ "user.getInfo", "aps.getMemberInfo" }, { "user.setInfo", "aps.setMemberInfo" }, { "user.updateKid", "aps.updateKid" } };
		for (String[] a : aliases)
			routes.put(a[0], routes.get(a[1]));
	}

	/** Member calls: the session token must be one this server issued ("code" -1011 logs the app out). */
	private Function<Map<String, String>, Map<String, Object>> auth(BiFunction<Map<String, String>, Map<String, Object>, Map<String, Object>> f) {
		return p -> {
			Map<String, Object> u = tokens.get(p.getOrDefault("token", ""));
			if (u != null)
				return f.apply(p, u);
			return has(p.get("token")) ? ok("retcode", "-1011", "code", -1011, "message", "登录已失效，请重新登录") : fail("-1", "请先登录");
		};
	}

	private Map<String, Object> session(Map<String, Object> u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return ok("user_id", u.get("user_id"), "token", token, "username", u.get("username"), "nickname", u.get("nickname"),
				"sns_bind_info", map("sina_isbind", "0", "qq_isbind", "0"));
	}

	private Map<String, Object> newUser(String name, String password, String mobile, String mail) {
		Map<String, Object> u = map("user_id", String.valueOf(nextId++), "username", name, "password", password, "mobile", mobile,
				"email", mail, "nickname", name, "header_middle", "@/img/avatar.png");
		list(data, "users").add(u);
		return u;
	}

	private Map<String, Object> find(String account) {
		for (Map<String, Object> u : list(data, "users"))
			if (has(account) && (account.equals(u.get("username")) || account.equals(u.get("mobile")) || account.equals(u.get("email"))))
				return u;
		return null;
	}

	private void issue(String... to) {
		String code = String.format("%06d", random.nextInt(1000000));
		for (String t : to)
			if (has(t))
				codes.put(t, code);
	}

	private boolean codeOk(String passport, String code) {
		return has(code) && code.equals(codes.get(passport));
	}

	/** The profile's "baby": the kid as stored plus its name and age from the birthday. */
	private static Map<String, Object> kid(Map<String, Object> kid) {
		Map<String, Object> r = new LinkedHashMap<>(kid);
		LocalDate birthday = LocalDate.of(num(kid.get("kid_birthday_year"), 2010), Math.max(1, Math.min(12, num(kid.get("kid_birthday_month"), 1))), 1)
				.plusDays(Math.max(1, num(kid.get("kid_birthday_day"), 1)) - 1);
		Period age = Period.between(birthday, LocalDate.now());
		int years = Math.max(0, age.getYears()), months = Math.max(0, age.getMonths());
		r.put("kid_name", kid.get("kid_nickname"));
		r.put("age_int", String.valueOf(years));
		r.put("age", years > 0 ? years + "岁" + (months > 0 ? months + "个月" : "") : months + "个月");
		return r;
	}

	/** Books of a list call: filtered by catfilter, taglist, subject, keyword and the editor's pick; a rank list
	 * ("access-daily", "access-week"...) ordered by the books' access counts of its period, most first. */
	private List<Map<String, Object>> books(Map<String, String> p) {
		String cat = p.get("catfilter"), tag = p.get("taglist"), subject = p.get("subject"), keyword = p.get("keyword");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> b : list(data, "books")) {
			String text = "" + b.get("book_name") + b.get("book_author") + b.get("book_intro") + b.get("book_tags") + b.get("isbn");
			if ((!has(cat) || cat.equals(b.get("cat_code")))
					&& (!has(tag) || Arrays.asList(String.valueOf(b.get("book_tags")).split(",")).contains(tag))
					&& (!has(subject) || Arrays.asList(String.valueOf(b.get("subject_ids")).split(",")).contains(subject))
					&& (!has(keyword) || text.toLowerCase().contains(keyword.toLowerCase()))
					&& (!"editorrecommend".equals(p.get("listtype")) || "1".equals(b.get("editor_recommend"))))
				out.add(brief(b));
		}
		String count = String.valueOf(p.get("listtype")).replace('-', '_');
		if (count.startsWith("access_"))
			out.sort((a, b) -> num(b.get(count), 0) - num(a.get(count), 0));
		return out;
	}

	private Map<String, Object> book(String id) {
		for (Map<String, Object> b : list(data, "books"))
			if (b.get("book_id").equals(id))
				return b;
		return null;
	}

	private static Map<String, Object> brief(Map<String, Object> book) {
		Map<String, Object> b = new LinkedHashMap<>(book);
		b.remove("comments");
		return b;
	}

	/** A page of books; past the last one the app is told there are no more ("retcode" not "0"). */
	private static Map<String, Object> books(List<Object> page) {
		return page.isEmpty() ? fail("1", "暂无更多图书") : ok("books", page);
	}

	private static List<Object> page(List<? extends Object> all, Map<String, String> p) {
		int size = Math.max(1, num(p.get("pagesize"), 18)), from = Math.min(all.size(), (Math.max(1, num(p.get("page"), 1)) - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** Takes the avatar upload (multipart: field "uid", one file); the user's header_middle then serves it. */
	private String upload(String contentType, byte[] body) {
		String uid = null;
		byte[] file = null;
		if (contentType != null && contentType.contains("boundary=")) {
			String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
			for (String part : new String(body, BYTES).split(Pattern.quote("--" + boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0)
					continue;
				String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				if (part.substring(0, head).contains("filename="))
					file = content.getBytes(BYTES);
				else if (part.substring(0, head).contains("name=\"uid\""))
					uid = content.trim();
			}
		}
		methods.add("upload");
		lastParams.put("upload", map("uid", uid, "size", String.valueOf(file == null ? 0 : file.length)));
		for (Map<String, Object> u : list(data, "users"))
			if (u.get("user_id").equals(uid) && file != null && file.length > 0) {
				String path = "/file/avatar_" + uid + "_" + nextId++ + ".jpg";
				files.put(path, file);
				u.put("header_middle", "@" + path);
				return "0";
			}
		return "-1";
	}

	/** A solid 96x128 PNG whose colour follows the path. */
	private static byte[] png(String path) {
		int w = 96, h = 128, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				for (int c = 0; c < 3; c++)
					raw[y * (1 + w * 3) + 1 + x * 3 + c] = (byte) (rgb >> (16 - 8 * c));
		ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(BYTES));
		crc.update(bytes);
		out.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
		out.writeBytes(type.getBytes(BYTES));
		out.writeBytes(bytes);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("retcode", "0");
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> fail(String retcode, String message) {
		return ok("retcode", retcode, "message", message);
	}

	@SuppressWarnings("unchecked")
	private static <V> Map<String, V> map(Object... kv) {
		Map<String, V> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], (V) kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object l = m.get(key);
		return l instanceof List ? (List<Map<String, Object>>) l : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> obj(Object o) {
		return (Map<String, Object>) o;
	}

	private static boolean has(String s) {
		return s != null && !s.isEmpty();
	}

	private static int num(Object s, int fallback) {
		try {
			return Integer.parseInt(String.valueOf(s).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
