// Stand-in for the app's back end (the "khj" server, replaced): the JSON interfaces under /khj/.
// Every answer is {"status":"10001","msg":...,"data":{...}}; a refusal carries another status and a
// msg the app shows. Answers are computed from the Store and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Api {

	/** Every field Login_BaseActivity.parseUserJson reads, plus unit. */
	static final String[] USER_FIELDS = {"id", "identity", "logoPath", "nickName", "price", "qrcode", "services", "sex",
			"userName", "wallet", "pwd", "isOrder", "payPwd", "city", "companyId", "alipayNo", "bankName", "bankNet",
			"bankNo", "cardNo", "cardPhoto1", "cardPhoto2", "unit"};
	/** Fields completeInfo-validate.do may set. */
	private static final String[] EDITABLE = {"logoPath", "nickName", "cardNo", "identity", "sex", "bankNo", "bankName",
			"bankNet", "alipayNo", "services", "price", "unit", "cardPhoto1", "cardPhoto2", "isOrder", "city", "companyId"};
	private static final String[] CARE_USER_FIELDS = {"id", "nickName", "logoPath", "phone", "sex", "age", "isSelves",
			"disease", "demand", "inviteCode", "createTime"};
	static final String[] HEALTH_FIELDS = {"function", "functions", "pain", "healthStatus", "energy", "socialFunctions",
			"emotional", "health", "healthChange"};

	private static final List<String> NEW = Arrays.asList("1");
	private static final List<String> UNDERWAY = Arrays.asList("2", "4");
	private static final List<String> COMPLETED = Arrays.asList("3", "5", "6");
	private static final List<String> ACCEPTED = Arrays.asList("2", "3", "4", "5", "6");

	private final Store db;
	private final File uploadDir;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> lastSms = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	Api(Store db, File uploadDir) {
		this.db = db;
		this.uploadDir = uploadDir;
	}

	String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	/** The answer for that path (after /khj/), or null when the path is not a JSON interface. */
	JsonObject handle(String path, BackendServer.Request r) throws IOException {
		try {
			switch (path) {
			case "user/insertCodeAndGetCode.do": return sendCode(r);
			case "user/register.do": return register(r);
			case "user/sign.do": return sign(r);
			case "user/checkId.do": return checkId(r);
			case "user/resetPassword-validate.do": return resetPassword(r);
			case "user/changePwd.do": return changePayPwd(r);
			case "user/completeInfo-validate.do": return completeInfo(r);
			case "user/changeCity.do": return changeCity(r);
			case "user/getUserInfo.do": return userInfo(r);
			case "upload/fileUploadByByte.do": return upload(r);
			case "orderMain/getMyOrderList.do": return orderList(r);
			case "orderMain/updateOrderStatus.do": return updateOrder(r);
			case "orderMain/updateOrderStatus4User.do": return refuseOrder(r);
			case "orderMain/getLookUsers.do": return lookUsers(r);
			case "orderMain/getTimes.do": return workDays(r);
			case "healthRecord/getRecordList.do": return recordList(r);
			case "healthRecord/getRecordDetail.do": return recordDetail(r);
			case "healthRecord/saveRecord.do": return saveRecord(r);
			case "healthRecord/deleteRecord.do": return deleteRow("records", r.get("id"), "记录不存在");
			case "program/getProgramList.do": return programList(r);
			case "program/programDetail.do": return programDetail(r);
			case "program/delProgram.do": return deleteRow("programs", r.get("id"), "方案不存在");
			case "program/saveProgram.do": return saveProgram(r);
			case "programTemplate/getProgramTemplateList.do": return templates();
			case "examination/examinationList.do": return examinationList(r);
			case "examination/delExamination.do": return deleteRow("examinations", r.get("id"), "体检报告不存在");
			case "healthAssets/searchHealthAssets.do": return latestAssets(r);
			case "healthAssets/searchCommentList.do": return commentList(r);
			case "healthAssets/searchHealthAssetsList.do": return assetList(r);
			case "moneyApply/findMoneyDetailList.do": return moneyDetails(r);
			case "moneyApply/saveMoneyApply.do": return withdraw(r);
			case "opinion/saveOpinoin.do": return feedback(r);
			case "sysMessage/sysMessageList.do": return sysMessages(r);
			default: return null;
			}
		} catch (Refused e) {
			return error("10002", e.getMessage());
		}
	}

	// ---------------------------------------------------------------- answers

	static JsonObject error(String status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		o.add("data", new JsonObject());
		return o;
	}

	private static JsonObject ok(String msg, JsonObject data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "10001");
		o.addProperty("msg", msg);
		o.add("data", data);
		return o;
	}

	private static JsonObject okInfo(String msg, com.google.gson.JsonElement info) {
		JsonObject data = new JsonObject();
		data.add("info", info);
		return ok(msg, data);
	}

	private static JsonObject okInfo(String msg, String info) {
		JsonObject data = new JsonObject();
		data.addProperty("info", info);
		return ok(msg, data);
	}

	static final class Refused extends RuntimeException {
		Refused(String msg) {
			super(msg);
		}
	}

	private static void require(boolean ok, String msg) {
		if (!ok) throw new Refused(msg);
	}

	private static JsonObject copy(JsonObject src, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) o.addProperty(f, Store.s(src, f));
		return o;
	}

	static JsonObject userJson(JsonObject u) {
		return copy(u, USER_FIELDS);
	}

	static JsonObject careUserJson(JsonObject c) {
		return copy(c, CARE_USER_FIELDS);
	}

	private JsonObject user(String id) {
		JsonObject u = db.byId("users", id);
		require(u != null, "用户不存在");
		return u;
	}

	private JsonObject userByPhone(String phone) {
		return db.find("users", "userName", phone);
	}

	private JsonObject careUser(String id) {
		JsonObject c = db.byId("careUsers", id);
		require(c != null, "被照护人不存在");
		return c;
	}

	private JsonObject deleteRow(String table, String id, String missing) {
		require(db.delete(table, id), missing);
		return ok("删除成功", new JsonObject());
	}

	// ---------------------------------------------------------------- accounts and SMS codes

	private JsonObject sendCode(BackendServer.Request r) {
		String phone = r.get("phone");
		String type = r.get("type");
		require(phone.matches("1\\d{10}"), "请输入正确的11位手机号码");
		JsonObject u = userByPhone(phone);
		if ("1".equals(type)) {
			require(u == null, "该手机号已注册");
		} else if ("2".equals(type)) {
			require(u != null, "该手机号未注册");
		} else {
			throw new Refused("验证码类型错误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "#" + type, code);
		lastSms.put(phone, code);
		System.out.println("SMS " + phone + " " + code);
		System.out.flush();
		return ok("验证码发送成功", new JsonObject());
	}

	/** Checks (and uses up) the code last sent to that phone for that type. */
	private void useCode(String phone, String type, String code) {
		String want = codes.get(phone + "#" + type);
		require(want != null, "请先获取验证码");
		require(want.equals(code), "验证码错误");
		codes.remove(phone + "#" + type);
	}

	private JsonObject register(BackendServer.Request r) {
		String phone = r.get("userName");
		String pwd = r.get("pwd");
		String code = r.get("code");
		String signId = r.get("signId");
		require(phone.matches("1\\d{10}"), "请输入正确的11位手机号码");
		require(!pwd.isEmpty(), "密码不能为空");
		require(!code.isEmpty(), "验证码不能为空");
		require(userByPhone(phone) == null, "该手机号已注册");
		require(signId.isEmpty() || bySignId(signId) == null, "该微信已绑定其他账号");
		useCode(phone, "1", code);
		JsonObject u = new JsonObject();
		for (String f : USER_FIELDS) u.addProperty(f, "");
		u.addProperty("userName", phone);
		u.addProperty("pwd", pwd);
		u.addProperty("wallet", "0.00");
		u.addProperty("isOrder", "0");
		u.addProperty("signId", signId);
		u.addProperty("createTime", Store.now());
		db.insert("users", u);
		return okInfo("注册成功", Store.s(u, "id"));
	}

	private JsonObject bySignId(String signId) {
		for (JsonObject u : db.all("users")) {
			if (!signId.isEmpty() && signId.equalsIgnoreCase(Store.s(u, "signId"))) return u;
		}
		return null;
	}

	private JsonObject sign(BackendServer.Request r) {
		String phone = r.get("userName");
		String pwd = r.get("pwd");
		require(!phone.isEmpty() && !pwd.isEmpty(), "请输入手机号码和密码");
		JsonObject u = userByPhone(phone);
		require(u != null, "该手机号未注册");
		require(pwd.equalsIgnoreCase(Store.s(u, "pwd")), "密码错误");
		return okInfo("登录成功", userJson(u));
	}

	private JsonObject checkId(BackendServer.Request r) {
		String signId = r.get("id");
		require(!signId.isEmpty(), "缺少第三方账号");
		JsonObject u = bySignId(signId);
		JsonObject info = new JsonObject();
		if (u != null) {
			info.addProperty("status", "0");
			info.add("user", userJson(u));
		} else {
			info.addProperty("status", "1");
		}
		return okInfo(u != null ? "登录成功" : "该微信尚未绑定账号", info);
	}

	private JsonObject resetPassword(BackendServer.Request r) {
		return setWithCode(r, "newPwd", "pwd", "新密码不能为空", "修改成功");
	}

	private JsonObject changePayPwd(BackendServer.Request r) {
		return setWithCode(r, "payPwd", "payPwd", "支付密码不能为空", "设置成功");
	}

	/** Checks the type-2 SMS code of the account userName, then sets one of its fields from a parameter. */
	private JsonObject setWithCode(BackendServer.Request r, String param, String field, String emptyMsg, String okMsg) {
		String phone = r.get("userName");
		String value = r.get(param);
		JsonObject u = userByPhone(phone);
		require(u != null, "该手机号未注册");
		require(!value.isEmpty(), emptyMsg);
		useCode(phone, "2", r.get("code"));
		u.addProperty(field, value);
		return ok(okMsg, new JsonObject());
	}

	private JsonObject completeInfo(BackendServer.Request r) {
		JsonObject u = user(r.get("id"));
		if (r.has("isOrder")) require(r.get("isOrder").equals("0") || r.get("isOrder").equals("1"), "接单状态错误");
		for (String f : EDITABLE) {
			if (r.has(f)) u.addProperty(f, r.get(f));
		}
		return okInfo("保存成功", userJson(u));
	}

	private JsonObject changeCity(BackendServer.Request r) {
		JsonObject u = user(r.get("id"));
		String city = r.get("city");
		require(!city.isEmpty(), "城市不能为空");
		u.addProperty("city", city);
		return okInfo("切换成功", userJson(u));
	}

	private JsonObject userInfo(BackendServer.Request r) {
		JsonObject u = user(r.get("userId"));
		int ing = 0, over = 0;
		Set<String> receivers = new LinkedHashSet<String>();
		for (JsonObject o : db.where("orders", "employeeId", Store.s(u, "id"))) {
			String st = Store.s(o, "status");
			if (UNDERWAY.contains(st)) ing++;
			if (COMPLETED.contains(st)) over++;
			if (ACCEPTED.contains(st)) receivers.add(Store.s(o, "careUserId"));
		}
		JsonObject info = new JsonObject();
		info.addProperty("ing", String.valueOf(ing));
		info.addProperty("attention", String.valueOf(receivers.size()));
		info.addProperty("over", String.valueOf(over));
		info.add("user", userJson(u));
		return okInfo("查询成功", info);
	}

	// ---------------------------------------------------------------- uploads

	private JsonObject upload(BackendServer.Request r) throws IOException {
		BackendServer.Upload f = r.files.get("file");
		if (f == null && !r.files.isEmpty()) f = r.files.values().iterator().next();
		require(f != null, "请选择上传的文件");
		require(f.data != null && f.data.length > 0, "上传的文件为空");
		String ext = "";
		int dot = f.fileName.lastIndexOf('.');
		if (dot >= 0) ext = f.fileName.substring(dot + 1).toLowerCase();
		if (!ext.matches("[a-z0-9]{1,5}")) {
			ext = f.contentType.toLowerCase().startsWith("image/png") ? "png" : "jpg";
		}
		String month = LocalDate.now().toString().substring(0, 7).replace("-", "");
		String rel = "upload/" + month + "/" + System.currentTimeMillis() + String.format("%04d", random.nextInt(10000)) + "." + ext;
		File dest = new File(uploadDir, rel);
		dest.getParentFile().mkdirs();
		Files.write(dest.toPath(), f.data);
		JsonObject data = new JsonObject();
		data.addProperty("path", rel);
		return ok("上传成功", data);
	}

	// ---------------------------------------------------------------- orders

	static String statusText(String status) {
		switch (status) {
		case "0": return "已拒绝";
		case "1": return "待响应";
		case "2": return "进行中";
		case "3": return "已完成";
		case "4": return "申请终止";
		case "5": return "已终止";
		case "6": return "待评价";
		default: return status;
		}
	}

	JsonObject orderJson(JsonObject o) {
		JsonObject j = copy(o, "id", "orderNo", "employeeId", "careUserId", "serverType", "packageType", "startDate",
				"endDate", "total", "companyName", "name", "status", "address", "createTime");
		j.addProperty("time", Store.s(o, "startDate") + " 至 " + Store.s(o, "endDate"));
		JsonObject c = db.byId("careUsers", Store.s(o, "careUserId"));
		j.addProperty("nickName", Store.s(c, "nickName"));
		j.addProperty("logoPath", Store.s(c, "logoPath"));
		j.addProperty("phone", Store.s(c, "phone"));
		return j;
	}

	private List<JsonObject> carerOrders(String employeeId, List<String> statuses) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : db.where("orders", "employeeId", employeeId)) {
			if (statuses == null || statuses.contains(Store.s(o, "status"))) out.add(o);
		}
		Store.sortNewestFirst(out);
		return out;
	}

	private JsonObject orderList(BackendServer.Request r) {
		String userId = r.get("userId");
		List<String> statuses;
		switch (r.get("status")) {
		case "1": statuses = NEW; break;
		case "2": statuses = UNDERWAY; break;
		case "3": statuses = COMPLETED; break;
		case "": statuses = null; break; // 搜索订单: 所有状态
		default: throw new Refused("订单状态参数错误");
		}
		user(userId);
		String name = r.get("name");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : carerOrders(userId, statuses)) {
			JsonObject c = db.byId("careUsers", Store.s(o, "careUserId"));
			if (name.isEmpty() || Store.s(o, "orderNo").contains(name) || Store.s(c, "nickName").contains(name)) {
				found.add(o);
			}
		}
		JsonArray info = new JsonArray();
		for (JsonObject o : Store.page(found, r.get("page"), r.get("rows"))) info.add(orderJson(o));
		return okInfo("查询成功", info);
	}

	private JsonObject updateOrder(BackendServer.Request r) {
		JsonObject o = db.byId("orders", r.get("id"));
		require(o != null, "订单不存在");
		require(Store.s(o, "employeeId").equals(r.get("employeeId")), "无权操作该订单");
		String from, to;
		switch (r.get("status")) {
		case "1": from = "1"; to = "2"; break; // 接受
		case "2": from = "2"; to = "6"; break; // 完成
		case "4": from = "4"; to = "5"; break; // 确认终止
		default: throw new Refused("不支持的订单操作");
		}
		require(from.equals(Store.s(o, "status")), "订单当前状态为" + statusText(Store.s(o, "status")) + "，无法操作");
		o.addProperty("status", to);
		return okInfo("操作成功", orderJson(o));
	}

	private JsonObject refuseOrder(BackendServer.Request r) {
		JsonObject o = db.byId("orders", r.get("id"));
		require(o != null, "订单不存在");
		require("1".equals(r.get("status")), "不支持的订单操作");
		require("1".equals(Store.s(o, "status")), "订单当前状态为" + statusText(Store.s(o, "status")) + "，无法拒绝");
		o.addProperty("status", "0");
		return okInfo("拒绝订单成功", orderJson(o));
	}

	private JsonObject lookUsers(BackendServer.Request r) {
		Set<String> seen = new LinkedHashSet<String>();
		JsonArray info = new JsonArray();
		for (JsonObject o : carerOrders(r.get("userId"), UNDERWAY)) {
			JsonObject c = db.byId("careUsers", Store.s(o, "careUserId"));
			if (c != null && seen.add(Store.s(c, "id"))) info.add(careUserJson(c));
		}
		return okInfo("查询成功", info);
	}

	private JsonObject workDays(BackendServer.Request r) {
		YearMonth ym;
		try {
			ym = YearMonth.parse(r.get("time"));
		} catch (Exception e) {
			throw new Refused("时间格式应为yyyy-MM");
		}
		TreeSet<Integer> days = new TreeSet<Integer>();
		for (JsonObject o : carerOrders(r.get("userId"), ACCEPTED)) {
			LocalDate start, end;
			try {
				start = LocalDate.parse(Store.s(o, "startDate"));
				end = LocalDate.parse(Store.s(o, "endDate"));
			} catch (Exception e) {
				continue;
			}
			for (int d = 1; d <= ym.lengthOfMonth(); d++) {
				LocalDate day = ym.atDay(d);
				if (!day.isBefore(start) && !day.isAfter(end)) days.add(d);
			}
		}
		JsonArray info = new JsonArray();
		for (int d : days) {
			JsonObject o = new JsonObject();
			o.addProperty("day", String.valueOf(d));
			info.add(o);
		}
		return okInfo("查询成功", info);
	}

	// ---------------------------------------------------------------- care records

	private static List<String> paths(JsonObject record) {
		List<String> out = new ArrayList<String>();
		for (String p : Store.s(record, "paths").split(",")) {
			if (!p.trim().isEmpty()) out.add(p.trim());
		}
		return out;
	}

	private JsonObject recordJson(JsonObject rec) {
		JsonObject j = copy(rec, "id", "userId", "sendId", "nickName", "content", "createTime");
		List<String> p = paths(rec);
		j.addProperty("url", p.isEmpty() ? "" : p.get(0));
		j.addProperty("logoPath", Store.s(db.byId("users", Store.s(rec, "sendId")), "logoPath"));
		return j;
	}

	private JsonObject recordList(BackendServer.Request r) {
		List<JsonObject> rows = db.where("records", "userId", r.get("userId"));
		Store.sortNewestFirst(rows);
		JsonArray info = new JsonArray();
		for (JsonObject rec : Store.page(rows, r.get("page"), r.get("rows"))) info.add(recordJson(rec));
		return okInfo("查询成功", info);
	}

	private JsonObject recordDetail(BackendServer.Request r) {
		JsonObject rec = db.byId("records", r.get("id"));
		require(rec != null, "记录不存在");
		JsonArray urls = new JsonArray();
		List<String> p = paths(rec);
		for (int i = 1; i < p.size(); i++) {
			JsonObject u = new JsonObject();
			u.addProperty("url", p.get(i));
			urls.add(u);
		}
		JsonObject info = new JsonObject();
		info.add("record", recordJson(rec));
		info.add("urls", urls);
		return okInfo("查询成功", info);
	}

	private JsonObject saveRecord(BackendServer.Request r) {
		JsonObject c = careUser(r.get("userId"));
		String content = r.get("content");
		require(!content.isEmpty(), "发布内容不能为空");
		JsonObject rec = new JsonObject();
		rec.addProperty("paths", r.get("paths"));
		int n = paths(rec).size();
		require(n >= 1 && n <= 6, "请上传1至6张图片");
		JsonObject sender = db.byId("users", r.get("sendId"));
		String nick = r.get("nickName");
		rec.addProperty("userId", Store.s(c, "id"));
		rec.addProperty("sendId", r.get("sendId"));
		rec.addProperty("nickName", nick.isEmpty() ? Store.s(sender, "nickName") : nick);
		rec.addProperty("content", content);
		rec.addProperty("createTime", Store.now());
		db.insert("records", rec);
		return okInfo("发布成功", Store.s(rec, "id"));
	}

	// ---------------------------------------------------------------- care plans

	private static JsonObject programJson(JsonObject p) {
		return copy(p, "id", "emplUserId", "careUserId", "programName", "programContent", "createTime");
	}

	private JsonObject programList(BackendServer.Request r) {
		String employeeId = r.get("employeeId");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : db.where("programs", "careUserId", r.get("careUserId"))) {
			if (employeeId.isEmpty() || employeeId.equals(Store.s(p, "emplUserId"))) rows.add(p);
		}
		Store.sortNewestFirst(rows);
		JsonArray info = new JsonArray();
		for (JsonObject p : rows) info.add(programJson(p));
		return okInfo("查询成功", info);
	}

	private JsonObject programDetail(BackendServer.Request r) {
		JsonObject p = db.byId("programs", r.get("id"));
		require(p != null, "方案不存在");
		return ok("查询成功", programJson(p));
	}

	private JsonObject saveProgram(BackendServer.Request r) {
		String empl = r.has("emplUserId") ? r.get("emplUserId") : r.get("employeeId");
		user(empl);
		JsonObject c = careUser(r.get("careUserId"));
		require(!r.get("programName").isEmpty(), "请输入方案标题");
		require(!r.get("programContent").isEmpty(), "请输入方案内容");
		JsonObject p = new JsonObject();
		p.addProperty("emplUserId", empl);
		p.addProperty("careUserId", Store.s(c, "id"));
		p.addProperty("programName", r.get("programName"));
		p.addProperty("programContent", r.get("programContent"));
		p.addProperty("createTime", Store.now());
		db.insert("programs", p);
		return okInfo("添加方案成功", Store.s(p, "id"));
	}

	private JsonObject templates() {
		JsonArray info = new JsonArray();
		for (JsonObject t : db.all("programTemplates")) info.add(copy(t, "id", "templateName", "content"));
		return okInfo("查询成功", info);
	}

	// ---------------------------------------------------------------- exam reports

	private JsonObject examinationList(BackendServer.Request r) {
		JsonObject c = careUser(r.get("userId"));
		List<JsonObject> rows = db.where("examinations", "userId", Store.s(c, "id"));
		Store.sortNewestFirst(rows);
		JsonArray list = new JsonArray();
		for (JsonObject e : rows) {
			JsonObject j = new JsonObject();
			j.addProperty("age", Store.toInt(Store.s(c, "age"), 0));
			j.addProperty("create_time", Store.s(c, "createTime"));
			j.addProperty("demand", Store.s(c, "demand"));
			j.addProperty("disease", Store.s(c, "disease"));
			j.addProperty("id", Store.toInt(Store.s(c, "id"), 0));
			j.addProperty("invite_code", Store.s(c, "inviteCode"));
			j.addProperty("is_selves", Store.s(c, "isSelves"));
			j.addProperty("logo_path", Store.s(c, "logoPath"));
			j.addProperty("nick_name", Store.s(c, "nickName"));
			j.addProperty("phone", Store.s(c, "phone"));
			j.addProperty("sex", Store.s(c, "sex"));
			j.addProperty("ue_create_time", Store.s(e, "createTime"));
			j.addProperty("ue_id", Store.toInt(Store.s(e, "id"), 0));
			list.add(j);
		}
		JsonObject data = new JsonObject();
		data.add("examinationList", list);
		return ok("查询成功", data);
	}

	// ---------------------------------------------------------------- health assets

	/** A health-assets record: id and type as numbers, the type's own fields as strings. */
	static JsonObject assetJson(JsonObject a) {
		JsonObject j = new JsonObject();
		j.addProperty("id", Store.toInt(Store.s(a, "id"), 0));
		j.addProperty("type", Store.toInt(Store.s(a, "type"), 0));
		j.addProperty("createTime", Store.s(a, "createTime"));
		j.addProperty("carePeopleId", Store.s(a, "carePeopleId"));
		j.addProperty("employeeId", Store.s(a, "employeeId"));
		switch (Store.s(a, "type")) {
		case "1":
			for (String f : HEALTH_FIELDS) j.addProperty(f, Store.s(a, f));
			break;
		case "2":
			j.addProperty("anxiety", Store.s(a, "anxiety"));
			break;
		case "3":
			j.addProperty("depression", Store.s(a, "depression"));
			break;
		case "4":
			j.addProperty("content", Store.s(a, "content"));
			j.addProperty("comment", Store.s(a, "content"));
			break;
		default:
			break;
		}
		return j;
	}

	private List<JsonObject> assets(String carePeopleId, String type) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : db.where("healthAssets", "carePeopleId", carePeopleId)) {
			if (type == null || type.equals(Store.s(a, "type"))) rows.add(a);
		}
		Store.sortNewestFirst(rows);
		return rows;
	}

	private JsonObject latestAssets(BackendServer.Request r) {
		String id = Store.s(careUser(r.get("carePeopleId")), "id");
		String[][] kinds = {{"1", "health"}, {"2", "anxiety"}, {"3", "depression"}, {"4", "evaluation"}};
		JsonObject info = new JsonObject();
		for (String[] k : kinds) {
			List<JsonObject> rows = assets(id, k[0]);
			if (!rows.isEmpty()) info.add(k[1], assetJson(rows.get(0)));
		}
		return okInfo("查询成功", info);
	}

	private JsonObject commentList(BackendServer.Request r) {
		String id = Store.s(careUser(r.get("carePeopleId")), "id");
		JsonArray info = new JsonArray();
		for (JsonObject a : Store.page(assets(id, "4"), r.get("page"), r.get("rows"))) {
			JsonObject writer = db.byId("users", Store.s(a, "employeeId"));
			JsonObject j = copy(a, "id", "carePeopleId", "employeeId", "content", "createTime");
			j.addProperty("nickName", Store.s(writer, "nickName"));
			j.addProperty("logoPath", Store.s(writer, "logoPath"));
			info.add(j);
		}
		return okInfo("查询成功", info);
	}

	private JsonObject assetList(BackendServer.Request r) {
		String id = Store.s(careUser(r.get("carePeopleId")), "id");
		JsonArray info = new JsonArray();
		for (JsonObject a : Store.page(assets(id, null), r.get("page"), r.get("rows"))) info.add(assetJson(a));
		return okInfo("查询成功", info);
	}

	// ---------------------------------------------------------------- finance

	private JsonObject moneyDetails(BackendServer.Request r) {
		List<JsonObject> rows = db.where("moneyDetails", "userId", Store.s(user(r.get("userId")), "id"));
		Store.sortNewestFirst(rows);
		JsonArray info = new JsonArray();
		for (JsonObject m : Store.page(rows, r.get("page"), r.get("rows"))) {
			info.add(copy(m, "id", "type", "amount", "orderNo", "method", "createtime"));
		}
		return okInfo("查询成功", info);
	}

	private JsonObject withdraw(BackendServer.Request r) {
		JsonObject u = user(r.get("userId"));
		BigDecimal amount, wallet;
		try {
			amount = new BigDecimal(r.get("amount"));
		} catch (Exception e) {
			throw new Refused("请输入正确的提现金额");
		}
		try {
			wallet = new BigDecimal(Store.s(u, "wallet"));
		} catch (Exception e) {
			wallet = BigDecimal.ZERO;
		}
		require(r.get("method").equals("1") || r.get("method").equals("2"), "请选择提现方式");
		require(!Store.s(u, "payPwd").isEmpty(), "请先设置支付密码");
		require(r.get("payPwd").equalsIgnoreCase(Store.s(u, "payPwd")), "支付密码错误");
		require(amount.signum() > 0 && amount.compareTo(wallet) <= 0, "提现金额不能为0且不能大于可提金额");
		amount = amount.setScale(2, RoundingMode.DOWN);
		require(amount.signum() > 0, "提现金额不能为0且不能大于可提金额");
		u.addProperty("wallet", wallet.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
		JsonObject m = new JsonObject();
		m.addProperty("userId", Store.s(u, "id"));
		m.addProperty("type", "3");
		m.addProperty("amount", amount.toPlainString());
		m.addProperty("orderNo", "");
		m.addProperty("method", r.get("method"));
		m.addProperty("createtime", Store.now());
		db.insert("moneyDetails", m);
		JsonObject info = new JsonObject();
		info.addProperty("wallet", Store.s(u, "wallet"));
		return okInfo("提现已提交，等待审核", info);
	}

	// ---------------------------------------------------------------- feedback and messages

	private JsonObject feedback(BackendServer.Request r) {
		require(!r.get("detail").isEmpty(), "反馈内容不能为空");
		JsonObject o = new JsonObject();
		o.addProperty("userName", r.get("userName"));
		o.addProperty("nickName", r.get("nickName"));
		o.addProperty("detail", r.get("detail"));
		o.addProperty("createTime", Store.now());
		db.insert("opinions", o);
		return ok("提交成功", new JsonObject());
	}

	private JsonObject sysMessages(BackendServer.Request r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : db.all("sysMessages")) {
			if (matches(m, "userId", r.get("userId")) && matches(m, "type", r.get("type"))
					&& matches(m, "identity", r.get("identity")) && matches(m, "city", r.get("city"))) {
				rows.add(m);
			}
		}
		Store.sortNewestFirst(rows);
		JsonArray list = new JsonArray();
		for (JsonObject m : Store.page(rows, r.get("page"), r.get("rows"))) {
			list.add(copy(m, "id", "title", "content", "createTime", "type"));
		}
		JsonObject data = new JsonObject();
		data.add("sysMessagelist", list);
		return ok("查询成功", data);
	}

	/** A message meant for everyone (field empty) or for that value. */
	private static boolean matches(JsonObject m, String field, String value) {
		String want = Store.s(m, field);
		return want.isEmpty() || want.equals(value);
	}
}
