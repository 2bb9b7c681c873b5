package com.evdevia.englishab.util.city;

import java.util.Comparator;

/**
 * @ClassName: PinyinCityComparator
 * @Description: 按照sortLetters进行排序，"@"排最前，"#"排最后
 * 
 */
public class PinyinCityComparator implements Comparator<City> {

	/**
	 * Equal tags compare as 0; otherwise the '@' and '#' checks run before compareTo, so those
	 * tags never reach plain string ordering.
	 */
	@Override
	public int compare(City o1, City o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		}else if(o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")){
			return 1;
		}
		else
		{ return o1.getSortLetters().compareTo(o2.getSortLetters());}
	}
}
