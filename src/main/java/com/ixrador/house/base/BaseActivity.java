/*
 * Common setup for the app's screens. onCreate sets the subclass's layout, then fills each field
 * of the concrete class marked @ViewInject with the view of that id. It then loads the signed-in
 * user's id, group and area list from the private data file u_info. Subclasses must call
 * super.onCreate before they use injected fields or user data.
 */
package com.ixrador.house.base;

import android.app.Activity;
import android.os.Bundle;

import com.ixrador.house.json.JsonTool;
import com.ixrador.house.tools.SystemTools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 页面基类: sets the layout, injects the @ViewInject fields and reads the signed-in user
 * from the private file u_info that sign-in leaves behind.
 */
public abstract class BaseActivity extends Activity {

	protected ActivityInterceptor interceptor = new ActivityInterceptor();
	protected List<Map<String, Object>> appUserAreaList = new ArrayList<Map<String, Object>>();
	protected String user_id = "";
	protected String groupId = "";

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// This runs after setContentView so that findViewById can find the views.
		// getDeclaredFields lists only the runtime class's own fields.
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject != null) {
				try {
					field.setAccessible(true);
					field.set(this, findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		String info = SystemTools.readDataFile(this, "u_info");
		// When this check fails, user_id, groupId and appUserAreaList keep their empty defaults.
		if (SystemTools.checkNull(info)) {
			Map<String, Object> user = JsonTool.toMap(info);
			// The "" + prefix turns any value into text, so a Long 7 from JsonTool becomes "7".
			user_id = SystemTools.filterNull("" + user.get("user_id"));
			groupId = SystemTools.filterNull("" + user.get("groupId"));
			if (user.get("appUserAreaList") != null) {
				appUserAreaList = (List<Map<String, Object>>) user.get("appUserAreaList");
			}
		}
	}
}
