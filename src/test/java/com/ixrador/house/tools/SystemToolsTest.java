/*
 * Tests the static SystemTools helpers with Robolectric, using a freshly built MainActivity as the
 * Context for each test. Before each test, a small HTTP server is started on a free local port and
 * SystemConsts.IMG_SERVER is pointed at it, so the version-check and image-download helpers talk
 * to it. The server serves files from the "served" folder under SDCARK_PATH, picked by the last
 * segment of the request path, and records each requested path. The tests cover network state,
 * calls and SMS, file and settings storage, JSON caches, install and restart, bitmaps,
 * remote-image rewriting, date helpers, text checks, toasts and resources.
 */
package com.ixrador.house.tools;

import static com.ixrador.house.consts.SystemConsts.SDCARK_PATH;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrador.house.Fixtures;
import com.ixrador.house.R;
import com.ixrador.house.activities.EditDraftBasicActivity;
import com.ixrador.house.consts.SystemConsts;
import com.ixrador.house.consts.Version;
import com.ixrador.house.imageswitcher.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode makes bitmaps really encode and decode, which the pixel, width and
 * sample-size checks below depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SystemToolsTest {

	private MainActivity activity;
	private HttpServer server;
	/**
	 * Holds the raw request paths, in order, across one test, so a test can check which remote
	 * files were fetched and how often.
	 */
	private final List<String> requested = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Several tests write under SDCARK_PATH directly, so the folder must exist before they
		// run.
		new File(SDCARK_PATH).mkdirs();
		// Port 0 lets the system choose a free port, and the real port is read back when
		// IMG_SERVER is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().toString();
			requested.add(path);
			// Only the segment after the last slash is used. For example, "//upload/a.png" and
			// "/files/a.png" both map to served/a.png.
			File served = new File(SDCARK_PATH, "served" + path.substring(path.lastIndexOf('/')));
			byte[] body = served.exists() ? Files.readAllBytes(served.toPath()) : new byte[0];
			// A missing file gets a 404, and a length of -1 tells HttpServer that no body follows.
			// A found file gets a 200 with its exact byte count.
			exchange.sendResponseHeaders(served.exists() ? 200 : 404, served.exists() ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// IMG_SERVER is a shared static, so it is reset here for each test's new port. It ends
		// with a slash, which served() and the download code append to.
		SystemConsts.IMG_SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		new File(SDCARK_PATH, "served").mkdirs();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Writes the body as UTF-8 into the served folder and returns a URL under "files/" that the
	 * handler maps back to that file.
	 */
	private String served(String name, String body) throws Exception {
		Files.write(new File(SDCARK_PATH + "/served", name).toPath(), body.getBytes("UTF-8"));
		return SystemConsts.IMG_SERVER + "files/" + name;
	}

	/**
	 * Formats a moment `amount` units of `field` before now. For example, ago(Calendar.MINUTE, 10,
	 * full) at 12:00:00 gives "… 11:50:00".
	 */
	private static String ago(int field, int amount, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(field, -amount);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	@Test
	public void networkStateAndType() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(SystemTools.checkNet(activity));
		assertEquals("WIFI", SystemTools.getNetType(activity));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("MOBILE-NET", SystemTools.getNetType(activity));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(SystemTools.checkNet(activity));
		// With no active network, the type is an empty string, not null.
		assertEquals("", SystemTools.getNetType(activity));
	}

	@Test
	public void callsAndTextsStartTheirScreensOrSend() {
		// An empty number must start nothing, because the next started activity is expected to be
		// the 10086 call.
		SystemTools.toCALL("", activity);
		SystemTools.toCALL("10086", activity);
		assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
		SystemTools.sendSMS(activity, "你好");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("你好", sms.getStringExtra("sms_body"));
		SystemTools.toSMS("10086", activity);
		assertEquals("smsto:10086", shadowOf(activity).getNextStartedActivity().getDataString());
		// Each of the three calls before this started exactly one activity, so the queue is now
		// empty.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The array form sends through SmsManager instead of opening a screen. The last recorded
		// message went to "138", the final entry.
		SystemTools.toSMS(new String[] {"139", "138"}, activity, "开会");
		ShadowSmsManager.TextSmsParams last = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("138", last.getDestinationAddress());
		assertEquals("开会", last.getText());
	}

	@Test
	public void filesAreWrittenReadAndCleared() {
		assertTrue(SystemTools.writeDataFile(activity, "f", "数据", Context.MODE_PRIVATE));
		assertEquals("数据", SystemTools.readDataFile(activity, "f"));
		// A missing private file reads as "", not null.
		assertEquals("", SystemTools.readDataFile(activity, "missing"));
		String dir = SDCARK_PATH + "/a/b";
		SystemTools.writeFileSdcardFile(dir, "t.txt", "内容");
		assertEquals("内容", SystemTools.readFileSdcardFile(dir, "t.txt"));
		assertEquals("", SystemTools.readFileSdcardFile(dir, "missing"));
		// The folder itself is removed, not just the files in it.
		SystemTools.clearLocalTmpImage(dir);
		assertFalse(new File(dir).exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SystemTools.hasSdcard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(SystemTools.hasSdcard());
	}

	@Test
	public void settingsAreStoredAndReadBack() {
		// In a fresh test, all three flags start as false.
		assertFalse(SystemTools.isPwdOn(activity) || SystemTools.getIsRead(activity) || SystemTools.getIsFirst(activity));
		SystemTools.setPwdOn(activity, true);
		SystemTools.setIsRead(activity, true);
		SystemTools.setIsFirst(activity, true);
		assertTrue(SystemTools.isPwdOn(activity) && SystemTools.getIsRead(activity) && SystemTools.getIsFirst(activity));
		SystemTools.setNoticeParam(activity, "a1", "u1", "c1", "r1");
		Map<String, Object> notice = SystemTools.getNoticeParam(activity);
		assertEquals(Arrays.asList("a1", "u1", "c1", "r1"), Arrays.asList(notice.get("appid"), notice.get("userId"),
				notice.get("channelId"), notice.get("requestId")));
		SystemTools.writeDataFile(activity, "u_locts", "5234", Context.MODE_PRIVATE);
		SystemTools.writeDataFile(activity, "u_locts_name", "南山村", Context.MODE_PRIVATE);
		// The area id and area name come back from the same private data files that writeDataFile
		// stored under "u_locts" and "u_locts_name".
		assertEquals("5234", SystemTools.getCacheForAreaId(activity));
		assertEquals("南山村", SystemTools.getCacheForAreaName(activity));
	}

	@Test
	public void cachedListsAreReadAndFilteredByParent() {
		// With no cache file on the card yet, the type cache reads as null.
		assertNull(SystemTools.getTypeCacheDatas(activity));
		SystemTools.writeFileSdcardFile(SDCARK_PATH, "cache_of_types", "{\"typeList\":[{\"typeId\":\"t1\"}]}");
		SystemTools.writeFileSdcardFile(SDCARK_PATH, "cache_of_basics", "{\"dataList\":[]}");
		SystemTools.writeFileSdcardFile(SDCARK_PATH, "cache_of_areas",
				"{\"areaList\":[{\"id\":1,\"fId\":0},{\"id\":2,\"fId\":1},{\"id\":3,\"fId\":1}]}");
		assertEquals(1, ((List<?>) SystemTools.getTypeCacheDatas(activity).get("typeList")).size());
		assertTrue(SystemTools.getBasicCacheDatas(activity).containsKey("dataList"));
		// Only the areas whose fId equals "1" are kept, which gives ids 2 and 3 in file order. The
		// JSON numbers come back as Long.
		List<Map<String, Object>> areas = SystemTools.getAreaList(activity, "1");
		assertEquals(Arrays.asList(2L, 3L), Arrays.asList(areas.get(0).get("id"), areas.get(1).get("id")));
		List<Map<String, Object>> all = (List<Map<String, Object>>) SystemTools.getAreaCacheDatas(activity).get("areaList");
		assertEquals(1L, SystemTools.getAreaLists(all, "0").get(0).get("id"));
		// A null list gives an empty result, not null.
		assertTrue(SystemTools.getAreaLists(null, "0").isEmpty());
	}

	@Test
	public void versionsUpdateInstallAndRestart() throws Exception {
		assertEquals(1, SystemTools.getVersionCode(activity));
		assertEquals("1.0", SystemTools.getVersionName(activity));
		// The trailing newline in the served body must not break parsing.
		Version v = SystemTools.getServerVersion(served("v.txt", "{\"versionCode\":3,\"versionName\":\"1.2\"}\n"));
		assertEquals(3, v.getVersionCode());
		assertEquals("1.2", v.getVersionName());
		// The 404 for a missing file makes the version check return null.
		assertNull(SystemTools.getServerVersion(SystemConsts.IMG_SERVER + "files/none.txt"));

		List<Integer> got = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		};
		String apk = SDCARK_PATH + "/house.apk";
		// The external storage root is set to the parent of SDCARK_PATH, so the apk lies inside it
		// and the content URI below is built relative to that root.
		ShadowEnvironment.setExternalStorageDirectory(new File(SDCARK_PATH).getParentFile().toPath());
		// Runs the dialog once with isUpdate 1 and once with 0. The positive button sends a
		// message, and idling the main looper delivers it before the next round.
		for (int isUpdate : new int[] {1, 0}) {
			SystemTools.loginInstall(activity, apk, handler, isUpdate);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// isUpdate 1 produced message 10 and isUpdate 0 produced message 6, in that order.
		assertEquals(Arrays.asList(10, 6), got);
		// The negative button instead starts the package-installer intent and finishes the
		// activity.
		SystemTools.loginInstall(activity, apk, handler, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertTrue(activity.isFinishing());
		// The apk is exposed through a content URI under the app's provider authority and typed as
		// an Android package.
		assertEquals("content://com.ixrador.house.intellapkprovider/external/ixrador_house/house.apk", install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());

		SystemTools.restartApp(activity);
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditDraftBasicActivity.class.getName(), restart.getComponent().getClassName());
		// The restart intent targets EditDraftBasicActivity with CLEAR_TOP set.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void picturesAreSavedScaledDecodedAndShown() throws Exception {
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// savaBitmap creates the "pics" folder as needed and keeps the 40-pixel width.
		SystemTools.savaBitmap(SDCARK_PATH + "/pics", "s.jpg", red);
		assertEquals(40, BitmapFactory.decodeFile(SDCARK_PATH + "/pics/s.jpg").getWidth());
		String png = SDCARK_PATH + "/s.png";
		SystemTools.storeImageToSDCARD(red, png);
		// The stored copy must decode to pure red at (3,3).
		assertEquals(Color.RED, BitmapFactory.decodeFile(png).getPixel(3, 3));
		// The result has exactly 20 by 60, so the 40 by 30 aspect ratio is not kept.
		Bitmap zoomed = SystemTools.zoomBitmap(red, 20, 60);
		assertEquals(Arrays.asList(20, 60), Arrays.asList(zoomed.getWidth(), zoomed.getHeight()));
		byte[] bytes = Files.readAllBytes(new File(png).toPath());
		BitmapFactory.Options half = new BitmapFactory.Options();
		half.inSampleSize = 2;
		assertEquals(40, SystemTools.getPicFromBytes(bytes, null).getWidth());
		// With inSampleSize 2 the width halves from 40 to 20. Null options decode at full size,
		// and null bytes give null.
		assertEquals(20, SystemTools.getPicFromBytes(bytes, half).getWidth());
		assertNull(SystemTools.getPicFromBytes(null, null));
		assertEquals(30, ((BitmapDrawable) SystemTools.getDiskBitmap(png)).getBitmap().getHeight());
		// A path with no file gives null, not an exception.
		assertNull(SystemTools.getDiskBitmap(png + ".none"));
		ImageView iv = new ImageView(activity);
		SystemTools.displayLocalImage(png, iv);
		assertEquals(40, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void remotePicturesAreFetchedAndTheHtmlPointsAtTheLocalCopies() throws Exception {
		String png = Fixtures.picture("a.png", 12, 8);
		Files.copy(new File(png).toPath(), new File(SDCARK_PATH + "/served/a.png").toPath());
		// Only the relative source is fetched and rewritten to its copy under dicmt/tmp_img. The
		// http and https sources are left as they are.
		String html = SystemTools.replaceRomtePath("<p><img src=\"../upload/a.png\"/><img src='http://x.cn/b.png'><img src='https://x.cn/c.png'></p>");
		String local = SDCARK_PATH + "/dicmt/tmp_img/a.png";
		assertEquals("<p><img src=\"" + local + "\"/><img src='http://x.cn/b.png'><img src='https://x.cn/c.png'></p>", html);
		// Exactly one request was made, which shows that neither absolute URL was fetched.
		assertEquals(Arrays.asList("//upload/a.png"), requested);
		assertArrayEquals(Files.readAllBytes(new File(png).toPath()), Files.readAllBytes(new File(local).toPath()));
		// Every occurrence of a relative source is rewritten, and the text between them is kept.
		assertEquals("<img src=\"" + local + "\"><span>和</span><img src=\"" + local + "\">",
				SystemTools.replaceRomtePath("<img src=\"img/a.png\"><span>和</span><img src=\"img/a.png\">"));
		assertNull(SystemTools.replaceRomtePath(null));

		SystemTools.downLoadImage(served("c.png", "img"), SDCARK_PATH + "/dl/", "c.png");
		assertEquals("img", new String(Files.readAllBytes(new File(SDCARK_PATH + "/dl/c.png").toPath()), "UTF-8"));
		// A 404 download leaves no file behind.
		SystemTools.downLoadImage(SystemConsts.IMG_SERVER + "files/none.png", SDCARK_PATH + "/dl/", "none.png");
		assertFalse(new File(SDCARK_PATH + "/dl/none.png").exists());
	}

	@Test
	public void currentDatesAndTimes() throws Exception {
		Calendar now = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), SystemTools.getFmtDate());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), SystemTools.getCurrentDates());
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(now.getTime()), SystemTools.getCurrentDateInfo());
		assertTrue(SystemTools.getCurrentTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// getCurrentDate has no year and no seconds, unlike getCurrentTime.
		assertTrue(SystemTools.getCurrentDate().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(now.get(Calendar.YEAR), SystemTools.getYear());
		assertEquals(now.get(Calendar.MONTH) + 1, SystemTools.getMonth());
		assertEquals(now.get(Calendar.DAY_OF_MONTH), Integer.parseInt(SystemTools.getDay()));
		// The weekday is one character from the seven-character string starting with Sunday,
		// indexed by DAY_OF_WEEK minus 1.
		assertEquals("日一二三四五六".charAt(now.get(Calendar.DAY_OF_WEEK) - 1) + "", SystemTools.getWeek());
	}

	@Test
	public void timesAreComparedAndFormatted() throws Exception {
		String full = "yyyy-MM-dd HH:mm:ss";
		// Only a moment after now counts as started. An empty string gives false.
		assertTrue(SystemTools.isStart("2999-01-01 00:00"));
		assertFalse(SystemTools.isStart("2000-01-01 00:00"));
		assertFalse(SystemTools.isStart(""));
		assertEquals("10分钟前", SystemTools.calcuTime(ago(Calendar.MINUTE, 10, full)));
		assertEquals("3小时前", SystemTools.calcuTime(ago(Calendar.HOUR, 3, full)));
		assertEquals("2天前", SystemTools.calcuTime(ago(Calendar.DATE, 2, full)));
		// As these checks show, 6 days ago displays as 5 days and 30 days ago as 7 days. A future
		// time shows 5 seconds, and text that cannot be parsed shows 10 days.
		assertEquals("5天前", SystemTools.calcuTime(ago(Calendar.DATE, 6, full)));
		assertEquals("7天前", SystemTools.calcuTime(ago(Calendar.DATE, 30, full)));
		assertEquals("5秒前", SystemTools.calcuTime("2999-01-01 00:00:00"));
		assertEquals("10天前", SystemTools.calcuTime("昨天"));
		// Eight digits are split into year-month-day, while "2024" is returned unchanged.
		assertEquals("2024-03-05", SystemTools.getFmtDate("20240305"));
		assertEquals("2024", SystemTools.getFmtDate("2024"));
		assertEquals("", SystemTools.getFmtDate2("null"));
		// The single-digit hour is padded, so 7:08 becomes 07:08.
		assertEquals("2024-03-05 07:08", SystemTools.getFmtDateMin("2024-03-05 7:08"));
		assertEquals("03-05 07:08", SystemTools.getFmtDate3("2024-03-05 07:08:09.123"));
		// getFmtDate3 drops the year, the seconds and the milliseconds. A string it cannot parse
		// is returned unchanged.
		assertEquals("bad", SystemTools.getFmtDate3("bad"));
		// The moment is 26 h 3 min 30 s ago, which gives Day 1, Hour 2 (26 minus 24) and Min 3.
		// The seconds are dropped and the values are Longs.
		Map<String, Object> diff = SystemTools.caculTime(new SimpleDateFormat(full).format(
				new Date(System.currentTimeMillis() - ((26 * 60 + 3) * 60 + 30) * 1000L)));
		assertEquals(Arrays.asList(1L, 2L, 3L), Arrays.asList(diff.get("Day"), diff.get("Hour"), diff.get("Min")));
		assertEquals("2024-03-05 07:38", SystemTools.caculTime("2024-03-05 07:08", "30", "add"));
		assertEquals("2024-03-05 06:38", SystemTools.caculTime("2024-03-05 07:08", "30", "divid"));
		// The amount is in minutes: "add" moves forward and "divid" moves back. A non-numeric
		// amount gives "".
		assertEquals("", SystemTools.caculTime("2024-03-05 07:08", "x", "add"));
		// 43200 minutes is 30 days, so 1 March moves to 31 March and back again.
		assertEquals("2024-03-31 10:00", SystemTools.caculTime("2024-03-01 10:00", "43200", "add"));
		assertEquals("2024-03-01 10:00", SystemTools.caculTime("2024-03-31 10:00", "43200", "divid"));
	}

	@Test
	public void textChecksAndFilters() {
		assertTrue(SystemTools.checkEmail("li.si@xian-gov.cn"));
		// A domain with no dot is rejected, and null gives false rather than throwing.
		assertFalse(SystemTools.checkEmail("li@si") || SystemTools.checkEmail(null));
		assertTrue(SystemTools.checkMobileNumber("13512345678"));
		assertFalse(SystemTools.checkMobileNumber("12512345678") || SystemTools.checkMobileNumber("1351234567"));
		// An eleven-digit number starting with 13 passes. A 125 prefix, ten digits, a comma or
		// fourteen digits all fail.
		assertFalse(SystemTools.checkMobileNumber("1,123456789") || SystemTools.checkMobileNumber("11113123456789"));
		assertFalse(SystemTools.checkNull(null) || SystemTools.checkNull("") || SystemTools.checkNull("null"));
		// filterNull turns null and "null" into "", and filterNull2 turns "null" into "0".
		assertEquals(Arrays.asList("", "", "a", "0"), Arrays.asList(SystemTools.filterNull(null),
				SystemTools.filterNull("null"), SystemTools.filterNull("a"), SystemTools.filterNull2("null")));
		// Scientific notation is written out in full, and non-numeric text is returned unchanged.
		assertEquals("1500", SystemTools.convertDecimalToNumber("1.5E3"));
		assertEquals("abc", SystemTools.convertDecimalToNumber("abc"));
		// Braces, brackets, angle brackets, the newline and the backslash are removed, and each
		// straight double quote becomes “.
		assertEquals("“a“b", SystemTools.filterExspase("{\"a\"}[<b>]\n\\"));
	}

	@Test
	public void messagesAreToasted() {
		SystemTools.Toast(activity, "中");
		// Toast is centred, LongToast uses the long duration, and ToastBottom sits at the bottom.
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		SystemTools.LongToast(activity, "长");
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		SystemTools.ToastBottom(activity, "底");
		assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
		assertEquals("底", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resourcesAndDevice() {
		assertEquals(R.drawable.shi, SystemTools.nameToID("shi"));
		// An unknown name resolves to 0 for both drawables and view ids.
		assertEquals(0, SystemTools.nameToID("none"));
		assertEquals(R.id.hz_name, SystemTools.stringToInt("hz_name"));
		assertEquals(0, SystemTools.stringToInt("none"));
		float density = activity.getResources().getDisplayMetrics().density;
		// The pixel value is 10 times the density, truncated to an int.
		assertEquals((int) (10 * density), SystemTools.dp2px(10, activity));
		assertEquals(Build.MODEL, SystemTools.getClientVersion());
		assertEquals("android" + Build.VERSION.RELEASE, SystemTools.getOSVersion());
		// The app's own package counts as installed, and an unknown package does not.
		assertTrue(SystemTools.isAvilible(activity, "com.ixrador.house"));
		assertFalse(SystemTools.isAvilible(activity, "com.other.app"));
	}
}
