/*
 * Process-wide static holder for the request manager, the logged-in user, the current topic and
 * expert-topic lists and selections, plus the on-disk cache layout. Screens and PDUpdate use the
 * setters to hand data to each other instead of passing it directly. The request manager is
 * created on first use and bound to the HTTP address from PDNetworkConfig. initRootPath must run
 * before any path getter, because PDRootPath starts out null.
 */
package com.pd.parent.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.pd.model.PDExpertTopic;
import com.pd.model.PDExpertTopicList;
import com.pd.model.PDTopic;
import com.pd.model.PDTopicList;
import com.pd.model.PDUser;
import com.pd.parent.configs.PDNetworkConfig;
import com.pd.parent.utillites.PDSdCardUtils;
import com.pd.protocol.PDParentReqManager;

import java.io.IOException;

import org.vwork.comm.request.VHttpPostRequester;

/**
 * 全局
 *
 */
public class PDGlobal {
	/**
	 * Key under which the HTTP requester is registered; every request call passes it to choose
	 * that requester.
	 */
	public static final String HTTP_PROTOCOL = "h";
	public static final String PD_DEF_HEAD_NAME = "def_head.jpg"; // 默认头像
	private static final String PD_ROOT_NAME = "/Mobile";
	/**
	 * Set only by initRootPath; until then, string concatenation in the getters yields paths that
	 * begin with "null".
	 */
	public static String PDRootPath;
	private static final String PD_CACHE_PATH = "/Cache";
	private static final String PD_CACHE_IMAGE_PATH = PD_CACHE_PATH + "/img";

	/**
	 * Created lazily by getReqManager and reused for the whole process.
	 */
	private static PDParentReqManager REQ_MANAGER;//请求管理
	private static PDUser USER; //用户
	private static PDTopic TOPIC;//话题
	private static PDTopicList TOPIC_LIST; // 话题列表
	private static PDExpertTopic EXPERT_TOPIC;//专家话题详情
	private static PDExpertTopicList EXPERT_TOPIC_LIST ;//专家话题列表

	private static boolean hasAppRunning = false; // App是否启动

	/**
	 * Minimum splash time in milliseconds, used by PDUpdate both as a fixed delay and as a floor
	 * on login time.
	 */
	public static long SPLASH_DURATION = 1500;

	/**
	 * The first call creates the manager and registers one POST requester under HTTP_PROTOCOL;
	 * later calls return the same instance.
	 */
	public static PDParentReqManager getReqManager() {
		if (REQ_MANAGER == null) {
			REQ_MANAGER = new PDParentReqManager();
			REQ_MANAGER.add(HTTP_PROTOCOL, new VHttpPostRequester(PDNetworkConfig.HTTP_ADDRESS));
		}
		return REQ_MANAGER;
	}

	public static boolean isAppRunning() {
		return hasAppRunning;
	}

	public static void startAppRunning() {
		hasAppRunning = true;
	}



	public static  PDExpertTopicList getExpertTopicList() {
		return EXPERT_TOPIC_LIST;
	}
	public static  void setExpertTopicList(PDExpertTopicList expertTopicList) {
		PDGlobal.EXPERT_TOPIC_LIST = expertTopicList;
	}


	public static PDUser getUser() {
		return USER;
	}

	public static void setUser(PDUser user) {
		PDGlobal.USER = user;
	}

	public static PDExpertTopic getExpertTopic() {
		return EXPERT_TOPIC;
	}

	public static void setExpertTopic(PDExpertTopic expertTopic) {
		PDGlobal.EXPERT_TOPIC = expertTopic;
	}

	public static PDTopic getTopic() {
		return TOPIC;
	}

	public static void setTopic(PDTopic topic) {
		PDGlobal.TOPIC = topic;
	}

	public static PDTopicList getTopicList() {
		return TOPIC_LIST;
	}

	public static void setTopicList(PDTopicList topicList) {
		PDGlobal.TOPIC_LIST = topicList;
	}

	/**
	 * Puts the root on external storage when PDSdCardUtils reports a card, otherwise under the app
	 * cache dir, so a root of "/r/Mobile" gives an image dir "/r/Mobile/Cache/img". The default
	 * head image is copied only when that image dir is newly created, so an existing dir missing
	 * the file is left as is.
	 */
	public static void initRootPath(Context ctx, int defImg) throws IOException {
		if (PDSdCardUtils.isSDCard()) {
			PDRootPath = Environment.getExternalStorageDirectory() + PD_ROOT_NAME;
		} else {
			PDRootPath = ctx.getCacheDir().getAbsolutePath() + PD_ROOT_NAME;
		}
		// 创建根目录
		if (!PDSdCardUtils.hasFile(PDRootPath))
			PDSdCardUtils.createFolder(PDRootPath);
		// 创建图片根目录
		if (!PDSdCardUtils.hasFile(getCacheImagePath())) {
			PDSdCardUtils.createFolder(getCacheImagePath());
			if (!PDSdCardUtils.hasFile(getDefHeadFile()))
				PDSdCardUtils.saveResourceToFile(ctx, defImg, getCacheImagePath(), PD_DEF_HEAD_NAME);
		}
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context c) {
		int versionCode = 0;
		try {
			PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 当前app的内部img根目录
	public static String getCacheImagePath() {
		return PDRootPath + PD_CACHE_IMAGE_PATH;
	}

	// 默认头像文件路径
	public static String getDefHeadFile() {
		Log.i("PATH", "HeadFile:" + getCacheImagePath() + "/" + PD_DEF_HEAD_NAME);
		return getCacheImagePath() + "/" + PD_DEF_HEAD_NAME;
	}

	/**
	 * Always resolves against external storage, unlike getCacheImagePath, which follows the choice
	 * made in initRootPath.
	 */
	public static String getSDCacheImagePath() {
		return Environment.getExternalStorageDirectory() + PD_ROOT_NAME + PD_CACHE_IMAGE_PATH;
	}

}
