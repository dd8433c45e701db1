/*
 * Profile row bean with a group title, an item tag and a value. name starts as "" so a new row
 * shows an empty value, while title and tag start null.
 */
package com.solvino.mf.model;

//资料的一行：分组标题、项目名、值
public class UpdateModel {

    private String title;
    private String tag;
    private String name = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
