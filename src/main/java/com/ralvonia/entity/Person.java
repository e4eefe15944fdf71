/*
 * A contact whose uppercase pinyin is computed once from the name in the constructor; compareTo
 * orders contacts by that pinyin, and its first character becomes the sort key.
 */
package com.ralvonia.entity;

import com.ralvonia.tools.PinyinUtil;

/**
 * 联系人: 姓名和它的拼音(大写), 按拼音排序; 拼音首字母同时作 PinyinComparator 的排序键
 */
public class Person extends EntityBase implements Comparable<Person> {

    private String name;
    private String pinyin;

    public Person(String name) {
        this.name = name;
        this.pinyin = PinyinUtil.getPinyin(name);
        // Needs a name with at least one non-whitespace character: PinyinUtil drops whitespace,
        // and an empty pinyin makes substring(0, 1) throw.
        setSortLetters(pinyin.substring(0, 1));
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(Person another) {
        return pinyin.compareTo(another.getPinyin());
    }
}
