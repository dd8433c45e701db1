/*
 * Immutable label: name and source are set once in the constructor and only read afterwards.
 */
package com.solvino.mf.model;

//“我的”页的功能标签
public class LabelModel {

    private String name;
    private int source;

    public LabelModel(String name, int source) {
        this.name = name;
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public int getSource() {
        return source;
    }
}
