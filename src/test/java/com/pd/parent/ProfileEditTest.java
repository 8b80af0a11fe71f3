/*
 * Drives the personal edit screen and its province, city and grade pickers with Robolectric. It
 * uses helpers from TopicDetailTest to build the main screen, follow started activities, read
 * texts and list rows, and get users. Picks made on the child screens come back to the edit
 * screen, and tapping complete saves. After a save the test checks the user returned by user, the
 * head image at the image URL and the main screen. For the head image, the test takes the camera's
 * part by writing a small JPEG to the output URI the app asked for, and answers the crop request
 * with a bitmap.
 */
package com.pd.parent;

import static com.pd.parent.TopicDetailTest.follow;
import static com.pd.parent.TopicDetailTest.mainScreen;
import static com.pd.parent.TopicDetailTest.row;
import static com.pd.parent.TopicDetailTest.text;
import static com.pd.parent.TopicDetailTest.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.pd.core.R;
import com.pd.model.PDUser;
import com.pd.parent.configs.PDNetworkConfig;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.actualize.activities.PDCityActivity;
import com.pd.parent.ui.actualize.activities.PDGradeActivity;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;
import com.pd.parent.ui.actualize.activities.PDPersonalEditActivity;
import com.pd.parent.ui.actualize.activities.PDProvinceActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test except the first sets PDGlobal's user itself and builds the edit or province screen
 * directly, without going through the main screen.
 */
public class ProfileEditTest extends PDTestCase {
	/** Each province of province_item with the first entry of its city list (its capital, or first district). */
	private static final String[] FIRST_CITIES = { "北京 东城区", "天津 和平区", "河北 石家庄市", "山西 太原市", "内蒙古 呼和浩特市",
			"辽宁 沈阳市", "吉林 长春市", "黑龙江 哈尔滨市", "上海 黄浦区", "江苏 南京市", "浙江 杭州市", "安徽 合肥市", "福建 福州市",
			"江西 南昌市", "山东 济南市", "河南 郑州市", "湖北 武汉市", "湖南 长沙市", "广东 广州市", "广西 南宁市", "海南 海口市",
			"重庆 万州区", "四川 成都市", "贵州 贵阳市", "云南 昆明市", "西藏 拉萨市", "陕西 西安市", "甘肃 兰州市", "青海 西宁市",
			"宁夏 银川市", "新疆 乌鲁木齐市", "香港 中西区", "澳门 花地玛堂区", "台湾 台北市" };

	@Test
	public void editSavesAreaGradeSexHeadAndReloadsMainScreen() throws Exception {
		PDMainTabActivity main = mainScreen(user(1));
		main.findViewById(R.id.btn_editor).performClick();
		PDPersonalEditActivity edit = follow(main, PDPersonalEditActivity.class);
		// Returns the city list of the province that was tapped; the exact order of its rows is
		// checked below.
		PDCityActivity city = openCities(edit, "浙江");
		assertArrayEquals(new String[] { "杭州市", "宁波市", "温州市", "嘉兴市", "湖州市", "绍兴市", "金华市", "衢州市", "舟山市",
				"台州市", "丽水市" }, rows(city, R.id.list_city));
		tap(city, R.id.list_city, "杭州市");
		// Tapping a city finishes the city screen, and the edit screen then shows the area as
		// province/city.
		assertTrue(city.isFinishing());
		assertEquals("浙江/杭州市", text(edit.getWindow().getDecorView(), R.id.txt_zone));
		pickGrade(edit, "三年级");
		edit.findViewById(R.id.btn_boy).performClick();
		((EditText) edit.findViewById(R.id.et_nickname)).setText("小雨妈");
		// The photo is taken before complete so that the new head image is part of the save.
		byte[] photo = takeHeadPhoto(edit);
		edit.findViewById(R.id.btn_complete).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		PDUser saved = user(1);
		assertEquals("小雨妈", saved.getNickName());
		assertEquals("浙江/杭州市", saved.getArea());
		// The grade picked, "三年级", is stored as 3 and btn_boy as sex 1. The phone keeps the
		// account's number even though this screen never edits it.
		assertEquals(3, saved.getGrade());
		assertEquals(1, saved.getSex());
		assertEquals("13800138001", saved.getPhone());
		// The image at the head-image base URL plus the saved icon name must be byte for byte the
		// JPEG that the camera wrote.
		try (InputStream in = new URL(PDNetworkConfig.IMG_USER_HEAD + saved.getIcon()).openStream()) {
			assertArrayEquals(photo, in.readAllBytes());
		}
		// "1005": the main screen reads the user again and shows the new fields
		waitFor(() -> "三年级 | 浙江/杭州市".equals(text(main.getWindow().getDecorView(), R.id.btn_info)));
		assertEquals("小雨妈", text(main.getWindow().getDecorView(), R.id.txt_user_name));
		// The global user also gets the new icon name.
		assertEquals(saved.getIcon(), PDGlobal.getUser().getIcon());
	}

	/** A save that fails leaves the user as it was, phone and all, and the screen open. */
	@Test
	public void failedSaveKeepsTheUser() throws Exception {
		PDGlobal.setUser(user(1));
		PDPersonalEditActivity edit = Robolectric.buildActivity(PDPersonalEditActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.et_nickname)).setText("小雨妈");
		// With the server stopped, the save fails and shows the network-error toast.
		mServer.stop();
		edit.findViewById(R.id.btn_complete).performClick();
		waitFor(() -> "网络连接错误，请您检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// The phone and nickname still have the values from user(1), so the typed nickname never
		// reached the global user.
		assertEquals("13800138001", PDGlobal.getUser().getPhone());
		assertEquals("小雨妈妈", PDGlobal.getUser().getNickName());
		assertFalse(edit.isFinishing());
	}

