/*
 * Holds a group's name, set once when constructed and only read afterwards.
 */
package com.ralvonia.entity;

/**
 * 群组
 */
public class Group {

    private String groupName;

    public Group(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
