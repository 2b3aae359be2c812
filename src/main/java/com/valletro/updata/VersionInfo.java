/*
 * Holds the version file's fields as raw strings, each null until the parser sets it.
 */
package com.valletro.updata;

/**
 * 服务器上的版本信息
 */
public class VersionInfo {
	public String versionCode;
	public String upDateLog;
	public String downloadURL;
	public String apkName;
}
