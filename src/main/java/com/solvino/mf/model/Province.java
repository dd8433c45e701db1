/*
 * First level of the picker's two-level option sets: the name is both label and value, and getSubs
 * hands back the city list given to the constructor.
 */
package com.solvino.mf.model;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.util.List;

//两级选项的第一级（省，或年龄/身高的最小值）
public class Province implements OptionDataSet {

    public String name;
    public List<City> citys;

    public Province(String name, List<City> citys) {
        this.name = name;
        this.citys = citys;
    }

    @Override
    public CharSequence getCharSequence() {
        return name;
    }

    @Override
    public String getValue() {
        return name;
    }

    /**
     * The narrower List<City> return still satisfies the interface's wildcard list type.
     */
    @Override
    public List<City> getSubs() {
        return citys;
    }
}