	/** Head image, album: the picker opens on the shared photo collection. */
	@Test
	public void albumPickOpensThePhotoCollection() throws Exception {
		PDGlobal.setUser(user(1));
		PDPersonalEditActivity edit = Robolectric.buildActivity(PDPersonalEditActivity.class).setup().get();
		edit.findViewById(R.id.img_head).performClick();
		// Item 1 of the head-image dialog is the album; item 0, used in takeHeadPhoto, is the
		// camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
	}

	/** The city screen for every province_item position shows that province's cities. */
	@Test
	public void cityListsMatchProvinceItem() throws Exception {
		PDGlobal.setUser(user(1));
		PDProvinceActivity provinces = Robolectric.buildActivity(PDProvinceActivity.class).setup().get();
		// The province list must have exactly one row per FIRST_CITIES entry.
		assertEquals(FIRST_CITIES.length, rows(provinces, R.id.list_province).length);
		for (String entry : FIRST_CITIES) {
			// The province is the text before the space. Each tap starts a new city screen, which
			// follow picks up from the province screen.
			tap(provinces, R.id.list_province, entry.split(" ")[0]);
			// Joining the province and the first city row as "province city" lets the whole entry
			// be compared at once.
			assertEquals(entry, entry.split(" ")[0] + " " + rows(follow(provinces, PDCityActivity.class), R.id.list_city)[0]);
		}
	}

	/** An area pick keeps the grade the user has, or the one just picked. */
	@Test
	public void areaPickKeepsTheGrade() throws Exception {
		PDGlobal.setUser(user(4));
		PDPersonalEditActivity edit = Robolectric.buildActivity(PDPersonalEditActivity.class).setup().get();
		tap(openCities(edit, "上海"), R.id.list_city, "黄浦区");
		// User 4 already had "三年级", and the area pick must not clear it.
		assertEquals("三年级", text(edit.getWindow().getDecorView(), R.id.txt_grade));
		complete(edit);
		assertEquals("上海/黄浦区", user(4).getArea());
		assertEquals(3, user(4).getGrade());

		// This second edit screen for the same user picks the grade first, so the later area pick
		// must keep the new grade, not the stored one.
		edit = Robolectric.buildActivity(PDPersonalEditActivity.class).setup().get();
		pickGrade(edit, "五年级");
		tap(openCities(edit, "浙江"), R.id.list_city, "杭州市");
		assertEquals("五年级", text(edit.getWindow().getDecorView(), R.id.txt_grade));
		complete(edit);
		assertEquals("浙江/杭州市", user(4).getArea());
		assertEquals(5, user(4).getGrade());
	}

	private static void complete(PDPersonalEditActivity edit) throws Exception {
		edit.findViewById(R.id.btn_complete).performClick();
		// The screen finishing marks a save that succeeded.
		waitFor(() -> edit.isFinishing());
	}

	/** Area row, then the province: returns the city screen it starts. */
	private static PDCityActivity openCities(PDPersonalEditActivity edit, String province) throws Exception {
		// The area row opens the province screen, and a province tap then opens that province's
		// city screen.
		edit.findViewById(R.id.lay_address).performClick();
		PDProvinceActivity provinces = follow(edit, PDProvinceActivity.class);
		tap(provinces, R.id.list_province, province);
		return follow(provinces, PDCityActivity.class);
	}

	private static void pickGrade(PDPersonalEditActivity edit, String grade) throws Exception {
		edit.findViewById(R.id.lay_grade).performClick();
		PDGradeActivity grades = follow(edit, PDGradeActivity.class);
		tap(grades, R.id.list_grade, grade);
		// The grade screen finishes on a tap, and the edit screen shows the text that was picked.
		assertTrue(grades.isFinishing());
		assertEquals(grade, text(edit.getWindow().getDecorView(), R.id.txt_grade));
	}

	/** Head image, camera: the camera writes a small JPEG where asked, then the crop answers with its preview. */
	private static byte[] takeHeadPhoto(PDPersonalEditActivity edit) throws Exception {
		edit.findViewById(R.id.img_head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The app names the target file in the "output" extra, and its folder may not exist yet,
		// so the folders are created before writing.
		File file = new File(((Uri) camera.intent.getParcelableExtra("output")).getPath());
		file.getParentFile().mkdirs();
		// Writes an 8 by 8 RGB image encoded as JPEG with javax.imageio.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// A capture answered with RESULT_OK and no data makes the app start the crop request next.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries its preview as a Bitmap in the "data" extra.
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// Returns the file's bytes so they can be compared with the uploaded head image.
		return Files.readAllBytes(file.toPath());
	}

	/** The texts of a list's province_item rows. */
	private static String[] rows(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		// Rows are counted from the adapter, not from the views on screen.
		String[] texts = new String[list.getAdapter().getCount()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = text(row(list, i), R.id.txt_province);
		return texts;
	}

	private static void tap(Activity screen, int listId, String row) {
		// Fails with the row text as its message if no row has that text; otherwise the first
		// matching row is tapped.
		int position = java.util.Arrays.asList(rows(screen, listId)).indexOf(row);
		assertTrue(row, position >= 0);
		((ListView) screen.findViewById(listId)).performItemClick(null, position, position);
	}
}
