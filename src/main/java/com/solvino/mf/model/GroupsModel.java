/*
 * Friend group entry: a name and a select flag, which starts false; both are plain getter and
 * setter pairs.
 */
package com.solvino.mf.model;

//好友分组
public class GroupsModel {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
