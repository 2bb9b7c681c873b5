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
        return str==null||"".equals(str);
    }

    public static boolean isBlank(Map map){
        return map==null||map.isEmpty();
    }

    public static boolean isBlank(Set set){
        return set==null||set.isEmpty();
    }

    public static boolean isBlank(Object obj){
        return obj==null;
    }

}
