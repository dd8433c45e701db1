/*
 * fragment() returns the first fragment of the requested class in the activity's support fragment
 * manager, and fails the test with an AssertionError naming the class when none matches.
 */
package com.solvino.mf.people;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.solvino.mf.AppTestBase;

/** Finds a screen's fragment for the people tests. */
public abstract class PeopleTestBase extends AppTestBase {

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
