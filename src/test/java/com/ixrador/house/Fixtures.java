package com.ixrador.house;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.ixrador.house.consts.SystemConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Test helpers: waiting for the screens' worker threads, and pictures on the storage. */
public final class Fixtures {

	/** Runs the main looper until done holds: the screens post from worker threads. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Writes a solid blue PNG of that size under SDCARK_PATH and returns its path. */
	public static String picture(String name, int width, int height) throws IOException {
		new File(SystemConsts.SDCARK_PATH).mkdirs();
		File file = new File(SystemConsts.SDCARK_PATH, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
