/*
 * Checks that PinyinCityComparator returns 0 for two cities whose sort letters are both "#" or
 * both "@". city sets the private sortLetters field by reflection.
 */
package com.evdevia.englishab.util.city;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;

public class PinyinCityComparatorTest {

    private static City city(String sortLetters) throws Exception {
        City city = new City();
        // The field is looked up by name, so renaming it fails only at run time.
        Field field = City.class.getDeclaredField("sortLetters");
        field.setAccessible(true);
        field.set(city, sortLetters);
        return city;
    }

    @Test
    public void citiesSharingTheHashOrAtTagCompareEqual() throws Exception {
        PinyinCityComparator comparator = new PinyinCityComparator();
        assertEquals(0, comparator.compare(city("#"), city("#")));
        assertEquals(0, comparator.compare(city("@"), city("@")));
    }
}
