/*
 * Full-screen viewer for one picture. When the starting bundle has locaImg "1", it loads the local
 * file named by file_url into the injected image view; otherwise the view stays as the layout left
 * it. clickBtn closes the screen whichever view was tapped.
 */
package com.ixrador.house.imageswitcher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixrador.house.R;
import com.ixrador.house.base.BaseActivity;
import com.ixrador.house.base.ViewInject;
import com.ixrador.house.tools.SystemTools;

/**
 * 图片查看: shows the picture at file_url (a local file when locaImg is "1"); a tap closes it.
 */
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.image)
	private ImageView image;

	@Override
	protected int getLayoutId() {
		return R.layout.image_view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && "1".equals(bundle.getString("locaImg"))) {
			SystemTools.displayLocalImage(bundle.getString("file_url"), image);
		}
	}

	public void clickBtn(View view) {
		finish();
	}
}
