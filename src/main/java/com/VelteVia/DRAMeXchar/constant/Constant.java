/*
 * Holds app-wide constants: debug and analytics flags, ad unit ids, the server endpoints the app
 * calls, and the key names of app info values. Each server URL is built once, at class
 * initialisation, through server(), which can point them at another host named by a system
 * property. Query-style endpoints are formed by appending a Source parameter to one of the base
 * URLs, and some end in an open parameter, such as an id, login or page number, that callers
 * append.
 */
package com.VelteVia.DRAMeXchar.constant;

import com.VelteVia.DRAMeXchar.interfaces.PirateService;

public class Constant {

    public static final boolean DEBUG = false;

    public static final String LOG = "DX_app";

    /**
     * The system property dramx.server (e.g. http://127.0.0.1:8080) replaces the scheme and host
     * of every server URL below; unset, the URL is kept as written.
     */
    private static String server(String url) {
        // Read only while the static fields initialise, so setting the property after the class
        // has loaded changes no URL.
        String host = System.getProperty("dramx.server");
        if (host == null || host.isEmpty())
            return url;
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return host.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Static fields initialise in textual order, so these bases must stay above the constants that
     * append to them; placed below, those would read null and yield URLs starting with "null".
     */
    public static final String URL_TOP_BASE = server("https://www.pricedata.example");
	public static final String URL_BASE = server("https://www.pricedata.example/MobileOpt/MobileOpt");
    public static final String URL_BASE_CENTER = server("https://www.pricedata.example/APICenter/MobileOpt");

    public static final String DFP_AD_UNIT_ID_BY_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String DFP_AD_UNIT_ID_BY_NATIVE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


	public static final String URL_HOME = URL_BASE+"?Source=HomePrice_201801";

    public static final String URL_HOME_SSD_LIST = URL_BASE+"?Source=Price&type=SSD";

    public static final String URL_HOME_DRAMCONTRACT_LIST = URL_BASE+"?Source=Price&type=DramContract";
	public static final String URL_HOME_DRAMSPOT_LIST = URL_BASE+"?Source=Price&type=DramSpot";

    public static final String URL_HOME_EMMCCONTRACT_LIST = URL_BASE+"?Source=Price&type=eMMCContract";
	public static final String URL_HOME_EMMC_LIST = URL_BASE+"?Source=Price&type=eMMCSpot";

    public static final String URL_HOME_FLASHSPOT_LIST = URL_BASE+"?Source=Price&type=FlashSpot";
	public static final String URL_HOME_FLASHCONTRACT_LIST = URL_BASE+"?Source=Price&type=FlashContract";

    public static final String URL_HOME_PCC_LIST = URL_BASE+"?Source=Price&type=PCC";

    public static final String URL_HOME_MEMCARDSPOT_LIST = URL_BASE+"?Source=Price&type=MemCard";

    public static final String URL_HOME_WAFER_LIST = URL_BASE+"?Source=Price&type=WaferSpot";

    public static final String URL_HOME_CNDRAM_LIST = URL_BASE+"?Source=Price&type=CNDram";

    /**
     * Open-ended; callers append a price type, as the fixed lists above each do for their own
     * type.
     */
    public static final String URL_HOME_ITEM_LIST_BASE = URL_BASE+"?Source=Price&type=";

    /**
     * Both end in an open parameter, to which callers append the login name or email to check.
     */
    public static final String URL_CHK_LOGIN_EXIST = URL_BASE_CENTER+"?Source=CheckLoginExist&login=";
    public static final String URL_CHK_EMAIL_EXIST = URL_BASE_CENTER+"?Source=CheckEmailExist&email=";

    public static final String URL_REGISTER = URL_BASE_CENTER+"?Source=Register";
    public static final String URL_LOGIN = URL_BASE+"?Source=Login";

    public static final String URL_DAILY_EXPERSS = URL_BASE+"?Source=DailyExperss";
    /**
     * Callers append the item's id after "nid=".
     */
    public static final String URL_DAILY_EXPERSS_DETAIL = URL_BASE+"?Source=ExperssDetail&nid=";

    public static final String URL_DXI_LINECHAR_BASE = server("https://chart.pricedata.example/mobile_dxi.php");
    public static final String URL_LINECHAR_BASE = server("https://chart.pricedata.example/mobile_spotprice.php");
    public static final String URL_LINECHAR_BY_CN_SPOT_BASE = server("https://chart.pricedata.example/mobile_spotprice_cn.php");
    public static final String URL_LINECHAR_BY_CONTRACT_BASE = server("https://chart.pricedata.example/mobile_contractprice.php");

    /**
     * Each list URL ends at "page=", so callers append the page number; the post URL takes a post
     * id instead.
     */
    public static final String URL_RESEARCH_TOPIC = URL_BASE+"?Source=articleList&type=topic&page=";
    public static final String URL_RESEARCH_NEWS = URL_BASE+"?Source=articleList&type=news&page=";
    public static final String URL_WEEKLY_RESEARCH_POST = URL_BASE+"?Source=article&postId=";

    public static final String HOME_PRICE_TYPE_SPOT = "TYPE_SPOT";
    public static final String HOME_PRICE_TYPE_CONTRACT = "TYPE_CONTRACT";
    public static final String HOME_PRICE_TYPE_OTHER = "TYPE_OTHER";


    public static final boolean BAIDUTJ = true;
    public static final boolean BAIDUTJ_DEBUG = false;


    /**
     * Names of push service operations, separate from the push URLs below.
     */
    public static final String API_CHECKDEVICE = "CheckDevice";
    public static final String API_UPDATETOKEN = "UpdateToken";



    public static final String URL_CHECK_DEVICE = server("https://push.pricedata.example/PushNotification/CheckDevice");
    public static final String URL_PUSH_TOKEN_UPDATE = server("https://push.pricedata.example/PushNotification/updateDeviceToken");
    public static final String URL_UPDATE_PUSH_STATE = server("https://push.pricedata.example/PushNotification/updatePricePushState");

    /**
     * Base URL of the splash banner service (Retrofit, ends in "/").
     */
    public static final String URL_BANNER_BASE = server(PirateService.baseUrl);


    public static final String APP_INFO_CODE = "code";		//推播狀態值
    public static final String APP_INFO_VER = "ver";		//是否需要更新
    public static final String APP_INFO_AUTO_UPDATE = "auto_updated";		//是否自動更新
    public static final String APP_INFO_TOKEN = "token";	//金鑰
    public static final String APP_INFO_BRAND = "brand";	//手機品牌
    public static final String APP_INFO_PUSH_TYPE = "push_type";		//推播狀態
    public static final String APP_INFO_PUSH_CODE = "push_code";//推播狀態值
    public static final String APP_INFO_PUSH_MSG = "push_msg";	//推播訊息內容


}
