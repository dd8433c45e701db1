/*
 * Collects the absolute HTTP addresses of the backend calls the app makes, one public static final
 * String per call. They are grouped by feature: account, profile and pictures, likes and visitors,
 * activities, posts, matching, uploads, payment checks and gifts. Every address points at the same
 * host and port, so moving the server means editing each string here. Each value is a compile-time
 * constant, so javac copies it into the classes that read it, and those classes must be recompiled
 * after a change.
 */
package com.solvino.mf.constant;

/**
 * 接口地址
 */

public class Url {
    public static final String Component = "http://203.0.113.10:8888/user/component/add";//发表信息
    /**
     * Unlike the others this is only the server root with a trailing slash, so appending a
     * relative path to it yields a full address.
     */
    public static final String Head="http://203.0.113.10:8888/";//头像地址
    public static final String CreateQun="http://203.0.113.10:8888/User/Qun/createQun";//创建群
    public static final String UpdateNanNan="http://203.0.113.10:8888/user/basic/changeNanNan";//修改昵称
    public static final String UpdateHead="http://203.0.113.10:8888/user/basic/changePic";//修改头像
    public static final String AddLike="http://203.0.113.10:8888/user/collection/addToLikeOrNot";//喜欢+取消喜欢
    public static final String ImAddFriend="http://203.0.113.10:8888/user/friend/trueFriend";//添加好友
    public static final String ImDelFriend="http://203.0.113.10:8888/user/friend/delete";//删除好友

    public static final String Login = "http://203.0.113.10:8888/user/basic/login";//登录
    public static final String Register = "http://203.0.113.10:8888/user/basic/Create";//注册
    public static final String SendSM = "http://203.0.113.10:8888/user/basic/sendMessage";//发送短信
    public static final String BaseUserUpdate="http://203.0.113.10:8888/User/Update";//更新基本信息
    /**
     * The name speaks of resetting a password, but the path is loginByPhone.
     */
    public static final String ResetPswAndLogin = "http://203.0.113.10:8888/user/basic/loginByPhone";  //重置密码并登录

    public static final String FindId="http://203.0.113.10:8888/user/basic/findUserId";//获取id
    public static final String Banner="http://203.0.113.10:8888/manage/guanggao/searchFy";//广告列表
    public static final String PersonalDetail="http://203.0.113.10:8888/manage/user/findOne";//个人详情
    public static final String PersonalDetailLike="http://203.0.113.10:8888/manage/user/findOneOrFriend";//个人关注和粉丝详情
    public static final String PersonalPicsAdd="http://203.0.113.10:8888/user/pic/add";//个人照片添加
    public static final String PersonalPicsDelete="http://203.0.113.10:8888/user/pic/delete";//个人照片删除
    public static final String PersonalPicsList="http://203.0.113.10:8888/user/pic/findOne";//个人照片集合
    /**
     * AddLike and UserILike carry the same comment but point at different paths, addToLikeOrNot
     * and Ilike, so pick the one whose path matches the call you need.
     */
    public static final String UserILike="http://203.0.113.10:8888/user/collection/Ilike";//我喜欢+取消喜欢
    public static final String UserSeeMe="http://203.0.113.10:8888/user/collection/seeMe";//看过我
    public static final String UserLikeMe="http://203.0.113.10:8888/user/collection/likeMe";//喜欢我
    public static final String UserEachLike="http://203.0.113.10:8888/user/collection/eachlike";//互相喜欢

    public static final String BaoMing="http://203.0.113.10:8888/user/activity/BaoMing";//报名
    /**
     * Ends with an open id query parameter, so the caller appends the id value to get a complete
     * page address.
     */
    public static final String Advertising="http://203.0.113.10:8888/jy_h5/index.html?id="; //广告
    public static final String IsJoin="http://203.0.113.10:8888/user/activity/isJoin";  //判断是否已经报过名
    public static final String ActionList="http://203.0.113.10:8888/user/neihan/findActivity";  //活动列表

    public static final String NeiHanAdd="http://203.0.113.10:8888/user/neihan/add";//发布内涵
    public static final String NeiHanDelete="http://203.0.113.10:8888/user/neihan/delete";//内涵删除
    public static final String NeiHanDetail="http://203.0.113.10:8888/user/neihan/findOne";//内涵详情
    public static final String NeiHanListfindFriends="http://203.0.113.10:8888/user/neihan/findFriends";//全部内涵集合
    public static final String NeiHanList="http://203.0.113.10:8888/user/neihan/findByFY";//新的分页
    /**
     * Holds exactly the same address as NeiHanListfindFriends, so both names reach one endpoint
     * even though their comments describe different lists.
     */
    public static final String NeiHanPersonal="http://203.0.113.10:8888/user/neihan/findFriends";//个人内涵集合

    public static final String PipeiData="http://203.0.113.10:8888/user/pipei/three";//匹配数据

    public static final String PipeiFind="http://203.0.113.10:8888/user/pipei/findOne"; //找到单条匹配数据
    public static final String PipeiUpdate="http://203.0.113.10:8888/user/pipei/update";//更新匹配表
    /**
     * Shares its comment with PipeiData but targets the next path rather than three.
     */
    public static final String PipeiDataNext="http://203.0.113.10:8888/user/pipei/next";//匹配数据

    public static final String UpLoadImages="http://203.0.113.10:8888/file/uploadImgs";//上传图片
    /**
     * Banner and AllBanner are two separate endpoints on different paths, not aliases of each
     * other.
     */
    public static final String AllBanner="http://203.0.113.10:8888/banner/getAllBanner";//所有广告

    //支付宝校验
    public static final String VerifyPay="http://203.0.113.10:8888/queryStatus";
    //微信校验
    public static final String VerifyWeChatPay="http://203.0.113.10:8888/selectStatus";
    //微信校验活动
    public static final String VerifyWeChatPayActivity="http://203.0.113.10:8888/selectStatus";

    /**
     * The gift calls below share the user/gift path prefix and carry no comment of their own. Each
     * name maps to a distinct path: findGifts, addOrder and findAllGift.
     */
    public static final String GiftList="http://203.0.113.10:8888/user/gift/findGifts";

    public static final String GiftSend="http://203.0.113.10:8888/user/gift/addOrder";
    public static final String GetGiftList="http://203.0.113.10:8888/user/gift/findAllGift ";
}
