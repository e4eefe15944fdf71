package com.ralvonia.entity;

/**
 * 可按拼音首字母排序的实体: sortLetters 是 PinyinComparator 的排序键, "@" 排最前, "#" 排最后
 */
public class EntityBase {

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
