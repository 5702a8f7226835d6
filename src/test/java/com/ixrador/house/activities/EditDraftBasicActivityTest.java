/*
 * Robolectric tests for the screen that edits a saved household draft. setUp writes four small
 * pictures, a signed-in user with two areas into u_info, and a cache_of_basics holding the draft's
 * card plus a neighbour. draft() builds the record passed as peopleMap, and open() starts the
 * screen and waits for its loading dialog to close. The tests then drive taps and camera results,
 * and read back the form, dialogs, toasts and the rewritten cache file through save().
 */
package com.ixrador.house.activities;

import static com.ixrador.house.consts.SystemConsts.SDCARK_PATH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrador.house.Fixtures;
import com.ixrador.house.R;
import com.ixrador.house.imageswitcher.MainActivity;
import com.ixrador.house.json.JsonTool;
import com.ixrador.house.tools.SystemTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditDraftBasicActivityTest {

	/**
	 * The draft's idCard. The cached record with this card is the one a save replaces.
	 */
	private static final String CARD = "110101199001011234";
	private String visit1;
	private String visit2;
	private String material;
	private String proof;

	/**
	 * Runs before each test, so every test starts from the same user, the same pictures and the
	 * same two cached records.
	 */
	@Before
	public void setUp() throws Exception {
		visit1 = Fixtures.picture("visit1.png", 40, 30);
		visit2 = Fixtures.picture("visit2.png", 40, 30);
		material = Fixtures.picture("material.png", 40, 30);
		proof = Fixtures.picture("proof.png", 40, 30);
		// The first area has all four ids and the name 南山村, while the second has only city_id. The
		// area test therefore picks row 0 to get a full set of ids.
		SystemTools.writeDataFile(RuntimeEnvironment.getApplication(), "u_info", "{\"user_id\":\"u7\",\"groupId\":\"g3\","
				+ "\"appUserAreaList\":[{\"city_id\":5,\"county_id\":52,\"town_id\":523,\"area_id\":5234,\"full_name\":\"南山村\"},"
				+ "{\"city_id\":6,\"full_name\":\"北村\"}]}", Context.MODE_PRIVATE);
		// The draft's card comes first here, yet after a save the tests expect the neighbour at
		// index 0 and the edited record at index 1, so the replaced record ends up last.
		SystemTools.writeFileSdcardFile(SDCARK_PATH, "cache_of_basics",
				"{\"dataList\":[{\"idCard\":\"" + CARD + "\",\"name\":\"旧\"},{\"idCard\":\"220\",\"name\":\"邻居\"}]}");
	}

	/**
	 * Flat fields come as alternating key/value pairs. The need_ and has_ flags decide which
	 * sections appear, and the _title and _tips texts are what the screen shows and toasts.
	 */
	private HashMap<String, Object> draft() {
		HashMap<String, Object> m = new HashMap<String, Object>();
		String[] pairs = {"name", "张三", "idCard", CARD, "linkTel", "13500000000", "familySize", "4",
				"liveArea", "120", "address", "一组3号", "areaName", "东村", "cityId", "1", "countyId", "12",
				"need_photo_group", "1", "need_photo_group_title", "走访照片!", "need_photo_material", "1",
				"need_photo_material_title", "其它资料!", "has_tuopin", "1", "has_tuopin_title", "是否脱贫",
				"has_tuopin_tips", "请上传脱贫凭证", "hasTuopin", "1", "has_tai", "1", "has_tai_title", "是否有台账",
				"hasTai", "0", "has_people", "1", "has_people_title", "是否有人", "hasPeople", "1"};
		// Steps by two: pairs[i] is the key and pairs[i + 1] its value.
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		// Three photo groups: two visit photos, one material photo and one proof photo. They match
		// the child counts of containers 2, 3 and 1 that the first test expects.
		m.put("visitPlaceImage0", new ArrayList<String>(Arrays.asList(visit1, visit2)));
		m.put("materialPath", new ArrayList<String>(Arrays.asList(material)));
		m.put("hasTuopinImage", new ArrayList<String>(Arrays.asList(proof)));
		return m;
	}

	private EditDraftBasicActivity open(HashMap<String, Object> draft) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDraftBasicActivity.class);
		// A null draft starts the screen without peopleMap, which gives a blank form.
		if (draft != null) {
			intent.putExtra("peopleMap", draft);
		}
		EditDraftBasicActivity a = Robolectric.buildActivity(EditDraftBasicActivity.class, intent).setup().get();
		// The screen loads on a worker thread behind a loading dialog, so waiting until the latest
		// dialog is hidden means the form has been filled.
		Fixtures.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	private static String text(EditDraftBasicActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(EditDraftBasicActivity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int icon(EditDraftBasicActivity a, int id) {
		// Returns the drawable resource the image was created from, so tests can tell the shi icon
		// from the fou icon.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static ViewGroup container(EditDraftBasicActivity a, int id) {
		return (ViewGroup) a.findViewById(id);
	}

	/** Saves and returns the cached records in their order. */
	private static List<Map<String, Object>> save(EditDraftBasicActivity a) throws Exception {
		click(a, R.id.next_step);
		// Saving ends by finishing the screen, so isFinishing marks the point where the cache file
		// has been rewritten.
		Fixtures.waitFor(a::isFinishing);
		String json = SystemTools.readFileSdcardFile(SDCARK_PATH, "cache_of_basics");
		// JsonTool returns the array as a List of Maps in file order.
		return (List<Map<String, Object>>) JsonTool.toMap(json).get("dataList");
	}

	@Test
	public void opensTheDraftWithItsFieldsSectionsAnswersAndPhotos() throws Exception {
		EditDraftBasicActivity a = open(draft());
		boolean loadingShown = false;
		// The loading dialog is already closed by now, so the loop walks every dialog shown so
		// far, looking for one whose loading_text read 正在加载...
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.findViewById(R.id.loading_text);
			loadingShown |= t != null && "正在加载...".equals(t.getText().toString());
		}
		assertTrue(loadingShown);
		assertEquals("张三", text(a, R.id.hz_name));
		assertEquals(CARD, text(a, R.id.hz_card));
		assertEquals("13500000000", text(a, R.id.hz_tel));
		assertEquals("4", text(a, R.id.hz_num));
		assertEquals("120", text(a, R.id.hz_size));
		assertEquals("一组3号", text(a, R.id.hz_addr));
		assertEquals("东村", text(a, R.id.dqxx_text));
		assertEquals("走访照片!", text(a, R.id.hz_text));
		assertEquals("其它资料!", text(a, R.id.type_name_text));
		// The proof section shows has_tuopin_tips rather than its title.
		assertEquals("请上传脱贫凭证", text(a, R.id.tps_text));
		assertEquals("是否有台账", text(a, R.id.tz_text));
		for (int id : new int[] {R.id.show, R.id.hzjr, R.id.xgzl, R.id.sftp, R.id.tptp, R.id.sftz, R.id.sfyr}) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		// hasTuopin 1 puts shi on the yes icon tp1. hasTai 0 puts shi on the no icon tz2 and fou
		// on tz1. hasPeople 1 puts shi on yr1.
		assertEquals(R.drawable.shi, icon(a, R.id.tp1));
		assertEquals(R.drawable.fou, icon(a, R.id.tz1));
		assertEquals(R.drawable.shi, icon(a, R.id.tz2));
		assertEquals(R.drawable.shi, icon(a, R.id.yr1));
		// Container 1 holds the proof photo, container 2 the two visit photos and container 3 the
		// material photo, with one thumbnail per path.
		assertEquals(1, container(a, R.id.sqtk_container1).getChildCount());
		assertEquals(2, container(a, R.id.sqtk_container2).getChildCount());
		assertEquals(1, container(a, R.id.sqtk_container3).getChildCount());
		ImageView thumb = container(a, R.id.sqtk_container2).getChildAt(1).findViewById(R.id.xgzz_img);
		// The thumbnail keeps the 40-pixel width of the file written in setUp, which shows the
		// real picture was decoded.
		assertEquals(40, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void sectionsFollowTheirFlagsAndNoDraftLeavesTheFormBlank() throws Exception {
		HashMap<String, Object> d = draft();
		// need_photo_group 0 hides the visit section (hzjr), has_tai 0 hides the ledger question
		// (sftz), and an empty hasTuopin counts as a no answer.
		d.put("need_photo_group", "0");
		d.put("has_tai", "0");
		d.put("hasTuopin", "");
		EditDraftBasicActivity a = open(d);
		assertEquals(View.GONE, a.findViewById(R.id.hzjr).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sftz).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tptp).getVisibility());
		assertEquals(R.drawable.shi, icon(a, R.id.tp2));
		// With the no answer the proof photos get no thumbnails, even though the draft still lists
		// one.
		assertEquals(0, container(a, R.id.sqtk_container1).getChildCount());
		// The material section stays because need_photo_material is still 1.
		assertEquals(View.VISIBLE, a.findViewById(R.id.xgzl).getVisibility());

		EditDraftBasicActivity blank = open(null);
		assertEquals("", text(blank, R.id.hz_name));
		// Without a draft, the show section stays hidden.
		assertEquals(View.GONE, blank.findViewById(R.id.show).getVisibility());
	}

	@Test
	public void pickingAnAreaSetsItsNameAndIdsAndNoAreasIsToasted() throws Exception {
		EditDraftBasicActivity a = open(draft());
		click(a, R.id.dqxx_btn);
		ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.view_list);
		// The area dialog lists the two areas from u_info.
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(0).findViewById(R.id.select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("南山村", text(a, R.id.dqxx_text));
		Map<String, Object> saved = save(a).get(1);
		// The area's ids are stored as strings under cityId, countyId, townId and villageId, next
		// to the user_id and groupId read from u_info.
		assertEquals(Arrays.asList("5", "52", "523", "5234", "南山村", "u7", "g3"), Arrays.asList(saved.get("cityId"),
				saved.get("countyId"), saved.get("townId"), saved.get("villageId"), saved.get("areaName"),
				saved.get("visitAppUserId"), saved.get("groupId")));

		// With u_info deleted before opening, BaseActivity's area list stays empty, and the area
		// button then only shows a toast.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "u_info").delete();
		EditDraftBasicActivity noUser = open(draft());
		click(noUser, R.id.dqxx_btn);
		assertEquals("地区信息获取失败,请重新登录.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void yesNoAnswersSwitchTheirIconsAndTheEvidencePhotos() throws Exception {
		EditDraftBasicActivity a = open(draft());
		// Each answer pair behaves like a radio pair: the tapped side gets shi and the other gets
		// fou. Answering no on tuopin also hides the proof photos.
		click(a, R.id.tp_no);
		assertEquals(R.drawable.shi, icon(a, R.id.tp2));
		assertEquals(R.drawable.fou, icon(a, R.id.tp1));
		assertEquals(View.GONE, a.findViewById(R.id.tptp).getVisibility());
		click(a, R.id.tp_yes);
		assertEquals(R.drawable.shi, icon(a, R.id.tp1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tptp).getVisibility());
		click(a, R.id.tz_yes);
		assertEquals(R.drawable.shi, icon(a, R.id.tz1));
		assertEquals(R.drawable.fou, icon(a, R.id.tz2));
		click(a, R.id.yr_no);
		assertEquals(R.drawable.shi, icon(a, R.id.yr2));
		assertEquals(R.drawable.fou, icon(a, R.id.yr1));
		// The saved answers follow the last taps: tuopin yes, ledger yes, people no.
		Map<String, Object> saved = save(a).get(1);
		assertEquals(Arrays.asList("1", "1", "0"),
				Arrays.asList(saved.get("hasTuopin"), saved.get("hasTai"), saved.get("hasPeople")));
	}

	@Test
	public void aTakenPhotoJoinsItsGroupAndNeedsAnAreaFirst() throws Exception {
		EditDraftBasicActivity a = open(draft());
		click(a, R.id.sqtk_btn2);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UploadImageFileActivity.class.getName(), started.intent.getComponent().getClassName());
		// The visit button uses request code 11. The camera screen answers with result code 10 and
		// the photo's path.
		assertEquals(11, started.requestCode);
		// The note starts with the area name followed by the current date from SystemTools, so
		// only the first five characters of the date are compared.
		assertTrue(started.intent.getStringExtra("fileNote").startsWith("东村" + SystemTools.getCurrentDate().substring(0, 5)));
		String taken = Fixtures.picture("taken.png", 40, 30);
		shadowOf(a).receiveResult(started.intent, 10, new Intent().putExtra("path", taken));
		assertEquals(3, container(a, R.id.sqtk_container2).getChildCount());
		// The saved list puts the taken photo before the draft's two.
		assertEquals(Arrays.asList(taken, visit1, visit2), save(a).get(1).get("visitPlaceImage0"));

		EditDraftBasicActivity blank = open(null);
		// With no area chosen, a photo button only shows a toast and starts nothing.
		click(blank, R.id.sqtk_btn1);
		assertEquals("请先选择农户地区.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(blank).getNextStartedActivityForResult());
	}

	@Test
	public void removingANewPhotoDeletesItsFileButADraftPhotoKeepsIt() throws Exception {
		EditDraftBasicActivity a = open(draft());
		String taken = Fixtures.picture("taken.png", 40, 30);
		click(a, R.id.sqtk_btn3);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 10,
				new Intent().putExtra("path", taken));
		ViewGroup group = container(a, R.id.sqtk_container3);
		// Child 1 is the newly taken photo, and removing it deletes its file. Removing the draft's
		// material photo at child 0 keeps that file and just empties the group.
		group.getChildAt(1).findViewById(R.id.del).performClick();
		assertFalse(new File(taken).exists());
		group.getChildAt(0).findViewById(R.id.del).performClick();
		assertTrue(new File(material).exists());
		assertEquals(0, group.getChildCount());
		click(a, R.id.next_step);
		// With the material group empty, saving stops and toasts that section's title.
		assertEquals("其它资料!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAThumbnailShowsThePicture() throws Exception {
		EditDraftBasicActivity a = open(draft());
		// Tapping a thumbnail opens the picture viewer with the photo's local path.
		container(a, R.id.sqtk_container2).getChildAt(1).findViewById(R.id.xgzz_img).performClick();
		Intent shown = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(visit2, shown.getStringExtra("file_url"));
		assertEquals("1", shown.getStringExtra("locaImg"));
	}

	@Test
	public void savingReplacesTheDraftOpenedByItsCardAndReturnsTheRecord() throws Exception {
		EditDraftBasicActivity a = open(draft());
		((TextView) a.findViewById(R.id.hz_name)).setText("李四");
		((TextView) a.findViewById(R.id.hz_card)).setText("330");
		List<Map<String, Object>> cached = save(a);
		assertEquals(2, cached.size());
		assertEquals("邻居", cached.get(0).get("name"));
		assertEquals("李四", cached.get(1).get("name"));
		assertEquals("330", cached.get(1).get("idCard"));
		// Photos not touched on screen are saved as they came in the draft.
		assertEquals(Arrays.asList(proof), cached.get(1).get("hasTuopinImage"));
		assertEquals("编辑成功.", ShadowToast.getTextOfLatestToast());
		// The caller gets result code 15, with the saved record under map.
		assertEquals(15, shadowOf(a).getResultCode());
		Map<String, Object> map = (Map<String, Object>) shadowOf(a).getResultIntent().getSerializableExtra("map");
		assertEquals("李四", map.get("name"));
	}

	@Test
	public void savingStopsAtTheFirstMissingItemInTheCodesOrder() throws Exception {
		String before = SystemTools.readFileSdcardFile(SDCARK_PATH, "cache_of_basics");
		HashMap<String, Object> d = draft();
		// Empty visit and proof lists and an empty name leave three gaps. Each save attempt toasts
		// only the first gap in the screen's check order, so the test fills them one at a time.
		d.put("visitPlaceImage0", new ArrayList<String>());
		d.put("hasTuopinImage", new ArrayList<String>());
		d.put("name", "");
		EditDraftBasicActivity a = open(d);
		click(a, R.id.next_step);
		assertEquals("走访照片!", ShadowToast.getTextOfLatestToast());
		click(a, R.id.sqtk_btn2);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 10,
				new Intent().putExtra("path", visit1));
		click(a, R.id.next_step);
		assertEquals("请上传脱贫凭证", ShadowToast.getTextOfLatestToast());
		// Answering no on tuopin drops the need for proof photos, which leaves only the missing
		// name.
		click(a, R.id.tp_no);
		click(a, R.id.next_step);
		assertEquals("请输入户主姓名.", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A refused save leaves the cache file unchanged and the screen open.
		assertEquals(before, SystemTools.readFileSdcardFile(SDCARK_PATH, "cache_of_basics"));
	}

	@Test
	public void backClosesTheScreen() throws Exception {
		EditDraftBasicActivity a = open(draft());
		click(a, R.id.back_pre);
		assertTrue(a.isFinishing());
	}
}
