// Stand-in for the app's back end (the "khj" server, replaced): the H5 pages the app opens in its
// web view, built from the stored data. Edit pages are plain forms that POST back to the same path
// and store what they get; a form taking a picture has a khj://?action=uploadimage link, and the
// app calls the page's uploadimagesuccess(status, path, msg) with the uploaded path.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Pages {

	/** An HTML answer. */
	static final class Html {
		final int code;
		final String text;

		Html(int code, String text) {
			this.code = code;
			this.text = text;
		}
	}

	private static final String[][] EXAM_FIELDS = {{"hospital", "体检机构"}, {"height", "身高(cm)"}, {"weight", "体重(kg)"},
			{"bloodPressure", "血压(mmHg)"}, {"heartRate", "心率(次/分)"}, {"bloodSugar", "空腹血糖(mmol/L)"},
			{"conclusion", "体检结论", "long"}};
	private static final String[][] HEALTH_FIELDS = {{"function", "生理机能"}, {"functions", "生理职能"}, {"pain", "躯体疼痛"},
			{"healthStatus", "一般健康状况"}, {"energy", "精力"}, {"socialFunctions", "社会功能"}, {"emotional", "情感职能"},
			{"health", "精神健康"}, {"healthChange", "健康变化"}};
	private static final String[][] RESUME_FIELDS = {{"workYears", "从业年限(年)"}, {"introduce", "个人介绍", "long"},
			{"experience", "工作经历", "long"}};

	private final Store db;

	Pages(Store db) {
		this.db = db;
	}

	/** The page for that path (after /khj/), or null when the path is not a page. */
	Html handle(String path, BackendServer.Request r) {
		switch (path) {
		case "orderMain/getOrderInfo.do": return order(r);
		case "sysMessage/messageDetail.do": return message(r);
		case "public/findPublicDetail.do": return publicText(r);
		case "user/findUserResume.action": return resume(r);
		case "examination/viewExamination.action": return examination(r);
		case "healthassets/showPages.action": return scale(r);
		case "healthassets/viewComprehensive.action": return evaluation(r);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- read-only pages

	private Html order(BackendServer.Request r) {
		JsonObject o = db.byId("orders", r.get("id"));
		if (o == null) return notFound("订单详情", "订单不存在");
		JsonObject c = db.byId("careUsers", Store.s(o, "careUserId"));
		JsonObject carer = db.byId("users", Store.s(o, "employeeId"));
		String[][] rows = {{"订单号", Store.s(o, "orderNo")}, {"订单状态", Api.statusText(Store.s(o, "status"))},
				{"服务类型", Store.s(o, "serverType")}, {"服务套餐", Store.s(o, "packageType")},
				{"服务周期", Store.s(o, "startDate") + " 至 " + Store.s(o, "endDate")}, {"订单金额", Store.s(o, "total") + "元"},
				{"服务机构", Store.s(o, "companyName")}, {"联系人", Store.s(o, "name")},
				{"被照护人", Store.s(c, "nickName")}, {"联系电话", Store.s(c, "phone")},
				{"服务地址", Store.s(o, "address")}, {"照护要求", Store.s(c, "demand")},
				{"护师", Store.s(carer, "nickName")}, {"下单时间", Store.s(o, "createTime")}};
		return ok("订单详情", "<h2>订单详情</h2>" + table(rows));
	}

	private Html message(BackendServer.Request r) {
		JsonObject m = db.byId("sysMessages", r.get("id"));
		if (m == null) return notFound("消息详情", "消息不存在");
		return ok(Store.s(m, "title"), "<h2>" + esc(Store.s(m, "title")) + "</h2><p class=\"time\">"
				+ esc(Store.s(m, "createTime")) + "</p>" + paragraphs(Store.s(m, "content")));
	}

	private Html publicText(BackendServer.Request r) {
		JsonObject t = db.find("publicTexts", "title", r.get("title"));
		if (t == null) return notFound(r.get("title"), "未找到“" + r.get("title") + "”");
		return ok(Store.s(t, "title"), "<h2>" + esc(Store.s(t, "title")) + "</h2>" + paragraphs(Store.s(t, "content")));
	}

	// ---------------------------------------------------------------- resume

	private Html resume(BackendServer.Request r) {
		JsonObject u = db.byId("users", r.get("id"));
		if (u == null) return notFound("简历详情", "用户不存在");
		String head = "<h2>" + esc(Store.s(u, "nickName")) + "的简历</h2>" + table(new String[][] {
				{"身份", Store.s(u, "identity")}, {"性别", Store.s(u, "sex")}, {"服务城市", Store.s(u, "city")},
				{"可提供服务", Store.s(u, "services")},
				{"收费标准", Store.s(u, "price").isEmpty() ? "" : Store.s(u, "price") + "元/" + Store.s(u, "unit")}});
		String action = "/khj/user/findUserResume.action";
		if (r.isPost()) {
			for (String[] f : RESUME_FIELDS) {
				if (r.has(f[0])) u.addProperty(f[0], r.get(f[0]));
			}
			if (r.has("picture")) u.addProperty("certPhoto", r.get("picture"));
		} else if ("edit".equals(r.get("oper_type"))) {
			return ok("编辑简历", head + form(action, hidden("id", Store.s(u, "id")) + hidden("oper_type", "edit"),
					RESUME_FIELDS, u, "资格证书照片", Store.s(u, "certPhoto"), null));
		}
		return ok("简历详情", (r.isPost() ? notice("简历已保存") : "") + head + view(RESUME_FIELDS, u)
				+ picture("资格证书", Store.s(u, "certPhoto")) + "<p><a class=\"btn\" href=\"" + action + "?id="
				+ esc(Store.s(u, "id")) + "&amp;oper_type=edit\">编辑简历</a></p>");
	}

	// ---------------------------------------------------------------- exam reports

	private Html examination(BackendServer.Request r) {
		JsonObject c = db.byId("careUsers", r.get("userId"));
		if (c == null) return notFound("体检报告", "被照护人不存在");
		String action = "/khj/examination/viewExamination.action";
		String title = esc(Store.s(c, "nickName")) + "的体检报告";
		JsonObject e = null;
		if (!r.get("id").isEmpty()) {
			e = db.byId("examinations", r.get("id"));
		} else if (!r.get("createTime").isEmpty()) {
			e = findAt("examinations", "userId", Store.s(c, "id"), null, r.get("createTime"));
		}
		if (e != null && !Store.s(e, "userId").equals(Store.s(c, "id"))) e = null;
		if (r.isPost()) {
			String error = (e == null || r.has("hospital")) && r.get("hospital").isEmpty() ? "请填写体检机构" : null;
			if (error == null) {
				boolean added = e == null;
				if (added) {
					e = new JsonObject();
					e.addProperty("userId", Store.s(c, "id"));
					e.addProperty("createTime", Store.now());
				}
				for (String[] f : EXAM_FIELDS) {
					if (added || r.has(f[0])) e.addProperty(f[0], r.get(f[0]));
				}
				if (added || r.has("picture")) e.addProperty("picture", r.get("picture"));
				if (added) db.insert("examinations", e);
				return ok("体检报告", notice("体检报告已保存") + examView(title, e));
			}
			JsonObject typed = typed(r, EXAM_FIELDS);
			return ok("体检报告", "<h2>" + title + "</h2>" + form(action, hidden("userId", Store.s(c, "id"))
					+ (e == null ? "" : hidden("id", Store.s(e, "id"))), EXAM_FIELDS, typed, "体检报告照片",
					r.get("picture"), error));
		}
		if ("edit".equals(r.get("isedit"))) {
			if (e == null && !r.get("createTime").isEmpty()) return notFound("体检报告", "体检报告不存在");
			return ok("体检报告", "<h2>" + title + "</h2>" + form(action, hidden("userId", Store.s(c, "id"))
					+ (e == null ? "" : hidden("id", Store.s(e, "id"))), EXAM_FIELDS, e, "体检报告照片",
					Store.s(e, "picture"), null));
		}
		if (e == null) return notFound("体检报告", "体检报告不存在");
		return ok("体检报告", examView(title, e));
	}

	private String examView(String title, JsonObject e) {
		return "<h2>" + title + "</h2><p class=\"time\">填写时间: " + esc(Store.s(e, "createTime")) + "</p>"
				+ view(EXAM_FIELDS, e) + picture("体检报告照片", Store.s(e, "picture"));
	}

	// ---------------------------------------------------------------- health assets

	private Html scale(BackendServer.Request r) {
		String type = r.get("oper_type");
		String name;
		String[][] fields;
		switch (type) {
		case "1": name = "健康量表"; fields = HEALTH_FIELDS; break;
		case "2": name = "焦虑自评量表"; fields = new String[][] {{"anxiety", "标准分"}}; break;
		case "3": name = "抑郁自评量表"; fields = new String[][] {{"depression", "标准分"}}; break;
		default: return notFound("量表", "量表类型错误");
		}
		return asset(r, type, name, fields, "/khj/healthassets/showPages.action");
	}

	private Html evaluation(BackendServer.Request r) {
		return asset(r, "4", "护理评价", new String[][] {{"content", "护理评价", "long"}},
				"/khj/healthassets/viewComprehensive.action");
	}

	private Html asset(BackendServer.Request r, String type, String name, String[][] fields, String action) {
		JsonObject c = db.byId("careUsers", r.get("carePeopleId"));
		if (c == null) return notFound(name, "被照护人不存在");
		String title = "<h2>" + esc(Store.s(c, "nickName")) + " · " + name + "</h2>";
		String hiddenFields = hidden("carePeopleId", Store.s(c, "id")) + hidden("oper_type", type)
				+ hidden("employeeId", r.get("employeeId"));
		if (r.isPost()) {
			String error = checkAsset(type, r, fields);
			if (error != null) {
				return ok(name, title + form(action, hiddenFields, fields, typed(r, fields), null, null, error));
			}
			JsonObject a = new JsonObject();
			a.addProperty("type", type);
			a.addProperty("carePeopleId", Store.s(c, "id"));
			a.addProperty("employeeId", r.get("employeeId"));
			a.addProperty("createTime", Store.now());
			for (String[] f : fields) a.addProperty(f[0], r.get(f[0]));
			db.insert("healthAssets", a);
			return ok(name, notice(name + "已保存") + title + assetView(type, fields, a));
		}
		if (r.get("createTime").isEmpty() || "edit".equals(r.get("isedit"))) {
			return ok(name, title + hint(type) + form(action, hiddenFields, fields, null, null, null, null));
		}
		JsonObject a = findAt("healthAssets", "carePeopleId", Store.s(c, "id"), type, r.get("createTime"));
		if (a == null) return notFound(name, "记录不存在");
		return ok(name, title + assetView(type, fields, a));
	}

	private static String checkAsset(String type, BackendServer.Request r, String[][] fields) {
		if (type.equals("4")) return r.get("content").isEmpty() ? "请填写护理评价" : null;
		for (String[] f : fields) {
			double v;
			try {
				v = Double.parseDouble(r.get(f[0]));
			} catch (Exception e) {
				return "请填写" + f[1] + "（0-100的数字）";
			}
			if (v < 0 || v > 100) return f[1] + "应在0-100之间";
		}
		return null;
	}

	private static String hint(String type) {
		if (type.equals("2")) return "<p class=\"time\">焦虑自评量表(SAS)标准分：50分以下为正常，50-59轻度，60-69中度，70分以上重度。</p>";
		if (type.equals("3")) return "<p class=\"time\">抑郁自评量表(SDS)标准分：53分以下为正常，53-62轻度，63-72中度，73分以上重度。</p>";
		if (type.equals("1")) return "<p class=\"time\">各维度得分0-100，分数越高健康状况越好。</p>";
		return "";
	}

	private static String assetView(String type, String[][] fields, JsonObject a) {
		String level = "";
		try {
			if (type.equals("2")) level = grade(Double.parseDouble(Store.s(a, "anxiety")), 50, 60, 70);
			if (type.equals("3")) level = grade(Double.parseDouble(Store.s(a, "depression")), 53, 63, 73);
		} catch (Exception e) {
			level = "";
		}
		return "<p class=\"time\">填写时间: " + esc(Store.s(a, "createTime")) + "</p>" + view(fields, a)
				+ (level.isEmpty() ? "" : "<p>评定结果: <b>" + level + "</b></p>");
	}

	private static String grade(double score, int mild, int moderate, int severe) {
		if (score >= severe) return "重度";
		if (score >= moderate) return "中度";
		if (score >= mild) return "轻度";
		return "正常";
	}

	/** The row of that table for that owner (and type) created at that time. */
	private JsonObject findAt(String table, String ownerField, String owner, String type, String createTime) {
		for (JsonObject o : db.where(table, ownerField, owner)) {
			if ((type == null || type.equals(Store.s(o, "type"))) && Store.s(o, "createTime").equals(createTime.trim())) {
				return o;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- HTML helpers

	private static JsonObject typed(BackendServer.Request r, String[][] fields) {
		JsonObject o = new JsonObject();
		for (String[] f : fields) o.addProperty(f[0], r.get(f[0]));
		return o;
	}

	private static Html ok(String title, String body) {
		return new Html(200, page(title, body));
	}

	private static Html notFound(String title, String msg) {
		return new Html(404, page(title, "<p class=\"error\">" + esc(msg) + "</p>"));
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
				+ "<style>body{font-family:sans-serif;margin:12px;color:#333}h2{color:#008F7D;font-size:18px}"
				+ "table{width:100%;border-collapse:collapse}td{border-bottom:1px solid #eee;padding:6px 4px;vertical-align:top}"
				+ "td.k{color:#888;width:35%}.time{color:#888;font-size:13px}.error{color:#c00}.notice{color:#008F7D}"
				+ "label{display:block;margin:8px 0 2px;color:#666}input[type=text],textarea{width:100%;box-sizing:border-box;padding:6px}"
				+ "textarea{height:90px}img.pic{max-width:100%;margin:6px 0}"
				+ ".btn,button{display:inline-block;background:#008F7D;color:#fff;border:0;padding:8px 18px;margin-top:12px;text-decoration:none}"
				+ "</style></head><body>" + body + "</body></html>";
	}

	static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char ch : (s == null ? "" : s).toCharArray()) {
			switch (ch) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&#39;"); break;
			default: b.append(ch);
			}
		}
		return b.toString();
	}

	private static String paragraphs(String text) {
		StringBuilder b = new StringBuilder();
		for (String line : text.split("\n")) {
			if (!line.trim().isEmpty()) b.append("<p>").append(esc(line)).append("</p>");
		}
		return b.toString();
	}

	private static String table(String[][] rows) {
		StringBuilder b = new StringBuilder("<table>");
		for (String[] row : rows) {
			b.append("<tr><td class=\"k\">").append(esc(row[0])).append("</td><td>").append(esc(row[1])).append("</td></tr>");
		}
		return b.append("</table>").toString();
	}

	private static String view(String[][] fields, JsonObject o) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] f : fields) rows.add(new String[] {f[1], Store.s(o, f[0])});
		return table(rows.toArray(new String[0][]));
	}

	private static String picture(String label, String path) {
		if (path == null || path.isEmpty()) return "";
		return "<p class=\"time\">" + esc(label) + "</p><img class=\"pic\" src=\"/" + esc(path) + "\">";
	}

	private static String notice(String msg) {
		return "<p class=\"notice\">" + esc(msg) + "</p>";
	}

	private static String hidden(String name, String value) {
		return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
	}

	/**
	 * A form that POSTs to action. With pictureLabel it also has a hidden "picture" field, an upload
	 * link the app handles, and the uploadimagesuccess callback that fills the field.
	 */
	private static String form(String action, String hiddenFields, String[][] fields, JsonObject values,
			String pictureLabel, String picture, String error) {
		StringBuilder b = new StringBuilder();
		if (error != null) b.append("<p class=\"error\">").append(esc(error)).append("</p>");
		b.append("<form method=\"post\" action=\"").append(action).append("\" accept-charset=\"UTF-8\">").append(hiddenFields);
		for (String[] f : fields) {
			String v = esc(Store.s(values, f[0]));
			b.append("<label for=\"").append(f[0]).append("\">").append(esc(f[1])).append("</label>");
			if (f.length > 2) {
				b.append("<textarea id=\"").append(f[0]).append("\" name=\"").append(f[0]).append("\">").append(v).append("</textarea>");
			} else {
				b.append("<input type=\"text\" id=\"").append(f[0]).append("\" name=\"").append(f[0])
						.append("\" value=\"").append(v).append("\">");
			}
		}
		if (pictureLabel != null) {
			String p = picture == null ? "" : picture;
			b.append("<label>").append(esc(pictureLabel)).append("</label>")
					.append("<input type=\"hidden\" id=\"picture\" name=\"picture\" value=\"").append(esc(p)).append("\">")
					.append("<img class=\"pic\" id=\"picture_img\" src=\"").append(p.isEmpty() ? "" : "/" + esc(p))
					.append("\" style=\"display:").append(p.isEmpty() ? "none" : "block").append("\">")
					.append("<p><a href=\"khj://?action=uploadimage&amp;imagepath=/h5image&amp;compresswidth=800&amp;compressheight=800\">上传照片</a>")
					.append(" <span id=\"upload_msg\" class=\"error\"></span></p>")
					.append("<script>function uploadimagesuccess(status, path, msg) {")
					.append("var box = document.getElementById('upload_msg');")
					.append("if (status == '1') {document.getElementById('picture').value = path;")
					.append("var img = document.getElementById('picture_img'); img.src = '/' + path; img.style.display = 'block';")
					.append("box.textContent = '';} else {box.textContent = '照片上传失败: ' + msg;}}</script>");
		}
		return b.append("<button type=\"submit\">保存</button></form>").toString();
	}
}
