// Stand-in for the app's API server: routes each API path to an answer computed from the request and the state.
package com.fenvoro.standin;

import static com.fenvoro.standin.Store.DAY;
import static com.fenvoro.standin.Store.TIME;
import static com.fenvoro.standin.Store.arr;
import static com.fenvoro.standin.Store.dec;
import static com.fenvoro.standin.Store.info;
import static com.fenvoro.standin.Store.kind;
import static com.fenvoro.standin.Store.money;
import static com.fenvoro.standin.Store.obj;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenvoro.standin.Store.Card;
import com.fenvoro.standin.Store.Holding;
import com.fenvoro.standin.Store.Order;
import com.fenvoro.standin.Store.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router {
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final Pattern ID = Pattern
			.compile("(fixed-income/v1|novice-specials/v1/novice-special-issuance)/([^/]+)(/trading-record)?");
	private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
	private static final String[] ORDER_NAMES = { "", "申购", "赎回", "", "", "", "", "转换" };

	private final Store st;
	private final long born = System.currentTimeMillis();
	private String base = "", token;

	Router(Store st) {
		this.st = st;
	}

	void setBase(String base) {
		this.base = base;
	}

	/** The whole envelope for one request. */
	String answer(String path, Map<String, String> p, String token) {
		this.token = token;
		ObjectNode head = obj("code", "0", "msg", "");
		JsonNode body;
		try {
			body = route(path, p, st.byToken(token));
		} catch (Fail f) {
			head = obj("code", f.code, "msg", f.getMessage());
			body = NullNode.getInstance();
		} catch (RuntimeException e) {
			head = obj("code", "-1", "msg", "请求参数有误");
			body = NullNode.getInstance();
		}
		return obj("head", head, "body", body).toString();
	}

	/** The login answer (LoginInfo) of a user with a new token, as login/v1/login gives it. */
	String login(String mobile) {
		User u = st.users.get(mobile);
		return u == null ? null : obj("head", obj("code", "0", "msg", ""), "body", loginInfo(u, st.token(u))).toString();
	}

	static boolean needsLogin(String k, Map<String, String> p) {
		if (k.startsWith("account/"))
			return !(k.endsWith("/verifyUser") || k.endsWith("/register") || k.endsWith("/resetLoginPwd"));
		if (k.equals("fixed-income/v1/{id}") || k.equals("novice-specials/v1"))
			return p.containsKey("amount");
		return k.startsWith("assets/") || k.startsWith("tjb/") || k.startsWith("trade/") || k.startsWith("fixedIncome/")
				|| k.startsWith("favorite/") || k.startsWith("footPrint/") || k.startsWith("manage/")
				|| k.startsWith("extend-activity/") || k.startsWith("coupon/") || k.startsWith("security/")
				|| k.equals("messageCenter/v1/findMessageInfoList") || k.equals("messageCenter/v1/findMessageInfoDetail")
				|| k.equals("bank/v1/verifyBank") || k.equals("bank/v1/get/customer/signBank/list");
	}

	private JsonNode route(String path, Map<String, String> p, User u) {
		String key = path, id = null;
		Matcher m = ID.matcher(path);
		if (m.matches()) {
			id = m.group(2);
			key = m.group(1) + "/{id}" + (m.group(3) == null ? "" : m.group(3));
		}
		if (u == null && needsLogin(key, p))
			throw new Fail("-10000", "登录已失效，请重新登录");
		if (u != null)
			settle(u);
		switch (key) {
		// ---- home, discovery
		case "home/v1/adverts":
			return st.seed.get("adverts");
		case "home/v1/products-income":
			return productsIncome();
		case "home/v1/queryAdviseFund":
			return advised(p, u);
		case "home/v1/queryFundList":
			return searchFunds(p);
		case "messageCenter/v1/findNewMessageCount":
			return obj("count", u == null ? 0 : unread(u));
		case "hot/v1/listSector":
			return sectors();
		case "hot/v1/listFund":
			return sectorFunds(p, u);
		case "version/v1/2":
			return obj("version", st.version, "link", base + "download/app.apk");
		// ---- login, registration, passwords
		case "login/v1/login":
			return doLogin(p);
		case "account/v1/verifyUser":
			if (st.users.containsKey(p.get("mobile")))
				throw fail("该手机号已注册，请直接登录");
			return obj();
		case "sms/v1/queryMobileCode":
			return sendCode(p);
		case "sms/v1/verifyMobileCode":
			checkCode(p.get("mobile"), p.get("uniqueCode"), p.get("mobileCode"))[2] = "1";
			return obj();
		case "account/v1/register":
			return register(p);
		case "allowtest/v1/allowTest":
			return obj("allowTestCode", "", "androidAllowTest", "0", "iosAllowTest", "0");
		case "account/v1/resetLoginPwd":
			return resetLoginPwd(p);
		case "account/v1/modifyLoginPwd":
			return modifyLoginPwd(p, u);
		case "account/v1/resetTradePwd":
			return resetTradePwd(p, u);
		case "account/v1/refreshAuthInfo":
			return loginInfo(u, token);
		// ---- account opening, bank cards
		case "bank/v1/get/all/signBank/list":
			return st.seed.get("banks");
		case "bank/v1/get/provinceList":
			return st.seed.get("provinces");
		case "bank/v1/get/province/cityList":
			return filter(st.seed.get("cities"), "provinceCode", p.get("provinceCode"));
		case "bank/v1/get/bankNoList":
			return filter(filter(filter(st.seed.get("branches"), "provinceCode", p.get("provinceCode")), "bankCode",
					p.get("bankCode")), "cityNo", p.get("cityNo"));
		case "bank/v1/verifyBank":
			return verifyBank(p, u);
		case "account/v1/openAccount":
			return openAccount(p, u);
		case "account/v1/queryUserAccount":
			return obj("clientName", account(u).name);
		case "account/v1/addAccount":
			return addAccount(p, u);
		case "account/v1/closeAccount":
			return closeAccount(p, u);
		case "bank/v1/get/customer/signBank/list":
			return cards(u, false);
		// ---- products
		case "publicFund/v1/basicInfo":
			return publicFund(p, u);
		case "publicFund/v1/historyNavList":
			return navList(p);
		case "publicFund/v1/1.1/historyIncomeList":
			return incomeList(p);
		case "publicFund/v1/currencyFund/yield":
		case "publicFund/v1/currencyFund/income":
			return currency(p);
		case "publicFund/v1/currencyFund/hisIncomeDetail":
			return obj("items", currency(p));
		case "publicFund/v1/chargeRateInfo":
			return product(p.get("fundCode"), 1).get("charge");
		case "publicFund/v1/manager":
			return managers(p);
		case "account/v1/riskLevel":
			return obj("isMatch", risk(product(p.get("fundCode"), 0)) <= account(u).risk ? "1" : "0");
		case "favorite/v1/becomeFavorite":
			u.favourites.add(product(p.get("fundCode"), 0).get("info").get("fundCode").asText());
			return obj();
		case "favorite/v1/cancelFavorite":
			if (!u.favourites.remove(p.get("fundCode")))
				throw fail("该产品不在您的收藏中");
			return obj();
		case "favorite/v1/favoriteList":
			return page(fundInfos(u, u.favourites), p, 10);
		case "footPrint/v1/footPrintList":
			return footprints(u);
		case "fund/v1/booking":
			return booking(p, u);
		case "privateFund/v1/basic":
			return privateFund(p, u);
		case "privateFund/v1/list":
			return productList(2, p, u);
		case "privateFund/v1/listOption":
			return listOption(p);
		case "fund/v1/dictionary": {
			JsonNode d = st.seed.get("dictionary").get(String.valueOf(p.get("type")));
			return d == null ? arr(Collections.<JsonNode>emptyList()) : d;
		}
		case "trustFund/v1/listOption":
			return companies(3);
		case "assetFund/v1/listOption":
			return companies(4);
		case "trustFund/v1/list":
			return productList(3, p, u);
		case "assetFund/v1/list":
			return productList(4, p, u);
		case "trustFund/v1/info":
			return trust(p, u, 3);
		case "assetFund/v1/info":
			return trust(p, u, 4);
		// ---- public-fund trading
		case "assets/v1/queryPubfundPayment":
			return payment(p, u);
		case "assets/v1/pubfundBuy":
			return buy(p, u);
		case "assets/v1/queryPubfundPosition":
			return positions(u);
		case "assets/v1/pubfundRedeem":
			return redeem(p, u, false);
		case "assets/v1/pubfundConvert":
			return redeem(p, u, true);
		case "assets/v1/queryPubfundUndoList":
			return undoList(u);
		case "assets/v1/pubfundUndo":
			return undo(p, u);
		case "trade/v1/listApply":
			return deals(p, u, false);
		case "trade/v1/listConfirm":
			return deals(p, u, true);
		case "trade/v1/listDividend":
			return dividends(p, u);
		// ---- assets
		case "assets/v1/querySummary":
			return summary(opened(u));
		case "assets/v1/queryAssetsComposition":
			return composition(account(u));
		case "assets/v1/queryDayIncomeList":
			return dayIncome(p, opened(u));
		// ---- fixed income
		case "fixed-income/v1":
			return fixedList(p);
		case "fixed-income/v1/{id}":
			return p.containsKey("amount") ? fixedBuy(id, p, u) : fixedInfo(fixedProduct(id));
		case "fixed-income/v1/{id}/trading-record":
			return fixedRecords(id, p);
		case "fixedIncome/v1/assetSummary":
			return fixedSummary(account(u));
		case "fixedIncome/v1/assetSummaryDetails":
			return fixedDetails(p, account(u));
		case "fixedIncome/v1/detailList":
			return fixedDeals(p, account(u));
		// ---- novice
		case "novice-specials/v1":
			return p.containsKey("amount") ? noviceBuy(p, u) : noviceInfo();
		case "novice-specials/v1/novice-special-issuance/{id}/trading-record":
			return noviceRecords(id, p);
		// ---- TJB money-market account
		case "tjb/v1/getTjbInfo":
			return tjbInfo(account(u));
		case "tjb/v1/intoInit":
			return tjbInit(opened(u), false);
		case "tjb/v1/outtoInit":
			return tjbInit(account(u), true);
		case "tjb/v1/intoSave":
			return tjbIn(p, account(u));
		case "tjb/v1/outtoSave":
			return tjbOut(p, account(u));
		case "tjb/v1/listTjbTrade":
			return tjbTrades(p, account(u));
		// ---- messages, news, invitations
		case "messageCenter/v1/findMessageInfoList":
			return page(messages(u), p, 10);
		case "messageCenter/v1/findMessageInfoDetail":
			return messageDetail(p, u);
		case "newsInfo/v1/newsInfoList":
			return page(newsList(), p, 10);
		case "newsInfo/v1/newsInfoDetail":
			return news(p);
		case "manage/v1/queryInviteInfo":
			return obj("inviteCode", u.inviteCode);
		case "extend-activity/v1/invitee":
			return invitees(p, u);
		case "extend-activity/v1/invited/successed":
			return bonuses(p, u);
		case "extend-activity/v1/experience-gold":
			return experience(u);
		// ---- screens carried over from another version of the app: investment history, asset details,
		// private-fund NAV history, coupons, experience gold
		case "assets/v101/hisInvest":
			return hisInvest(account(u));
		case "assets/v101/ns/hisInvest":
			return noviceHistory(account(u));
		case "assets/v101/fi/hisInvest":
			return fixedHistory(p, account(u));
		case "assets/v101/gm/hisInvest":
			return fundHistory(p, account(u));
		case "assets/v101/gm/detail":
			return fundDetailPage(p, account(u));
		case "assets/v101/fi/detail":
			return fixedProducts(p, account(u));
		case "assets/v101/ns/income/summary":
			return noviceSummary(account(u));
		case "assets/v101/detail":
			return assetDetail(p, account(u));
		case "private/v1/historyNavs":
			return privateNavs(p);
		case "coupon/v2/privilege":
			return privileges(p);
		case "coupon/v2/exchange":
			return exchange(p, account(u));
		case "coupon/v2/useTyj":
			return useExperience(p, u);
		case "coupon/v2/tyj":
			return withdrawExperience(p, account(u));
		case "security/ticket":
			u.ticket = Long.toHexString(st.rnd.nextLong());
			return obj("ticket", u.ticket);
		default:
			throw fail("接口不存在：" + path);
		}
	}

	// ==== common rules

	static Fail fail(String msg) {
		return new Fail("-1", msg);
	}

	private static User account(User u) {
		if (!u.opened())
			throw fail("您尚未开户，请先开户");
		return u;
	}

	private static User opened(User u) {
		if (!u.opened())
			throw new Fail("-10001", "您尚未开户，请先开户");
		return u;
	}

	private static void tradePwd(User u, String pwd) {
		if (!u.tradePwd.equals(pwd))
			throw fail("交易密码错误");
	}

	private static BigDecimal amount(String s, String what) {
		BigDecimal v = s == null ? null : dec(s);
		if (v == null || v.signum() <= 0)
			throw fail("请输入正确的" + what);
		return money(v);
	}

	private static int num(Map<String, String> p, String k, int def) {
		try {
			return Integer.parseInt(p.get(k).trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static boolean given(String v) {
		return v != null && !v.isEmpty() && !v.equals("-1");
	}

	private static ArrayNode filter(JsonNode list, String k, String v) {
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode n : list)
			if (!given(v) || n.path(k).asText().equals(v))
				out.add(n);
		return arr(out);
	}

	/** A page of a list: currentIndex echoes pageIndex; totalNumber, totalPage and hasNext are honest. */
	private static ObjectNode page(List<? extends JsonNode> all, Map<String, String> p, int size) {
		int idx = Math.max(1, num(p, "pageIndex", 1)), n = Math.max(1, num(p, "pageSize", size));
		int total = all.size(), pages = (total + n - 1) / n;
		List<? extends JsonNode> sub = all.subList(Math.min((idx - 1) * n, total), Math.min(idx * n, total));
		return obj("currentIndex", idx, "pageSize", n, "totalNumber", total, "totalPage", pages, "hasNext", idx < pages,
				"items", arr(sub));
	}

	/** The same page with its counters as strings, for entities that declare them so. */
	private static ObjectNode pageText(List<? extends JsonNode> all, Map<String, String> p, int size, String... keys) {
		ObjectNode o = page(all, p, size);
		for (String k : keys)
			o.put(k, o.get(k).asText());
		return o;
	}

	private ObjectNode product(String code, int kind) {
		ObjectNode p = st.product(code);
		if (p == null || (kind != 0 && kind(p) != kind))
			throw fail("产品不存在");
		return p;
	}

	private static String mask(String s, int head, int tail) {
		if (s == null || s.length() <= head + tail)
			return s == null ? "" : s;
		StringBuilder b = new StringBuilder(s.substring(0, head));
		for (int i = head; i < s.length() - tail; i++)
			b.append('*');
		return b.append(s.substring(s.length() - tail)).toString();
	}

	private static String day(LocalDateTime t) {
		return t.format(DAY);
	}

	private static long ms(LocalDateTime t) {
		return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static LocalDateTime time(JsonNode n) {
		return LocalDateTime.parse(n.get("time").asText(), TIME);
	}

	private static LocalDate nextWorkday(LocalDate d) {
		d = d.plusDays(1);
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY)
			d = d.plusDays(1);
		return d;
	}

	private static String month(Map<String, String> p) {
		String m = p.get("month");
		return m != null && m.matches("\\d{4}-\\d{2}") ? m : null;
	}

	private static int risk(ObjectNode p) {
		String r = info(p).path("riskLevel").asText(info(p).path("riskEvaluation").asText());
		return r.startsWith("低") ? 1 : r.startsWith("中低") ? 2 : r.startsWith("中高") ? 4 : r.startsWith("高") ? 5 : 3;
	}

	private static String riskName(int level) {
		return new String[] { "", "保守型", "稳健型", "平衡型", "积极型", "激进型" }[level];
	}

	// ==== login, registration, SMS

	private ObjectNode loginInfo(User u, String token) {
		return obj("name", mask(u.name, 0, u.name.length() > 1 ? u.name.length() - 1 : 0), "originalName", u.name,
				"idCard", mask(u.idCard, 4, 4), "originalIdCard", u.idCard, "mobile", u.mobile, "originalMobile", u.mobile,
				"invitationCode", u.inviteCode, "parentInvitationCode", u.parentInviteCode, "clientId", u.clientId,
				"token", token, "userImgUrl", "", "experienceGold", u.experienceGold, "noviceMark",
				u.noviceUsed ? "0" : "1", "cardNum", u.cards.size());
	}

	private JsonNode doLogin(Map<String, String> p) {
		User u = st.users.get(p.get("mobile"));
		if (u == null)
			throw fail("该手机号尚未注册");
		if (!u.password.equals(p.get("password")))
			throw fail("密码错误");
		return loginInfo(u, st.token(u));
	}

	private JsonNode sendCode(Map<String, String> p) {
		String mobile = p.get("mobile"), type = String.valueOf(p.get("type"));
		if (mobile == null || !mobile.matches("1\\d{10}"))
			throw fail("手机号码格式不正确");
		boolean known = st.users.containsKey(mobile);
		if (type.equals("1") && known)
			throw fail("该手机号已注册");
		if (!type.equals("1") && !known)
			throw fail("该手机号尚未注册");
		return obj("uniqueCode", st.issueCode(mobile));
	}

	private String[] checkCode(String mobile, String unique, String code) {
		String[] c = mobile == null ? null : st.sms.get(mobile);
		if (c == null || !c[0].equals(unique) || (code != null && !c[1].equals(code)))
			throw fail("验证码错误");
		return c;
	}

	private static void password(String pwd) {
		if (pwd == null || pwd.length() < 6 || pwd.length() > 16)
			throw fail("密码长度应为6-16位");
	}

	private JsonNode register(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (st.users.containsKey(mobile))
			throw fail("该手机号已注册");
		checkCode(mobile, p.get("uniqueCode"), String.valueOf(p.get("mobileCode")));
		password(p.get("password"));
		st.sms.remove(mobile);
		User u = st.newUser(mobile, p.get("password"));
		return loginInfo(u, st.token(u));
	}

	private JsonNode resetLoginPwd(Map<String, String> p) {
		String mobile = p.get("mobile");
		User u = st.users.get(mobile);
		if (u == null)
			throw fail("该手机号尚未注册");
		if (!"1".equals(checkCode(mobile, p.get("uniqueCode"), null)[2]))
			throw fail("验证码错误");
		password(p.get("password"));
		st.sms.remove(mobile);
		u.password = p.get("password");
		return obj();
	}

	private JsonNode modifyLoginPwd(Map<String, String> p, User u) {
		if (!u.password.equals(p.get("oldPwd")))
			throw fail("原密码错误");
		password(p.get("newPwd"));
		u.password = p.get("newPwd");
		st.tokens.values().removeIf(u.mobile::equals);
		return obj();
	}

	private JsonNode resetTradePwd(Map<String, String> p, User u) {
		account(u);
		if (!u.mobile.equals(p.get("mobile")))
			throw fail("手机号码与账户不一致");
		if (!u.idCard.equalsIgnoreCase(String.valueOf(p.get("idCard"))))
			throw fail("身份证号码不正确");
		checkCode(u.mobile, p.get("uniqueCode"), String.valueOf(p.get("mobileCode")));
		String pwd = String.valueOf(p.get("password"));
		if (!pwd.matches("\\d{6}"))
			throw fail("交易密码应为6位数字");
		st.sms.remove(u.mobile);
		u.tradePwd = pwd;
		return obj();
	}

	// ==== account opening and bank cards

	private JsonNode verifyBank(Map<String, String> p, User u) {
		boolean addCard = "2".equals(p.get("openType"));
		String name = p.containsKey("customerName") ? p.get("customerName") : p.get("name");
		String idCard = String.valueOf(p.get("idCard")), account = String.valueOf(p.get("bankAccount")), mobile = p.get("mobile");
		if (addCard) {
			account(u);
			if (!u.name.equals(name) || !u.idCard.equalsIgnoreCase(idCard))
				throw fail("持卡人信息与开户信息不一致");
			if (u.cards.size() >= 3)
				throw fail("最多可绑定3张银行卡");
		} else {
			if (u.opened())
				throw new Fail("-10007", "您已开户，可在账户管理中绑定银行卡");
			for (User o : st.users.values())
				if (o != u && o.opened() && o.idCard.equalsIgnoreCase(idCard))
					throw new Fail("-10007", "该身份证已开户");
			if (name == null || name.trim().isEmpty())
				throw fail("请输入真实姓名");
			if (!idCard.matches("\\d{15}|\\d{17}[\\dXx]"))
				throw fail("身份证号码格式不正确");
		}
		if (!account.matches("\\d{15,20}"))
			throw fail("银行卡号格式不正确");
		for (User o : st.users.values())
			if (o.card(account) != null)
				throw fail("该银行卡已被绑定");
		if (mobile == null || !mobile.matches("1\\d{10}"))
			throw fail("手机号码格式不正确");
		u.serialNo = "SN" + st.next();
		u.serialAccount = account;
		st.issueCode(mobile);
		return obj("serialNo", u.serialNo);
	}

	private void checkSerial(Map<String, String> p, User u) {
		if (u.serialNo == null || !u.serialNo.equals(p.get("serialNo")) || !u.serialAccount.equals(p.get("bankAccount")))
			throw fail("请先获取验证码");
		String mobile = p.containsKey("bankTel") ? p.get("bankTel") : p.get("mobile");
		if (!st.codeOk(mobile, p.get("mobileCode")))
			throw fail("验证码错误");
		st.sms.remove(mobile);
		u.serialNo = null;
	}

	private static JsonNode bank(Store st, String code) {
		for (JsonNode b : st.seed.get("banks"))
			if (b.get("bankCode").asText().equals(code))
				return b;
		throw fail("暂不支持该银行");
	}

	private JsonNode openAccount(Map<String, String> p, User u) {
		if (u.opened())
			throw new Fail("-10007", "您已开户，可在账户管理中绑定银行卡");
		bank(st, p.get("bankNo"));
		String pwd = String.valueOf(p.get("tradePwd"));
		if (!pwd.matches("\\d{6}"))
			throw fail("交易密码应为6位数字");
		checkSerial(p, u);
		u.name = p.get("customerName");
		u.idCard = p.get("idCard");
		u.tradePwd = pwd;
		u.clientId = String.valueOf(100000 + st.next());
		st.addCard(u, p.get("bankNo"), p.get("bankAccount"), String.valueOf(p.get("openBankName")),
				String.valueOf(p.get("provinceCode")), String.valueOf(p.get("cityNo")));
		return obj("clientId", u.clientId, "token", token, "experienceGold", u.experienceGold);
	}

	private JsonNode addAccount(Map<String, String> p, User u) {
		account(u);
		tradePwd(u, p.get("tradePwd"));
		bank(st, p.get("bankNo"));
		checkSerial(p, u);
		st.addCard(u, p.get("bankNo"), p.get("bankAccount"), String.valueOf(p.get("openBankName")),
				String.valueOf(p.get("provinceCode")), String.valueOf(p.get("cityNo")));
		return obj();
	}

	private JsonNode closeAccount(Map<String, String> p, User u) {
		account(u);
		Card c = u.card(String.valueOf(p.get("transactionAccountId")));
		if (c == null)
			throw fail("银行卡不存在");
		tradePwd(u, p.get("tradePwd"));
		boolean busy = c.tjb.signum() > 0;
		for (Holding h : u.holdings.values())
			busy |= h.cardId == c.id && h.shares.signum() > 0;
		for (Order o : u.orders)
			busy |= o.cardId == c.id && o.status.equals("1");
		for (JsonNode f : u.fixed)
			busy |= f.get("cardId").asLong() == c.id && !fixedMatured(f);
		if (busy)
			throw fail("该银行卡尚有资产或在途交易，暂不能解绑");
		u.cards.remove(c);
		return obj();
	}

	private ObjectNode bankInfo(User u, Card c) {
		JsonNode b = bank(st, c.bankCode);
		return obj("bankInfoId", c.id, "bankShortName", b.get("bankShortName").asText(), "bankCode", c.bankCode, "bankNo",
				c.bankCode, "bankName", b.get("bankName").asText(), "bankHotline", b.get("bankHotline").asText(),
				"singleLimit", b.get("singleLimit").asDouble(), "dayLimit", b.get("dayLimit").asDouble(), "monthLimit",
				b.get("monthLimit").asDouble(), "transAccountInfoId", c.id, "bankAccount", c.account,
				"transactionAccountId", c.tradeAccount(), "payChannelLimitInfoId", c.id, "payChannelCode", "FYEP",
				"isSelect", false, "subAccount", c.tail(), "tradeAcco", c.tradeAccount(), "clientId", u.clientId,
				"tradeAccount", c.tradeAccount(), "enableShares", c.tjb.toPlainString(), "modifyTime",
				day(u.registered), "tjbBalance", c.tjb);
	}

	private ArrayNode cards(User u, boolean withTjb) {
		account(u);
		List<JsonNode> out = new ArrayList<>();
		for (Card c : u.cards)
			if (!withTjb || c.tjb.signum() > 0)
				out.add(bankInfo(u, c));
		return arr(out);
	}

	private Card card(User u, String account) {
		Card c = account == null ? null : u.card(account);
		if (c == null)
			throw fail("银行卡不存在");
		return c;
	}

	private void bankLimit(Card c, BigDecimal amount) {
		double limit = bank(st, c.bankCode).get("singleLimit").asDouble();
		if (limit > 0 && amount.doubleValue() > limit)
			throw fail("超过银行单笔支付限额" + (long) limit + "元");
	}

	// ==== products

	private JsonNode productsIncome() {
		double fixedMax = 0;
		for (ObjectNode g : st.fixed.values())
			if (fixedStatus(g).equals("1"))
				fixedMax = Math.max(fixedMax, g.get("previousIncomeRatio").asDouble());
		return obj("taiPreviousIncomeRatio", Float.parseFloat(st.yearYield(st.product(st.tjbFund))),
				"fixedPreviousIncomeRatio", (float) fixedMax, "noviceSpecialPreviousIncomeRatio",
				(float) st.novice.get("previousIncomeRatio").asDouble());
	}

	private boolean holds(User u, String code) {
		Holding h = u == null ? null : u.holdings.get(code);
		return h != null && h.shares.signum() > 0;
	}

	/** A product as HotProducts. */
	private ObjectNode hot(ObjectNode p, User u) {
		ObjectNode i = info(p);
		int k = kind(p);
		String code = i.get("fundCode").asText();
		double charge = i.path("chargeRate").asDouble(k == 2 ? i.path("subsChargeRate").asDouble() : 0);
		double discount = p.path("discountRate").asDouble(1);
		return obj("fundClassCode", String.valueOf(k), "minMoney", i.get("minMoney").asText(), "yieldMonth",
				k >= 3 ? i.get("maturityTime").asInt() : 12, "fundName", i.get("fundShortName").asText(), "isFavorite",
				u != null && u.favourites.contains(code), "discountCharge", charge * discount, "fundClass",
				new String[] { "", "公募基金", "私募基金", "信托", "资管" }[k], "fundCode", code, "discountRate", discount,
				"comment", p.path("comment").asText(i.path("comment").asText()), "yieldRate", st.yearYield(p),
				"chargeRate", charge, "purchased", holds(u, code), "fundBelong", i.get("companyName").asText(),
				"fundType", i.get("fundType").asText(), "purchasedPerson", p.path("purchasedPerson").asInt(),
				"fundTypeCode", i.path("fundTypeCode").asText(k == 2 ? "P" : ""));
	}

	private JsonNode advised(Map<String, String> p, User u) {
		List<JsonNode> out = new ArrayList<>();
		for (ObjectNode f : st.products.values())
			if (f.path("recommend").asBoolean())
				out.add(hot(f, u));
		return page(out, p, 10);
	}

	private JsonNode searchFunds(Map<String, String> p) {
		String q = String.valueOf(p.get("searchCondition") == null ? "" : p.get("searchCondition")).trim();
		List<JsonNode> out = new ArrayList<>();
		for (ObjectNode f : st.products.values()) {
			ObjectNode i = info(f);
			if (kind(f) != 1 || !(i.get("fundCode").asText().contains(q) || i.get("fundName").asText().contains(q)
					|| i.get("fundShortName").asText().contains(q)))
				continue;
			out.add(obj("fundCode", i.get("fundCode").asText(), "fundName", i.get("fundShortName").asText(), "fundType",
					i.get("fundType").asText(), "fundNameAbbr", i.get("fundShortName").asText(), "netValue",
					st.nav(i.get("fundCode").asText()).toPlainString(), "autoBuyName", "", "fundClassCode", "1",
					"shareTypeName", i.get("shareType").asText() + "类", "riskLevelName", i.get("riskLevel").asText(),
					"fundTypeName", i.get("fundType").asText(), "updateTime", st.days[st.last()].format(DAY)));
		}
		return page(out, p, 10);
	}

	private JsonNode sectors() {
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode s : st.seed.get("sectors"))
			out.add(obj("id", s.get("id").asText(), "plateName", s.get("plateName").asText()));
		return arr(out);
	}

	private JsonNode sectorFunds(Map<String, String> p, User u) {
		for (JsonNode s : st.seed.get("sectors"))
			if (s.get("id").asText().equals(p.get("id"))) {
				List<JsonNode> out = new ArrayList<>();
				for (JsonNode c : s.get("funds"))
					out.add(hot(st.product(c.asText()), u));
				ObjectNode o = pageText(out, p, 10, "currentIndex", "totalNumber", "totalPage");
				o.remove("pageSize");
				return o.put("comment", s.get("comment").asText()).put("image", s.get("image").asText());
			}
		throw fail("板块不存在");
	}

	private JsonNode publicFund(Map<String, String> p, User u) {
		ObjectNode f = product(p.get("fundCode"), 1), o = info(f).deepCopy();
		String code = o.get("fundCode").asText();
		JsonNode navs = f.get("navs");
		int n = st.last();
		BigDecimal nav = st.nav(code);
		o.put("unitNV", nav.toPlainString());
		o.put("accumulatedUnitNV", nav.add(f.get("accOffset").decimalValue()).setScale(4, RoundingMode.HALF_UP).toPlainString());
		o.put("dailyGrowthRate", Store.change(navs, n - 1, n).toPlainString());
		o.put("tradingDay", st.days[n].format(DAY));
		o.put("purchaseDay", f.has("yields") ? "T+0" : "T+1");
		o.put("redeemDay", f.has("yields") ? "T+1" : "T+3");
		if (f.has("yields")) {
			o.put("yield", f.get("yields").get(n).asText());
			o.put("fundIncome", f.get("incomes").get(n).asText());
		}
		o.put("isFavorite", u != null && u.favourites.contains(code) ? "1" : "0");
		if (u != null)
			footprint(u, code);
		return o;
	}

	private static void footprint(User u, String code) {
		u.footprints.remove(code);
		u.footprints.add(code);
	}

	private JsonNode privateFund(Map<String, String> p, User u) {
		ObjectNode f = product(p.get("fundCode"), 2), o = info(f).deepCopy();
		String code = o.get("fundCode").asText();
		o.put("unitUV", st.nav(code).doubleValue());
		o.put("yieldRate", Double.parseDouble(st.yearYield(f)));
		o.put("tradingDay", st.days[st.last()].format(DAY));
		o.put("isFavorite", u != null && u.favourites.contains(code));
		return o;
	}

	private JsonNode trust(Map<String, String> p, User u, int kind) {
		ObjectNode o = info(product(p.get("fundCode"), kind)).deepCopy();
		// The detail shows 起投金额 in 万; the lists show the seed's yuan.
		o.put("minMoney", o.get("minMoney").asInt() / 10000);
		return o.put("isFavorite", u != null && u.favourites.contains(o.get("fundCode").asText()));
	}

	private JsonNode navList(Map<String, String> p) {
		ObjectNode f = product(p.get("fundCode"), 0);
		String code = info(f).get("fundCode").asText();
		JsonNode navs = f.get("navs"), hs = st.seed.get("hs300");
		int from = st.since(num(p, "month", 12));
		List<JsonNode> out = new ArrayList<>();
		for (int i = st.last(); i >= from; i--) {
			BigDecimal nav = st.nav(code, i);
			out.add(obj("tradingDay", st.days[i].format(DAY), "unitNV", nav.toPlainString(), "dailyGrowthRate",
					i == 0 ? "0.00" : Store.change(navs, i - 1, i).toPlainString(), "accumulateIncome",
					Store.change(navs, from, i).toPlainString(), "accumulatedUnitNV",
					nav.add(f.path("accOffset").decimalValue()).setScale(4, RoundingMode.HALF_UP).toPlainString(),
					"HS300", hs.get(i).asText()));
		}
		return arr(out);
	}

	private JsonNode incomeList(Map<String, String> p) {
		ObjectNode f = product(p.get("fundCode"), 0);
		String code = info(f).get("fundCode").asText();
		JsonNode navs = f.get("navs"), hs = st.seed.get("hs300");
		int from = st.since(num(p, "month", 12));
		List<JsonNode> rows = new ArrayList<>(), list = new ArrayList<>();
		for (int i = from; i <= st.last(); i++) {
			String d = st.days[i].format(DAY), nav = st.nav(code, i).toPlainString();
			rows.add(obj("tradingdate", d, "nvdailygrowthrate", Store.change(navs, from, i).toPlainString(), "unitNV", nav,
					"hs300changepct", Store.change(hs, from, i).toPlainString()));
			list.add(obj("tradingDay", d, "unitNV", nav, "dailyGrowthRate",
					i == 0 ? "0.00" : Store.change(navs, i - 1, i).toPlainString(), "accumulateIncome",
					Store.change(navs, from, i).toPlainString(), "HS300", hs.get(i).asText()));
		}
		return obj("fundHs300HisDTOList", arr(rows), "fundNavHisDTOList", arr(list));
	}

	private ArrayNode currency(Map<String, String> p) {
		ObjectNode f = product(p.get("fundCode"), 1);
		if (!f.has("yields"))
			throw fail("该基金不是货币基金");
		List<JsonNode> out = new ArrayList<>();
		for (int i = st.last(); i >= st.since(num(p, "month", 1)); i--)
			out.add(obj("tradingDay", st.days[i].format(DAY), "fundIncome", f.get("incomes").get(i).asText(), "yield",
					f.get("yields").get(i).asText()));
		return arr(out);
	}

	private JsonNode managers(Map<String, String> p) {
		ObjectNode f = product(p.get("fundCode"), 0);
		if (f.has("managers"))
			return f.get("managers");
		ObjectNode i = info(f);
		ObjectNode own = obj("fundCode", i.get("fundCode").asText(), "fundName", i.get("fundShortName").asText(), "fundType",
				i.get("fundType").asText(), "beginDate", st.days[0].format(DAY), "endDate", "", "performance",
				Double.parseDouble(st.yearYield(f)));
		return arr(Collections.singletonList(obj("background", i.path("managerBackground").asText(), "name",
				i.path("managerName").asText(), "fundCode", i.get("fundCode").asText(), "fund",
				arr(Collections.singletonList(own)))));
	}

	private List<JsonNode> fundInfos(User u, Set<String> codes) {
		List<String> list = new ArrayList<>(codes);
		Collections.reverse(list);
		List<JsonNode> out = new ArrayList<>();
		for (String c : list) {
			ObjectNode f = st.product(c), h = hot(f, u);
			out.add(obj("id", (long) out.size() + 1, "fundCode", c, "fundName", h.get("fundName").asText(), "fundType",
					h.get("fundType").asText(), "fundTypeCode", h.get("fundTypeCode").asText(), "yieldRate",
					h.get("yieldRate").asText(), "fundInfo", h.get("comment").asText(), "minMoney",
					h.get("minMoney").asText(), "chargeRate", h.get("chargeRate").asText(), "discountCharge",
					h.get("discountCharge").asDouble(), "discountRate", h.get("discountRate").asText(), "boughtNo",
					h.get("purchasedPerson").asLong(), "newestDate", ms(st.days[st.last()].atStartOfDay()), "isCollect",
					u.favourites.contains(c)));
		}
		return out;
	}

	private JsonNode footprints(User u) {
		return arr(fundInfos(u, u.footprints));
	}

	private JsonNode booking(Map<String, String> p, User u) {
		String name = p.get("name"), phone = p.get("phone"), code = String.valueOf(p.get("fundCode"));
		if (name == null || name.trim().isEmpty())
			throw fail("请输入您的姓名");
		if (phone == null || !phone.matches("1\\d{10}"))
			throw fail("手机号码格式不正确");
		List<ObjectNode> list = u != null ? u.bookings : bookings;
		for (ObjectNode b : list)
			if (b.get("phone").asText().equals(phone) && b.get("fundCode").asText().equals(code))
				throw fail("您已预约过该产品，理财顾问将尽快与您联系");
		list.add(obj("name", name, "phone", phone, "fundClass", String.valueOf(p.get("fundClass")), "fundCode", code));
		return obj();
	}

	private final List<ObjectNode> bookings = new ArrayList<>();

	private static final int[] PRIVATE_YIELD = { 0, 10, 20, 50 };

	private JsonNode productList(int kind, Map<String, String> p, User u) {
		List<JsonNode> out = new ArrayList<>();
		for (ObjectNode f : st.products.values()) {
			if (kind(f) != kind)
				continue;
			ObjectNode i = info(f);
			boolean ok;
			if (kind == 2) {
				double y = Double.parseDouble(st.yearYield(f));
				int yc = num(p, "yield", -1);
				ok = (!given(p.get("manager")) || i.get("managerName").asText().equals(p.get("manager")))
						&& (!given(p.get("company")) || i.get("companyName").asText().equals(p.get("company")))
						&& (!given(p.get("fundType")) || f.get("strategy").asText().equals(p.get("fundType")))
						&& (yc < 1 || yc > 4 || (y >= (yc == 1 ? -1e9 : PRIVATE_YIELD[yc - 1])
								&& (yc == 4 || y < PRIVATE_YIELD[yc])));
			} else
				ok = (!given(p.get("minMoney")) || f.get("minCode").asText().equals(p.get("minMoney")))
						&& (!given(p.get("month")) || f.get("termCode").asText().equals(p.get("month")))
						&& (!given(p.get("yield")) || f.get("yieldCode").asText().equals(p.get("yield")))
						&& (!given(p.get("payInterest")) || f.get("payCode").asText().equals(p.get("payInterest")))
						// 投资领域: the trust list sends the field's name, the asset list its dictionary code.
						&& (!given(p.get("investField")) || (kind == 3 ? i.get("investField") : f.get("fieldCode")).asText()
								.equals(p.get("investField")))
						&& (!given(p.get("companyName")) || i.get("companyName").asText().equals(p.get("companyName")));
			if (ok)
				out.add(hot(f, u));
		}
		ObjectNode o = page(out, p, 10);
		return obj("hasNext", o.get("hasNext"), "items", o.get("items"), "totalSize", String.valueOf(out.size()));
	}

	private JsonNode listOption(Map<String, String> p) {
		Set<String> names = new LinkedHashSet<>();
		for (ObjectNode f : st.products.values())
			if (kind(f) == 2)
				names.add(info(f).get("fundManager".equals(p.get("type")) ? "managerName" : "companyName").asText());
		return obj("resultList", new ArrayList<>(names));
	}

	private JsonNode companies(int kind) {
		Set<String> names = new LinkedHashSet<>();
		for (ObjectNode f : st.products.values())
			if (kind(f) == kind)
				names.add(info(f).get("companyName").asText());
		List<JsonNode> out = new ArrayList<>();
		for (String n : names)
			out.add(obj("code", String.valueOf(out.size() + 1), "name", n));
		return arr(out);
	}

	// ==== public-fund trading

	private static boolean buyable(ObjectNode f) {
		return !"4 5 9 a".contains(info(f).get("fundStatusCode").asText());
	}

	private BigDecimal minBuy(ObjectNode f, User u) {
		return new BigDecimal(holds(u, info(f).get("fundCode").asText()) ? f.get("secondMin").asText()
				: info(f).get("minMoney").asText());
	}

	private JsonNode payment(Map<String, String> p, User u) {
		account(u);
		ObjectNode f = product(p.get("fundCode"), 1), i = info(f);
		boolean held = holds(u, i.get("fundCode").asText());
		float rate = (float) i.get("chargeRate").asDouble(), disc = (float) (rate * f.path("discountRate").asDouble(1));
		return obj("fundType", i.get("fundType").asText(), "fundName", i.get("fundShortName").asText(), "tjbBankList",
				cards(u, true), "bankList", cards(u, false), "secondMin",
				held ? new BigDecimal(f.get("secondMin").asText()) : BigDecimal.ZERO, "fundBuyLower",
				new BigDecimal(i.get("minMoney").asText()), "fundPayRateDetail",
				String.format("申购费率%.2f%%，优惠后%.2f%%", rate, disc), "fundPayRate", disc, "fundOriPayRate", rate,
				"riskLevel", i.get("riskLevel").asText(), "userRiskTolerate", riskName(u.risk), "shareType",
				i.get("shareType").asText(), "shareTypeName", i.get("shareType").asText() + "类");
	}

	private JsonNode buy(Map<String, String> p, User u) {
		account(u);
		ObjectNode f = product(p.get("fundCode"), 1);
		String code = info(f).get("fundCode").asText();
		if (!buyable(f))
			throw fail("该基金" + info(f).get("fundStatus").asText() + "，暂不能购买");
		BigDecimal amount = amount(p.get("fundBuyAmount"), "购买金额"), min = minBuy(f, u);
		if (amount.compareTo(min) < 0)
			throw fail("购买金额不能低于" + money(min) + "元");
		Card c = card(u, p.get("bankAccount"));
		tradePwd(u, p.get("tradePass"));
		boolean tjb = "1".equals(p.get("tjbTrade"));
		if (tjb) {
			if (c.tjb.compareTo(amount) < 0)
				throw fail("泰金宝余额不足");
			c.tjb = c.tjb.subtract(amount);
			st.tjbTrade(u, "7", amount, LocalDateTime.now().withNano(0));
		} else
			bankLimit(c, amount);
		Order o = st.order(u, "1", code, c.id, LocalDateTime.now().withNano(0));
		o.amount = amount;
		o.tjb = tjb;
		return obj();
	}

	private BigDecimal available(User u, String code) {
		Holding h = u.holdings.get(code);
		BigDecimal a = h == null ? BigDecimal.ZERO : h.shares;
		for (Order o : u.orders)
			if (o.status.equals("1") && o.fundCode.equals(code) && !o.type.equals("1"))
				a = a.subtract(o.shares);
		return a;
	}

	private JsonNode positions(User u) {
		account(u);
		BigDecimal asset = BigDecimal.ZERO, income = BigDecimal.ZERO;
		List<JsonNode> out = new ArrayList<>();
		for (Holding h : u.holdings.values()) {
			if (h.shares.signum() <= 0)
				continue;
			ObjectNode f = st.product(h.fundCode), i = info(f);
			Card c = cardById(u, h.cardId);
			JsonNode b = bank(st, c.bankCode);
			BigDecimal nav = st.nav(h.fundCode), total = money(h.shares.multiply(nav)),
					acc = total.subtract(h.cost).add(h.realised);
			asset = asset.add(total);
			income = income.add(acc);
			out.add(obj("payBankCode", c.bankCode, "fund_type", i.get("fundType").asText(), "fund_risklevel",
					i.get("riskLevel").asText(), "minAccountVol", new BigDecimal(f.get("minHold").asText()), "leastbuy",
					new BigDecimal(i.get("minMoney").asText()), "second_min", new BigDecimal(f.get("secondMin").asText()),
					"fundRedeemLower", new BigDecimal(f.get("minRedeem").asText()), "value", nav.floatValue(), "code",
					h.fundCode, "payBankName", b.get("bankShortName").asText(), "name", i.get("fundShortName").asText(),
					"shareType", i.get("shareType").asText(), "shareTypeName", i.get("shareType").asText() + "类",
					"shares", h.shares.floatValue(), "enable_shares", available(u, h.fundCode), "total", total,
					"accuIncome", acc, "payBankAccount", c.account, "buyable", buyable(f) ? "1" : "0", "sellable", "1",
					"date", st.days[st.last()].format(DAY)));
		}
		return obj("pubfundAsset", asset, "pubfundAccuIncome", income, "pubfundList", arr(out));
	}

	private static Card cardById(User u, long id) {
		for (Card c : u.cards)
			if (c.id == id)
				return c;
		return u.cards.get(0);
	}

	private JsonNode redeem(Map<String, String> p, User u, boolean convert) {
		account(u);
		ObjectNode f = product(p.get("fundCode"), 1);
		String code = info(f).get("fundCode").asText();
		Holding h = u.holdings.get(code);
		if (h == null || h.shares.signum() <= 0)
			throw fail("您未持有该基金");
		ObjectNode target = null;
		if (convert) {
			target = product(p.get("targetFundCode"), 1);
			if (target == f)
				throw fail("转入基金不能与转出基金相同");
			if (!info(target).get("companyCode").asText().equals(info(f).get("companyCode").asText()))
				throw fail("只能在同一基金公司的基金之间转换");
			if (!buyable(target))
				throw fail("目标基金" + info(target).get("fundStatus").asText() + "，暂不能转换");
		}
		BigDecimal shares = amount(p.get("shares"), "份额"), avail = available(u, code), rest = avail.subtract(shares);
		if (shares.compareTo(avail) > 0)
			throw fail("可用份额不足");
		if (rest.signum() > 0 && shares.compareTo(new BigDecimal(f.get("minRedeem").asText())) < 0)
			throw fail((convert ? "转换" : "赎回") + "份额不能低于" + f.get("minRedeem").asText() + "份");
		if (rest.signum() > 0 && rest.compareTo(new BigDecimal(f.get("minHold").asText())) < 0)
			throw fail("剩余份额低于最低持有份额，请全部" + (convert ? "转换" : "赎回"));
		tradePwd(u, p.get("tradePass"));
		LocalDateTime now = LocalDateTime.now().withNano(0);
		Order o = st.order(u, convert ? "7" : "2", code, h.cardId, now);
		o.shares = shares;
		o.tjb = "1".equals(p.get("tjbTrade"));
		if (!convert)
			return obj();
		o.target = info(target).get("fundCode").asText();
		return obj("apply_date", day(now), "apply_time", now.toLocalTime().toString(), "confirm_date",
				nextWorkday(now.toLocalDate()).format(DAY), "order_status", "已受理");
	}

	private ObjectNode withdrawInfo(User u, Order o) {
		ObjectNode i = info(st.product(o.fundCode));
		Card c = cardById(u, o.cardId);
		ObjectNode t = o.target.isEmpty() ? null : info(st.product(o.target));
		return obj("fundCode", o.fundCode, "fundName", i.get("fundShortName").asText(), "payBankCode", c.bankCode,
				"payBankName", bank(st, c.bankCode).get("bankShortName").asText(), "orderNo", o.no, "targetFundCode",
				o.target, "targetFundName", t == null ? "" : t.get("fundShortName").asText(), "orderTime",
				o.time.format(TIME), "orderTDate", day(o.time), "fundRisklevel", i.get("riskLevel").asText(), "fundType",
				i.get("fundType").asText(), "shareTypeName", i.get("shareType").asText() + "类", "orderType", o.type,
				"orderTypeName", ORDER_NAMES[Integer.parseInt(o.type)], "payBankAccount", c.account, "fundAutoBuy", "",
				"shares", o.shares, "amount", o.amount);
	}

	private JsonNode undoList(User u) {
		account(u);
		List<JsonNode> out = new ArrayList<>();
		for (Order o : u.orders)
			if (o.status.equals("1"))
				out.add(withdrawInfo(u, o));
		return obj("fundList", arr(out));
	}

	private JsonNode undo(Map<String, String> p, User u) {
		account(u);
		Order o = null;
		for (Order x : u.orders)
			if (x.no.equals(p.get("orderNo")))
				o = x;
		if (o == null)
			throw fail("订单不存在");
		if (!o.status.equals("1"))
			throw fail("该订单已确认，不能撤单");
		tradePwd(u, p.get("tradePass"));
		o.status = "4";
		LocalDateTime now = LocalDateTime.now().withNano(0);
		if (o.type.equals("1") && o.tjb) {
			Card c = cardById(u, o.cardId);
			c.tjb = c.tjb.add(o.amount);
			st.tjbTrade(u, "6", o.amount, now);
		}
		return obj("apply_date", day(now), "apply_time", now.toLocalTime().toString(), "apply_status", "已撤单");
	}

	/** Confirms the pending orders of earlier days at the latest NAV. */
	private void settle(User u) {
		LocalDate today = LocalDate.now();
		for (Order o : new ArrayList<>(u.orders)) {
			if (!o.status.equals("1") || !o.time.toLocalDate().isBefore(today))
				continue;
			o.status = "2";
			if (o.type.equals("1")) {
				ObjectNode f = st.product(o.fundCode);
				BigDecimal rate = BigDecimal.valueOf(info(f).get("chargeRate").asDouble() * f.path("discountRate").asDouble(1));
				BigDecimal net = o.amount.multiply(HUNDRED).divide(HUNDRED.add(rate), 2, RoundingMode.HALF_UP);
				o.shares = add(u, o.fundCode, o.cardId, net, o.amount);
				continue;
			}
			Holding h = u.holdings.get(o.fundCode);
			JsonNode red = st.product(o.fundCode).get("charge").get("redeem").get("details");
			BigDecimal rate = new BigDecimal(red.get(Math.min(1, red.size() - 1)).get("chargeRate").asText());
			BigDecimal gross = o.shares.multiply(st.nav(o.fundCode));
			o.amount = money(gross.subtract(gross.multiply(rate)));
			BigDecimal part = money(h.cost.multiply(o.shares).divide(h.shares, 2, RoundingMode.HALF_UP));
			h.cost = h.cost.subtract(part);
			h.realised = h.realised.add(o.amount).subtract(part);
			h.shares = h.shares.subtract(o.shares);
			if (o.type.equals("7"))
				add(u, o.target, o.cardId, o.amount, o.amount);
			else if (o.tjb) {
				Card c = cardById(u, o.cardId);
				c.tjb = c.tjb.add(o.amount);
				st.tjbTrade(u, "6", o.amount, LocalDateTime.now().withNano(0));
			}
		}
	}

	private BigDecimal add(User u, String code, long cardId, BigDecimal net, BigDecimal cost) {
		Holding h = u.holdings.get(code);
		if (h == null) {
			h = new Holding();
			h.fundCode = code;
			h.cardId = cardId;
			u.holdings.put(code, h);
		}
		BigDecimal shares = net.divide(st.nav(code), 2, RoundingMode.DOWN);
		h.shares = h.shares.add(shares);
		h.cost = h.cost.add(cost);
		return shares;
	}

	private ObjectNode deal(User u, String code, String type, BigDecimal money, BigDecimal unit, LocalDateTime t,
			long cardId, String status, boolean income) {
		Card c = cardById(u, cardId);
		return obj("money", money, "unit", unit, "fundName", info(st.product(code)).get("fundShortName").asText(),
				"fundCode", code, "type", type, "tradeDate", day(t), "tradeTime", t.format(TIME), "bankCode", c.bankCode,
				"bankName", bank(st, c.bankCode).get("bankShortName").asText(), "cardNO", c.account, "statusCode", status,
				"autoBuy", "", "isIncome", income);
	}

	private JsonNode deals(Map<String, String> p, User u, boolean confirmed) {
		account(u);
		String month = month(p);
		List<JsonNode> out = new ArrayList<>();
		for (Order o : u.orders)
			if ((month == null || day(o.time).startsWith(month)) && (!confirmed || o.status.matches("[23]")))
				out.add(deal(u, o.fundCode, ORDER_NAMES[Integer.parseInt(o.type)], o.amount, o.shares, o.time, o.cardId,
						o.status, !o.type.equals("1")));
		return page(out, p, 10);
	}

	private JsonNode dividends(Map<String, String> p, User u) {
		account(u);
		String month = month(p);
		List<JsonNode> out = new ArrayList<>();
		for (ObjectNode d : u.dividends)
			if (month == null || d.get("time").asText().startsWith(month))
				out.add(deal(u, d.get("fundCode").asText(), "现金分红", d.get("amount").decimalValue(), BigDecimal.ZERO,
						time(d), u.cards.get(0).id, "2", false));
		return page(out, p, 10);
	}

	// ==== assets

	/** Public funds: worth (holdings at the latest NAV plus pending buys) and accumulated income. */
	private BigDecimal[] gm(User u) {
		BigDecimal worth = BigDecimal.ZERO, income = BigDecimal.ZERO;
		for (Holding h : u.holdings.values()) {
			BigDecimal v = money(h.shares.multiply(st.nav(h.fundCode)));
			worth = worth.add(v);
			income = income.add(v).subtract(h.cost).add(h.realised);
		}
		for (Order o : u.orders)
			if (o.status.equals("1") && o.type.equals("1"))
				worth = worth.add(o.amount);
		for (ObjectNode d : u.dividends)
			income = income.add(d.get("amount").decimalValue());
		return new BigDecimal[] { worth, income };
	}

	private BigDecimal[] tjb(User u) {
		BigDecimal worth = BigDecimal.ZERO, income = BigDecimal.ZERO;
		for (Card c : u.cards) {
			worth = worth.add(c.tjb);
			income = income.add(c.tjbIncome);
		}
		return new BigDecimal[] { worth, income };
	}

	private int term(JsonNode rec) {
		return rec.has("id") ? fixedProduct(rec.get("id").asText()).get("term").asInt() : st.novice.get("term").asInt();
	}

	private double rate(JsonNode rec) {
		return (rec.has("id") ? fixedProduct(rec.get("id").asText()) : st.novice).get("previousIncomeRatio").asDouble();
	}

	private static LocalDate valueDay(JsonNode rec) {
		return time(rec).toLocalDate().plusDays(1);
	}

	private LocalDate endDay(JsonNode rec) {
		return valueDay(rec).plusDays(term(rec));
	}

	private boolean fixedMatured(JsonNode rec) {
		return !LocalDate.now().isBefore(endDay(rec));
	}

	private BigDecimal accrued(JsonNode rec, boolean whole) {
		long held = whole ? term(rec)
				: Math.max(0, Math.min(term(rec), ChronoUnit.DAYS.between(valueDay(rec), LocalDate.now())));
		return money(rec.get("amount").decimalValue().multiply(BigDecimal.valueOf(rate(rec) * held / 36500)));
	}

	/** Fixed income: worth of the running holdings with interest so far, and interest of all. */
	private BigDecimal[] fi(User u) {
		BigDecimal worth = BigDecimal.ZERO, income = BigDecimal.ZERO;
		for (ObjectNode f : u.fixed) {
			income = income.add(accrued(f, false));
			if (!fixedMatured(f))
				worth = worth.add(f.get("amount").decimalValue()).add(accrued(f, false));
		}
		return new BigDecimal[] { worth, income };
	}

	private ObjectNode calc(String name, BigDecimal[] v, int state, String date, int days) {
		return obj("worthValue", money(v[0]), "accumulatedIncome", money(v[1]), "date", date, "name", name, "days", days,
				"assetSate", state);
	}

	private JsonNode summary(User u) {
		BigDecimal[] g = gm(u), t = tjb(u), f = fi(u), n = { BigDecimal.ZERO, BigDecimal.ZERO };
		int ns = 0, left = 0;
		String nsDate = "";
		if (u.novice != null) {
			LocalDate end = endDay(u.novice);
			left = (int) Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end));
			nsDate = end.format(DAY);
			boolean matured = fixedMatured(u.novice);
			ns = !matured ? 1 : LocalDate.now().isBefore(end.plusDays(3)) ? 2 : 3;
			n = new BigDecimal[] { ns == 3 ? BigDecimal.ZERO : u.novice.get("amount").decimalValue(), accrued(u.novice, true) };
		}
		boolean anyFixed = false;
		for (ObjectNode r : u.fixed)
			anyFixed |= !fixedMatured(r);
		boolean anyFund = g[0].signum() > 0;
		BigDecimal total = g[0].add(t[0]).add(f[0]).add(ns == 3 ? BigDecimal.ZERO : n[0]);
		double income = g[1].add(t[1]).add(f[1]).add(ns == 0 ? BigDecimal.ZERO : accrued(u.novice, false)).doubleValue();
		String today = LocalDate.now().format(DAY);
		return obj("totalWorthValue", money(total), "totalAccumulatedIncome", Math.round(income * 100) / 100.0, "tjbAsset",
				calc("泰金宝", t, t[0].signum() > 0 || !u.tjbTrades.isEmpty() ? 1 : 0, today, 0), "gmAsset",
				calc("公募基金", g, anyFund ? 1 : 0, today, 0), "fiAsset", calc("固收理财", f, anyFixed ? 1 : 0, today, 0),
				"nsAsset", calc("新手专享", n, ns, nsDate, left));
	}

	private JsonNode composition(User u) {
		BigDecimal[][] parts = { tjb(u), gm(u), fi(u), { u.novice != null && !fixedMatured(u.novice)
				? u.novice.get("amount").decimalValue() : BigDecimal.ZERO } };
		String[] names = { "泰金宝", "公募基金", "固收理财", "新手专享" };
		BigDecimal total = BigDecimal.ZERO;
		for (BigDecimal[] v : parts)
			total = total.add(v[0]);
		List<JsonNode> out = new ArrayList<>();
		for (int i = 0; i < parts.length; i++)
			if (parts[i][0].signum() > 0)
				out.add(obj("name", names[i], "worthValue", money(parts[i][0]), "percent",
						parts[i][0].divide(total, 4, RoundingMode.HALF_UP).floatValue()));
		return arr(out);
	}

	private JsonNode dayIncome(Map<String, String> p, User u) {
		int days = Math.max(1, num(p, "days", 30));
		int from = Math.max(1, st.last() - days + 1);
		ObjectNode o = incomeLists(u, from);
		int lower = 0, others = 0;
		for (User x : st.users.values())
			if (x != u && x.opened()) {
				others++;
				if (incomeLists(x, from).get("statValue").decimalValue().compareTo(o.get("statValue").decimalValue()) < 0)
					lower++;
			}
		return o.put("rank", others == 0 ? 100 : lower * 100 / others);
	}

	private ObjectNode incomeLists(User u, int from) {
		ObjectNode money = st.product(st.tjbFund);
		BigDecimal tjbWorth = tjb(u)[0], gAcc = BigDecimal.ZERO, tAcc = BigDecimal.ZERO;
		List<JsonNode> g = new ArrayList<>(), t = new ArrayList<>();
		long client = Long.parseLong(u.clientId);
		for (int i = from; i <= st.last(); i++) {
			BigDecimal worth = BigDecimal.ZERO, today = BigDecimal.ZERO;
			for (Holding h : u.holdings.values()) {
				worth = worth.add(h.shares.multiply(st.nav(h.fundCode, i)));
				today = today.add(h.shares.multiply(st.nav(h.fundCode, i).subtract(st.nav(h.fundCode, i - 1))));
			}
			today = money(today);
			gAcc = gAcc.add(today);
			BigDecimal ti = money(tjbWorth.multiply(money.get("incomes").get(i).decimalValue())
					.divide(BigDecimal.valueOf(10000)));
			tAcc = tAcc.add(ti);
			String d = st.days[i].format(DAY);
			g.add(obj("id", "G" + i, "worthValue", money(worth), "todayIncome", today.doubleValue(), "transDate", d,
					"accumulatedIncome", gAcc, "clientId", client));
			t.add(obj("id", "T" + i, "worthValue", tjbWorth, "todayIncome", ti.doubleValue(), "transDate", d,
					"accumulatedIncome", tAcc, "clientId", client));
		}
		return obj("statValue", gAcc.add(tAcc), "gmAssetIncomeList", arr(g), "tjbAssetIncomeList", arr(t));
	}

	// ==== fixed income

	private ObjectNode fixedProduct(String id) {
		ObjectNode g = id == null ? null : st.fixed.get(id);
		if (g == null)
			throw fail("产品不存在");
		return g;
	}

	private long startMs(ObjectNode g) {
		return born + g.get("startDays").asLong() * 86400000L;
	}

	private String fixedStatus(ObjectNode g) {
		String s = g.get("displayStatus").asText();
		if (s.equals("4") && startMs(g) <= System.currentTimeMillis())
			s = "1";
		if (s.equals("1") && g.get("soldAmount").asLong() >= g.get("totalAmount").asLong())
			s = "2";
		return s;
	}

	private JsonNode fixedInfo(ObjectNode g) {
		long start = startMs(g), end = start + 10 * 86400000L, value = end + 86400000L;
		String s = fixedStatus(g);
		long total = g.get("totalAmount").asLong(), sold = g.get("soldAmount").asLong();
		ObjectNode o = obj("name", g.get("name").asText(), "summary", g.get("summary").asText(), "id",
				g.get("id").asText(), "totalAmount", BigDecimal.valueOf(total), "rating", g.get("rating").asText(),
				"status", s, "summaryUrlMobile", g.get("summaryUrlMobile").asText(), "startTime", String.valueOf(start),
				"displayStatus", s, "endTime", String.valueOf(end), "seconds",
				(int) Math.max(0, (start - System.currentTimeMillis()) / 1000), "remainAmount",
				BigDecimal.valueOf(total - sold), "soldAmount", BigDecimal.valueOf(sold), "progress",
				(int) (sold * 100 / total), "minBuy", g.get("minBuy").decimalValue(), "maxBuy",
				g.get("maxBuy").decimalValue(), "online", 1, "createTime", start - 86400000L, "updateTime",
				String.valueOf(start), "collectMark", "0", "countDown", s.equals("4") ? 1 : 0, "count",
				g.get("count").asInt(), "term", g.get("term").asInt(), "dueDate",
				String.valueOf(value + g.get("term").asLong() * 86400000L), "valueDate",
				day(LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(value), ZoneId.systemDefault())),
				"thawAmount", 0.0, "frozenAmount", 0.0, "previousIncomeRatio", g.get("previousIncomeRatio").asDouble());
		for (String k : new String[] { "riskMeasure", "security", "secured", "financingSide", "cashWay", "buyPlan",
				"investmentOrientation", "introduce", "usufructTransfer", "rigidCash", "purpose", "reason", "productScale" })
			o.put(k, g.get(k).asText());
		return o;
	}

	private JsonNode fixedList(Map<String, String> p) {
		List<JsonNode> out = new ArrayList<>();
		for (ObjectNode g : st.fixed.values())
			out.add(fixedInfo(g));
		ObjectNode o = pageText(out, p, 10, "currentIndex", "pageSize", "totalNumber", "totalPage");
		int idx = o.get("currentIndex").asInt();
		return o.put("preIndex", String.valueOf(Math.max(1, idx - 1))).put("nextIndex", String.valueOf(idx + 1)).put("id", "");
	}

	private JsonNode fixedBuy(String id, Map<String, String> p, User u) {
		account(u);
		ObjectNode g = fixedProduct(id);
		if (!fixedStatus(g).equals("1"))
			throw fail("该产品当前不可购买");
		BigDecimal amount = amount(p.get("amount"), "购买金额");
		long remain = g.get("totalAmount").asLong() - g.get("soldAmount").asLong();
		if (amount.compareTo(g.get("minBuy").decimalValue()) < 0)
			throw fail("购买金额不能低于" + g.get("minBuy").asText() + "元");
		if (amount.compareTo(g.get("maxBuy").decimalValue()) > 0)
			throw fail("单笔购买金额不能超过" + g.get("maxBuy").asText() + "元");
		if (amount.compareTo(BigDecimal.valueOf(remain)) > 0)
			throw fail("购买金额超过剩余可投金额" + remain + "元");
		tradePwd(u, p.get("tradePassword"));
		Card c = card(u, p.get("bankAccountId"));
		bankLimit(c, amount);
		ObjectNode f = st.fixedRecord(u, id, amount, c.id, LocalDateTime.now().withNano(0));
		Store.addRecord(g, obj("account", Store.mask(u.mobile), "amount", amount, "time", f.get("time").asText()));
		return obj();
	}

	private static List<JsonNode> records(ObjectNode g, boolean whole) {
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode r : g.get("records"))
			out.add(obj("account", r.get("account").asText(), "createTime", r.get("time").asText(), "amount",
					whole ? (Object) r.get("amount").intValue() : (Object) r.get("amount").doubleValue()));
		return out;
	}

	private JsonNode fixedRecords(String id, Map<String, String> p) {
		ObjectNode o = page(records(fixedProduct(id), false), p, 10);
		int idx = o.get("currentIndex").asInt();
		return o.put("preIndex", Math.max(1, idx - 1)).put("nextIndex", idx + 1).put("id", id);
	}

	private JsonNode fixedSummary(User u) {
		BigDecimal[] f = fi(u);
		return obj("totalBalance", money(f[0]).doubleValue(), "totalIncome", money(f[1]).doubleValue());
	}

	private String fixedState(JsonNode f) {
		return time(f).toLocalDate().isBefore(LocalDate.now()) ? fixedMatured(f) ? "2" : "1" : "0";
	}

	private JsonNode fixedDetails(Map<String, String> p, User u) {
		List<JsonNode> out = new ArrayList<>();
		String[] names = { "待确认", "收益中", "已到期" };
		for (ObjectNode f : u.fixed) {
			ObjectNode g = fixedProduct(f.get("id").asText());
			String s = fixedState(f);
			BigDecimal amount = f.get("amount").decimalValue(), acc = accrued(f, false);
			out.add(obj("memo", "到期日 " + endDay(f).format(DAY), "status", s, "tradeMoney", amount.toPlainString(),
					"productName", g.get("name").asText(), "productCode", g.get("id").asText(), "statusName", names[Integer.parseInt(s)],
					"statusDesc", "预期年化" + g.get("previousIncomeRatio").asText() + "%，已获收益" + acc + "元", "worthValue",
					amount.add(acc).toPlainString(), "statusCode", s));
		}
		ObjectNode o = pageText(out, p, 10, "currentIndex", "pageSize");
		return obj("pageSize", o.get("pageSize"), "id", "", "totalCount", o.get("totalNumber").asText(), "pageCount",
				o.get("totalPage").asText(), "currentIndex", o.get("currentIndex"), "items", o.get("items"));
	}

	private JsonNode fixedDeals(Map<String, String> p, User u) {
		String month = month(p), status = p.get("status");
		List<JsonNode> out = new ArrayList<>();
		for (ObjectNode f : u.fixed) {
			String s = fixedState(f).equals("0") ? "0" : "1";
			LocalDateTime t = time(f);
			if ((month != null && !day(t).startsWith(month)) || (given(status) && !s.equals(status)))
				continue;
			Card c = cardById(u, f.get("cardId").asLong());
			ObjectNode g = fixedProduct(f.get("id").asText());
			out.add(obj("tradeMoney", f.get("amount").decimalValue(), "tradeDate", day(t), "tradeTime", t.format(TIME),
					"bankCode", c.bankCode, "bankName", bank(st, c.bankCode).get("bankShortName").asText(), "cardNO",
					c.tail(), "status", s, "statusDesc", s.equals("0") ? "待确认" : "确认成功", "productName",
					g.get("name").asText(), "productCode", g.get("id").asText()));
		}
		return page(out, p, 10);
	}

	// ==== novice product

	private JsonNode noviceInfo() {
		ObjectNode n = st.novice, o = n.deepCopy();
		o.remove("records");
		o.put("count", n.get("records").size()).put("soldAmount", n.get("soldAmount").asInt());
		LocalDate value = LocalDate.now().plusDays(1);
		return o.put("valueDate", value.format(DAY)).put("expiryDate", value.plusDays(n.get("term").asInt()).format(DAY))
				.put("backDate", nextWorkday(value.plusDays(n.get("term").asInt())).format(DAY));
	}

	private JsonNode noviceBuy(Map<String, String> p, User u) {
		account(u);
		ObjectNode n = st.novice;
		if (!n.get("issuanceId").asText().equals(p.get("issuanceId")))
			throw fail("产品不存在");
		if (u.noviceUsed)
			throw fail("新手专享产品每位用户仅限购买一次");
		if (!n.get("status").asText().equals("0"))
			throw fail("该产品暂时停售");
		BigDecimal amount = amount(p.get("amount"), "购买金额");
		int remain = n.get("totalAmount").asInt() - n.get("soldAmount").asInt();
		if (amount.compareTo(BigDecimal.valueOf(n.get("minBuy").asInt())) < 0)
			throw fail("购买金额不能低于" + n.get("minBuy").asInt() + "元");
		if (amount.compareTo(BigDecimal.valueOf(n.get("maxBuy").asInt())) > 0)
			throw fail("新手专享限额" + n.get("maxBuy").asInt() + "元");
		if (amount.compareTo(BigDecimal.valueOf(remain)) > 0)
			throw fail("购买金额超过剩余额度" + remain + "元");
		tradePwd(u, p.get("tradePassword"));
		Card c = card(u, p.get("bankAccountId"));
		bankLimit(c, amount);
		u.noviceUsed = true;
		u.novice = obj("amount", amount, "cardId", c.id, "time", LocalDateTime.now().withNano(0).format(TIME));
		Store.addRecord(n, obj("account", Store.mask(u.mobile), "amount", amount, "time", u.novice.get("time").asText()));
		return obj();
	}

	private JsonNode noviceRecords(String id, Map<String, String> p) {
		if (!st.novice.get("issuanceId").asText().equals(id))
			throw fail("产品不存在");
		return obj("items", page(records(st.novice, true), p, 10).get("items"));
	}

	// ==== TJB

	private JsonNode tjbInfo(User u) {
		ObjectNode f = st.product(st.tjbFund);
		BigDecimal[] t = tjb(u);
		BigDecimal income = f.get("incomes").get(st.last()).decimalValue();
		List<JsonNode> profits = new ArrayList<>();
		for (int i = st.last() - 6; i <= st.last(); i++)
			profits.add(obj("weekProfit", f.get("yields").get(i).asText(), "tradingDay", st.days[i].format(DAY)));
		return obj("totalAsset", t[0].toPlainString(), "totalIncome", t[1].toPlainString(), "lastIncome",
				money(t[0].multiply(income).divide(BigDecimal.valueOf(10000))).toPlainString(), "fundIncome",
				income.toPlainString(), "profitList", arr(profits));
	}

	private JsonNode tjbInit(User u, boolean out) {
		ObjectNode i = info(st.product(st.tjbFund));
		ArrayNode cards = cards(u, out);
		return obj("tjbFundCode", st.tjbFund, "shareType", i.get("shareType").asText(), "tjbFundName",
				i.get("fundShortName").asText(), "infoList", cards, "appbids", 1.0, "selectBankInfo",
				cards.size() > 0 ? cards.get(0) : null, "minAccountbalance", 0.0, "applyNumber", "", "minRedemptionvol",
				1.0, "shareName", i.get("shareType").asText() + "类", "bids", 1.0, "arrivedDate",
				nextWorkday(LocalDate.now()).format(DAY), "clientId", u.clientId, "banklist", cards);
	}

	private Card tjbCard(Map<String, String> p, User u) {
		Card c = p.get("transactionAccountId") == null ? null : u.card(p.get("transactionAccountId"));
		return c != null ? c : card(u, p.get("bankAccount"));
	}

	private JsonNode tjbIn(Map<String, String> p, User u) {
		Card c = tjbCard(p, u);
		BigDecimal amount = amount(p.get("applyMoney"), "转入金额");
		if (amount.compareTo(BigDecimal.ONE) < 0)
			throw fail("转入金额不能低于1.00元");
		bankLimit(c, amount);
		tradePwd(u, p.get("password"));
		c.tjb = c.tjb.add(amount);
		LocalDateTime now = LocalDateTime.now().withNano(0);
		st.tjbTrade(u, "6", amount, now);
		return obj("applyDate", day(now), "applyDateTime", now.format(TIME));
	}

	private JsonNode tjbOut(Map<String, String> p, User u) {
		Card c = tjbCard(p, u);
		BigDecimal amount = amount(p.get("shares"), "转出金额");
		if (amount.compareTo(c.tjb) > 0)
			throw fail("余额不足");
		tradePwd(u, p.get("password"));
		c.tjb = c.tjb.subtract(amount);
		LocalDateTime now = LocalDateTime.now().withNano(0);
		st.tjbTrade(u, "7", amount, now);
		return obj("applyDate", nextWorkday(now.toLocalDate()).format(DAY), "applyDateTime", now.format(TIME));
	}

	private JsonNode tjbTrades(Map<String, String> p, User u) {
		String type = p.get("typeCode");
		List<JsonNode> out = new ArrayList<>();
		if ("8".equals(type)) {
			BigDecimal worth = tjb(u)[0];
			JsonNode incomes = st.product(st.tjbFund).get("incomes");
			for (int i = st.last(); i > st.last() - 30; i--)
				out.add(obj("balance", money(worth.multiply(incomes.get(i).decimalValue()).divide(BigDecimal.valueOf(10000)))
						.toPlainString(), "dateTime", st.days[i].format(DAY), "typeName", "收益"));
		} else
			for (ObjectNode t : u.tjbTrades)
				if (!given(type) || t.get("typeCode").asText().equals(type))
					out.add(obj("balance", t.get("amount").decimalValue().toPlainString(), "dateTime",
							t.get("time").asText(), "typeName", t.get("typeCode").asText().equals("6") ? "转入" : "转出"));
		return page(out, p, 10);
	}

	// ==== messages, news, invitations, bonuses

	private List<JsonNode> messages(User u) {
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode m : st.seed.get("messages")) {
			boolean read = u.read.contains(m.get("id").asLong());
			out.add(obj("id", m.get("id").asLong(), "content", m.get("content").asText(), "title", m.get("title").asText(),
					"publishTime", born - m.get("daysAgo").asLong() * 86400000L, "type", m.get("type").asText(), "isRead",
					read ? 1 : 0, "isReadDesc", read ? "已读" : "未读", "typeDesc", m.get("typeDesc").asText()));
		}
		return out;
	}

	private int unread(User u) {
		int n = 0;
		for (JsonNode m : st.seed.get("messages"))
			n += u.read.contains(m.get("id").asLong()) ? 0 : 1;
		return n;
	}

	private JsonNode messageDetail(Map<String, String> p, User u) {
		for (JsonNode m : messages(u))
			if (m.get("id").asText().equals(p.get("messageId"))) {
				u.read.add(m.get("id").asLong());
				return obj("title", m.get("title"), "publishTime", m.get("publishTime"), "content", m.get("content"));
			}
		throw fail("消息不存在");
	}

	/** The seed news as list rows (Information), newest first. */
	private List<JsonNode> newsList() {
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode n : st.seed.get("news"))
			out.add(obj("id", n.get("id").asLong(), "title", n.get("title").asText(), "digest", n.get("digest").asText(),
					"imageLink", n.get("imageLink").asText(), "publishTime", born - n.get("daysAgo").asLong() * 86400000L));
		out.sort((a, b) -> Long.compare(b.get("publishTime").asLong(), a.get("publishTime").asLong()));
		return out;
	}

	private JsonNode news(Map<String, String> p) {
		for (JsonNode n : st.seed.get("news"))
			if (n.get("id").asText().equals(p.get("newsInfoId")))
				return obj("title", n.get("title").asText(), "source", n.get("source").asText(), "publishTime",
						born - n.get("daysAgo").asLong() * 86400000L, "content", n.get("content").asText());
		throw fail("资讯不存在");
	}

	private List<User> invited(User u) {
		List<User> out = new ArrayList<>();
		for (User x : st.users.values())
			if (u.inviteCode.equals(x.parentInviteCode))
				out.add(x);
		return out;
	}

	private static final int RED_PACKET = 20;

	private JsonNode invitees(Map<String, String> p, User u) {
		List<JsonNode> out = new ArrayList<>();
		int money = 0;
		for (User x : invited(u)) {
			out.add(obj("clientName", x.name.isEmpty() ? "未实名" : mask(x.name, 1, 0), "account", mask(x.mobile, 3, 4),
					"createTime", x.registered.format(TIME)));
			money += x.opened() ? RED_PACKET : 0;
		}
		ObjectNode o = page(out, p, 10);
		return obj("items", o.get("items"), "totalNumber", out.size(), "addition", obj("totalMenoy", money));
	}

	private JsonNode bonuses(Map<String, String> p, User u) {
		List<JsonNode> out = new ArrayList<>();
		int money = 0;
		for (User x : invited(u))
			if (x.opened()) {
				money += RED_PACKET;
				String t = x.registered.format(TIME);
				out.add(obj("openConfirmTime", t, "status", 1, "expired", false, "invitee", mask(x.mobile, 3, 4),
						"redDisplayState", 1, "expireTime", x.registered.plusDays(90).format(DAY), "openTime", t,
						"clientName", mask(x.name, 1, 0), "redMoney", RED_PACKET, "account", mask(x.mobile, 3, 4),
						"createTime", t));
			}
		ObjectNode o = page(out, p, 10);
		int idx = o.get("currentIndex").asInt();
		o.remove("hasNext");
		return o.put("currentPage", String.valueOf(idx)).put("preIndex", Math.max(1, idx - 1)).put("nextIndex", idx + 1)
				.put("id", "").set("addition", obj("successed", money > 0, "totalMoney", String.valueOf(money)));
	}

	private double experienceIncome(ObjectNode e) {
		return Math.round(e.get("money").asDouble() * e.get("annualIncome").asDouble() * e.get("period").asInt() / 365) / 100.0;
	}

	private JsonNode experience(User u) {
		ObjectNode e = u.experience;
		String s = e.get("status").asText();
		return obj("id", e.get("id").asText(), "fundCode", e.get("fundCode").asText(), "annualIncome",
				e.get("annualIncome").asDouble(), "period", e.get("period").asText(), "unit", e.get("unit").asText(),
				"expectIncome", experienceIncome(e), "experienceMoney", e.get("money").asDouble(), "successed",
				!s.equals("0"), "status", s, "displaySate", s, "startTime", e.path("start").asText(""), "updateTime",
				e.get("created").asText(), "createTime", e.get("created").asText());
	}

	// ==== other-version screens

	private JsonNode hisInvest(User u) {
		BigDecimal gmDone = BigDecimal.ZERO, fiDone = BigDecimal.ZERO, nsDone = BigDecimal.ZERO;
		for (Holding h : u.holdings.values())
			gmDone = gmDone.add(h.realised);
		for (ObjectNode d : u.dividends)
			gmDone = gmDone.add(d.get("amount").decimalValue());
		for (ObjectNode f : u.fixed)
			if (fixedMatured(f))
				fiDone = fiDone.add(accrued(f, true));
		if (u.novice != null && fixedMatured(u.novice))
			nsDone = accrued(u.novice, true);
		return obj("gmHisAsset", obj("totalAccumulateIncome", money(gmDone).toPlainString()), "nsHisAsset",
				obj("totalAccumulateIncome", nsDone.toPlainString()), "fiHisAsset",
				obj("totalAccumulateIncome", fiDone.toPlainString()));
	}

	private JsonNode noviceHistory(User u) {
		if (u.novice == null)
			return NullNode.getInstance();
		Card c = cardById(u, u.novice.get("cardId").asLong());
		JsonNode b = bank(st, c.bankCode);
		boolean done = fixedMatured(u.novice);
		return obj("interestDue", accrued(u.novice, true).toPlainString(), "investmentAmount",
				u.novice.get("amount").decimalValue().toPlainString(), "interestEndDay", ms(endDay(u.novice).atStartOfDay()),
				"bankCode", c.bankCode, "bankShortName", b.get("bankShortName").asText(), "bankAccount", c.account,
				"bankAccountDesc", b.get("bankShortName").asText() + "(尾号" + c.tail() + ")", "state", done ? "2" : "1",
				"stateDesc", done ? "已到期" : "收益中", "desc", done ? "本息已转入泰金宝" : "到期后本息自动转入泰金宝");
	}

	private JsonNode fixedHistory(Map<String, String> p, User u) {
		List<JsonNode> out = new ArrayList<>();
		for (ObjectNode f : u.fixed) {
			ObjectNode g = fixedProduct(f.get("id").asText());
			boolean done = fixedMatured(f);
			out.add(obj("productCode", g.get("id").asText(), "productName", g.get("name").asText(), "tradeMoney",
					f.get("amount").decimalValue().toPlainString(), "tradeTime", f.get("time").asText(), "interestEndDay",
					endDay(f).format(DAY), "income", accrued(f, false).toPlainString(), "stateDesc", done ? "已到期" : "收益中"));
		}
		ObjectNode o = page(out, p, 10);
		return obj("list", o.get("items"), "hasMore", o.get("hasNext"));
	}

	private JsonNode fundHistory(Map<String, String> p, User u) {
		List<JsonNode> out = new ArrayList<>();
		for (Holding h : u.holdings.values())
			if (h.realised.signum() != 0 || h.shares.signum() == 0)
				out.add(obj("fundCode", h.fundCode, "fundName", info(st.product(h.fundCode)).get("fundShortName").asText(),
						"accumulateIncome", money(h.realised).toPlainString(), "stateDesc",
						h.shares.signum() == 0 ? "已全部赎回" : "部分赎回"));
		ObjectNode o = page(out, p, 10);
		return obj("investList", o.get("items"), "hasMore", o.get("hasNext"));
	}

	private JsonNode fundDetailPage(Map<String, String> p, User u) {
		List<JsonNode> out = new ArrayList<>();
		for (Holding h : u.holdings.values())
			if (h.shares.signum() > 0 && (!given(p.get("fundCode")) || h.fundCode.equals(p.get("fundCode"))))
				out.add(obj("fundCode", h.fundCode, "fundShortName", info(st.product(h.fundCode)).get("fundShortName").asText(),
						"transAccountId", cardById(u, h.cardId).tradeAccount()));
		ObjectNode o = page(out, p, 10);
		return obj("currentIndex", o.get("currentIndex"), "hasNext", o.get("hasNext"), "items", o.get("items"));
	}

	private JsonNode fixedProducts(Map<String, String> p, User u) {
		List<JsonNode> out = new ArrayList<>();
		for (ObjectNode f : u.fixed)
			if (!fixedMatured(f) && (!given(p.get("fundCode")) || f.get("id").asText().equals(p.get("fundCode"))))
				out.add(obj("productCode", f.get("id").asText(), "productName", fixedProduct(f.get("id").asText()).get("name").asText()));
		return obj("products", arr(out));
	}

	private JsonNode noviceSummary(User u) {
		if (u.novice == null)
			return obj("accumulateIncome", "0.00", "dayIncome", "0.00", "desc", "首次投资可购买新手专享产品", "estimateIncome",
					"0.00", "stateDesc", "未购买", "worthValue", "0.00");
		boolean done = fixedMatured(u.novice);
		BigDecimal amount = u.novice.get("amount").decimalValue(), acc = accrued(u.novice, false);
		BigDecimal day = done ? BigDecimal.ZERO
				: money(amount.multiply(BigDecimal.valueOf(rate(u.novice) / 36500)));
		return obj("accumulateIncome", acc.toPlainString(), "dayIncome", day.toPlainString(), "desc",
				"到期日 " + endDay(u.novice).format(DAY), "estimateIncome", accrued(u.novice, true).toPlainString(),
				"stateDesc", done ? "已到期" : "收益中", "worthValue", (done ? BigDecimal.ZERO : amount.add(acc)).toPlainString());
	}

	private JsonNode assetDetail(Map<String, String> p, User u) {
		boolean novice = "Y".equals(p.get("isNovice"));
		JsonNode rec = null;
		String name;
		if (novice) {
			rec = u.novice;
			name = st.novice.get("name").asText();
		} else {
			for (ObjectNode f : u.fixed)
				if (rec == null && f.get("id").asText().equals(p.get("fundCode")))
					rec = f;
			name = rec == null ? "" : fixedProduct(rec.get("id").asText()).get("name").asText();
		}
		if (rec == null)
			throw fail("未找到该笔投资");
		String s = fixedState(rec);
		String code = s.equals("0") ? "00" : s.equals("1") ? "02" : novice ? "04" : "05";
		LocalDateTime t = time(rec);
		return obj("accumulatedProfit", accrued(rec, false), "cashWay", "到期一次性还本付息", "confirmTime", day(t.plusDays(1)),
				"couponNameList", arr(Collections.<JsonNode>emptyList()), "estimateIncome", accrued(rec, true).toPlainString(),
				"expectedReturnDate", nextWorkday(endDay(rec)).format(DAY), "interestEndDay", ms(endDay(rec).atStartOfDay()),
				"interestStartDay", ms(valueDay(rec).atStartOfDay()), "privilegeAmount", BigDecimal.ZERO, "productCode",
				novice ? st.novice.get("issuanceId").asText() : rec.get("id").asText(), "productName", name,
				"redEstimateIncome", "0", "referPrice", String.valueOf(rate(rec)), "returning", s.equals("2") ? "1" : "0",
				"showAdjustDesc", "", "showAdjustFlag", "", "showCode", code, "showMessage",
				new String[] { "待确认", "收益中", "已到期" }[Integer.parseInt(s)], "term", String.valueOf(term(rec)), "tradeMoney",
				rec.get("amount").decimalValue(), "tradeTime", t.format(TIME));
	}

	private JsonNode privateNavs(Map<String, String> p) {
		ObjectNode f = product(p.get("productCode"), 2);
		String code = info(f).get("fundCode").asText();
		List<JsonNode> out = new ArrayList<>();
		for (int i = st.last(); i >= 0; i -= 5) {
			BigDecimal nav = st.nav(code, i);
			out.add(obj("tradingDay", st.days[i].format(DAY), "unitNV", nav.toPlainString(), "accumulatedUnitNV",
					nav.toPlainString(), "growthRate", i < 5 ? "0.00" : Store.change(f.get("navs"), i - 5, i).toPlainString()));
		}
		ObjectNode o = page(out, p, 10);
		return obj("result", o.get("items"), "hasMore", o.get("hasNext"));
	}

	private JsonNode privileges(Map<String, String> p) {
		ObjectNode o = pageText(filterList(st.seed.get("coupons").get("privileges"), "couponId", p.get("couponId")), p, 10,
				"currentIndex");
		return obj("currentIndex", o.get("currentIndex"), "hasNext", o.get("hasNext"), "items", o.get("items"));
	}

	private static List<JsonNode> filterList(JsonNode list, String k, String v) {
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode n : list)
			if (n.path(k).asText().equals(v)) {
				ObjectNode c = n.deepCopy();
				c.remove(k);
				out.add(c);
			}
		return out;
	}

	private static final int EXCHANGE_TRIES = 5;

	private JsonNode exchange(Map<String, String> p, User u) {
		if (u.exchangeFails >= EXCHANGE_TRIES)
			return obj("lastExchangeCount", "0", "isForbid", "1", "exchangeResult", "0", "exchangeMessage",
					"今日兑换次数已用完，请明天再试");
		String key = String.valueOf(p.get("key")).trim();
		for (JsonNode c : st.seed.get("coupons").get("exchangeCodes"))
			if (c.get("key").asText().equalsIgnoreCase(key)) {
				if (u.coupons.contains(c.get("key").asText()))
					return obj("lastExchangeCount", String.valueOf(EXCHANGE_TRIES - u.exchangeFails), "isForbid", "0",
							"exchangeResult", "0", "exchangeMessage", "该兑换码已兑换过");
				u.coupons.add(c.get("key").asText());
				return obj("lastExchangeCount", String.valueOf(EXCHANGE_TRIES - u.exchangeFails), "isForbid", "0",
						"exchangeResult", "1", "couponType", c.get("couponType").asText(), "isUsed", "0",
						"exchangeMessage", "兑换成功，获得" + c.get("couponName").asText());
			}
		u.exchangeFails++;
		int left = EXCHANGE_TRIES - u.exchangeFails;
		return obj("lastExchangeCount", String.valueOf(left), "isForbid", left == 0 ? "1" : "0", "exchangeResult", "0",
				"exchangeMessage", "兑换码无效，今日还可尝试" + left + "次");
	}

	private ObjectNode experienceOf(User u, String id) {
		if (!u.experience.get("id").asText().equals(id))
			throw fail("体验金不存在");
		return u.experience;
	}

	private JsonNode useExperience(Map<String, String> p, User u) {
		ObjectNode e = experienceOf(u, p.get("tyjId"));
		if (!e.get("status").asText().equals("0"))
			throw fail("体验金已使用");
		e.put("status", "1").put("start", LocalDateTime.now().withNano(0).format(TIME));
		return obj();
	}

	private JsonNode withdrawExperience(Map<String, String> p, User u) {
		ObjectNode e = experienceOf(u, p.get("tyjId"));
		String s = e.get("status").asText();
		if (s.equals("0"))
			throw fail("请先使用体验金");
		if (s.equals("2"))
			throw fail("体验金收益已提取");
		if (u.novice == null && u.fixed.isEmpty())
			return obj("extracResult", "0", "extracMessage", "购买新手专享或固收理财产品后，即可提取体验金收益");
		double income = experienceIncome(e);
		Card c = u.cards.get(0);
		c.tjb = c.tjb.add(BigDecimal.valueOf(income));
		c.tjbIncome = c.tjbIncome.add(BigDecimal.valueOf(income));
		st.tjbTrade(u, "6", money(BigDecimal.valueOf(income)), LocalDateTime.now().withNano(0));
		e.put("status", "2");
		return obj("extracResult", "1", "extracMessage", "体验金收益" + String.format("%.2f", income) + "元已转入泰金宝");
	}
}
