// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.model;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The text form of models: a VBaseObjectModel is a JSON object keyed by its field names, absent
 * fields left out; an AVListModel is a JSON array of its items.
 */
public final class VModelCodec {
	private VModelCodec() {
	}

	/** A JSONObject for a VBaseObjectModel, a JSONArray for an AVListModel. */
	public static Object toJson(IVModel model) {
		if (model instanceof AVListModel) {
			AVListModel<?> list = (AVListModel<?>) model;
			JSONArray json = new JSONArray();
			for (int i = 0; i < list.getCount(); i++) {
				json.put(toJson(list.get(i)));
			}
			return json;
		}
		if (model instanceof VBaseObjectModel) {
			VBaseObjectModel object = (VBaseObjectModel) model;
			FieldWriter writer = new FieldWriter();
			for (int i = 0; i < object.getMemberCount(); i++) {
				object.onObtainField(i, writer);
			}
			return writer.mJson;
		}
		throw new IllegalArgumentException("not a model: " + model);
	}

	/** Fills template from json (as toJson gives it) and returns it. */
	public static <T extends IVModel> T fromJson(Object json, T template) {
		if (template instanceof AVListModel && json instanceof JSONArray) {
			readList((JSONArray) json, (AVListModel<?>) template);
		} else if (template instanceof VBaseObjectModel && json instanceof JSONObject) {
			readObject((JSONObject) json, (VBaseObjectModel) template);
		} else {
			throw new IllegalArgumentException("cannot read " + json + " into "
					+ template.getClass().getName());
		}
		return template;
	}

	private static <T extends IVModel> void readList(JSONArray json, AVListModel<T> list) {
		for (int i = 0; i < json.length(); i++) {
			list.add(fromJson(json.opt(i), list.createItemModel()));
		}
	}

	private static void readObject(JSONObject json, VBaseObjectModel model) {
		FieldReader reader = new FieldReader();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			int mark = key.hashCode();
			Object value = json.opt(key);
			if (value == null || value == JSONObject.NULL) {
				continue;
			}
			if (value instanceof JSONObject || value instanceof JSONArray) {
				IVModel nested = model.createModel(false, mark, true);
				if (nested == null) {
					continue;
				}
				value = fromJson(value, nested);
			}
			reader.mValue = value;
			model.onAssignField(mark, reader);
		}
	}

	private static final class FieldWriter implements IVFieldSetter {
		final JSONObject mJson = new JSONObject();

		@Override
		public void setLongValue(boolean has, String key, long value) {
			if (has) {
				put(key, value);
			}
		}

		@Override
		public void setIntValue(boolean has, String key, int value) {
			if (has) {
				put(key, value);
			}
		}

		@Override
		public void setStringValue(String key, String value) {
			if (value != null) {
				put(key, value);
			}
		}

		@Override
		public void setModelValue(String key, IVModel value) {
			if (value != null) {
				put(key, toJson(value));
			}
		}

		private void put(String key, Object value) {
			try {
				mJson.put(key, value);
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	private static final class FieldReader implements IVFieldGetter {
		Object mValue;

		@Override
		public long getLongValue() {
			return mValue instanceof Number ? ((Number) mValue).longValue() : Long.parseLong(mValue.toString());
		}

		@Override
		public int getIntValue() {
			return mValue instanceof Number ? ((Number) mValue).intValue() : Integer.parseInt(mValue.toString());
		}

		@Override
		public String getStringValue() {
			return mValue.toString();
		}

		@Override
		public IVModel getModelValue() {
			return mValue instanceof IVModel ? (IVModel) mValue : null;
		}
	}
}
