/*
 * Public-field record of one received gift; giftList starts as an empty list.
 */
package com.solvino.mf.model;

import java.util.ArrayList;
import java.util.List;

//收到的一次礼物
public class MyGiftModel {
    public String time;
    public String uid;
    public String name;
    public String url;
    public String content;
    public List<GiftModel> giftList = new ArrayList<>();
}
