/*
 * Null-or-empty checks for common container types, plus a decoder that turns backslash-u escapes
 * with four hex digits into characters.
 */
package com.evdevia.englishab.util;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class StringUtils {

    public static boolean isBlank(List list){
        return list==null || list.isEmpty();
    }

    public static boolean isBlank(Object[] arr){
        return arr==null || arr.length==0;
    }

    public static boolean isBlank(String str){
        // Only null and "" count as blank; a string of spaces does not.
        return str==null||"".equals(str);
    }

    public static boolean isBlank(Map map){
        return map==null||map.isEmpty();
    }

    public static boolean isBlank(Set set){
        return set==null||set.isEmpty();
    }

    /**
     * Overload resolution picks this only when no overload above matches the static type, and it
     * checks for null only.
     */
    public static boolean isBlank(Object obj){
        return obj==null;
    }

    public static String decodeUnicode(String str){
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            // Needs four characters after the escape, e.g. backslash, u, 0, 0, 4, 1 becomes A; if
            // those four are not hex, parsing fails and the characters are copied one by one. A
            // null str throws NullPointerException.
            if (str.startsWith("\\u", i) && i + 6 <= str.length()) {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(str.charAt(i++));
        }
        return sb.toString();
    }

}
