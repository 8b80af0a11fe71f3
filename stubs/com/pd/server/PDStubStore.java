// Stand-in for the app's HTTP server (not in the checkout): its data, seeded from seed.json, and the work behind each PDProtocolTable code.
package com.pd.server;

import com.pd.model.PDAdvice;
import com.pd.model.PDExpertTopic;
import com.pd.model.PDExpertTopicCategory;
import com.pd.model.PDExpertTopicReply;
import com.pd.model.PDSecurityCode;
import com.pd.model.PDTopic;
import com.pd.model.PDUser;
import com.pd.model.PDVersion;
import com.pd.protocol.PDProtocolErrorTable;
import com.pd.protocol.PDProtocolTable;
import com.pd.protocol.PDUserFileTag;
import com.pd.protocol.PDUserStaticData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.vwork.model.IVModel;
import org.vwork.model.VModelCodec;

class PDStubStore {
	/** A security code is good for 10 minutes after it was sent. */
	static final long CODE_LIFE_MS = 10 * 60 * 1000L;
	/** GET_PASSWORD answers a phone once an hour (PDProtocolErrorTable 4004). */
	static final long PASSWORD_WAIT_MS = 60 * 60 * 1000L;
	/** Code for a request the protocol has no error for (unknown code or id, missing argument). */
	static final int BAD_REQUEST = 5000;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** The user fields MODIFY_USER_INFO may change. */
	private static final List<String> EDITABLE = Arrays.asList(PDUser.S_NICK_NAME, PDUser.S_NAME,
			PDUser.S_GRADE, PDUser.S_AREA, PDUser.S_SEX, PDUser.S_INFO);

	/** An answer with a PDProtocolErrorTable code and its text. */
	static class Failure extends RuntimeException {
		final int mCode;

		Failure(int code, String message) {
			super(message);
			mCode = code;
		}

		Failure(int code) {
			this(code, text(code));
		}

		private static String text(int code) {
			try {
				return (String) PDProtocolErrorTable.class.getField("ERROR_DESCRIPTION_" + code).get(null);
			} catch (Exception e) {
				return "请求错误";
			}
		}
	}

	private final List<PDUser> mUsers = new ArrayList<PDUser>();
	/** Topics, and their replies (rows with a parent id), in the order they were written. */
	private final List<PDTopic> mTopics = new ArrayList<PDTopic>();
	private final List<String> mCategories = new ArrayList<String>();
	private final List<String> mTypes = new ArrayList<String>();
	private final List<PDExpertTopicCategory> mExpertCategories = new ArrayList<PDExpertTopicCategory>();
	private final List<PDExpertTopic> mExpertTopics = new ArrayList<PDExpertTopic>();
	/** User replies (parent id 0) and the expert replies under them, in the order they were written. */
	private final List<PDExpertTopicReply> mExpertReplies = new ArrayList<PDExpertTopicReply>();
	private final List<PDAdvice> mAdvices = new ArrayList<PDAdvice>();
	private final Map<String, long[]> mCodes = new HashMap<String, long[]>();
	private final Map<String, Long> mPasswordAsked = new HashMap<String, Long>();
	/** Served files by path: "parent_head/<name>", "share_logo/<name>", "update/<name>". */
	final Map<String, byte[]> mFiles = new ConcurrentHashMap<String, byte[]>();
	private final Random mRandom = new Random();
	/** The latest version record (PDStubServer.getLatestVersion lets a test change it). */
	final PDVersion mVersion;
	private final String mVersionFile;
	/** Ids of rows written at run time; the seed uses smaller ones. */
	private long mNextId = 1000;

