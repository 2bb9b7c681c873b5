package com.evdevia.englishab.util.city;

/**
 * A city entry sorted by PinyinCityComparator: "@" first, "#" last, otherwise by its letters.
 */
public class City {

	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}
}
