/*
 * Checks the JSON form that VModelCodec gives the app's model classes, using plain JUnit with no
 * device or server. Models built by hand are encoded and compared with exact strings, and JSON
 * text is decoded and read back. The reflection test fills every one-parameter setter of each
 * listed model, then checks three things. The keys written must equal the class's S_ constants,
 * their count must equal getMemberCount, and decoding then re-encoding must give the same text.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pd.model.PDAdvice;
import com.pd.model.PDExpertTopic;
import com.pd.model.PDExpertTopicCategory;
import com.pd.model.PDExpertTopicReply;
import com.pd.model.PDExpertTopicReplyList;
import com.pd.model.PDPower;
import com.pd.model.PDSecurityCode;
import com.pd.model.PDTopic;
import com.pd.model.PDTopicCategory;
import com.pd.model.PDTopicList;
import com.pd.model.PDTopicType;
import com.pd.model.PDUser;
import com.pd.model.PDVersion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.vwork.model.AVListModel;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelCodec;

/** The text form the requests carry, with the app's own models (plain JUnit). */
public class ModelTextFormTest {

	@Test
	public void topicCarriesItsUserAndLeavesAbsentFieldsOut() throws Exception {
		PDUser user = new PDUser();
		user.setId(1);
		user.setNickName("小雨妈妈");
		user.setGrade(0);
		PDTopic topic = new PDTopic();
		topic.setId(5);
		topic.setUser(user);
		JSONObject json = (JSONObject) VModelCodec.toJson(topic);
		// Only the fields that were set are written, in the order shown. Grade 0 is written
		// because it was set, so being set is tracked apart from the value.
		assertEquals("{\"id\":5,\"user\":{\"id\":1,\"nick_name\":\"小雨妈妈\",\"grade\":0}}", json.toString());

		PDTopic back = VModelCodec.fromJson(new JSONObject(json.toString()), new PDTopic());
		assertEquals("小雨妈妈", back.getUser().getNickName());
		// hasGrade is still true after the round trip even though the value is 0. Fields never
		// set, on the topic or on its user, report false.
		assertTrue(back.getUser().hasGrade());
		assertFalse(back.hasTitle());
		assertFalse(back.hasReplyCount());
		assertFalse(back.getUser().hasSex());
	}

	@Test
	public void expertReplyCarriesItsNestedReplies() throws Exception {
		// The array has two top-level replies. The first holds two nested replies under
		// expertTopicReplyList, one with its own user and one without. The second carries only an
		// id.
		String text = "[{\"id\":1,\"user\":{\"nick_name\":\"小雨妈妈\"},\"expertTopicReplyList\":["
				+ "{\"id\":2,\"parent_id\":1,\"content\":\"先\",\"user\":{\"nick_name\":\"王老师\"}},"
				+ "{\"id\":3,\"parent_id\":1,\"content\":\"后\"}]},{\"id\":4}]";
		PDExpertTopicReplyList list = VModelCodec.fromJson(new JSONArray(text), new PDExpertTopicReplyList());
		assertEquals(2, list.getCount());
		PDExpertTopicReplyList nested = list.get(0).getExpertTopicReplyList();
		assertEquals(2, nested.getCount());
		assertEquals("王老师", nested.get(0).getUser().getNickName());
		assertEquals("后", nested.get(1).getContent());
		assertEquals(4, list.get(1).getId());
		// Re-encoding must write the nested list, and the user inside it, back under the same
		// keys.
		JSONObject first = ((JSONArray) VModelCodec.toJson(list)).getJSONObject(0);
		assertEquals("王老师", first.getJSONArray("expertTopicReplyList").getJSONObject(0).getJSONObject("user").getString("nick_name"));
	}

	@Test
	public void listKeepsItsOrder() throws Exception {
		// The ids 9, 7, 8 are not in sorted order, which shows that the list keeps the input
		// order.
		PDTopicList list = VModelCodec.fromJson(new JSONArray("[{\"id\":9},{\"id\":7},{\"id\":8}]"), new PDTopicList());
		assertEquals(3, list.getCount());
		assertEquals(9, list.get(0).getId());
		assertEquals(8, list.get(2).getId());
	}

