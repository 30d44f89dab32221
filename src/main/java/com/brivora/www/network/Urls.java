/*
 * Holds the server endpoint addresses as static strings, with no methods or other state. Most are
 * built by appending a controller name to ROOT, whose query ends in ctrl=; login, for example,
 * becomes ROOT followed by login, which sets ctrl=login. Addresses that need a different mod or
 * act value are written out whole. A few pages are built on ImageROOT the same way. A few
 * addresses end with an empty name= parameter for the caller to fill in.
 */
package com.brivora.www.network;

/**
 * All members are static, so callers read them as Urls.NAME without creating an instance.
 */
public class Urls {

    /**
     * ROOT is final and initialized with a literal, so ROOT plus any literal below is a constant
     * expression. Its value is fixed at compile time in every class that reads it, and changing
     * ROOT means rebuilding those classes as well. ROOT uses HTTPS, while the addresses written
     * out whole below use plain HTTP.
     */
    public static final String ROOT = "https://www.app-server.example/?act=api&ctrl=";

    /**
     * ImageROOT is not final, so webfanli, shake_url and share_url are computed once, when Urls is
     * initialized, from whatever ImageROOT holds at that moment. Assigning ImageROOT later changes
     * none of them, and they are not compile-time constants the way the ROOT-based fields are.
     */
    public static String ImageROOT = "http://www.app-server.example/?mod=wap&act=";

    /**
     * The dis_ endpoints use act=fxapi instead of ROOT's act=api, so they are written out whole
     * rather than appended to ROOT.
     */
    public static final String dis_center = "http://www.app-server.example/?act=fxapi&ctrl=fxzx";

    public static final String dis_money = "http://www.app-server.example/?act=fxapi&ctrl=wdyj";

    public static final String dis_income = "http://www.app-server.example/?act=fxapi&ctrl=sytj";

    public static final String dis_qr = "http://www.app-server.example/?act=fxapi&ctrl=qrcode";

    public static final String dis_team = "http://www.app-server.example/?act=fxapi&ctrl=qdcy";

    /**
     * Built from ROOT even though it sits among the fxapi addresses, so it reaches the act=api
     * handler with ctrl=bindfourOrder.
     */
    public static final String bind_order = ROOT + "bindfourOrder";

    public static final String dis_commission = "http://www.app-server.example/?act=fxapi&ctrl=yjly";

    public static final String dis_order = "http://www.app-server.example/?act=fxapi&ctrl=order";

    public static final String home_grid = ROOT + "getIcon";

    public static final String banner = ROOT + "getSlides";

    /**
     * Unlike the other entries it has no query string, only the scheme and host with a trailing
     * slash; WK_DIS holds the same value.
     */
    public static final String DIS = "http://www.app-server.example/";

    public static final String advertise = ROOT + "getstartpic";

    public static final String register = ROOT + "register";

    public static final String login = ROOT + "login";

    public static final String reset_pass = ROOT + "forgetPwd";

    public static final String province = ROOT + "getProvince";

    public static final String city = ROOT + "getCity";

    public static final String area = ROOT + "getDistrict";

    public static final String classify = ROOT + "getCates";

    public static final String second_classsify = ROOT + "getCatesChild";

    public static final String mall = ROOT + "getmallalliance";

    public static final String mallclassify = ROOT + "getmallalliancecates";

    public static final String brand = ROOT + "getDp";

    public static final String hot_search = ROOT + "getkeyword";

    /**
     * Has the same ctrl value as goods below but uses act=atbapi, so the two reach different
     * handlers despite the shared name.
     */
    public static final String search_goods = "http://www.app-server.example/?act=atbapi&ctrl=getgoods";

    public static final String goods = ROOT + "getgoods";
    //增加足迹
    public static final String add_foot = ROOT + "addfootmark";
    //增加喜欢
    public static final String add_like = ROOT + "addmylike";

    /**
     * Counterpart to add_like; my_favorite reads the same list through ctrl=getmylike.
     */
    public static final String delete_like = ROOT + "deletemylike";

    public static final String integration = ROOT + "getIntegral";

    /**
     * Reads the marks that add_foot writes, through ctrl=getfootmark.
     */
    public static final String his_baby = ROOT + "getfootmark";

    public static final String my_invaite = ROOT + "getFirendOrder";

    public static final String get_code = ROOT + "getcode";

    public static final String check_code = ROOT + "checkcode";

    public static final String feedback = ROOT + "setideasBox";

    public static final String vip_level = ROOT + "getUserLevel";

    public static final String send_order = ROOT + "updateOrder";

    public static final String my_favorite = ROOT + "getmylike";

    public static final String shake = ROOT + "shake";

    public static final String shakemessage = ROOT + "shakemessage";

    public static final String shakehis = ROOT + "shakerecord";

    public static final String updateuser = ROOT + "updateUser";

    public static final String app_url = ROOT + "is_app";

    public static final String three_login = ROOT + "threelogin";

    public static final String HOMEGETTUWEN = ROOT + "gettuwen";

    public static final String HOMEPIC = ROOT + "getpic";

    /**
     * Holds the same address as HOMEPIC, since both append getpic to ROOT, so either name reaches
     * the same endpoint.
     */
    public static final String invitate = ROOT + "getpic";

    public static final String POPHOMEGOODS = ROOT + "getkuang";

    public static final String BRANDCLASSIFY = ROOT + "getShopCates";

    /**
     * 版本更新
     */
    public static final String version = ROOT + "checkversion";

    /**
     * Field names here follow no single case convention (top3, HOMEPIC, POPHOMEGOODS), so look
     * each one up by its exact name rather than by pattern.
     */
    public static final String top3 = ROOT + "getExtendtopthree";

