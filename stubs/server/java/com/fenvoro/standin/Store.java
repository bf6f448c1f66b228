// Stand-in for the app's API server: the seed data and the state of one server instance.
package com.fenvoro.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
	static final ObjectMapper M = new ObjectMapper();
	static final JsonNodeFactory F = JsonNodeFactory.instance;
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final JsonNode seed;
	String version;
	/** Trading days of the NAV series, oldest first; the last is the latest weekday up to today. */
	final LocalDate[] days;
	/** Every product by code: public (kind 1), private (2), trust (3), asset management (4). */
	final Map<String, ObjectNode> products = new LinkedHashMap<>();
	final Map<String, ObjectNode> fixed = new LinkedHashMap<>();
	final ObjectNode novice;
	final String tjbFund;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	/** Per mobile: uniqueCode, mobileCode, "1" once verified. */
	final Map<String, String[]> sms = new HashMap<>();
	final Random rnd = new Random();
	private long seq = 10000;

	static final class User {
		String mobile, password, name = "", idCard = "", clientId = "", tradePwd = "", inviteCode, parentInviteCode = "";
		int risk = 3, experienceGold;
		boolean noviceUsed;
		LocalDateTime registered;
		String serialNo, serialAccount, ticket;
		int exchangeFails;
		final List<Card> cards = new ArrayList<>();
		final Map<String, Holding> holdings = new LinkedHashMap<>();
		final List<Order> orders = new ArrayList<>();
		final List<ObjectNode> dividends = new ArrayList<>();
		final List<ObjectNode> tjbTrades = new ArrayList<>();
		final List<ObjectNode> fixed = new ArrayList<>();
		ObjectNode novice, experience;
		final Set<String> favourites = new LinkedHashSet<>();
		final LinkedHashSet<String> footprints = new LinkedHashSet<>();
		final Set<Long> read = new HashSet<>();
		final List<String> coupons = new ArrayList<>();
		final List<ObjectNode> bookings = new ArrayList<>();

		boolean opened() {
			return !clientId.isEmpty();
		}

		Card card(String account) {
			for (Card c : cards)
				if (c.account.equals(account) || c.tradeAccount().equals(account) || String.valueOf(c.id).equals(account))
					return c;
			return null;
		}
	}

	static final class Card {
		long id;
		String bankCode, account, branch, provinceCode, cityNo;
		BigDecimal tjb = BigDecimal.ZERO, tjbIncome = BigDecimal.ZERO;

		String tradeAccount() {
			return "TA" + id;
		}

		String tail() {
			return account.substring(account.length() - 4);
		}
	}

	static final class Holding {
		String fundCode;
		long cardId;
		BigDecimal shares = BigDecimal.ZERO, cost = BigDecimal.ZERO, realised = BigDecimal.ZERO;
	}

	static final class Order {
		String no, type, fundCode, target = "", status = "1";
		BigDecimal amount = BigDecimal.ZERO, shares = BigDecimal.ZERO;
		long cardId;
		boolean tjb;
		LocalDateTime time;
	}

	Store() {
		try (InputStream in = Store.class.getResourceAsStream("/standin/seed.json")) {
			seed = M.readTree(in);
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		version = seed.path("version").asText("1.0.3");
		int n = seed.get("hs300").size();
		days = new LocalDate[n];
		LocalDate d = LocalDate.now();
		for (int i = n - 1; i >= 0; i--) {
			while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY)
				d = d.minusDays(1);
			days[i] = d;
			d = d.minusDays(1);
		}
		String tjb = null;
		String[] lists = { "publicFunds", "privateFunds", "trustFunds", "assetFunds" };
		for (int k = 0; k < lists.length; k++)
			for (JsonNode p : seed.get(lists[k])) {
				ObjectNode c = (ObjectNode) p.deepCopy();
				c.put("kind", k + 1);
				products.put(c.get("info").get("fundCode").asText(), c);
				if (c.path("tjb").asBoolean())
					tjb = c.get("info").get("fundCode").asText();
			}
		tjbFund = tjb;
		for (JsonNode g : seed.get("fixedIncome"))
			fixed.put(g.get("id").asText(), g.deepCopy());
		novice = seed.get("novice").deepCopy();
		for (JsonNode u : seed.get("users"))
			loadUser(u);
		for (ObjectNode g : fixed.values())
			records(g, "id");
		records(novice, null);
	}

	/** A product's purchase records (seeded buyers and seeded users), newest first, and its sold amount. */
	private void records(ObjectNode g, String idKey) {
		List<ObjectNode> recs = new ArrayList<>();
		for (JsonNode r : g.get("records"))
			recs.add(obj("account", r.get("account").asText(), "amount", r.get("amount").decimalValue(), "time",
					ago(r.get("daysAgo").asInt()).minusMinutes(rnd.nextInt(600)).format(TIME)));
		for (User u : users.values())
			for (ObjectNode f : idKey == null ? (u.novice == null ? new ArrayList<ObjectNode>() : Collections.singletonList(u.novice)) : u.fixed)
				if (idKey == null || f.get(idKey).asText().equals(g.get("id").asText()))
					recs.add(obj("account", mask(u.mobile), "amount", f.get("amount").decimalValue(), "time", f.get("time").asText()));
		g.set("records", arr(Collections.<JsonNode>emptyList()));
		g.put("soldAmount", 0);
		for (ObjectNode r : recs)
			addRecord(g, r);
	}

	/** Adds a purchase to a product: its record list stays newest first, its sold amount follows. */
	static void addRecord(ObjectNode g, ObjectNode r) {
		ArrayNode recs = (ArrayNode) g.get("records");
		int i = 0;
		while (i < recs.size() && recs.get(i).get("time").asText().compareTo(r.get("time").asText()) > 0)
			i++;
		recs.insert(i, r);
		g.put("soldAmount", g.get("soldAmount").asLong() + r.get("amount").longValue());
	}

	static String mask(String mobile) {
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** Replaces the "@/" prefix of seeded links with the server's own base URL. */
	void bindBase(String base) {
		rebase(seed, base);
		for (ObjectNode p : products.values())
			rebase(p, base);
	}

	private static void rebase(JsonNode n, String base) {
		if (n.isObject()) {
			Iterator<Map.Entry<String, JsonNode>> it = n.fields();
			while (it.hasNext()) {
				Map.Entry<String, JsonNode> e = it.next();
				if (e.getValue().isTextual() && e.getValue().asText().startsWith("@/"))
					e.setValue(TextNode.valueOf(base + e.getValue().asText().substring(2)));
				else
					rebase(e.getValue(), base);
			}
		} else if (n.isArray())
			for (JsonNode c : n)
				rebase(c, base);
	}

	private void loadUser(JsonNode s) {
		User u = newUser(s.get("mobile").asText(), s.get("password").asText());
		u.registered = LocalDateTime.now().minusDays(s.path("registeredDaysAgo").asInt(300));
		u.name = s.path("name").asText();
		u.idCard = s.path("idCard").asText();
		u.clientId = s.path("clientId").asText();
		u.tradePwd = s.path("tradePwd").asText();
		u.risk = s.path("risk").asInt(3);
		u.inviteCode = s.path("inviteCode").asText(u.inviteCode);
		u.parentInviteCode = s.path("parentInviteCode").asText();
		u.experienceGold = s.path("experienceGold").asInt();
		u.experience.put("created", u.registered.format(TIME));
		for (JsonNode c : s.path("cards")) {
			Card card = addCard(u, c.get("bankCode").asText(), c.get("bankAccount").asText(), c.path("branch").asText(),
					c.path("provinceCode").asText(), c.path("cityNo").asText());
			card.tjb = money(c.path("tjb").decimalValue());
			card.tjbIncome = money(c.path("tjbIncome").decimalValue());
			if (card.tjb.signum() > 0)
				tjbTrade(u, "6", card.tjb, LocalDateTime.now().minusDays(60));
		}
		long cardId = u.cards.isEmpty() ? 0 : u.cards.get(0).id;
		for (JsonNode h : s.path("holdings")) {
			Holding hd = new Holding();
			hd.fundCode = h.get("fundCode").asText();
			hd.cardId = cardId;
			hd.shares = money(h.get("shares").decimalValue());
			hd.cost = money(h.get("cost").decimalValue());
			u.holdings.put(hd.fundCode, hd);
		}
		for (JsonNode o : s.path("orders")) {
			Order od = order(u, o.get("type").asText(), o.get("fundCode").asText(), cardId, ago(o.path("daysAgo").asInt()));
			od.amount = money(o.path("amount").decimalValue());
			od.shares = money(o.path("shares").decimalValue());
			od.status = o.path("state").asText("1");
			if (od.status.equals("2") && od.type.equals("1"))
				od.shares = od.amount.divide(navOn(od.fundCode, od.time.toLocalDate()), 2, RoundingMode.DOWN);
			if (od.status.equals("2") && od.type.equals("2"))
				od.amount = money(od.shares.multiply(navOn(od.fundCode, od.time.toLocalDate())));
		}
		for (JsonNode v : s.path("dividends"))
			u.dividends.add(obj("fundCode", v.get("fundCode").asText(), "amount", money(v.get("amount").decimalValue()),
					"time", ago(v.get("daysAgo").asInt()).format(TIME)));
		for (JsonNode f : s.path("fixed"))
			fixedRecord(u, f.get("id").asText(), money(f.get("amount").decimalValue()), cardId, ago(f.get("daysAgo").asInt()));
		u.orders.sort((a, b) -> b.time.compareTo(a.time));
		u.fixed.sort((a, b) -> b.get("time").asText().compareTo(a.get("time").asText()));
		u.dividends.sort((a, b) -> b.get("time").asText().compareTo(a.get("time").asText()));
		JsonNode e = s.path("experience");
		if (!e.isMissingNode())
			u.experience = obj("id", e.get("id").asText(), "fundCode", e.get("fundCode").asText(), "annualIncome",
					e.get("annualIncome").asDouble(), "period", e.get("period").asText(), "unit", e.get("unit").asText(),
					"money", e.get("money").asDouble(), "status", e.path("status").asText("1"), "created",
					ago(e.get("daysAgo").asInt()).format(TIME));
		if (u.experience != null && !u.experience.get("status").asText().equals("0"))
			u.experience.put("start", u.experience.get("created").asText());
	}

	static LocalDateTime ago(int days) {
		return LocalDateTime.now().minusDays(days).withNano(0);
	}

	User newUser(String mobile, String password) {
		User u = new User();
		u.mobile = mobile;
		u.password = password;
		u.registered = LocalDateTime.now().withNano(0);
		u.experienceGold = 8888;
		u.inviteCode = "TH" + Long.toString(next(), 36).toUpperCase();
		u.experience = obj("id", String.valueOf(next()), "fundCode", tjbFund, "annualIncome", 8.0, "period", "30", "unit", "1",
				"money", 8888.0, "status", "0", "created", u.registered.format(TIME));
		users.put(mobile, u);
		return u;
	}

	Card addCard(User u, String bankCode, String account, String branch, String province, String city) {
		Card c = new Card();
		c.id = next();
		c.bankCode = bankCode;
		c.account = account;
		c.branch = branch;
		c.provinceCode = province;
		c.cityNo = city;
		u.cards.add(c);
		return c;
	}

	Order order(User u, String type, String fundCode, long cardId, LocalDateTime time) {
		Order o = new Order();
		o.no = "OD" + next();
		o.type = type;
		o.fundCode = fundCode;
		o.cardId = cardId;
		o.time = time;
		u.orders.add(0, o);
		return o;
	}

	ObjectNode tjbTrade(User u, String type, BigDecimal amount, LocalDateTime time) {
		ObjectNode t = obj("typeCode", type, "amount", amount, "time", time.format(TIME));
		u.tjbTrades.add(0, t);
		return t;
	}

	ObjectNode fixedRecord(User u, String id, BigDecimal amount, long cardId, LocalDateTime time) {
		ObjectNode f = obj("id", id, "no", "FI" + next(), "amount", amount, "cardId", cardId, "time", time.format(TIME));
		u.fixed.add(0, f);
		return f;
	}

	long next() {
		return ++seq;
	}

	String token(User u) {
		String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
		tokens.put(t, u.mobile);
		return t;
	}

	User byToken(String token) {
		String m = token == null ? null : tokens.get(token);
		return m == null ? null : users.get(m);
	}

	User byInvite(String code) {
		for (User u : users.values())
			if (u.inviteCode.equals(code))
				return u;
		return null;
	}

	// ---- products and prices

	ObjectNode product(String code) {
		return code == null ? null : products.get(code);
	}

	static ObjectNode info(ObjectNode p) {
		return (ObjectNode) p.get("info");
	}

	static int kind(ObjectNode p) {
		return p.get("kind").asInt();
	}

	int last() {
		return days.length - 1;
	}

	BigDecimal nav(String code, int i) {
		ObjectNode p = products.get(code);
		return p == null ? BigDecimal.ONE : p.get("navs").get(i).decimalValue();
	}

	BigDecimal nav(String code) {
		return nav(code, last());
	}

	/** Index of the latest trading day on or before the date (0 before the series starts). */
	int index(LocalDate d) {
		for (int i = last(); i >= 0; i--)
			if (!days[i].isAfter(d))
				return i;
		return 0;
	}

	BigDecimal navOn(String code, LocalDate d) {
		return nav(code, index(d));
	}

	/** Percent change of a series between two indexes, two decimals. */
	static BigDecimal change(JsonNode series, int from, int to) {
		BigDecimal a = series.get(from).decimalValue(), b = series.get(to).decimalValue();
		return b.subtract(a).multiply(BigDecimal.valueOf(100)).divide(a, 2, RoundingMode.HALF_UP);
	}

	/** One-year return (percent) of a product's NAV, or its expected yield for trust and asset products. */
	String yearYield(ObjectNode p) {
		if (kind(p) >= 3)
			return String.valueOf(info(p).get("yieldMax").asDouble());
		if (p.has("yields"))
			return p.get("yields").get(last()).asText();
		return change(p.get("navs"), Math.max(0, last() - 250), last()).toPlainString();
	}

	/** First index of the period of the last `months` months. */
	int since(int months) {
		LocalDate from = days[last()].minusMonths(months <= 0 ? 12 : months);
		for (int i = 0; i <= last(); i++)
			if (!days[i].isBefore(from))
				return i;
		return 0;
	}

	// ---- SMS codes

	String issueCode(String mobile) {
		String[] c = { Long.toHexString(rnd.nextLong()), String.format("%06d", rnd.nextInt(1000000)), "" };
		sms.put(mobile, c);
		return c[0];
	}

	boolean codeOk(String mobile, String mobileCode) {
		String[] c = mobile == null ? null : sms.get(mobile);
		return c != null && c[1].equals(mobileCode);
	}

	// ---- helpers

	static BigDecimal money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP);
	}

	static BigDecimal dec(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	static ObjectNode obj(Object... kv) {
		ObjectNode o = F.objectNode();
		for (int i = 0; i < kv.length; i += 2)
			o.set((String) kv[i], node(kv[i + 1]));
		return o;
	}

	static ArrayNode arr(Collection<? extends JsonNode> items) {
		ArrayNode a = F.arrayNode();
		a.addAll(items);
		return a;
	}

	static JsonNode node(Object v) {
		if (v == null)
			return F.nullNode();
		if (v instanceof JsonNode)
			return (JsonNode) v;
		if (v instanceof String)
			return F.textNode((String) v);
		if (v instanceof Integer)
			return F.numberNode((Integer) v);
		if (v instanceof Long)
			return F.numberNode((Long) v);
		if (v instanceof Double)
			return F.numberNode((Double) v);
		if (v instanceof Float)
			return F.numberNode((Float) v);
		if (v instanceof BigDecimal)
			return F.numberNode((BigDecimal) v);
		if (v instanceof Boolean)
			return F.booleanNode((Boolean) v);
		if (v instanceof Collection) {
			ArrayNode a = F.arrayNode();
			for (Object o : (Collection<?>) v)
				a.add(node(o));
			return a;
		}
		throw new IllegalArgumentException(v.getClass().getName());
	}
}
