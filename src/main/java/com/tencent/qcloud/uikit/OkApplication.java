/*
 * Holds session state shared across the process, such as user id, token, role, URLs, an identify
 * string and a friend list, in static fields behind a lazily created singleton.
 */
package com.tencent.qcloud.uikit;

import com.tencent.imsdk.friendship.TIMFriend;

import java.util.ArrayList;
import java.util.List;

public class OkApplication {

    private static OkApplication application;

    /**
     * One list object lives for the whole process, so lists already returned by getGlobalFriends
     * see later replacements.
     */
    private static List<TIMFriend> GlobalFriends = new ArrayList<>();
    private static String identify;
    public static String UserId = "";
    public static String Token = "";
    public static int UserRole = -1;
    public static String UpdateImagesUrl = "";
    public static String CreateQun = "";

    public static OkApplication getInstance() {
        if (application == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (OkApplication.class) {
                if (application == null) {
                    application = new OkApplication();
                }
            }
        }
        return application;
    }

    public List<TIMFriend> getGlobalFriends() {
        return GlobalFriends;
    }

    public void setGlobalFriends(List<TIMFriend> globalFriends) {
        // The contents are swapped in place rather than replacing the list reference.
        GlobalFriends.clear();
        GlobalFriends.addAll(globalFriends);
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        OkApplication.identify = identify;
    }
}