    public static final String invited_count = ROOT + "InvitationAward";

    public static final String message = ROOT + "getMsg";

    public static final String message_detail = ROOT + "getMsgDetail";

    public static final String info = ROOT + "getUserInfo";

    public static final String get_order = ROOT + "getOrder";

    /**
     * Written out whole because it uses mod=base and act=ordermessage, which ROOT's fixed act=api
     * prefix cannot express.
     */
    public static final String web_view_url = "http://www.app-server.example/?mod=base&act=ordermessage&ctrl=getOrderMsg";

    public static final String helper = ROOT + "gethelper";

    public static final String taobao_return = ROOT + "gettaobaoUrl";

    public static final String share_title = ROOT + "getShareInfo";

    /**
     * Ends with an empty name= parameter, so the caller appends a value. Appending abc, for
     * example, gives ImageROOT followed by other&ctrl=invfriends1&name=abc.
     */
    public static final String shake_url = ImageROOT + "other&ctrl=invfriends1&name=";

    /**
     * Identical to shake_url; both are evaluated once, at class initialization, from ImageROOT's
     * value at that moment.
     */
    public static final String share_url = ImageROOT + "other&ctrl=invfriends1&name=";
    /**
     * 返利教程
     */
    public static final String webfanli = ImageROOT + "help&ctrl=course";

    /**
     * Uses mod=mlt, so like the full addresses that follow it cannot be derived from ROOT or
     * ImageROOT, whose act values are fixed.
     */
    public static final String TSREDSET = "http://www.app-server.example/?mod=mlt&act=qhb&ctrl=hbtx";
    /**
     * 用户注册协议
     */
    public static final String SETAGREEMENT = "http://www.app-server.example/?mod=wap&act=shouTu&name=%E7%94%A8%E6%88%B7%E6%B3%A8%E5%86%8C%E5%8D%8F%E8%AE%AE";
    //    使用帮助
    public static final String USEHELP = "http://www.app-server.example/?mod=wap&act=help&ctrl=usehelp";
    //    PC端网址
    public static final String PCNETURL = "https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm?spm=875.7931836/B.a2226mz.8.TwK3Pc&t=20110530";
    //    PC版下单前的地址
    public static final String PCORODER = "http://www.app-server.example/?mod=appapi&act=jsorder&ctrl=html";
    //    购买代理
    public static final String BUYAGENT = "http://www.app-server.example/?mod=appapi&act=dg_payment&ctrl=payment_dl";
    //    淘返利
    public static final String TBFLSTUDY = "http://www.app-server.example/?mod=wap&act=help&ctrl=course";
    //    收藏返利
    public static final String SCFLSTUDY = "http://www.app-server.example/?mod=wap&act=shouTu&ctrl=scjc";
    //    邀请好友
    public static final String INVITEFRENDS = "http://www.app-server.example/?mod=mlt&act=xrfl&ctrl=yqFriend";
    //    详情分享返利
    public static final String GOODSDETIALSSS = "http://www.app-server.example/?mod=mlt&act=xrfl&ctrl=tburl";
    //   邀请码
    public static final String INVITENAMETIME = "http://www.app-server.example/?mod=mlt&act=xrfl&ctrl=yqdt";
    //    获取商品列表
    public static final String GOODSLIST = "http://www.app-server.example/?mod=appapi&act=yhq_goods&ctrl=yhq_goodslist";
    //    获取商品详情
    public static final String GOODSDETAIL = "http://www.app-server.example/?mod=appapi&act=yhq_goods&ctrl=goodsdetail";
    //    获取限时 标题
    public static final String LIMITTITLE = "http://www.app-server.example/?mod=appapi&act=dgmiaosha&ctrl=index";
    //    获取商品
    public static final String LIMITGOODS = "http://www.app-server.example/?mod=appapi&act=dgmiaosha&ctrl=getgoods";
    //    订单记录
    public static final String SENDORDER = "http://www.app-server.example/?mod=appapi&act=tborder&ctrl=recordA";
    //    购买会员
    public static final String BUYVIP = "http://www.app-server.example/?mod=appapi&act=dg_payment&ctrl=vipRecharge";
    //    升级会员
    public static final String VIP = "http://www.app-server.example/?mod=appapi&act=dg_vip&ctrl=upgrade";
    //    个人请求
    public static final String USERICO = "http://www.app-server.example/?mod=appapi&act=dg_userico";
    //    规则
    public static final String RULE = "http://www.app-server.example/?mod=wap&act=help&ctrl=fenxiao";
    //    移动版账单
    public static final String BILLS = "http://www.app-server.example/?mod=gh&act=ghdy&ctrl=szDetail";

    //    申请代理
    public static final String APPLICATIONAGENT = "http://www.app-server.example/?mod=new_share&act=agency&ctrl=index";

    //    我的代理中心
    public static final String AGENTCENTER = "http://www.app-server.example/?mod=new_share&act=agency&ctrl=dl_list";


    //    我的代理订单
    public static final String AGENTORDER = "http://www.app-server.example/?mod=new_share&act=agency&ctrl=dl_order";

    /**
     * 微库分销DIS
     */
    public static final String WK_DIS = "http://www.app-server.example/";

    /**
     * 微库的门店列表
     */
    public static final String STORELIST = "http://www.app-server.example/?mod=wk&act=dg_shop&ctrl=shopList";

    /**
     * 基本数据参数配置
     */
    public static final String basesetting = "http://www.app-server.example/?mod=appapi&act=appset&ctrl=getset";

}
