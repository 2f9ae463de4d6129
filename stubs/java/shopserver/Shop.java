// Part of the shop server replacement (the real shop server can't be had): the shop's state and
// rules. Goods are sold in one-yuan shares; every share gets a lucky code; when the last share of
// an issue is sold, the winning code is computed from the last buys (see computeDraw) and the
// goods' next issue opens. Every reply is computed from this state.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Shop {

	static final String SITE = "http://www.shop.example/";
	static final int PAGE_SIZE = 10;
	/** how many of the latest buys make the winning number */
	static final int DRAW_BUYS = 50;
	static final int FIRST_CODE = 10000001;

	/** the moment a draw is announced follows the sell-out by this many seconds */
	final long countdownMillis;
	final JsonObject data;
	final Map<Integer, Goods> goods = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final List<Buy> buys = new ArrayList<>();
	final Map<String, LinkedHashMap<Integer, Integer>> carts = new LinkedHashMap<>();
	final List<Share> shares = new ArrayList<>();
	/** uploaded pictures by name */
	final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
	/** the last code sent to each phone, until it is used */
	final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** third-party accounts (type:open_id) and their users */
	final Map<String, User> openIds = new LinkedHashMap<>();
	private final Random random = new Random();
	final Map<String, Order> orders = new LinkedHashMap<>();
	private int nextAddressId = 1;
	private int nextGoodsId = 1;
	private int nextUid = 1001;
	private long clock = -1;

	static class Goods {
		int id, cate, total, qishu, product;
		String title;
		long created;
		final List<Buy> buys = new ArrayList<>();
		List<Integer> codePool;
		int sold;
		long soldOutAt, endTime;
		int winCode;
		Buy winner;
		String thumb() {
			return SITE + "img/goods-" + product + ".png";
		}
	}

	static class Buy {
		Goods goods;
		User user;
		int times;
		long time;
		String ip;
		List<Integer> codes = new ArrayList<>();
	}

	static class Share {
		int id;
		User user;
		Goods goods;
		String title, content;
		long time;
		List<String> photos = new ArrayList<>();
	}

	static class Order {
		String transid, uid, data;
		int money;
		boolean paid;
	}

	static class Recharge {
		int money;
		String type;
		long time;
	}

	static class Address {
		String id, sheng, shi, xian, jiedao, shouhuoren, mobile, zipcode;
	}

	static class User {
		String uid, phone, password, username, email = "", inviteCode, inviter = "";
		String img;
		int money, score;
		final List<Recharge> recharges = new ArrayList<>();
		final List<Address> addresses = new ArrayList<>();
		final List<JsonObject> conversions = new ArrayList<>();
		String signedOn = "";
		Address defaultAddress;
	}

	Shop(long countdownMillis) {
		this.countdownMillis = countdownMillis;
		data = new Gson().fromJson(new InputStreamReader(Shop.class.getResourceAsStream("/shop-data.json"),
				StandardCharsets.UTF_8), JsonObject.class);
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			User user = addUser(u.get("phone").getAsString(), u.get("password").getAsString(), u.get("username").getAsString());
			user.money = u.get("money").getAsInt();
			user.score = u.get("score").getAsInt();
			if (u.has("inviter")) {
				user.inviter = u.get("inviter").getAsString();
			}
		}
		for (JsonElement e : data.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			Goods first = openIssue(g.get("product").getAsInt(), g.get("title").getAsString(), g.get("cate").getAsInt(),
					g.get("total").getAsInt(), 1);
			first.created = now() - g.get("minutesAgo").getAsLong() * 60000;
		}
		// earlier buys, replayed at the times they were made
		for (JsonElement e : data.getAsJsonArray("buys")) {
			JsonObject b = e.getAsJsonObject();
			clock = System.currentTimeMillis() - b.get("minutesAgo").getAsLong() * 60000;
			Goods g = openIssueOf(b.get("product").getAsInt());
			buy(users.get(b.get("uid").getAsString()), g, Math.min(b.get("times").getAsInt(), g.total - g.sold), "127.0.0.1");
		}
		for (JsonElement e : data.getAsJsonArray("shares")) {
			JsonObject o = e.getAsJsonObject();
			Goods g = issue(o.get("product").getAsInt(), o.get("qishu").getAsInt());
			clock = g.endTime + 60000;
			Share share = addShare(g.winner.user, g, o.get("title").getAsString(), o.get("content").getAsString());
			for (int i = 1; i <= o.get("photos").getAsInt(); i++) {
				share.photos.add(SITE + "img/share-" + share.id + "-" + i + ".png");
			}
		}
		shares.sort(Comparator.comparingLong((Share x) -> x.time).reversed());
		clock = -1;
	}

	long now() {
		return clock >= 0 ? clock : System.currentTimeMillis();
	}

	static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	User addUser(String phone, String password, String username) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.phone = phone;
		u.password = password;
		u.username = username;
		u.inviteCode = "T" + u.uid;
		u.img = SITE + "img/user-" + u.uid + ".png";
		users.put(u.uid, u);
		return u;
	}

	Goods openIssue(int product, String title, int cate, int total, int qishu) {
		Goods g = new Goods();
		g.id = nextGoodsId++;
		g.product = product;
		g.title = title;
		g.cate = cate;
		g.total = total;
		g.qishu = qishu;
		g.created = now();
		g.codePool = new ArrayList<>();
		for (int i = 0; i < total; i++) {
			g.codePool.add(FIRST_CODE + i);
		}
		Collections.shuffle(g.codePool, new Random(g.id));
		goods.put(g.id, g);
		return g;
	}

	Goods openIssueOf(int product) {
		for (Goods g : goods.values()) {
			if (g.product == product && g.sold < g.total) {
				return g;
			}
		}
		throw new IllegalStateException("no open issue of product " + product);
	}

	Goods issue(int product, int qishu) {
		for (Goods g : goods.values()) {
			if (g.product == product && g.qishu == qishu) {
				return g;
			}
		}
		throw new IllegalStateException("no issue " + qishu + " of product " + product);
	}

	Share addShare(User u, Goods g, String title, String content) {
		Share share = new Share();
		share.id = shares.size() + 1;
		share.user = u;
		share.goods = g;
		share.title = title;
		share.content = content;
		share.time = now();
		shares.add(0, share);
		return share;
	}

	/** 0 running, 1 counting down, 2 announced */
	int state(Goods g) {
		if (g.sold < g.total) {
			return 0;
		}
		return now() < g.endTime ? 1 : 2;
	}

	/** sells times shares of g to u; the last share draws the winner and opens the next issue */
	Buy buy(User u, Goods g, int times, String ip) {
		Buy b = new Buy();
		b.ip = ip.replaceAll("\\.\\d+$", ".*");
		b.goods = g;
		b.user = u;
		b.times = times;
		b.time = now();
		for (int i = 0; i < times; i++) {
			b.codes.add(g.codePool.get(g.sold++));
		}
		g.buys.add(b);
		buys.add(b);
		if (g.sold == g.total) {
			g.soldOutAt = b.time;
			g.endTime = b.time + countdownMillis;
			g.winCode = computeDraw(g, lastBuys(g.soldOutAt));
			for (Buy each : g.buys) {
				if (each.codes.contains(g.winCode)) {
					g.winner = each;
				}
			}
			openIssue(g.product, g.title, g.cate, g.total, g.qishu + 1);
		}
		return b;
	}

	/** the latest buys of the whole shop up to the given moment, newest first */
	List<Buy> lastBuys(long until) {
		List<Buy> list = new ArrayList<>();
		for (int i = buys.size() - 1; i >= 0 && list.size() < DRAW_BUYS; i--) {
			if (buys.get(i).time <= until) {
				list.add(buys.get(i));
			}
		}
		return list;
	}

	/** a buy's time as the number HHmmssSSS */
	static long timeNumber(long millis) {
		return Long.parseLong(new SimpleDateFormat("HHmmssSSS", Locale.CHINA).format(new Date(millis)));
	}

	/** winning code = (sum of the time numbers of the last buys) mod total shares + 10000001 */
	static int computeDraw(Goods g, List<Buy> last) {
		long sum = 0;
		for (Buy b : last) {
			sum += timeNumber(b.time);
		}
		return (int) (sum % g.total) + FIRST_CODE;
	}

	// ---- replies ----

	static JsonObject reply(int status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		return o;
	}

	static JsonObject ok(JsonElement data) {
		JsonObject o = reply(1, "");
		o.add("data", data);
		return o;
	}

	static int intParam(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static <T> List<T> page(List<T> list, Map<String, String> p) {
		int page = Math.max(1, intParam(p, "page", 1));
		int from = (page - 1) * PAGE_SIZE;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}

	List<Goods> open(Predicate<Goods> filter) {
		return goods.values().stream().filter(g -> g.sold < g.total && filter.test(g)).collect(Collectors.toList());
	}

	List<Goods> drawn() {
		List<Goods> list = goods.values().stream().filter(g -> g.sold == g.total).collect(Collectors.toList());
		list.sort(Comparator.comparingLong((Goods g) -> g.endTime).reversed());
		return list;
	}

	static JsonObject goodsCard(Goods g) {
		JsonObject o = new JsonObject();
		o.addProperty("id", g.id);
		o.addProperty("title", g.title);
		o.addProperty("thumb", g.thumb());
		o.addProperty("zongrenshu", g.total);
		o.addProperty("shenyurenshu", String.valueOf(g.total - g.sold));
		return o;
	}

	static JsonArray cards(List<Goods> list) {
		JsonArray a = new JsonArray();
		list.forEach(g -> a.add(goodsCard(g)));
		return a;
	}

	JsonObject cateList(Map<String, String> p) {
		return ok(data.getAsJsonArray("categories"));
	}

	/** by category (id, paged) or by home tab (type: 1 popular, 2 newest, 3 progress, 4 total needed) */
	JsonObject goodsList(Map<String, String> p) {
		List<Goods> list;
		if (p.containsKey("type")) {
			list = open(g -> true);
			Comparator<Goods> order;
			switch (p.get("type")) {
				case "2":
					order = Comparator.comparingLong((Goods g) -> g.created).reversed();
					break;
				case "3":
					order = Comparator.comparingDouble((Goods g) -> -(double) g.sold / g.total);
					break;
				case "4":
					order = Comparator.comparingInt((Goods g) -> g.total);
					break;
				default:
					order = Comparator.comparingInt((Goods g) -> -g.sold);
					break;
			}
			list.sort(order.thenComparingInt(g -> g.id));
		} else {
			int cate = intParam(p, "id", -1);
			list = open(g -> g.cate == cate);
		}
		JsonObject d = new JsonObject();
		d.addProperty("sid", 0);
		d.add("goods", cards(page(list, p)));
		return ok(d);
	}

	JsonObject homePage(Map<String, String> p) {
		JsonObject d = new JsonObject();
		d.add("banner", data.getAsJsonArray("banners"));
		List<Goods> drawn = drawn();
		if (drawn.size() >= 3) {
			JsonArray prize = new JsonArray();
			for (Goods g : drawn.subList(0, 3)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(g.id));
				o.addProperty("thumb", g.thumb());
				o.addProperty("title", g.title);
				o.addProperty("q_end_time", state(g) == 1 ? date(g.endTime) : "");
				prize.add(o);
			}
			d.add("prize", prize);
		}
		JsonArray news = new JsonArray();
		drawn.stream().filter(g -> state(g) == 2).limit(5)
				.forEach(g -> news.add("恭喜 " + g.winner.user.username + " 获得 " + g.title));
		d.add("news", news);
		return ok(d);
	}

	/** type 1: counting down and announced, latest first; type 2: running goods nearest their draw */
	JsonObject prizeList(Map<String, String> p) {
		JsonArray a = new JsonArray();
		if ("2".equals(p.get("type"))) {
			List<Goods> list = open(g -> true);
			list.sort(Comparator.comparingInt((Goods g) -> g.total - g.sold).thenComparingInt(g -> g.id));
			for (Goods g : page(list, p)) {
				JsonObject o = prizeRow(g, 0);
				o.addProperty("sum_num", String.valueOf(g.total));
				o.addProperty("shenyu_num", String.valueOf(g.total - g.sold));
				a.add(o);
			}
		} else {
			for (Goods g : page(drawn(), p)) {
				boolean counting = state(g) == 1;
				JsonObject o = prizeRow(g, counting ? 2 : 1);
				o.addProperty("on_time", date(g.endTime));
				if (!counting) {
					o.addProperty("user_name", g.winner.user.username);
					o.addProperty("prize_code", String.valueOf(g.winCode));
					o.addProperty("buy_times", g.winner.times);
				}
				a.add(o);
			}
		}
		return ok(a);
	}

	private static JsonObject prizeRow(Goods g, int status) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(g.id));
		o.addProperty("thumb", g.thumb());
		o.addProperty("title", g.title);
		o.addProperty("status", status);
		return o;
	}

	User user(Map<String, String> p) {
		return users.get(p.get("uid"));
	}

	JsonObject cartAdd(Map<String, String> p) {
		User u = user(p);
		Goods g = goods.get(intParam(p, "goods_id", -1));
		if (u == null) {
			return reply(0, "请先登录");
		}
		if (g == null || g.sold == g.total) {
			return reply(0, "该商品已揭晓，请参与最新一期");
		}
		carts.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).merge(g.id, 1, Integer::sum);
		return reply(1, "已加入购物车");
	}

	static String millisDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(millis));
	}

	static String codes(List<Integer> codes) {
		return codes.stream().map(String::valueOf).collect(Collectors.joining(","));
	}

	static JsonObject userImg(JsonObject o, String key, User u) {
		o.addProperty(key, u.img);
		return o;
	}

	/** goods_info: statu 0 counting down, 1 running, 2 announced */
	JsonObject goodsInfo(Map<String, String> p) {
		Goods g = goods.get(intParam(p, "id", -1));
		if (g == null) {
			return reply(0, "商品不存在");
		}
		JsonObject d = new JsonObject();
		d.addProperty("title", g.title);
		JsonArray thumbs = new JsonArray();
		thumbs.add(g.thumb());
		thumbs.add(SITE + "img/goods-" + g.product + "-2.png");
		d.add("thumb", thumbs);
		int state = state(g);
		d.addProperty("statu", state == 0 ? 1 : state == 1 ? 0 : 2);
		d.addProperty("zongrenshu", String.valueOf(g.total));
		d.addProperty("shenyurenshu", String.valueOf(g.total - g.sold));
		if (state != 0) {
			d.addProperty("end_time", date(g.endTime));
		}
		if (state == 2) {
			userImg(d, "img", g.winner.user);
			d.addProperty("user", g.winner.user.username);
			d.addProperty("user_code", String.valueOf(g.winCode));
			d.addProperty("buy_times", g.winner.times);
		}
		d.addProperty("goods_url", SITE + "page/goods/" + g.id);
		d.addProperty("compute_url", SITE + "page/compute/" + g.id);
		Goods now = openIssueOf(g.product);
		JsonObject nowGoods = new JsonObject();
		nowGoods.addProperty("id", String.valueOf(now.id));
		nowGoods.addProperty("qishu", String.valueOf(now.qishu));
		d.add("now_goods", nowGoods);
		JsonArray mine = new JsonArray();
		for (Buy b : g.buys) {
			if (b.user.uid.equals(p.get("uid"))) {
				mine.add(codes(b.codes));
			}
		}
		d.add("my_code", mine);
		return ok(d);
	}

	static <T> List<T> newestFirst(List<T> list) {
		List<T> copy = new ArrayList<>(list);
		Collections.reverse(copy);
		return copy;
	}

	JsonObject goodsBuylog(Map<String, String> p) {
		Goods g = goods.get(intParam(p, "id", -1));
		if (g == null) {
			return reply(0, "商品不存在");
		}
		JsonArray a = new JsonArray();
		for (Buy b : page(newestFirst(g.buys), p)) {
			JsonObject o = new JsonObject();
			o.addProperty("uid", b.user.uid);
			o.addProperty("username", b.user.username);
			userImg(o, "uphoto", b.user);
			o.addProperty("ip", b.ip);
			o.addProperty("gonumber", String.valueOf(b.times));
			o.addProperty("time", millisDate(b.time));
			a.add(o);
		}
		return ok(a);
	}

	/** the buys whose times make the next winning number */
	JsonObject computingMethod(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (Buy b : lastBuys(now())) {
			JsonObject o = new JsonObject();
			o.addProperty("time", millisDate(b.time));
			o.addProperty("num", String.valueOf(timeNumber(b.time)));
			o.addProperty("username", b.user.username);
			o.addProperty("title", b.goods.title);
			a.add(o);
		}
		return ok(a);
	}

	/** earlier announced issues of the same goods */
	JsonObject jxlog(Map<String, String> p) {
		Goods of = goods.get(intParam(p, "gid", -1));
		if (of == null) {
			return reply(0, "商品不存在");
		}
		JsonArray a = new JsonArray();
		for (Goods g : drawn()) {
			if (g.product == of.product && state(g) == 2) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(g.id));
				userImg(o, "img", g.winner.user);
				o.addProperty("qishu", String.valueOf(g.qishu));
				o.addProperty("q_end_time", date(g.endTime));
				o.addProperty("q_user", g.winner.user.username);
				o.addProperty("q_user_code", String.valueOf(g.winCode));
				o.addProperty("buy_times", g.winner.times);
				a.add(o);
			}
		}
		return ok(a);
	}

	JsonObject userSel(Map<String, String> p) {
		User u = user(p);
		JsonObject d = new JsonObject();
		if (u == null) {
			JsonObject r = reply(0, "用户不存在");
			r.add("data", d);
			return r;
		}
		d.addProperty("uid", u.uid);
		d.addProperty("username", u.username);
		userImg(d, "user_img", u);
		d.addProperty("email", u.email);
		d.addProperty("mobile", u.phone);
		d.addProperty("money", String.valueOf(u.money));
		d.addProperty("invite_code", u.inviteCode);
		d.addProperty("score", String.valueOf(u.score));
		d.addProperty("jingyan", String.valueOf(10 * buys.stream().filter(b -> b.user == u).mapToInt(b -> b.times).sum()));
		return ok(d);
	}

	/** a user's buys, one row per goods issue, latest first; type 1 running, 2 drawn, else all */
	JsonObject buyList(Map<String, String> p) {
		LinkedHashMap<Goods, Integer> times = new LinkedHashMap<>();
		for (Buy b : newestFirst(buys)) {
			if (b.user.uid.equals(p.get("uid"))) {
				times.merge(b.goods, b.times, Integer::sum);
			}
		}
		String type = String.valueOf(p.get("type"));
		List<Goods> list = times.keySet().stream()
				.filter(g -> type.equals("1") ? state(g) == 0 : !type.equals("2") || state(g) != 0)
				.collect(Collectors.toList());
		JsonArray a = new JsonArray();
		for (Goods g : page(list, p)) {
			int state = state(g);
			JsonObject o = new JsonObject();
			o.addProperty("shopid", String.valueOf(g.id));
			o.addProperty("shopname", g.title);
			o.addProperty("thumb", g.thumb());
			o.addProperty("statu", state + 1);
			o.addProperty("statu_c", state == 0 ? "进行中" : state == 1 ? "倒计时" : "已揭晓");
			o.addProperty("sum_need", String.valueOf(g.total));
			o.addProperty("shengyu", String.valueOf(g.total - g.sold));
			o.addProperty("buy_times", times.get(g));
			if (state != 0) {
				o.addProperty("prize_time", date(g.endTime));
			}
			if (state == 2) {
				o.addProperty("q_user", g.winner.user.username);
				o.addProperty("q_user_code", String.valueOf(g.winCode));
			}
			a.add(o);
		}
		return ok(a);
	}

	/** announced goods the user won */
	JsonObject prizeListOfUser(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (Goods g : drawn()) {
			if (state(g) == 2 && g.winner.user.uid.equals(p.get("uid"))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(g.id));
				o.addProperty("thumb", g.thumb());
				o.addProperty("qishu", String.valueOf(g.qishu));
				o.addProperty("title", g.title);
				o.addProperty("zongrenshu", String.valueOf(g.total));
				o.addProperty("q_user_code", String.valueOf(g.winCode));
				o.addProperty("q_end_time", date(g.endTime));
				o.addProperty("is_share", shares.stream().anyMatch(s -> s.goods == g) ? "1" : "0");
				o.addProperty("buy_times", g.winner.times);
				a.add(o);
			}
		}
		return ok(a);
	}

	static JsonObject shareRow(Share s) {
		JsonObject o = new JsonObject();
		o.addProperty("sd_id", String.valueOf(s.id));
		o.addProperty("sd_title", s.title);
		o.addProperty("sd_content", s.content);
		o.addProperty("sd_time", date(s.time));
		userImg(o, "sd_user_img", s.user);
		o.addProperty("sd_name", s.user.username);
		JsonArray photos = new JsonArray();
		s.photos.forEach(photos::add);
		o.add("sd_photolist", photos);
		return o;
	}

	JsonObject shareList(Map<String, String> p) {
		JsonArray a = new JsonArray();
		shares.forEach(s -> a.add(shareRow(s)));
		return ok(a);
	}

	JsonObject shareListOfUser(Map<String, String> p) {
		JsonArray a = new JsonArray();
		shares.stream().filter(s -> s.user.uid.equals(p.get("uid"))).forEach(s -> a.add(shareRow(s)));
		return ok(a);
	}

	JsonObject shareDetail(Map<String, String> p) {
		for (Share s : shares) {
			if (String.valueOf(s.id).equals(p.get("id"))) {
				JsonObject o = shareRow(s);
				o.addProperty("sd_userid", s.user.uid);
				o.addProperty("sd_shopid", String.valueOf(s.goods.id));
				JsonObject info = new JsonObject();
				info.addProperty("title", "(第" + s.goods.qishu + "期) " + s.goods.title);
				info.addProperty("q_user", s.goods.winner.user.username);
				info.addProperty("q_user_code", String.valueOf(s.goods.winCode));
				info.addProperty("q_end_time", date(s.goods.endTime));
				info.addProperty("buy_times", s.goods.winner.times);
				o.add("info", info);
				JsonArray a = new JsonArray();
				a.add(o);
				return ok(a);
			}
		}
		return reply(0, "晒单不存在");
	}

	/** a page of the site, as HTML, or null */
	String page(String path) {
		JsonObject pages = data.getAsJsonObject("pages");
		if (pages.has(path)) {
			return "<html><head><meta charset='utf-8'></head><body>" + pages.get(path).getAsString() + "</body></html>";
		}
		Goods g = path.matches("/page/(goods|compute)/\\d+") ? goods.get(Integer.parseInt(path.replaceAll("\\D", ""))) : null;
		StringBuilder body = new StringBuilder();
		if (g != null && path.startsWith("/page/goods/")) {
			body.append("<h3>").append(g.title).append("</h3><img src='").append(g.thumb()).append("' width='100%'>")
					.append("<p>总需 ").append(g.total).append(" 人次，每人次 1 微淘币。</p>");
		} else if (g != null) {
			body.append("<h3>").append(g.title).append(" 第").append(g.qishu).append("期 计算结果</h3>");
			if (g.sold < g.total) {
				body.append("<p>尚未揭晓</p>");
			} else {
				long sum = 0;
				body.append("<table>");
				for (Buy b : lastBuys(g.soldOutAt)) {
					sum += timeNumber(b.time);
					body.append("<tr><td>").append(millisDate(b.time)).append("</td><td>").append(timeNumber(b.time))
							.append("</td><td>").append(b.user.username).append("</td></tr>");
				}
				body.append("</table><p>求和：").append(sum).append("<br>").append(sum).append(" % ").append(g.total)
						.append(" + ").append(FIRST_CODE).append(" = ").append(g.winCode).append("</p>");
			}
		} else {
			return null;
		}
		return "<html><head><meta charset='utf-8'></head><body>" + body + "</body></html>";
	}

	/** the goods bought most */
	JsonObject hotGoods(Map<String, String> p) {
		List<Goods> list = open(g -> true);
		list.sort(Comparator.comparingInt((Goods g) -> -g.sold).thenComparingInt(g -> g.id));
		return ok(cards(list.subList(0, Math.min(6, list.size()))));
	}

	/** running goods whose name holds the word */
	JsonObject goodsSearch(Map<String, String> p) {
		String word = String.valueOf(p.get("word"));
		return ok(cards(open(g -> g.title.contains(word))));
	}

	User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone.isEmpty()) {
				break;
			}
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	static JsonObject withUid(JsonObject reply, User u) {
		reply.addProperty("uid", u.uid);
		return reply;
	}

	JsonObject login(Map<String, String> p) {
		User u = userByPhone(String.valueOf(p.get("phone")));
		if (u == null || !u.password.equals(p.get("password"))) {
			return reply(0, "手机号或密码错误");
		}
		return withUid(reply(1, "登录成功"), u);
	}

	/** type 1 for registering, 2 for resetting the password */
	JsonObject verifyCode(Map<String, String> p) {
		String phone = String.valueOf(p.get("phone"));
		boolean registered = userByPhone(phone) != null;
		if ("1".equals(p.get("type")) && registered) {
			return reply(0, "该手机号已注册");
		}
		if ("2".equals(p.get("type")) && !registered) {
			return reply(0, "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		// no SMS gateway here: the message goes to the console
		System.out.println("SMS to " + phone + ": " + code);
		return reply(1, "验证码已发送");
	}

	/** whether the code is the one last sent to the phone; a code serves once */
	boolean codeSent(Map<String, String> p) {
		String phone = String.valueOf(p.get("phone"));
		if (p.get("code") == null || !p.get("code").equals(smsCodes.get(phone))) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	JsonObject register(Map<String, String> p) {
		String phone = String.valueOf(p.get("phone"));
		String password = p.get("password");
		if (!phone.matches("1[3-9]\\d{9}") || password == null || password.isEmpty()) {
			return reply(0, "请输入正确的手机号和密码");
		}
		if (userByPhone(phone) != null) {
			return reply(0, "该手机号已注册");
		}
		if (!codeSent(p)) {
			return reply(0, "验证码错误");
		}
		return withUid(reply(1, "注册成功"), addUser(phone, password, "微淘" + phone.substring(7)));
	}

	JsonObject updatePassword(Map<String, String> p) {
		User u = userByPhone(String.valueOf(p.get("phone")));
		if (u == null) {
			return reply(0, "该手机号未注册");
		}
		if (p.get("password") == null || p.get("password").isEmpty()) {
			return reply(0, "请输入密码");
		}
		if (!codeSent(p)) {
			return reply(0, "验证码错误");
		}
		u.password = p.get("password");
		return reply(1, "修改成功");
	}

	/** sign-in through QQ (type 1) or WeChat (type 2): the account's user, made on its first sign-in */
	JsonObject otherLogin(Map<String, String> p) {
		String key = p.get("type") + ":" + p.get("open_id");
		User u = openIds.get(key);
		if (u == null) {
			u = addUser("", "", String.valueOf(p.get("nick")));
			openIds.put(key, u);
		}
		return withUid(reply(1, "登录成功"), u);
	}

	JsonObject cartSee(Map<String, String> p) {
		User u = user(p);
		if (u == null) {
			return reply(0, "请先登录");
		}
		JsonArray a = new JsonArray();
		carts.getOrDefault(u.uid, new LinkedHashMap<>()).forEach((id, count) -> {
			JsonObject o = goodsCard(goods.get(id));
			o.addProperty("id", String.valueOf(id));
			o.addProperty("shoppingNum", count);
			a.add(o);
		});
		return ok(a);
	}

	JsonObject cartDelete(Map<String, String> p) {
		User u = user(p);
		if (u == null || carts.getOrDefault(u.uid, new LinkedHashMap<>()).remove(intParam(p, "goods_id", -1)) == null) {
			return reply(0, "购物车中没有该商品");
		}
		return reply(1, "已删除");
	}

	static String[] list(Map<String, String> p, String key) {
		return String.valueOf(p.get(key)).replaceAll(",$", "").split(",");
	}

	/** pays goods_id × goods_times (at goods_price each) from the balance */
	JsonObject paySubmit(Map<String, String> p) {
		User u = user(p);
		if (u == null) {
			return reply(0, "请先登录");
		}
		String[] ids = list(p, "goods_id"), prices = list(p, "goods_price"), times = list(p, "goods_times");
		if (ids.length != times.length || ids.length != prices.length) {
			return reply(0, "订单信息有误");
		}
		int total = 0;
		List<Goods> items = new ArrayList<>();
		try {
			for (int i = 0; i < ids.length; i++) {
				Goods g = goods.get(Integer.parseInt(ids[i]));
				int n = Integer.parseInt(times[i]);
				if (g == null || n < 1 || n > g.total - g.sold) {
					return reply(0, (g == null ? "商品" : g.title) + " 剩余人次不足");
				}
				items.add(g);
				total += n * Integer.parseInt(prices[i]);
			}
		} catch (NumberFormatException e) {
			return reply(0, "订单信息有误");
		}
		if (total != intParam(p, "money", -1)) {
			return reply(0, "支付金额有误");
		}
		if (u.money < total) {
			return reply(0, "余额不足");
		}
		u.money -= total;
		for (int i = 0; i < items.size(); i++) {
			buy(u, items.get(i), Integer.parseInt(times[i]), p.get("_ip"));
			carts.getOrDefault(u.uid, new LinkedHashMap<>()).remove(items.get(i).id);
		}
		JsonObject r = reply(1, "支付成功");
		r.addProperty("money", String.valueOf(u.money));
		return r;
	}

	JsonObject balance(Map<String, String> p) {
		User u = user(p);
		if (u == null) {
			return reply(0, "用户不存在");
		}
		JsonObject r = reply(1, "");
		r.addProperty("data", String.valueOf(u.money));
		return r;
	}

	/** a recharge order for the billing platform; the balance grows when the platform notifies */
	JsonObject appPay(Map<String, String> p) {
		User u = user(p);
		int money = intParam(p, "money", 0);
		JsonObject r = new JsonObject();
		if (u == null || money < 1) {
			r.addProperty("status", "0");
			r.addProperty("msg", u == null ? "请先登录" : "充值金额有误");
			return r;
		}
		Order order = new Order();
		order.transid = "T" + (orders.size() + 1) + "-" + now();
		order.uid = u.uid;
		order.money = money;
		order.data = p.get("data");
		orders.put(order.transid, order);
		JsonObject config = new JsonObject();
		config.addProperty("appid", data.get("payAppId").getAsString());
		config.addProperty("price", money);
		config.addProperty("cporderid", order.transid);
		config.addProperty("waresid", intParam(p, "type", 1));
		config.addProperty("appuserid", u.uid);
		config.addProperty("cpprivateinfo", String.valueOf(order.data));
		config.addProperty("notifyurl", SITE + "api/gdsapi.php?f=pay_notify");
		config.addProperty("currency", "RMB");
		JsonObject d = new JsonObject();
		d.addProperty("transid", order.transid);
		d.add("config", config);
		r.addProperty("status", "1");
		r.addProperty("msg", "下单成功");
		r.add("data", d);
		return r;
	}

	/** the billing platform reports a paid order */
	JsonObject payNotify(Map<String, String> p) {
		Order order = orders.get(p.get("transid"));
		if (order == null || order.paid) {
			return reply(0, "订单不存在");
		}
		order.paid = true;
		User u = users.get(order.uid);
		u.money += order.money;
		Recharge r = new Recharge();
		r.money = order.money;
		r.type = "爱贝支付";
		r.time = now();
		u.recharges.add(0, r);
		return reply(1, "SUCCESS");
	}

	JsonObject rechargeList(Map<String, String> p) {
		User u = user(p);
		JsonArray a = new JsonArray();
		if (u != null) {
			for (Recharge r : u.recharges) {
				JsonObject o = new JsonObject();
				o.addProperty("money", String.valueOf(r.money));
				o.addProperty("type", r.type);
				o.addProperty("time", date(r.time));
				a.add(o);
			}
		}
		return ok(a);
	}

	/** keeps an uploaded picture and gives its address */
	String upload(byte[] bytes) {
		String name = "uploads/" + (uploads.size() + 1) + ".jpg";
		uploads.put("/" + name, bytes);
		return SITE + name;
	}

	JsonObject versionUpdate(Map<String, String> p) {
		JsonObject v = data.getAsJsonObject("version");
		boolean newer = String.valueOf(p.get("version")).compareTo(v.get("version_sn").getAsString()) < 0;
		JsonObject d = v.deepCopy();
		d.addProperty("is_update", newer ? v.get("is_update").getAsString() : "0");
		JsonObject r = reply(1, newer ? "发现新版本" : "已是最新版本");
		r.add("data", d);
		return r;
	}

	/** a new nickname (nick), or a new avatar (avater, a picture) */
	JsonObject updateUser(Map<String, String> p) {
		User u = user(p);
		if (u == null) {
			return reply(0, "请先登录");
		}
		if (p.containsKey("avater")) {
			u.img = p.get("avater");
			return reply(1, "头像已更新");
		}
		String nick = String.valueOf(p.get("nick")).trim();
		if (nick.isEmpty() || nick.equals("null")) {
			return reply(0, "昵称不能为空");
		}
		u.username = nick;
		return reply(1, "修改成功");
	}

	JsonObject boundEmail(Map<String, String> p) {
		User u = user(p);
		String email = String.valueOf(p.get("email"));
		if (u == null) {
			return reply(0, "请先登录");
		}
		if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return reply(0, "邮箱格式不正确");
		}
		u.email = email;
		return reply(1, "绑定成功");
	}

	JsonObject addresses(Map<String, String> p) {
		User u = user(p);
		if (u == null) {
			return reply(0, "请先登录");
		}
		JsonArray a = new JsonArray();
		for (Address ad : u.addresses) {
			JsonObject o = new Gson().toJsonTree(ad).getAsJsonObject();
			o.addProperty("is_default", ad == u.defaultAddress ? "Y" : "N");
			a.add(o);
		}
		return ok(a);
	}

	Address address(User u, Map<String, String> p) {
		for (Address ad : u.addresses) {
			if (ad.id.equals(p.get("id"))) {
				return ad;
			}
		}
		return null;
	}

	/** address_a sends name and area; address_upinfo sends recive_man and county */
	JsonObject saveAddress(Map<String, String> p) {
		User u = user(p);
		if (u == null) {
			return reply(0, "请先登录");
		}
		boolean adding = "address_a".equals(p.get("f"));
		Address ad = adding ? new Address() : address(u, p);
		if (ad == null) {
			return reply(0, "地址不存在");
		}
		String person = p.get(adding ? "name" : "recive_man");
		if (isBlank(p.get("street")) || isBlank(person) || isBlank(p.get("phone")) || isBlank(p.get("province"))) {
			return reply(0, "请填写完整的收货地址");
		}
		ad.sheng = p.get("province");
		ad.shi = p.get("city");
		ad.xian = p.get(adding ? "area" : "county");
		ad.jiedao = p.get("street");
		ad.shouhuoren = person;
		ad.mobile = p.get("phone");
		ad.zipcode = p.get("zipcode");
		if (adding) {
			ad.id = String.valueOf(nextAddressId++);
			u.addresses.add(ad);
			if (u.defaultAddress == null) {
				u.defaultAddress = ad;
			}
		}
		return reply(1, adding ? "添加成功" : "修改成功");
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	JsonObject defaultAddress(Map<String, String> p) {
		User u = user(p);
		Address ad = u == null ? null : address(u, p);
		if (ad == null) {
			return reply(0, "地址不存在");
		}
		u.defaultAddress = ad;
		return reply(1, "已设为默认地址");
	}

	JsonObject deleteAddress(Map<String, String> p) {
		User u = user(p);
		Address ad = u == null ? null : address(u, p);
		if (ad == null) {
			return reply(0, "地址不存在");
		}
		u.addresses.remove(ad);
		if (u.defaultAddress == ad) {
			u.defaultAddress = u.addresses.isEmpty() ? null : u.addresses.get(0);
		}
		return reply(1, "删除成功");
	}

	/** the goods a user won are sent to the default address */
	JsonObject express(Map<String, String> p) {
		User u = user(p);
		JsonArray a = new JsonArray();
		for (Goods g : drawn()) {
			if (u != null && state(g) == 2 && g.winner.user == u) {
				JsonObject o = new JsonObject();
				o.addProperty("title", g.title);
				o.addProperty("thumb", g.thumb());
				o.addProperty("company", u.defaultAddress == null ? "待填写收货地址" : "顺丰速运");
				o.addProperty("number", u.defaultAddress == null ? "" : "SF" + (1000000000L + g.id * 1000L + g.qishu));
				o.addProperty("time", date(g.endTime));
				a.add(o);
			}
		}
		return ok(a);
	}

	/** a show order of a goods the user won, with the pictures sent as avater0 … avater4 */
	JsonObject shareSend(Map<String, String> p) {
		User u = user(p);
		Goods g = goods.get(intParam(p, "goods_id", -1));
		if (u == null || g == null || g.sold < g.total || g.winner.user != u || state(g) != 2) {
			return reply(0, "只能晒自己获得的商品");
		}
		if (shares.stream().anyMatch(s -> s.goods == g)) {
			return reply(0, "该商品已经晒过单了");
		}
		if (isBlank(p.get("title")) || isBlank(p.get("content"))) {
			return reply(0, "请填写晒单标题和内容");
		}
		Share share = addShare(u, g, p.get("title"), p.get("content"));
		for (int i = 0; i < 5; i++) {
			if (p.containsKey("avater" + i)) {
				share.photos.add(p.get("avater" + i));
			}
		}
		return reply(1, "晒单成功");
	}

	/** the shop's notices, then a notice for each goods the user won */
	JsonObject messages(Map<String, String> p) {
		User u = user(p);
		JsonArray a = new JsonArray();
		int id = 1;
		for (JsonElement e : data.getAsJsonArray("messages")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("id", String.valueOf(id++));
			a.add(o);
		}
		for (Goods g : drawn()) {
			if (u != null && state(g) == 2 && g.winner.user == u) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(id++));
				o.addProperty("title", "中奖通知");
				o.addProperty("content", "恭喜您获得 (第" + g.qishu + "期) " + g.title + "，幸运号码 " + g.winCode);
				o.addProperty("time", date(g.endTime));
				o.addProperty("url", SITE + "page/goods/" + g.id);
				a.add(o);
			}
		}
		return ok(a);
	}

	static final int SIGN_IN_POINTS = 10;
	/** points for one 微淘币 */
	static final int POINTS_PER_MONEY = 100;

	/** the daily sign-in: points once a day */
	JsonObject signIn(Map<String, String> p) {
		User u = user(p);
		if (u == null) {
			return reply(0, "请先登录");
		}
		String today = date(now()).substring(0, 10);
		if (today.equals(u.signedOn)) {
			return reply(0, "今天已经签到过了");
		}
		u.signedOn = today;
		u.score += SIGN_IN_POINTS;
		return reply(1, "签到成功，积分+" + SIGN_IN_POINTS);
	}

	/** points (gold: 300, 500 or 1000) to 微淘币 */
	JsonObject toMoney(Map<String, String> p) {
		User u = user(p);
		int gold = intParam(p, "gold", 0);
		if (u == null) {
			return reply(0, "请先登录");
		}
		if (gold != 300 && gold != 500 && gold != 1000) {
			return reply(0, "兑换数量有误");
		}
		if (u.score < gold) {
			return reply(0, "积分不足");
		}
		u.score -= gold;
		u.money += gold / POINTS_PER_MONEY;
		JsonObject record = new JsonObject();
		record.addProperty("score", String.valueOf(gold));
		record.addProperty("money", String.valueOf(gold / POINTS_PER_MONEY));
		record.addProperty("time", date(now()));
		u.conversions.add(0, record);
		JsonObject r = reply(1, "兑换成功");
		r.addProperty("score", String.valueOf(u.score));
		return r;
	}

	JsonObject conversionList(Map<String, String> p) {
		User u = user(p);
		JsonArray a = new JsonArray();
		if (u != null) {
			u.conversions.forEach(a::add);
		}
		return ok(a);
	}

	/** a tenth of every buy of the users the user invited */
	JsonObject earnings(Map<String, String> p) {
		User u = user(p);
		JsonArray a = new JsonArray();
		for (Buy b : newestFirst(buys)) {
			if (u != null && b.user.inviter.equals(u.uid)) {
				JsonObject o = new JsonObject();
				o.addProperty("username", b.user.username);
				o.addProperty("money", String.format(Locale.CHINA, "%.1f", b.times / 10.0));
				o.addProperty("time", date(b.time));
				a.add(o);
			}
		}
		return ok(a);
	}

	JsonObject contact(Map<String, String> p) {
		return ok(data.getAsJsonObject("contact"));
	}
}