	PDStubStore() throws Exception {
		InputStream in = PDStubStore.class.getResourceAsStream("seed.json");
		JSONObject s = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		LocalDateTime base = LocalDateTime.parse(s.getString("base"), TIME);
		addAll(mCategories, s.getJSONArray("categories"));
		addAll(mTypes, s.getJSONArray("types"));
		JSONArray names = s.getJSONArray("expertCategories");
		for (int i = 0; i < names.length(); i++) {
			PDExpertTopicCategory c = new PDExpertTopicCategory();
			c.setId(i + 1);
			c.setEtcName(names.getString(i));
			mExpertCategories.add(c);
		}
		JSONArray users = s.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			PDUser u = VModelCodec.fromJson(users.getJSONObject(i), new PDUser());
			u.setRegisterTime(time(base.minusDays(60 - i)));
			mUsers.add(u);
			if (u.hasIcon())
				mFiles.put("parent_head/" + u.getIcon(), image(u.getIcon(), "jpg"));
		}
		JSONArray logos = s.getJSONArray("shareLogos");
		for (int i = 0; i < logos.length(); i++)
			mFiles.put("share_logo/" + logos.getString(i), image(logos.getString(i), "png"));
		mVersion = VModelCodec.fromJson(s.getJSONObject("version"), new PDVersion());
		mVersionFile = s.getString("versionFile");
		mFiles.put("update/" + mVersionFile, updateFile());
		seedTopics(s, base);
		seedExpertTopics(s, base);
	}

	/** Topics for each grade from title and content patterns, newest first by id, then replies: topic 1 gets many. */
	private void seedTopics(JSONObject s, LocalDateTime base) throws Exception {
		JSONArray perGrade = s.getJSONArray("topicsPerGrade"), subjects = s.getJSONArray("subjects");
		JSONArray titles = s.getJSONArray("topicTitles"), contents = s.getJSONArray("topicContents");
		JSONArray posters = s.getJSONArray("posters"), repliers = s.getJSONArray("repliers");
		JSONArray replies = s.getJSONArray("topicReplies");
		int grades = perGrade.length(), n = subjects.length(), id = 1, total = 0;
		for (int g = 0; g < grades; g++)
			total += perGrade.getInt(g);
		for (int g = 1; g <= grades; g++) {
			for (int i = 0; i < perGrade.getInt(g - 1); i++, id++) {
				String subject = subjects.getString(i % n);
				PDTopic t = new PDTopic();
				t.setId(id);
				t.setTitle(String.format(titles.getString((i + i / n) % titles.length()), subject));
				t.setContent(String.format(contents.getString(i % contents.length()), subject));
				t.setGrades(i % 10 == 3 ? g + "," + (g % grades + 1) : String.valueOf(g));
				t.setCategoryId(i % mCategories.size() + 1);
				t.setType(i % mTypes.size() + 1);
				t.setStatus(i % 8 == 0 ? PDUserStaticData.TOPIC_STATUS_TOP : i % 8 <= 2 ? i % 8 : 0);
				t.setOnlineStatus(i % 9 == 8 ? 0 : 1);
				t.setReviewStatus(i % 7 == 5 ? 0 : 1);
				t.setCreateUser(posters.getLong(i % posters.length()));
				t.setCreateTime(time(base.plusHours(6 * (total - id))));
				t.setLastOnlineTime(t.getCreateTime());
				mTopics.add(t);
			}
		}
		for (int k = 0, count = mTopics.size(); k < count; k++) {
			PDTopic t = mTopics.get(k);
			int many = t.getId() == 1 ? s.getInt("manyReplies") : (int) (t.getId() * 3 % 5);
			for (int r = 0; r < many; r++) {
				PDTopic p = new PDTopic();
				p.setId(id++);
				p.setParentId(t.getId());
				p.setTitle(t.getTitle());
				p.setCategoryId(t.getCategoryId());
				p.setContent(replies.getString((int) (t.getId() + r) % replies.length()));
				p.setCreateUser(repliers.getLong((int) (t.getId() + r) % repliers.length()));
				p.setOnlineStatus(1);
				p.setCreateTime(time(base.plusHours(6 * (total - t.getId())).plusMinutes(37 * (r + 1))));
				p.setLastOnlineTime(p.getCreateTime());
				t.setLastOnlineTime(p.getCreateTime());
				mTopics.add(p);
			}
		}
	}

	/** Expert topics from theme patterns, newest first by id; topic 1 gets many user replies. */
	private void seedExpertTopics(JSONObject s, LocalDateTime base) throws Exception {
		JSONArray experts = s.getJSONArray("experts"), themes = s.getJSONArray("expertThemes");
		JSONArray titles = s.getJSONArray("expertTitles"), contents = s.getJSONArray("expertContents");
		JSONArray opinions = s.getJSONArray("expertOpinions"), questions = s.getJSONArray("expertQuestions");
		JSONArray answers = s.getJSONArray("expertAnswers"), repliers = s.getJSONArray("repliers");
		int count = s.getInt("expertTopics"), n = themes.length(), grades = s.getJSONArray("topicsPerGrade").length();
		long rid = 1;
		for (int j = 0; j < count; j++) {
			String theme = themes.getString(j % n);
			PDExpertTopic e = new PDExpertTopic();
			e.setId(j + 1);
			e.setExpertId(experts.getLong(j % experts.length()));
			e.setIcon(user(e.getExpertId()).getIcon());
			e.setTitle(String.format(titles.getString((j + j / n) % titles.length()), theme));
			e.setContent(String.format(contents.getString(j % contents.length()), theme));
			e.setExpertOpinion(opinions.getString(j % opinions.length()));
			e.setGrade(j % grades + 1);
			e.setCategoryId(j % mExpertCategories.size() + 1);
			e.setOnlineStatus(j % 12 == 11 ? 0 : 1);
			e.setReviewStatus(j % 10 == 9 ? 0 : 1);
			e.setCreateUser(e.getExpertId());
			e.setRemark("第" + (count - j) + "期");
			LocalDateTime at = base.plusDays(count - j);
			e.setCreateTime(time(at));
			e.setLastOnlineTime(e.getCreateTime());
			mExpertTopics.add(e);
			int many = j == 0 ? s.getInt("manyExpertReplies") : j % 4;
			for (int r = 0; r < many; r++) {
				PDExpertTopicReply q = newExpertReply(rid++, e.getId(), repliers.getLong((j + r) % repliers.length()),
						0, questions.getString((j + r) % questions.length()), time(at.plusMinutes(41 * (r + 1))));
				mExpertReplies.add(q);
				for (int a = 0; r % 3 == 0 && a < (r % 6 == 0 ? 2 : 1); a++)
					mExpertReplies.add(newExpertReply(rid++, e.getId(), e.getExpertId(), q.getId(),
							answers.getString((j + r + a) % answers.length()), time(at.plusMinutes(41 * (r + 1) + 90 * (a + 1)))));
			}
		}
	}

	/** Does the work for one request; returns the answer's arguments or throws a Failure. */
	synchronized JSONArray handle(int code, JSONArray args, Map<String, byte[]> files, String fileBase) throws Exception {
		String now = time(LocalDateTime.now());
		switch (code) {
			case PDProtocolTable.GET_SECURITY_CODE: {
				String phone = arg(args, 0, new PDUser()).getPhone();
				long security = 100000 + mRandom.nextInt(900000);
				mCodes.put(phone, new long[] { security, System.currentTimeMillis() });
				System.out.println("SMS to " + phone + ": " + security);
				PDSecurityCode answer = new PDSecurityCode();
				answer.setSecurity(String.valueOf(security));
				return answer(answer);
			}
			case PDProtocolTable.REGISTER: {
				PDUser sent = arg(args, 0, new PDUser());
				PDSecurityCode security = arg(args, 1, new PDSecurityCode());
				if (byPhone(sent.getPhone()) != null)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4001);
				long[] kept = mCodes.get(sent.getPhone());
				if (kept == null || !security.hasSecurity() || !security.getSecurity().equals(String.valueOf(kept[0])))
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4003);
				if (System.currentTimeMillis() - kept[1] > CODE_LIFE_MS)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4002);
				mCodes.remove(sent.getPhone());
				PDUser user = new PDUser();
				user.setId(mNextId++);
				user.setPhone(sent.getPhone());
				user.setPassword(sent.getPassword());
				if (sent.hasGrade())
					user.setGrade(sent.getGrade());
				user.setUserType(PDUserStaticData.USER_TYPE_PARENT);
				user.setStatus(PDUserStaticData.USER_STATUS_NORMAL);
				user.setRegisterOs(sent.hasRegisterOs() ? sent.getRegisterOs() : PDUserStaticData.USER_REGISTER_ANDROID);
				user.setRegisterTime(now);
				mUsers.add(user);
				return answer(shown(user));
			}
			case PDProtocolTable.LOGIN: {
				PDUser sent = arg(args, 0, new PDUser());
				PDUser user = byPhone(sent.getPhone());
				if (user == null)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4008);
				if (!sent.hasPassword() || !sent.getPassword().equals(user.getPassword()))
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4009);
				if (user.getStatus() == PDUserStaticData.USER_STATUS_BAN)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4010);
				if (user.getUserType() != PDUserStaticData.USER_TYPE_PARENT)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4011);
				user.setLastTime(now);
				return answer(shown(user));
			}
			case PDProtocolTable.GET_USER_BY_ID:
				return answer(shown(knownUser(arg(args, 0, new PDUser()).getId())));
			case PDProtocolTable.MODIFY_USER_INFO: {
				PDUser sent = arg(args, 0, new PDUser());
				PDUser user = knownUser(sent.getId());
				JSONObject all = (JSONObject) VModelCodec.toJson(sent), changed = new JSONObject();
				for (String key : EDITABLE)
					if (all.has(key))
						changed.put(key, all.get(key));
				VModelCodec.fromJson(changed, user);
				byte[] icon = files.get(PDUserFileTag.IMG_USER_ICON);
				if (icon != null) {
					String name = PDUserFileTag.IMG_USER_ICON_FILE + "_" + user.getId() + "_"
							+ System.currentTimeMillis() + PDUserFileTag.IMG_FILE_EXTENSION;
					mFiles.put("parent_head/" + name, icon);
					user.setIcon(name);
				}
				return answer(shown(user));
			}
			case PDProtocolTable.MODIFY_PASSWORD: {
				PDUser sent = arg(args, 0, new PDUser());
				PDUser user = sent.hasId() ? user(sent.getId()) : byPhone(sent.getPhone());
				if (user == null || !sent.hasPassword() || sent.getPassword().isEmpty())
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4007);
				if (!user.getPassword().equals(args.getString(1)))
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4006);
				user.setPassword(sent.getPassword());
				return answer();
			}
			case PDProtocolTable.GET_PASSWORD: {
				PDUser user = byPhone(arg(args, 0, new PDUser()).getPhone());
				if (user == null)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4005);
				Long asked = mPasswordAsked.get(user.getPhone());
				if (asked != null && System.currentTimeMillis() - asked < PASSWORD_WAIT_MS)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4004);
				mPasswordAsked.put(user.getPhone(), System.currentTimeMillis());
				System.out.println("SMS to " + user.getPhone() + ": " + user.getPassword());
				return answer();
			}
			case PDProtocolTable.GET_TOPIC_LIST: {
				String grade = String.valueOf(args.getInt(2));
				List<PDTopic> list = new ArrayList<PDTopic>();
				for (PDTopic t : mTopics)
					if (!isReply(t) && t.getOnlineStatus() == PDUserStaticData.TOPIC_ONLINE_STATUS_TRUE
							&& Arrays.asList(t.getGrades().split(",")).contains(grade))
						list.add(t);
				list.sort((a, b) -> {
					int top = Boolean.compare(b.getStatus() == PDUserStaticData.TOPIC_STATUS_TOP,
							a.getStatus() == PDUserStaticData.TOPIC_STATUS_TOP);
					return top != 0 ? top : b.getLastOnlineTime().compareTo(a.getLastOnlineTime());
				});
				JSONArray out = new JSONArray();
				for (PDTopic t : page(list, args.getInt(0), args.getInt(1)))
					out.put(VModelCodec.toJson(shown(t)));
				return answer(out);
			}
			case PDProtocolTable.GET_TOPIC_INFO:
				return answer(shown(topic(arg(args, 0, new PDTopic()).getId())));
			case PDProtocolTable.GET_TOPIC_REPLY_LIST: {
				JSONArray out = new JSONArray();
				for (PDTopic r : page(replies(topic(arg(args, 0, new PDTopic()).getId()).getId()), args.getInt(1), args.getInt(2)))
					out.put(VModelCodec.toJson(shownReply(r)));
				return answer(out);
			}
			case PDProtocolTable.ADD_TOPIC_REPLY: {
				PDTopic sent = arg(args, 0, new PDTopic());
				if (knownUser(sent.getCreateUser()).getStatus() == PDUserStaticData.USER_STATUS_DISABLE)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4012);
				PDTopic topic = topic(sent.getParentId());
				if (topic.getReviewStatus() != PDUserStaticData.TOPIC_REVIEW_STATUS_TRUE
						|| topic.getOnlineStatus() != PDUserStaticData.TOPIC_ONLINE_STATUS_TRUE)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4013);
				PDTopic reply = new PDTopic();
				reply.setId(mNextId++);
				reply.setParentId(topic.getId());
				reply.setTitle(topic.getTitle());
				reply.setCategoryId(topic.getCategoryId());
				reply.setContent(sent.getContent());
				reply.setCreateUser(sent.getCreateUser());
				reply.setOnlineStatus(PDUserStaticData.TOPIC_ONLINE_STATUS_TRUE);
				reply.setCreateTime(now);
				reply.setLastOnlineTime(now);
				mTopics.add(reply);
				topic.setLastOnlineTime(now);
				return answer(shownReply(reply));
			}
			case PDProtocolTable.GET_EXPERT_TOPIC_LIST: {
				List<PDExpertTopic> list = new ArrayList<PDExpertTopic>();
				for (PDExpertTopic e : mExpertTopics)
					if (e.getOnlineStatus() == PDUserStaticData.TOPIC_ONLINE_STATUS_TRUE)
						list.add(e);
				list.sort((a, b) -> b.getLastOnlineTime().compareTo(a.getLastOnlineTime()));
				JSONArray out = new JSONArray();
				for (PDExpertTopic e : page(list, args.getInt(0), args.getInt(1)))
					out.put(VModelCodec.toJson(shown(e)));
				return answer(out);
			}
			case PDProtocolTable.GET_EXPERT_TOPIC:
				return answer(shown(expertTopic(arg(args, 0, new PDExpertTopic()).getId())));
			case PDProtocolTable.GET_EXPERT_TOPIC_REPLY_LIST: {
				long tid = expertTopic(arg(args, 0, new PDExpertTopic()).getId()).getId();
				List<PDExpertTopicReply> list = new ArrayList<PDExpertTopicReply>();
				for (PDExpertTopicReply r : mExpertReplies)
					if (r.getTid() == tid && r.getParentId() == 0)
						list.add(r);
				JSONArray out = new JSONArray();
				for (PDExpertTopicReply r : page(list, args.getInt(1), args.getInt(2))) {
					JSONArray nested = new JSONArray();
					for (PDExpertTopicReply c : mExpertReplies)
						if (c.getParentId() == r.getId())
							nested.put(VModelCodec.toJson(shown(c)));
					out.put(((JSONObject) VModelCodec.toJson(shown(r))).put(PDExpertTopicReply.S_EXPERTTOPICREPLYLIST, nested));
				}
				return answer(out);
			}
			case PDProtocolTable.EXPERT_TOPIC_REPLY: {
				PDExpertTopicReply sent = arg(args, 0, new PDExpertTopicReply());
				if (knownUser(sent.getUid()).getStatus() == PDUserStaticData.USER_STATUS_DISABLE)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4012);
				long parent = sent.hasParentId() ? sent.getParentId() : 0;
				PDExpertTopic topic = expertTopic(parent != 0 ? expertReply(parent).getTid() : sent.getTid());
				if (topic.getReviewStatus() != PDUserStaticData.TOPIC_REVIEW_STATUS_TRUE
						|| topic.getOnlineStatus() != PDUserStaticData.TOPIC_ONLINE_STATUS_TRUE)
					throw new Failure(PDProtocolErrorTable.ERROR_CODE_4013);
				PDExpertTopicReply reply = newExpertReply(mNextId++, topic.getId(), sent.getUid(), parent, sent.getContent(), now);
				mExpertReplies.add(reply);
				return answer(shown(reply));
			}
			case PDProtocolTable.ADD_ADVICE: {
				PDAdvice advice = arg(args, 0, new PDAdvice());
				advice.setId(mNextId++);
				advice.setStatus(0);
				advice.setCreateTime(now);
				mAdvices.add(advice);
				return answer(advice);
			}
			case PDProtocolTable.GET_VERSION: {
				PDVersion sent = arg(args, 0, new PDVersion());
				if (sent.hasCode() && sent.getCode() >= mVersion.getCode())
					return answer();
				PDVersion latest = mVersion.convert(new PDVersion());
				latest.setUrl(fileBase + "update/" + mVersionFile);
				return answer(latest);
			}
			default:
				throw new Failure(BAD_REQUEST, "未知请求：" + code);
		}
	}

	// ---- rows as answers carry them

	private PDUser shown(PDUser user) {
		PDUser copy = user.convert(new PDUser());
		copy.setPassword(null);
		return copy;
	}

	private PDTopic shown(PDTopic topic) {
		PDTopic copy = shownReply(topic);
		copy.setCategoryName(mCategories.get((int) topic.getCategoryId() - 1));
		copy.setTypeName(mTypes.get(topic.getType() - 1));
		copy.setReplyCount(replies(topic.getId()).size());
		return copy;
	}

	private PDTopic shownReply(PDTopic topic) {
		PDTopic copy = topic.convert(new PDTopic());
		PDUser user = user(topic.getCreateUser());
		if (user != null)
			copy.setUser(shown(user));
		return copy;
	}

	private PDExpertTopic shown(PDExpertTopic topic) {
		PDExpertTopic copy = topic.convert(new PDExpertTopic());
		copy.setUser(shown(user(topic.getExpertId())));
		copy.setExpertTopicCategory(mExpertCategories.get((int) topic.getCategoryId() - 1));
		int count = 0;
		for (PDExpertTopicReply r : mExpertReplies)
			if (r.getTid() == topic.getId() && r.getParentId() == 0)
				count++;
		copy.setReplyCount(count);
		return copy;
	}

	private PDExpertTopicReply shown(PDExpertTopicReply reply) {
		PDExpertTopicReply copy = reply.convert(new PDExpertTopicReply());
		PDUser user = user(reply.getUid());
		if (user != null)
			copy.setUser(shown(user));
		return copy;
	}

	// ---- look-ups

	private PDUser user(long id) {
		for (PDUser u : mUsers)
			if (u.getId() == id)
				return u;
		return null;
	}

	private PDUser knownUser(long id) {
		PDUser user = user(id);
		if (user == null)
			throw new Failure(PDProtocolErrorTable.ERROR_CODE_4008);
		return user;
	}

	private PDUser byPhone(String phone) {
		for (PDUser u : mUsers)
			if (u.getPhone().equals(phone))
				return u;
		return null;
	}

	private static boolean isReply(PDTopic t) {
		return t.hasParentId() && t.getParentId() != 0;
	}

	private PDTopic topic(long id) {
		for (PDTopic t : mTopics)
			if (t.getId() == id && !isReply(t))
				return t;
		throw new Failure(BAD_REQUEST, "话题不存在");
	}

	private List<PDTopic> replies(long topicId) {
		List<PDTopic> list = new ArrayList<PDTopic>();
		for (PDTopic t : mTopics)
			if (isReply(t) && t.getParentId() == topicId && t.getOnlineStatus() == PDUserStaticData.TOPIC_ONLINE_STATUS_TRUE)
				list.add(t);
		return list;
	}

	private PDExpertTopic expertTopic(long id) {
		for (PDExpertTopic e : mExpertTopics)
			if (e.getId() == id)
				return e;
		throw new Failure(BAD_REQUEST, "话题不存在");
	}

	private PDExpertTopicReply expertReply(long id) {
		for (PDExpertTopicReply r : mExpertReplies)
			if (r.getId() == id)
				return r;
		throw new Failure(BAD_REQUEST, "评论不存在");
	}

	// ---- helpers

	private static PDExpertTopicReply newExpertReply(long id, long tid, long uid, long parent, String content, String time) {
		PDExpertTopicReply r = new PDExpertTopicReply();
		r.setId(id);
		r.setTid(tid);
		r.setUid(uid);
		r.setParentId(parent);
		r.setContent(content);
		r.setStatus(0);
		r.setCreateTime(time);
		return r;
	}

	private static <T extends IVModel> T arg(JSONArray args, int index, T template) throws Exception {
		return VModelCodec.fromJson(args.getJSONObject(index), template);
	}

	private static JSONArray answer(Object... values) {
		JSONArray out = new JSONArray();
		for (Object v : values)
			out.put(v instanceof IVModel ? VModelCodec.toJson((IVModel) v) : v);
		return out;
	}

	private static <T> List<T> page(List<T> list, int offset, int length) {
		int from = Math.min(Math.max(offset, 0), list.size());
		return list.subList(from, Math.min(list.size(), from + Math.max(length, 0)));
	}

	static String time(LocalDateTime t) {
		return t.format(TIME) + ".0";
	}

	private static void addAll(List<String> list, JSONArray values) throws Exception {
		for (int i = 0; i < values.length(); i++)
			list.add(values.getString(i));
	}

	/** A plain head-and-shoulders picture, its colour taken from the file name. */
	private static byte[] image(String name, String format) throws Exception {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 255) / 255f, 0.35f, 0.9f)));
		g.fillRect(0, 0, 96, 96);
		g.setColor(Color.WHITE);
		g.fillOval(30, 14, 36, 36);
		g.fillOval(14, 56, 68, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	/** The file the version record points at: a zip naming the version. */
	private byte[] updateFile() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write((mVersion.getCode() + " " + mVersion.getInfo()).getBytes(StandardCharsets.UTF_8));
		zip.close();
		return out.toByteArray();
	}
}
