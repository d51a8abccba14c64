/*
 * Serializable group entry pairing a group name with whether it is checked; toString prints both
 * fields.
 */
package com.beldavik.model;

import java.io.Serializable;

public class GroupParent implements Serializable {
    public boolean hasGroupChecked;

    public String group;

    public GroupParent(boolean hasGroupChecked, String group) {
        this.hasGroupChecked = hasGroupChecked;
        this.group = group;
    }

    @Override
    public String toString() {
        return "Parent{" +
                "hasGroupChecked=" + hasGroupChecked +
                ", group='" + group + '\'' +
                '}';
    }
}