	/**
	 * Every field of every model goes out by its position (0..getMemberCount()-1) under its S_ key,
	 * and comes back in by its key's hash.
	 */
	@Test
	public void everyFieldIsReachedByPositionAndByKey() throws Exception {
		Class<?>[] models = { PDAdvice.class, PDExpertTopic.class, PDExpertTopicCategory.class, PDExpertTopicReply.class,
				PDPower.class, PDSecurityCode.class, PDTopic.class, PDTopicCategory.class, PDTopicType.class,
				PDUser.class, PDVersion.class };
		for (Class<?> type : models) {
			// With depth 1, nested models are filled one level down, and their own nested fields
			// get empty instances or empty lists.
			VBaseObjectModel model = fill(type, 1);
			JSONObject out = (JSONObject) VModelCodec.toJson(model);
			// The keys are compared as sorted sets, so key order in the JSON does not matter; the
			// type's name labels any failure.
			assertEquals(type.getSimpleName(), keys(type), new TreeSet<String>(names(out)));
			// Together with the set check, this fails if two member positions write the same key,
			// or if a position writes none.
			assertEquals(type.getSimpleName(), model.getMemberCount(), out.length());
			IVModel back = VModelCodec.fromJson(new JSONObject(out.toString()), (IVModel) type.newInstance());
			// Matching the re-encoded text shows that each key was decoded back into the same
			// field it came from.
			assertEquals(type.getSimpleName(), out.toString(), VModelCodec.toJson(back).toString());
		}
	}

	/** A model with each of its fields set (nested models too, depth levels down). */
	private static VBaseObjectModel fill(Class<?> type, int depth) throws Exception {
		VBaseObjectModel model = (VBaseObjectModel) type.newInstance();
		int i = 0;
		// The counter i rises for every one-parameter setter, including any whose type matches no
		// branch, so every value set is distinct. The order of getMethods is not fixed, so which
		// setter gets which number is not fixed either.
		for (Method m : type.getMethods()) {
			if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1)
				continue;
			Class<?> p = m.getParameterTypes()[0];
			i++;
			// For example, the third matching setter gets 3000 if it takes a long, 3 if it takes
			// an int, and "值3" if it takes a String. At depth 0 a nested model gets a bare new
			// instance, which ends the recursion.
			if (p == long.class)
				m.invoke(model, 1000L * i);
			else if (p == int.class)
				m.invoke(model, i);
			else if (p == String.class)
				m.invoke(model, "值" + i);
			else if (VBaseObjectModel.class.isAssignableFrom(p))
				m.invoke(model, depth > 0 ? fill(p, depth - 1) : p.newInstance());
			else if (AVListModel.class.isAssignableFrom(p)) {
				// The item class is read from the list's generic superclass: a class extending
				// AVListModel<X> yields X.
				Class<?> item = (Class<?>) ((ParameterizedType) p.getGenericSuperclass()).getActualTypeArguments()[0];
				JSONArray items = new JSONArray();
				if (depth > 0)
					items.put(VModelCodec.toJson(fill(item, depth - 1)));
				// The list is built by decoding a JSON array that holds one filled item above
				// depth 0 and is empty at depth 0.
				m.invoke(model, VModelCodec.fromJson(items, (IVModel) p.newInstance()));
			}
		}
		return model;
	}

	private static TreeSet<String> keys(Class<?> type) throws Exception {
		TreeSet<String> keys = new TreeSet<String>();
		// getFields returns public fields including inherited ones, so S_ constants declared on a
		// superclass also count.
		for (Field f : type.getFields())
			if (f.getName().startsWith("S_") && Modifier.isStatic(f.getModifiers()))
				keys.add((String) f.get(null));
		return keys;
	}

	private static List<String> names(JSONObject json) {
		List<String> names = new ArrayList<String>();
		for (java.util.Iterator<String> it = json.keys(); it.hasNext();)
			names.add(it.next());
		return names;
	}
}
