/*
 * Orders EntityBase objects by their getSortLetters strings, putting "@" before all others and "#"
 * after all others, with plain String order in between.
 */
package com.ralvonia.tools;

import com.ralvonia.entity.EntityBase;

import java.util.Comparator;

/**
 * 泛型比较器
 */
public class PinyinComparator<T> implements
        Comparator<T> {

    /**
     * 用汉字转换后的拼音比较排序
     *
     * @param o1
     * @param o2
     * @return
     */
    @Override
    public int compare(final T o1, final T o2) {
        int returnInt = 0;
        // Both arguments are cast to EntityBase, so other types throw ClassCastException; checking
        // equality first keeps two "@" or two "#" entries at 0.
        if (((EntityBase) o1).getSortLetters().equals(((EntityBase) o2).getSortLetters())) {
            returnInt = 0;
        } else if (((EntityBase) o1).getSortLetters().equals("@")
                || ((EntityBase) o2).getSortLetters().equals("#")) {
            // 固定@>#,『@』首选，『#』在最后
            returnInt = -1;
        } else if (((EntityBase) o1).getSortLetters().equals("#")
                || ((EntityBase) o2).getSortLetters().equals("@")) {
            // 同上
            returnInt = 1;
        } else {
            returnInt = ((EntityBase) o1).getSortLetters().compareTo(((EntityBase) o2).getSortLetters());
        }
        return returnInt;

    }

}
