/*
 * Leaf option for the picker library's two-level option sets: its name serves as both the shown
 * text and the value.
 */
package com.solvino.mf.model;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.util.List;

//两级选项的第二级（市，或年龄/身高的最大值）
public class City implements OptionDataSet {

    public String name;

    public City(String name) {
        this.name = name;
    }

    @Override
    public CharSequence getCharSequence() {
        return name;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        // Returning null gives this option no sub-options beneath it.
        return null;
    }
}
