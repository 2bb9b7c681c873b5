/*
 * Plain holder pairing a province name with its province id; both fields are public, mutable and
 * null until set.
 */
package com.evdevia.englishab.util.city;

public class Province{

	public String provinceName; // 省份名称
	public String provinceId; // 省份id

	public Province() {
		super();
	}

	public Province(String provinceName, String provinceId) {
		this.provinceName = provinceName;
		this.provinceId = provinceId;
	}
}
