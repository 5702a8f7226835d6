/*
 * Robolectric tests for SystemDialog's dialogs, hosted by the picture viewer activity. Each dialog
 * reports a choice by sending a Message to the handler from setUp, which copies it into got. tap
 * clicks a view, runs the main looper so the message arrives, checks the dialog closed and returns
 * the last message. The tests pin down each dialog's what code and obj: 120 or 130 for confirm,
 * 140 for a list pick, 110 to 140 for the area levels and 101 for a bid.
 */
package com.ixrador.house.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrador.house.R;
import com.ixrador.house.imageswitcher.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemDialogTest {

	private MainActivity activity;
	private final List<Message> got = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() {
		// Started without extras, the viewer shows no picture and only serves as a host window.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the looper recycles the original once
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
	}

	private Message tap(AlertDialog dlg, View root, int id) {
		root.findViewById(id).performClick();
		// Messages are queued on the main looper, so it must run before got holds them.
		shadowOf(Looper.getMainLooper()).idle();
		// Every tap made through this helper is also expected to dismiss the dialog.
		assertFalse(dlg.isShowing());
		return got.get(got.size() - 1);
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> m = new HashMap<String, Object>();
		// Keys sit at even positions with their values right after them. A non-String key throws
		// ClassCastException.
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], pairs[i + 1]);
		}
		return m;
	}

	private static void back(AlertDialog dlg) {
		// Idles first so the dialog is fully shown before the key events arrive.
		shadowOf(Looper.getMainLooper()).idle();
		// A full back press is sent as a down event followed by an up event.
		dlg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dlg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static String text(AlertDialog dlg, View root, int id) {
		// A null root looks the id up in the dialog itself; otherwise the lookup happens inside
		// the given row or view.
		return ((TextView) (root == null ? dlg.findViewById(id) : root.findViewById(id))).getText().toString();
	}

	@Test
	public void loadingDialogsShowTheirTextAndOnlyTheDownloadOneHoldsBack() {
		// The plain loading dialog closes on back, while the download dialog ignores back and
		// stays showing.
		AlertDialog loading = SystemDialog.initDownloadProcessBar(activity, "正在提交...");
		assertEquals("正在提交...", text(loading, null, R.id.loading_text));
		back(loading);
		assertFalse(loading.isShowing());
		AlertDialog download = SystemDialog.downloadProcessBar(activity);
		back(download);
		assertTrue(download.isShowing());
	}

	@Test
	public void confirmDialogsSendTheirCodesWithTheCallersMapAndShowHtml() {
		Map<String, Object> data = map("id", "9");
		AlertDialog dlg = SystemDialog.showConfirmDialog(activity, handler, "确认删除", "共<b>2</b>条", data);
		assertEquals("确认删除", text(dlg, null, R.id.warn_text));
		// The message is treated as HTML, so 共<b>2</b>条 displays as 共2条.
		assertEquals("共2条", text(dlg, null, R.id.warn_value));
		Message ok = tap(dlg, dlg.getWindow().getDecorView(), R.id.ok_btn);
		assertEquals(120, ok.what);
		// obj is the very map passed in, not a copy.
		assertSame(data, ok.obj);
		dlg = SystemDialog.showConfirmDialogs(activity, handler, "确认", "x", data);
		// showConfirmDialogs differs only in sending 130 on ok.
		assertEquals(130, tap(dlg, dlg.getWindow().getDecorView(), R.id.ok_btn).what);
		dlg = SystemDialog.showConfirmDialog(activity, handler, "确认", "x", data);
		// Cancel sends -120.
		assertEquals(-120, tap(dlg, dlg.getWindow().getDecorView(), R.id.cancel_btn).what);
	}

	@Test
	public void searchDialogMarksTheTappedRowAndSendsTheChoice() {
		// Two types, the first with two sub-types. The last argument "3" comes back as param_star.
		List<Map<String, Object>> subs = Arrays.asList(map("typeId", "s1", "type_name", "低保"),
				map("typeId", "s2", "type_name", "五保"));
		List<Map<String, Object>> types = Arrays.asList(map("typeId", "t1", "type_name", "贫困户", "subList", subs),
				map("typeId", "t2", "type_name", "一般户"));
		AlertDialog dlg = SystemDialog.showSearchDialog(activity, handler, "搜索", types, "3");
		ViewGroup rows = dlg.findViewById(R.id.type_item);
		assertEquals(2, rows.getChildCount());
		View first = rows.getChildAt(0);
		View second = rows.getChildAt(1);
		// Sub-type rows sit in the tm_item group inside their parent type's row.
		View sub2 = ((ViewGroup) first.findViewById(R.id.tm_item)).getChildAt(1);
		assertEquals("五保", text(dlg, sub2, R.id.tm_title));
		sub2.findViewById(R.id.select_tm).performClick();
		// Within one dialog, only one row across types and sub-types holds shi at a time.
		assertEquals(R.drawable.shi, icon(sub2));
		assertEquals(R.drawable.fou, icon(first));
		second.findViewById(R.id.select_tm).performClick();
		assertEquals(R.drawable.shi, icon(second));
		assertEquals(R.drawable.fou, icon(sub2));
		// Marks are per dialog: a tap in a second dialog leaves the first dialog's marked row
		// unchanged.
		AlertDialog again = SystemDialog.showSearchDialog(activity, handler, "搜索", types, "3");
		((ViewGroup) again.findViewById(R.id.type_item)).getChildAt(0).findViewById(R.id.select_tm).performClick();
		assertEquals(R.drawable.shi, icon(second));
		((TextView) dlg.findViewById(R.id.search_sd)).setText("王");
		Message ok = tap(dlg, dlg.getWindow().getDecorView(), R.id.ok_btn);
		assertEquals(180, ok.what);
		// Picking a top-level type sends its id as srchPeopleTypeFId with an empty
		// srchPeopleTypeId, and the search box text goes as srchName.
		assertEquals(map("param_star", "3", "srchPeopleTypeFId", "t2", "srchPeopleTypeId", "", "srchName", "王"), ok.obj);
	}

	private static int icon(View row) {
		// Returns the drawable resource the row's tm_ico was built from: shi when marked, fou
		// otherwise.
		return shadowOf(((ImageView) row.findViewById(R.id.tm_ico)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listDialogShowsRowsWithoutTheLastDividerAndSendsTheTappedEntry() {
		List<Map<String, Object>> list = Arrays.asList(map("type_name", "甲", "type_desc", "说明"),
				map("type_name", "乙"), map("type_name", "丙"));
		AlertDialog dlg = SystemDialog.showListViewDialog(activity, handler, "类型", list);
		ViewGroup rows = dlg.findViewById(R.id.view_list);
		// A row with type_desc shows it after an asterisk. A row without one hides the desc view
		// but keeps its space (INVISIBLE).
		assertEquals("*说明", text(dlg, rows.getChildAt(0), R.id.view_desc));
		assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.view_desc).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.views).getVisibility());
		// The divider shows under the middle row but not under the last.
		assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.views).getVisibility());
		Message picked = tap(dlg, rows.getChildAt(1), R.id.select);
		assertEquals(140, picked.what);
		// obj is the tapped entry's own map.
		assertSame(list.get(1), picked.obj);
		dlg = SystemDialog.showListViewDialog(activity, handler, "类型", list);
		// colse_btn sends -120.
		assertEquals(-120, tap(dlg, dlg.getWindow().getDecorView(), R.id.colse_btn).what);
	}

	@Test
	public void areaDialogsSendTheirLevelsCodeWithTheTappedArea() {
		// One area uses string ids and one uses Long ids, the way JsonTool hands whole numbers
		// back.
		List<Map<String, Object>> areas = Arrays.asList(map("city_id", "1", "full_name", "东村"),
				map("city_id", 2L, "county_id", 21L, "town_id", 211L, "area_id", 2111L, "full_name", "西村"));
		AlertDialog dlg = SystemDialog.showArea1Dialog(activity, handler, "地区", areas);
		Message area = tap(dlg, ((ViewGroup) dlg.findViewById(R.id.view_list)).getChildAt(1), R.id.select);
		assertEquals(110, area.what);
		// The ids are turned into strings, so 2L becomes "2", and all four ids are sent with
		// full_name.
		assertEquals(map("city_id", "2", "county_id", "21", "town_id", "211", "area_id", "2111", "full_name", "西村"), area.obj);
		List<Map<String, Object>> list = Arrays.asList(map("id", "7", "name", "七组", "extra", "x"), map("id", "8", "name", "八组"));
		// Levels 2 to 4 share one list. The extra key is left out of what they send, so only id
		// and name go.
		AlertDialog[] levels = {SystemDialog.showArea2Dialog(activity, handler, "乡镇", list),
				SystemDialog.showArea3Dialog(activity, handler, "村", list),
				SystemDialog.showArea4Dialog(activity, handler, "组", list)};
		for (int i = 0; i < 3; i++) {
			ViewGroup rows = levels[i].findViewById(R.id.view_list);
			assertEquals("八组", text(levels[i], rows.getChildAt(1), R.id.view_title));
			Message m = tap(levels[i], rows.getChildAt(0), R.id.select);
			// Codes step by ten: 120, 130 and 140 for levels 2, 3 and 4.
			assertEquals(120 + 10 * i, m.what);
			assertEquals(map("id", "7", "name", "七组"), m.obj);
		}
	}

	@Test
	public void bidDialogSendsTheAmountAndStaysOpenWhenEmpty() {
		AlertDialog dlg = SystemDialog.showAuctionDialog(activity, handler, "竞拍");
		// Bidding with an empty amount only shows a toast: the dialog stays open and no message is
		// sent.
		dlg.findViewById(R.id.ljjp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入竞拍金额.", ShadowToast.getTextOfLatestToast());
		assertTrue(dlg.isShowing());
		assertTrue(got.isEmpty());
		((TextView) dlg.findViewById(R.id.jpje)).setText("500");
		Message bid = tap(dlg, dlg.getWindow().getDecorView(), R.id.ljjp);
		// The typed amount travels as a String in obj.
		assertEquals(101, bid.what);
		assertEquals("500", bid.obj);
	}

	@Test
	public void netWarningSends120WithoutAMap() {
		// The warning text is HTML too, and its ok button is submit_btn.
		AlertDialog dlg = SystemDialog.showNetWarnDialog(activity, handler, "网络差", "请<i>稍后</i>再试");
		assertEquals("请稍后再试", text(dlg, null, R.id.warn_value));
		Message ok = tap(dlg, dlg.getWindow().getDecorView(), R.id.submit_btn);
		assertEquals(120, ok.what);
		assertNull(ok.obj);
	}
}
