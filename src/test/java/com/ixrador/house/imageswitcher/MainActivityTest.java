/*
 * Starts the image viewer activity on a local picture, checks that the picture is what it shows,
 * and checks that tapping the picture closes the activity. Robolectric builds the activity, so no
 * device is needed.
 */
package com.ixrador.house.imageswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixrador.house.Fixtures;
import com.ixrador.house.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsTheLocalPictureAndATapClosesIt() throws Exception {
		String path = Fixtures.picture("shown.png", 40, 30);
		// The fixture is made 40 wide and 30 high. The extras are passed as strings, and the
		// viewer is expected to load the picture from the given file path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("curPos", "0").putExtra("file_url", path).putExtra("locaImg", "1");
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ImageView image = a.findViewById(R.id.image);
		// The shown height must be 30, which means the picture was decoded from the fixture file
		// at full size.
		assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		image.performClick();
		assertTrue(a.isFinishing());
	}
}
