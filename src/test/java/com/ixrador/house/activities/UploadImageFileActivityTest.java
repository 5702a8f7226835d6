/*
 * Robolectric tests for the camera screen, run with native graphics so that drawing on and
 * decoding real bitmaps works. openCamera starts the screen with a note, checks the note is shown,
 * taps take_photo and returns the camera request it fired. Each test then answers that request.
 * One feeds a white 400x300 photo and checks the saved file and the result; the other cancels and
 * checks that nothing changes.
 */
package com.ixrador.house.activities;

import static com.ixrador.house.consts.SystemConsts.SDCARK_PATH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ixrador.house.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

/**
 * NATIVE mode makes Canvas.drawText change real pixels, and the red-pixel count depends on that.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class UploadImageFileActivityTest {

	private UploadImageFileActivity a;

	private ShadowActivity.IntentForResult openCamera() {
		new File(SDCARK_PATH).getParentFile().mkdirs(); // the device's external storage
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadImageFileActivity.class)
				.putExtra("fileNote", "东村12-17 10:00");
		a = Robolectric.buildActivity(UploadImageFileActivity.class, intent).setup().get();
		assertEquals("东村12-17 10:00", ((TextView) a.findViewById(R.id.file_note)).getText().toString());
		a.findViewById(R.id.take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		return camera;
	}

	@Test
	public void thePhotoGetsTheNoteAndItsSavedPathComesBackWithCode10() {
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		ShadowActivity.IntentForResult camera = openCamera();
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(10, shadowOf(a).getResultCode());
		String path = shadowOf(a).getResultIntent().getStringExtra("path");
		// The file must sit directly in SDCARK_PATH.
		assertEquals(SDCARK_PATH, new File(path).getParent());
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(400, saved.getWidth());
		int marked = 0;
		// Scans the bottom-left 200x50 block, where a 400-wide photo gets its 20 px note with the
		// baseline at y=290. White pixels fail the green test, so only red note pixels are
		// counted.
		for (int x = 0; x < 200; x++) {
			for (int y = 250; y < 300; y++) {
				marked += Color.red(saved.getPixel(x, y)) > 150 && Color.green(saved.getPixel(x, y)) < 100 ? 1 : 0;
			}
		}
		// More than 20 such pixels is taken to mean the note was drawn.
		assertTrue(marked > 20);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aCancelledCameraReturnsNoPath() {
		ShadowActivity.IntentForResult camera = openCamera();
		// The folder listing taken before the cancelled result shows that no file gets written.
		String before = Arrays.toString(new File(SDCARK_PATH).list());
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// There is no setResult and no finish, so the user can try again.
		assertNull(shadowOf(a).getResultIntent());
		assertFalse(a.isFinishing());
		assertEquals(before, Arrays.toString(new File(SDCARK_PATH).list()));
	}
}
