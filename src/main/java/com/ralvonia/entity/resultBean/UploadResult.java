/*
 * Mutable result holder with a string key, a string mark and a boolean value, each read and
 * written only through its own getter and setter.
 */
package com.ralvonia.entity.resultBean;

public class UploadResult {

	private String Key;
	private String Mark;
	private boolean Value;

	public String getKey() {
		return Key;
	}

	public void setKey(String Key) {
		this.Key = Key;
	}

	public boolean isValue() {
		return Value;
	}

	public void setValue(boolean Value) {
		this.Value = Value;
	}

	public String getMark() {
		return Mark;
	}

	public void setMark(String Mark) {
		this.Mark = Mark;
	}
}
