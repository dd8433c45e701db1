// Stand-in for jaaksi PickerView's OptionDataSet: one option of a (possibly nested) option picker.
package org.jaaksi.pickerview.dataset;

import java.util.List;

public interface OptionDataSet {

    // text shown in the picker column
    CharSequence getCharSequence();

    // value matched by OptionPicker.setSelectedWithValues
    String getValue();

    // options of the next level (null or empty when there is none)
    List<? extends OptionDataSet> getSubs();
}
