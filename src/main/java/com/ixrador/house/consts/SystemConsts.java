package com.ixrador.house.consts;

import android.os.Environment;

/**
 * 系统常量.
 */
public class SystemConsts {

	/** 本地存储目录: cache_of_types, cache_of_areas, cache_of_basics and the photos live here. */
	public static final String SDCARK_PATH = Environment.getExternalStorageDirectory().getPath() + "/ixrador_house";

	/** 图片服务器地址 (a setting: tests point it at this machine). */
	public static String IMG_SERVER = "http://203.0.113.10:8081/";
}
