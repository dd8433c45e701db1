/*
 * Supplies the field labels and choice lists for a personal profile form, covering basic data,
 * love plan, other details, education and work, family and marriage. Each section keeps a Chinese
 * label array and, for most sections, a matching array of English keys. Fixed choices live in
 * static arrays, and numeric ranges, years, months and days are built on demand by small generator
 * methods. getList takes a label and returns its choices, either by wrapping one of the arrays or
 * by calling a generator. _dataDay relies on getMaxDaysOfOneMonth to decide how many days a given
 * month has.
 */
package com.solvino.mf.constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 个人信息字段列
 *
 */

public class PersonInfoConstant {
    //个人信息
    public static final String[] Basic = {"昵称", "性别", "年龄", "身高", "体重", "生日", "学历", "属相", "星座", "血型", "体型", "民族", "月收入", "婚姻状况", "居住地", "户口", "有无子女",
        "购房情况", "购车情况", "兴趣爱好"};
    /**
     * Holds the same number of entries as Basic (20), and each key sits at the same index as its
     * label. For example, index 13 pairs 婚姻状况 with isMerrariged. The spellings are kept exactly as
     * they stand.
     */
    public static final String[] Basic_E = {"userName","sex","age","height","weight","birthday","studyLevel","shengXiao","xingZuo","blood","bodyType"
    ,"national","salary","isMerrariged","stayArea","hukou","child","house","car","habbit"};
    //恋爱计划
    public static final String[] LovePlan = {"年龄","身高","学历","月收入","居住地","婚姻状况","子女状况"};
    //其他个人资料
    public static final String[] Other = {"家乡", "相貌自评", "宗教信仰", "是否吸烟", "生活作息"};
    /**
     * Lines up with Other by position: five labels and five keys.
     */
    public static final String[] Other_E = {"homeTown","faceGrade","believe","isSmoking","lifeRegular"};
    public static final String[] Education = {"毕业院校", "所属专业", "当前职业", "公司行业", "公司性质", "工作状态", "掌握语言"};
    /**
     * Lines up with Education by position: seven labels and seven keys.
     */
    public static final String[] Education_E = {"school","major","work","companyType","companyXz","workStatus","language"};
    public static final String[] Family = {"家中排行", "父母情况", "父亲工作", "母亲工作", "父母经济", "父母医保"};
    /**
     * Lines up with Family by position: six labels and six keys.
     */
    public static final String[] Family_E = {"familyRank","parentStatus","fatherWork","matherWork","parentMoney","parentYibao"};
    public static final String[] Merry = {"何时想结婚", "意向约会方式", "期待婚礼形式", "是否与父母同住", "是否想要孩子", "厨艺状况", "家庭分工"};
    /**
     * Lines up with Merry by position. The key child also appears in Basic_E, where it pairs with
     * 有无子女, so in the two sections the same key stands for different labels.
     */
    public static final String[] Merry_E = {"whenMarriage","dateType","marriageType","stayParent","child","cookStatu","homeClassfy"};
    public static final String[] _sex = {"男", "女"};
    public static final String[] _education = {"初中", "中专", "高中", "大专", "本科", "硕士", "博士"};
    public static final String[] _national = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "其他民族"};
    /**
     * The income bands join without overlap: each lower bound is one above the previous upper
     * bound, for example 2000 followed by 2001.
     */
    public static final String[] _income = {"0-2000", "2001-5000", "5001-10000", "10001-20000", "20001-50000", "50001-100000",
        "100001-200000","200001-500000","500001-2000000"};
    public static final String[] _marriage = {"未婚", "离异", "丧偶", "已婚"};
    /**
     * getList returns this array for both 子女状况 and 有无子女.
     */
    public static final String[] _child = {"没有", "有，和我住在一起", "有，有时和我住在一起", "有，不和我住在一起"};
    public static final String[] _house = {"以后再告诉你", "与父母同住", "租房", "已购房（有贷款）", "已购房（无贷款）", "住单位房", "住亲朋家", "需要时购置"};
    public static final String[] _car = {"未购车", "已购车", "单位用车", "需要时购置"};
    public static final String[] _star = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    public static final String[] _zod = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    public static final String[] _blood = {"A型", "B型", "AB型", "O型", "其他"};
    public static final String[] _body = {"很瘦", "较\u75e9", "苗条", "匀称", "高挑", "丰满", "健壮", "较胖", "胖"};

    public static final String[] _belief = {"无神论", "佛教", "道教", "基督教", "天主教", "信神但未定数", "儒教", "犹太教", "回教", "伊斯兰教", "印度教", "其他"};
    public static final String[] _smoke = {"不吸，很反感", "不吸烟，但不反感", "社交时偶尔吸烟", "烟不离手"};
    public static final String[] _drink = {"不喝酒", "社交需要喝", "兴致时小酌", "酒不离口"};
    public static final String[] _rest = {"早睡早起", "偶尔熬夜", "经常熬夜", "偶尔懒散", "没有规律"};

    public static final String[] _domain = {"计算机类", "电子信息类", "中文类", "外文类", "经济学类", "金融学类", "管理类", "市场营销类", "法学类", "教育类", "社会学类",
        "历史类", "哲学类","艺术类", "图书馆类", "情报档案类", "政治类", "数学类", "统计类", "物理类", "化学类", "生物类", "食品类", "医学类", "环境类","地理类",
        "建筑类","测绘类","电气类","机械类"};

    public static final String[] _profession = {"计算机/互联网", "电子电器/通信技术", "机械/仪器表", "销售", "客服及技术支持", "待物/审计/税务",
        "证券/金融/投资/银行", "保险", "生产/营运", "质量/安全管理", "工程/能源", "贸易/采购", "物流/仓储/运输", "技工",  "化工/环保",   "生物/制药/医疗器械",
        "医院/医疗/护理",  "广告",  "市场/公关",  "影视/媒体", "写作/出版/印刷",  "翻译",  "艺术/设计/创意",  "建筑/房地产/装饰装修", "物业管理", "人力资源",
        "高级经营管理","行政/后勤",  "咨询/顾问/合规", "教育/培训",  "科研",  "酒店/旅游/餐饮/娱乐", "美容/健身", "商业零售服务", "交通运输服务", "保安/家政服务",
        "警察/其他", "公务员", "运动员", "农/林/牧/渔", "自由职业/兼职", "储备干部/培训生/实习生", "在校学生", "退休", "其他"};

    public static final String[] _companyNature = {"政府机关", "事业单位", "外企企业", "世界500强", "上市公司", "国有企业",
        "私营企业", "自有公司"};

    public static final String[] _companyProfession = {"计算机/网络", "科研/教育", "公关/广告", "传媒/出版", "营销/市场/策划", "金融/证券/保险", "房地产 建筑业",
        "装饰/装潢", "邮电通信", "电子/电器", "美容/形体", "警察/其他", "警察/其他", "食品业", "消费品业", "制药业", "商业/贸易", "咨询业",
        "汽车", "航天", "社会服务", "旅游", "餐饮", "健康/医疗", "交通运输", "文化/娱乐/体育", "政府机关", "法律/司法", "制造业", "农林牧渔业", "其他"};

    public static final String[] _langues = {"中文（普通话）", "中文（广东话）", "英文", "法语", "日语", "韩语", "德语", "意大利语", "俄语", "芬兰语", "荷兰语",
        "葡萄牙语", "西班牙语", "越南语", "阿拉伯语", "泰国语", "印度尼西亚语", "印度语", "丹麦语", "希腊语", "伊朗语", "匈牙利语", "挪威语", "捷克语",
        "波兰语", "瑞典语", "缅甸语", "罗马尼亚语", "其他"};

    public static final String[] _workState = {"轻松稳定", "早九晚五", "偶尔加班", "经常加班", "偶尔出差", "经常出差", "常有应酬", "工作时间自由"};
    public static final String[] _familyRank = {"独生子女", "老大", "老二", "老三", "老四", "老五", "其他"};
    public static final String[] _familyParent = {"父母健在", "单亲家庭", "父亲健在", "母亲健在", "父母均离世"};
    /**
     * getList returns this array for three labels: 父母工作, 父亲工作 and 母亲工作.
     */
    public static final String[] _familyParentWork = {"以后告诉你", "政府机关（已退休）", "政府机关（未退休）", "事业单位（已退休）",
        "事业单位（未退休）", "外企单位（已退休）", "外企单位（未退休）", "世界500强公司（已退休）", "世界500强公司（未退休）", "上市公司（已退休）",
        "上市公司（未退休）", "国有企业（已退休）", "国有企业（未退休）", "私营企业（已退休）", "私营企业（未退休）", "自有公司", "无工作", "其他（已退休）", "其他（未退休）"};
    public static final String[] _familyFinance = {"以后告诉你", "均有退休金", "均无退休金", "只有父亲有退休金", "只有母亲有退休金"};
    public static final String[] _familyInsurance = {"以后告诉你", "均有医疗保险", "均无医疗保险", "只有父亲有医疗保险", "只有母亲有医疗保险"};
    public static final String[] _marryTime = {"及时闪婚", "一年以内", "两年以内", "三年以内", "时机成熟时就结婚"};
    public static final String[] _dating = {"一起打游戏或者一起看电影", "一起做饭", "共赴浪漫之旅", "牵手漫步在公园", "彼此相依相偎"};
    public static final String[] _marryWay = {"顶级酒店，高朋满座", "户外婚礼，温馨浪漫", "旅游结婚，不大操大办", "中式婚礼，宴请宾客", "简单就好，无所谓"};
    public static final String[] _marryStayWithParent = {"愿意", "不愿意", "视具体情况而定"};
    public static final String[] _marryChild = {"想", "不想", "还没想好", "视情况而定"};
    public static final String[] _marryCook = {"色香味俱全", "能做几样可口的小菜", "不太会做，但愿为心爱的人学"};
    public static final String[] _marryWork = {"任劳任怨", "希望对方承担家务", "一起分工合作", "看各自闲忙，协商分担"};
    public static final String[] _love = {"朋友聚会", "投资理财", "电子产品", "旅游", "网购", "养花", "宠物猫", "睡懒觉", "散步", "宠物狗",
        "汽车", "游泳", "跑步", "篮球", "滑雪", "瑜伽", "羽毛球", "野外露营", "台球", "机械健身", "足球", "爬山", "网络游戏",
        "摄影", "钓鱼", "歌舞话剧", "阅读", "电影", "音乐", "酒吧/KTV", "书法/绘画", "自驾游", "火锅", "海鲜", "茶/咖啡", "中餐", "西餐",
        "果蔬菜", "奶制品", "酒精饮料"};

    public static final String[] _isSelf = {"本人", "父母"};

    /**
     * Not every label here has a case in getList. 居住地 and 户口 fall through to the default and get
     * an empty list, while 是否本人 maps to _isSelf.
     */
    public static final String[] _match = {"年龄", "身高", "学历", "月收入", "居住地", "户口", "星座", "民族", "购房情况", "婚姻状况", "有无子女", "是否本人"};


    //年龄选项：18 到 80 岁中不小于 age 的部分
    public static List<String> _year(int age) {
        List<String> _age = new ArrayList<String>();
        // The loop runs over the fixed range 18 to 80 inclusive, and the filter drops values below
        // age. With age 30 the list holds 51 entries, 30岁 to 80岁. Any age of 18 or less gives all
        // 63 entries, and an age above 80 gives an empty list.
        for (int i = 18; i < 81; i++) {
            if(i >= age){
                _age.add(i + "岁");
            }
        }
        return _age;
    }

    public static List<String> _weight() {
        List<String> _age = new ArrayList<String>();
        // Covers 35 to 120 kilograms inclusive, which is 86 entries.
        for (int i = 35; i < 121; i++) {
            _age.add(i + "公斤");
        }
        return _age;
    }

    public static List<String> _dataYear() {
        List<String> _year = new ArrayList<String>();
        // Covers the years 1950 to 2018 inclusive, which is 69 entries. They carry no unit suffix,
        // so a chosen year can be passed straight to _dataDay, where Integer.valueOf parses it.
        for (int i = 1950; i < 2019; i++) {
            _year.add(i + "");
        }
        return _year;
    }

    public static List<String> _dataMonth() {
        List<String> _month = new ArrayList<String>();
        for (int i = 1; i < 13; i++) {
            // Pads months to two digits, giving 01 to 12. Integer.valueOf in _dataDay still parses
            // a padded value such as 09 as 9.
            if(i < 10){
                _month.add("0"+i);
            }else{
                _month.add(i+"");
            }
        }
        return _month;
    }

    /**
     * Builds zero-padded day strings from 01 up to the last day of the month. Both arguments must
     * be numeric strings; otherwise Integer.valueOf throws NumberFormatException, and a null
     * argument fails as well.
     */
    public static List<String> _dataDay(String year, String month) {
        List<String> _month = new ArrayList<String>();

        // The loop bound is the month length plus one, so the last day is included. For example,
        // year 2016 and month 02 give 29 entries, and year 2018 and month 02 give 28.
        for (int i = 1; i < getMaxDaysOfOneMonth(Integer.valueOf(year),Integer.valueOf(month))+ 1; i++) {
            if(i < 10){
                _month.add("0"+i);
            }else{
                _month.add(i+"");
            }
        }
        return _month;
    }

    //得到某一个月最大的天数
    private static int getMaxDaysOfOneMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the maximum is read, so that the current day of month cannot
        // roll a short month forward. Without this, asking for February while today is the 31st
        // would push the calendar into March. Because the Calendar from getInstance is lenient by
        // default, a month of 13 rolls over to January of the next year and yields 31.
        calendar.set(year, month - 1, 1); // Calendar months are 0-based
        // getActualMaximum takes leap years into account, which is where February's 28 or 29 comes
        // from.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static List<String> _face() {
        List<String> _age = new ArrayList<String>();
        // Gives the self-rating scale 1分 to 10分, which is ten entries.
        for (int i = 1; i < 11; i++) {
            _age.add(i + "分");
        }
        return _age;
    }

    public static List<String> _height() {
        List<String> _age = new ArrayList<String>();
        // Covers 140 to 220 centimetres inclusive, which is 81 entries.
        for (int i = 140; i < 221; i++) {
            _age.add(i + "厘米");
        }
        return _age;
    }

    /**
     * Maps a Chinese label to its choices. Generated ranges come back as new ArrayLists. The
     * switch on a String throws NullPointerException when code is null.
     */
    public static List<String> getList(String code) {
        // This empty ArrayList is only returned when no case matches. Every matching case replaces
        // it.
        List<String> list = new ArrayList<String>();
        switch (code) {
            case "婚姻状况":
                // Arrays.asList returns a fixed-size list backed by the shared static array.
                // Callers cannot add or remove entries, and calling set would change the constant
                // seen by every other caller.
                list = Arrays.asList(_marriage);
                break;

            case "性别":
                list = Arrays.asList(_sex);
                break;

            case "身高":
                list = _height();
                break;

            case "体重":
                list = _weight();
                break;

            case "年龄":
                // Always starts at 18, so the age list has the full 63 entries.
                list = _year(18);
                break;

            case "学历":
                list = Arrays.asList(_education);
                break;

            case "星座":
                list = Arrays.asList(_star);
                break;

            case "属相":
                list = Arrays.asList(_zod);
                break;

            case "月收入":
                list = Arrays.asList(_income);
                break;

            case "子女状况":
                list = Arrays.asList(_child);
                break;

            case "有无子女":
                list = Arrays.asList(_child);
                break;

            case "购房情况":
                list = Arrays.asList(_house);
                break;

            case "购车情况":
                list = Arrays.asList(_car);
                break;

            case "民族":
                list = Arrays.asList(_national);
                break;

            case "血型":
                list = Arrays.asList(_blood);
                break;

            case "是否本人":
                list = Arrays.asList(_isSelf);
                break;

            case "体型":
                list = Arrays.asList(_body);
                break;

            case "宗教信仰":
                list = Arrays.asList(_belief);
                break;

            case "相貌自评":
                list = _face();
                break;

            case "是否吸烟":
                list = Arrays.asList(_smoke);
                break;

            case "所属专业":
                list = Arrays.asList(_domain);
                break;

            case "当前职业":
                list = Arrays.asList(_profession);
                break;

            case "公司行业":
                list = Arrays.asList(_companyProfession);
                break;

            case "公司性质":
                list = Arrays.asList(_companyNature);
                break;

            case "工作状态":
                list = Arrays.asList(_workState);
                break;

            case "掌握语言":
                list = Arrays.asList(_langues);
                break;

            case "生活作息":
                list = Arrays.asList(_rest);
                break;

            case "家中排行":
                list = Arrays.asList(_familyRank);
                break;

            case "父母情况":
                list = Arrays.asList(_familyParent);
                break;

            case "父母工作":
                list = Arrays.asList(_familyParentWork);
                break;

            case "父亲工作":
                list = Arrays.asList(_familyParentWork);
                break;

            case "母亲工作":
                list = Arrays.asList(_familyParentWork);
                break;

            case "父母经济":
                list = Arrays.asList(_familyFinance);
                break;

            case "父母医保":
                list = Arrays.asList(_familyInsurance);
                break;

            case "何时想结婚":
                list = Arrays.asList(_marryTime);
                break;

            case "意向约会方式":
                list = Arrays.asList(_dating);
                break;

            case "期待婚礼形式":
                list = Arrays.asList(_marryWay);
                break;

            case "是否与父母同住":
                list = Arrays.asList(_marryStayWithParent);
                break;

            case "是否想要孩子":
                list = Arrays.asList(_marryChild);
                break;

            case "厨艺状况":
                list = Arrays.asList(_marryCook);
                break;

            case "家庭分工":
                list = Arrays.asList(_marryWork);
                break;

            // Any unlisted label, such as 昵称, 生日, 居住地, 户口 or 兴趣爱好, reaches this branch and gets
            // the empty list rather than null.
            default:
                break;
        }
        return list;
    }
}
