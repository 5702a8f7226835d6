/*
 * Helpers that build an explicit intent for the target activity class and copy the caller's bundle
 * into it as extras. They then start it either plainly, leaving the current screen open, or for a
 * result under the given request code.
 */
package com.ixrador.house.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转.
 */
public class ActivityInterceptor {

	/** 打开新页面, 保留当前页面. */
	public void startActivityNotFinishCurrent(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/** 打开新页面并等待其返回结果. */
	public void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}
}
