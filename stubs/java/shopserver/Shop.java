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
		List<Integer> codes = new ArrayList<>();
	}

	static class User {
		String uid, phone, password, username, email = "", inviteCode, inviter = "";
		String img;
		int money, score;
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
			buy(users.get(b.get("uid").getAsString()), g, Math.min(b.get("times").getAsInt(), g.total - g.sold));
		}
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

	/** 0 running, 1 counting down, 2 announced */
	int state(Goods g) {
		if (g.sold < g.total) {
			return 0;
		}
		return now() < g.endTime ? 1 : 2;
	}

	/** sells times shares of g to u; the last share draws the winner and opens the next issue */
	Buy buy(User u, Goods g, int times) {
		Buy b = new Buy();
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
}
