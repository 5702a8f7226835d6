package com.ixrador.house.consts;

/**
 * 服务器版本信息, read by SystemTools.getServerVersion from one JSON line.
 */
public class Version {

	private int versionCode;
	private String versionName;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
}
