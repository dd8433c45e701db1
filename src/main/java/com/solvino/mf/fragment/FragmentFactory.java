/*
 * Lazily creates one instance of each of six fragments and caches it behind a single shared
 * factory. getInstance and every getter follow the same check-lock-check pattern: test the field,
 * enter a block synchronized on FragmentFactory.class, test again, and construct only if it is
 * still null. Repeated calls therefore return the same object, and the cached fragments stay
 * reachable as long as the static factory instance does.
 */
package com.solvino.mf.fragment;

import com.solvino.mf.usermanager.UserManagerMessageFragment;

public class FragmentFactory {
    static FragmentFactory mInstance;

    /**
     * The private constructor makes getInstance the only way to obtain the factory.
     */
    private FragmentFactory() {
    }
    public static FragmentFactory getInstance() {
        if (mInstance == null) {
            synchronized (FragmentFactory.class) {
                if (mInstance == null) {
                    mInstance = new FragmentFactory();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each field stays null until its getter first runs, then holds that same fragment for every
     * later call, so callers share one instance per screen rather than creating new ones.
     */
    private MessageFragment messageFragment;
    private UserManagerMessageFragment userManagerMessageFragment;
    private FriendsFragment friendsFragment;
    private MainFragment mainFragment;
    private CurrentFragment currentFragment;
    private MyFragment myFragment;

    public MessageFragment getMessageFragment() {
        if (messageFragment == null) {
            synchronized (FragmentFactory.class) {
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                }
            }
        }
        return messageFragment;
    }
    /**
     * UserManagerMessageFragment comes from another package but is cached with the same lock and
     * pattern as the rest.
     */
    public UserManagerMessageFragment getUserManagerMessageFragment() {
        if (userManagerMessageFragment == null) {
            synchronized (FragmentFactory.class) {
                if (userManagerMessageFragment == null) {
                    userManagerMessageFragment = new UserManagerMessageFragment();
                }
            }
        }
        return userManagerMessageFragment;
    }

    public FriendsFragment getFriendsFragment() {
        if (friendsFragment == null) {
            synchronized (FragmentFactory.class) {
                if (friendsFragment == null) {
                    friendsFragment = new FriendsFragment();
                }
            }
        }
        return friendsFragment;
    }

    public MainFragment getMainFragment() {
        if (mainFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                }
            }
        }
        return mainFragment;
    }

    public CurrentFragment getCurrentFragment() {
        if (currentFragment == null) {
            synchronized (FragmentFactory.class) {
                if (currentFragment == null) {
                    currentFragment = new CurrentFragment();
                }
            }
        }
        return currentFragment;
    }
    public MyFragment getMyFragment() {
        if (myFragment == null) {
            synchronized (FragmentFactory.class) {
                if (myFragment == null) {
                    myFragment = new MyFragment();
                }
            }
        }
        return myFragment;
    }
}
