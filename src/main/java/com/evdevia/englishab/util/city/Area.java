/*
 * Plain holder pairing a zone name with its zone id; both fields are public, mutable and null
 * until set.
 */
package com.evdevia.englishab.util.city;

public class Area{

	public String zonename; // 城市名称
	public String zoneid; // 城市id

	public Area() {
		super();
	}

	public Area(String zonename, String zoneid) {
		this.zonename = zonename;
		this.zoneid = zoneid;
	}
}
