/*
 * Lets the user photograph something with the device camera and stamps the passed note onto the
 * picture before saving it. onCreate reads fileNote from the starting intent and shows it.
 * clickBtn starts the camera with request code 1. onActivityResult takes the camera bitmap from
 * the "data" extra, draws the note in red near its bottom-left corner, writes it as a time-named
 * jpg into SDCARK_PATH, hands the path back with result code 10 and finishes. If saving throws, a
 * toast is shown and the screen stays open.
 */
package com.ixrador.house.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ixrador.house.R;
import com.ixrador.house.base.BaseActivity;
import com.ixrador.house.base.ViewInject;
import com.ixrador.house.consts.SystemConsts;
import com.ixrador.house.tools.SystemTools;

/**
 * 拍照上传: takes a picture with the camera, writes fileNote onto it, saves it under
 * SystemConsts.SDCARK_PATH and returns its path under "path" with result code 10.
 */
public class UploadImageFileActivity extends BaseActivity {

	@ViewInject(R.id.file_note)
	private TextView file_note;

	/**
	 * Read once in onCreate and drawn onto the photo later in onActivityResult.
	 */
	private String fileNote = "";

	@Override
	protected int getLayoutId() {
		return R.layout.upload_image_file;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileNote = SystemTools.filterNull(getIntent().getStringExtra("fileNote"));
		file_note.setText(fileNote);
	}

	/**
	 * Only the take_photo id acts. Request code 1 is the one onActivityResult checks for.
	 */
	public void clickBtn(View view) {
		switch (view.getId()) {
		case R.id.take_photo:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, other request codes and a missing result intent are ignored, and the
		// screen stays open.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Bitmap photo = data.getParcelableExtra("data");
			// A mutable ARGB_8888 copy is made because a Canvas can only draw on a mutable bitmap.
			Bitmap bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.RED);
			// The text size is a twentieth of the width, with a floor of 12: a 400-wide photo
			// gives 20, a 160-wide one gives 8, which is raised to 12.
			paint.setTextSize(Math.max(12, bitmap.getWidth() / 20));
			// The baseline sits 10 px above the bottom edge and the text starts 10 px from the
			// left, so a 400x300 photo gets its note along y=290.
			canvas.drawText(fileNote, 10, bitmap.getHeight() - 10, paint);
			String filename = System.currentTimeMillis() + ".jpg";
			try {
				SystemTools.savaBitmap(SystemConsts.SDCARK_PATH, filename, bitmap);
			} catch (Exception e) {
				SystemTools.Toast(this, "图片保存失败.");
				return;
			}
			Intent intent = new Intent();
			// The returned path is built from the same folder and file name that were passed to
			// savaBitmap.
			intent.putExtra("path", SystemConsts.SDCARK_PATH + "/" + filename);
			// Callers check for result code 10, not RESULT_OK.
			setResult(10, intent);
			finish();
		}
	}
}
