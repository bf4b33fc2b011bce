/*
 * Gathers over two hundred string constants in one interface, so any class can name them through
 * ApiKeys or by implementing it. The values come in four shapes: lower camel words, upper case
 * KEY_-style strings that repeat their own field name, relative paths under index/, and absolute
 * share addresses. Nothing here reads or joins them. Each field is a compile-time constant, so the
 * compiler copies its value into every class that refers to it. Several fields share their text
 * with another field, and the comments below pair those up.
 */
package com.gallebex.myzx.constants;

/**
 * Interface fields are implicitly public, static and final. Because these are string literals,
 * changing one value means recompiling every class that uses it; otherwise the old text stays
 * copied into those classes.
 */
public interface ApiKeys {

    /**
     * Only the string value matters at run time. Renaming a field such as this one leaves the text
     * "getAddress", and anything compared with it, unchanged.
     */
    String GET_ADDRESS = "getAddress";
    String SHOW_COMMENT = "showComment";
    String DYNAMIC_COMMENT = "dynamicComment";
    /**
     * Values in this KEY_ style spell out their own field name exactly, so the text seen at run
     * time matches the field name character for character.
     */
    String KEY_JPUSH_ID = "KEY_JPUSH_ID";
    String KEY_BRAND_NAME = "KEY_BRAND_NAME";
    String SET_ADDRESS_DEFAULT = "setAddressDefault";
    String SHOW_COMMENT_REPLY = "showCommentReply";
    String DYNAMIC_COMMENT_REPLY = "dynamicCommentReply";
    String KEY_DOWNLOAD = "KEY_DOWNLOAD";
    String KEY_BRAND_ID = "KEY_BRAND_ID";
    String DEL_ADDRESS = "delAddress";
    String GET_TOPIC = "getTopic";
    String DYNAMIC_COMMENT_DETAILS = "dynamicCommentDetails";
    String KEY_ALIAS = "KEY_ALIAS";
    String KEY_BRAND_IMG = "KEY_BRAND_IMG";
    String UPDATE_ADDRESS = "updateAddress";
    String SHOW_COMMENT_DETAILS = "showCommentDetails";
    String DYNAMIC_COMMENT_LIKE = "dynamicCommentLike";
    String KEY_VERSION = "KEY_VERSION";
    String KEY_BRAND_ENGLISH_NAME = "KEY_BRAND_ENGLISH_NAME";
    String ADD_ADDRESS = "addAddress";
    String SHOW_COMMENT_LIST = "showCommentList";
    String CREATE_UPLOAD_VIDEO = "createUploadVideo";
    String KEY_TOKEN = "KEY_TOKEN";
    String KEY_BRAND_CHINA_NAME = "KEY_BRAND_CHINA_NAME";
    String MEMBER_UPGRADE = "memberUpgrade";
    String MY_WALLET = "myWallet";
    String UPLOAD_VIDEO = "uploadVideo";
    String KEY_RONGYUN_TOKEN = "KEY_RONGYUN_TOKEN";
    String KEY_GOOD_ZULIN = "KEY_GOOD_ZULIN";
    String GET_MY_ORDER = "getMyOrder";
    String SYS_RECOMMEND = "sysRecommend";
    String GET_VIDEO_LIST = "getVideoList";
    String KEY_RONGYUN_USER_ID = "KEY_RONGYUN_USER_ID";
    String KEY_GOOD_WENTI = "KEY_GOOD_WENTI";
    String CANCEL_ORDER = "cancelOrder";
    String CLICK_RECOMMEND = "clickRecommend";
    String GET_VIDEO_PAY_LIST = "getVideoPayList";
    String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    String KEY_WX = "KEY_WX";
    String DEL_ORDER = "delOrder";
    String GET_RECOMMEND_USER_LIST = "getRecommendUserList";
    /**
     * Unlike most of its neighbours, this value begins with a capital letter. String.equals is
     * case sensitive, so "insertCommentReply" would not match it. INSERT_COMMENT below follows the
     * same pattern.
     */
    String INSERT_COMMENT_REPLY = "InsertCommentReply";
    String KEY_MSG_NUM = "KEY_MSG_NUM";
    String KEY_WX_SERVICE_TIME = "KEY_WX_SERVICE_TIME";
    String MINE = "mine";
    String GET_NEARBY_SHOW_LIST = "getNearbyShowList";
    String INSERT_COMMENT = "InsertComment";
    String SEL_KEY_LAT = "SEL_KEY_LAT";
    String KEY_SERVICE_VERSION = "KEY_SERVICE_VERSION";
    String GET_SHOW = "getShow";
    String WALLET_DETAIL = "walletDetail";
    String SHARE_DYNAMIC = "shareDynamic";
    String SEL_KEY_LON = "SEL_KEY_LON";
    String KEY_AD_SETTING_OPEN = "KEY_AD_SETTING_OPEN";
    String DEL_CART = "delCart";
    String DETAIL = "detail";
    String GET_FAN_USER = "getFanUser";
    String KEY_MOBILE = "KEY_MOBILE";
    String KEY_SETTING_SEARCH = "KEY_SETTING_SEARCH";
    String PAY = "pay";
    String OPEN_POP_UPS = "openPopUps";
    String GET_ATTENTION_USER = "getAttentionUser";
    String KEY_CITY_NAME = "KEY_CITY_NAME";
    String KEY_SETTING_BROWSE = "KEY_SETTING_BROWSE";
    String WAIT_PAY = "waitPay";
    String DIAMOND_USER_PAY = "diamondUserPay";
    String GET_GOODS_SERIES_LIST = "getGoodsSeriesList";
    String KEY_IS_FROM_USERDETAIL_CHAT = "KEY_IS_FROM_USERDETAIL_CHAT";
    String KEY_SETTING_TUIJIAN = "KEY_SETTING_TUIJIAN";
    String ADD_SHOW = "addShow";
    String GET_USER_LIST = "getUserList";
    String GET_GOODS_DYNAMIC_LIST = "getGoodsDynamicList";
    String KEY_IS_LOGIN = "KEY_IS_LOGIN";
    String KEY_ZHUXIAO_IMG = "KEY_ZHUXIAO_IMG";
    String GET_GOODS_INVENTORY = "getGoodsInventory";
    String INVITE_USER = "inviteUser";
    String MY_LIKE = "myLike";
    String KEY_GET_GOOD_SUCCESS = "KEY_GET_GOOD_SUCCESS";
    String ORDER_INFO = "orderInfo";
    String MY_VIP_USER_LIST = "myVipUserList";
    String GET_DYNAMIC_COLLECTION_LIST = "getDynamicCollectionList";
    String KEY_IS_CITY = "KEY_IS_CITY";
    String REQUEST_REFUND = "requestRefund";
    String PERFECT_DATA = "perfectData";
    String DYNAMIC_COLLECTION = "dynamicCollection";
    String KEY_CAR_GOOD_NUM = "KEY_CAR_GOOD_NUM";
    String REMIND_SHIP = "remindShip";
    String APPRENTICE_LIST = "apprenticeList";
    String VIP_PAY = "vipPay";
    String KEY_MINE_TYPE = "KEY_MINE_TYPE";
    String RECEIPT = "receipt";
    /**
     * Holds the same text as APPRENTICE_LIST. Both are compile-time constant literals, so they
     * refer to one interned String, and equals and even == report them equal. Changing one alone
     * would make them diverge.
     */
    String APPRENTICE_LIST_2 = "apprenticeList";
    String GET_SERIES_LIST = "getSeriesList";
    String KEY_HOME_TYPE = "KEY_HOME_TYPE";
    String RETURN_GOODS = "returnGoods";
    String TRIBUTE_INCOME = "tributeIncome";
    String GET_SERIES_BY_DATE_LIST = "getSeriesByDateList";
    String KEY_COMPANY_NAME = "KEY_COMPANY_NAME";
    String GET_DELIVERY_LIST = "getDeliveryList";
    String MAP_APPRENTICE_LIST = "mapApprenticeList";
    String GET_LABEL_LIST = "getLabelList";
    String KEY_IMG_STR = "KEY_IMG_STR";
    String DAMAGED_GOODS = "damagedGoods";
    String SEND_CONTENT = "sendContent";
    String GET_HOME_GOODS_LIST = "getHomeGoodsList";
    String KEY_NUM_STR = "KEY_NUM_STR";
    String ADD_FAVORITE = "addFavorite";
    String GET_NEW_CHAT_LIST = "getNewChatList";
    String GET_BRAND_LIST = "getBrandList";
    String KEY_IS_ATTENTION = "KEY_IS_ATTENTION";
    String ADD_ATTENTION = "addAttention";
    String GET_CHAT_CONTENT_LIST = "getChatContentList";
    String GET_CLASS_TO_SERIES_LIST = "getClassToSeriesList";
    String KEY_USERDETAIL_TYPE = "KEY_USERDETAIL_TYPE";
    String DEL_SHOW = "delShow";
    String SERVICE_REDDOT = "serviceReddot";
    String GET_CLASS_LIST = "getClassList";
    /**
     * MODIF_KEY_LAT, SEL_KEY_LAT and KEY_LAT are three distinct strings, so each names its own
     * separate key. The matching LON fields pair with one another in the same way.
     */
    String MODIF_KEY_LAT = "MODIF_KEY_LAT";
    String GET_RONG_YUN_TOKEN = "getRongYunToken";
    String WISH_ORDER = "wishOrder";
    String GET_MY_GROUP_LIST = "getMyGroupList";
    String GET_BRAND_TO_GOODS_LIST = "getBrandToGoodsList";
    String MODIF_KEY_LON = "MODIF_KEY_LON";
    String GET_SYSTEM_CONFIG = "getSystemConfig";
    String GET_ATTENTION_SHOP = "getAttentionShop";
    String GET_MY_FRIEND = "getMyFriend";
    String GET_CLASS_TO_GOODS_LIST = "getClassToGoodsList";
    String KEY_LAT = "KEY_LAT";
    String GET_CODE = "getCode";
    String FOOTPRINT = "footprint";
    String GET_MAP_CITY_NAME = "getMapCityName";
    String GET_SERIES_TO_GOODS_LIST = "getSeriesToGoodsList";
    String KEY_LON = "KEY_LON";
    String LOGIN = "login";
    String GET_FAN = "getFan";
    String ADD_FRIEND =  "addFriend" ;
    String GET_PROTOCOL_IMG_LIST = "getProtocolImgList";
    String KEY_LOCATION_SUC ="KEY_LOCATION_SUC" ;
    String USER_DETAILS = "userDetails";
    String USER_WITHDRAW = "userWithdraw";
    String GET_MAP_FRIEND = "getMapFriend";
    String LOGOUT_USER = "logoutUser";
    String KEY_LOCATION_ADDRESS = "KEY_LOCATION_ADDRESS";
    String BIND_USER_REGISTRATION_ID = "bindUserRegistrationId";
    String BINDING_PAY = "bindingPay";
    String CREATE_GROUP = "createGroup";
    /**
     * A relative path with the id fixed inside the string. It has no scheme or host, whereas
     * DETAIL_URL_222 below carries a full address for the same path shape. Each
     * INDEX_INDEX_DETAIL_ID_ field differs only in that number.
     */
    String INDEX_INDEX_DETAIL_ID_123 = "index/index/detail?id=123";
    /**
     * This value and KEY_LOCATION_ADDRESS are spelled differently, so they are two separate keys,
     * and a value held under one is not found under the other.
     */
    String KEY_LACTION_ADDRESS = "KEY_LACTION_ADDRESS";
    String ERROR_LOGS = "errorLogs";
    String IS_BINDING_ALIPAY = "isBindingAlipay";
    String ADD_USER_GROUP = "addUserGroup";
    String INDEX_INDEX_DETAIL_ID_126 = "index/index/detail?id=126";
    String KEY_LACTION = "KEY_LACTION";
    String VERSION_UPDATE = "versionUpdate";
    String APP_ALI_PAY_AUTHORIZATION = "appAliPayAuthorization";
    String MOVE_USER_GROUP = "moveUserGroup";
    String INDEX_INDEX_DETAIL_ID_220 = "index/index/detail?id=220";
    String KEY_LOCATION_CITY_NAME = "KEY_LOCATION_CITY_NAME";
    String LOGOUT = "logout";
    String BIND_THIRD_PARTY_LOGIN = "bindThirdPartyLogin";
    String DISBAND_GROUP = "disbandGroup";
    /**
     * Unlike the detail paths around it, this path carries no query string.
     */
    String INDEX_INDEX_SELECTDETAIL = "index/index/selectdetail";
    String KEY_SERVICE_ID = "KEY_SERVICE_ID";
    /**
     * REGISTER holds "Register" and REGISTER_2 holds "register". equals treats them as different
     * strings; only equalsIgnoreCase treats them as the same.
     */
    String REGISTER = "Register";
    String ATTENTION_LIST = "attentionList";
    String QUERY_GROUP_USER = "queryGroupUser";
    String INDEX_INDEX_DETAIL_ID_163 = "index/index/detail?id=163";
    String KEY_CIRCLE_FRIEND_NUM = "KEY_CIRCLE_FRIEND_NUM";
    String USER_PERFECT_DATA =  "userPerfectData" ;
    String COMMENT_TO_MY_DYNAMIC =  "commentToMyDynamic" ;
    String MODIFY_GROUP_NAME = "modifyGroupName";
    /**
     * Everything after '#' in a URL is the fragment, which is not sent to the server, so the
     * helpCenter route lives only on the client side. SHARE_HELP_CENTER_URL_2 repeats this exact
     * text.
     */
    String SHARE_HELP_CENTER_URL = "http://app.example/share.html#/helpCenter";
    String KEY_GROUP_NAME = "KEY_GROUP_NAME";
    String MODIFY_HEAD_IMG = "modifyHeadImg";
    String MY_RECEIVE_LIKE =  "myReceiveLike" ;
    String RELEASE = "release";
    /**
     * This value is written out in full rather than built from AppConstants.BASE_URL, so changing
     * that base leaves this value as it is.
     */
    String DETAIL_URL_222 = "http://app.example/index/index/detail?id=222";
    String KEY_GROUP_IMG = "KEY_GROUP_IMG";
    String CHANGE_PASSWORD = "changePassword";
    /**
     * WALLET_DETAIL, WALLET_DETAIL_2 and WALLET_DETAIL_3 all hold the same text. GET_MY_FRIEND_2,
     * DYNAMIC_LIKE_2 and DYNAMIC_COMMENT_LIKE_2 below likewise repeat earlier values.
     */
    String WALLET_DETAIL_2 = "walletDetail";
    String GET_NEW_FRIEND = "getNewFriend";
    String INDEX_INDEX_DETAIL_ID_221 = "index/index/detail?id=221";
    String KEY_CIRCLE_GROUP_NUM = "KEY_CIRCLE_GROUP_NUM";
    String CHECK_CODE = "checkCode";
    String WALLET_DETAIL_3 = "walletDetail";
    String GET_DYNAMIC = "getDynamic";
    String INDEX_INDEX_DETAIL_ID_144 = "index/index/detail?id=144";
    String SKIP_LEFT = "SKIP_LEFT";
    String POST_TIP = "postTip";
    String GET_MY_FRIEND_2 = "getMyFriend";
    String DYNAMIC_LIKE = "dynamicLike";
    String INDEX_INDEX_DETAIL_ID_143 = "index/index/detail?id=143";
    String SKIP_RIGHT = "SKIP_RIGHT";
    String GET_MESSAGE_LIST_BY_TYPE = "getMessageListByType";
    String SHOW_DETAILS = "showDetails";
    String GET_GROUP_FRIEND_LIST = "getGroupFriendList";
    String INDEX_INDEX_DETAIL_ID_203 = "index/index/detail?id=203";
    String SHARE_NUM =  "SHARE_NUM" ;
    String ATTENTION = "attention";
    String GET_FIND_SHOW_LIST = "getFindShowList";
    String NOT_DISTURB = "notDisturb";
    String INDEX_INDEX_DETAIL_ID_131 = "index/index/detail?id=131";
    String KEY_COMMENT_NUM = "KEY_COMMENT_NUM";
    String GET_CAROUSEL_MAP = "getCarouselMap";
    String SHOW_LIKE = "showLike";
    String SETTING_ADD_FRIEND_CHECK = "settingAddFriendCheck";
    String INDEX_INDEX_DETAIL_ID_219 = "index/index/detail?id=219";
    String KEY_LIKE = "KEY_LIKE";
    String BIND_PHONE = "bindPhone";
    String SHOW_COMMENT_LIKE = "showCommentLike";
    String GET_GROUP_DETAILS = "getGroupDetails";
    String INDEX_INDEX_DETAIL_ID_230 = "index/index/detail?id=230";
    String KEY_OPEN_VIDEO = "KEY_OPEN_VIDEO";
    String REGISTER_2 = "register";
    String SHOW_COLLECTION = "showCollection";
    String UPLOAD_USER_PHOTO = "uploadUserPhoto";
    String INDEX_INDEX_DETAIL_ID_228 = "index/index/detail?id=228";
    String KEY_NUM_PHOTO_KEY = "KEY_NUM_PHOTO_KEY";
    String SEARCH_GOODS = "searchGoods";
    String LOGISTICS_DETAILS = "logisticsDetails";
    String NEW_FRIEND_MSG =  "newFriendMsg" ;
    String INDEX_INDEX_DETAIL_ID_229 = "index/index/detail?id=229";
    String KEY_SERIES = "KEY_SERIES";
    String GET_GOODS_INFO = "getGoodsInfo";
    String GET_MESSAGE_LIST = "getMessageList";
    String DYNAMIC_LIKE_2 = "dynamicLike";
    String SHARE_HELP_CENTER_URL_2 = "http://app.example/share.html#/helpCenter";
    String KEY_OPEN_GOOD = "KEY_OPEN_GOOD";
    String SHOP_GOODS = "shopGoods";
    String POST_USER_FEEDBACK = "postUserFeedback";
    String DYNAMIC_DETAILS = "dynamicDetails";
    /**
     * A two-level path under index/ with no query, relative in the same way as the detail paths.
     */
    String INDEX_HELP_CENTER_GET_HELP_CATALOG_HOME = "index/helpCenter/getHelpCatalogHome";
    String KEY_FIRST_INTER = "KEY_FIRST_INTER";
    String ADD_CART = "addCart";
    String GET_USER_FEEDBACK_LIST = "getUserFeedbackList";
    String DYNAMIC_COMMENT_LIKE_2 = "dynamicCommentLike";
    /**
     * The value ends right after "id=", so it is complete only once an id is appended:
     * PRODUCT_SHARE_URL + 42 gives a string ending "productShare?id=42". Because the "?" comes
     * after '#', that query sits inside the fragment, not in the part an HTTP request sends.
     */
    String PRODUCT_SHARE_URL = "http://app.example/share.html#/productShare?id=";
    String KEY_OPEN_WX = "KEY_OPEN_WX";
    String SHOW_CART = "showCart";
    String MSG = "msg";
    String GET_DYNAMIC_COMMENT_LIST = "getDynamicCommentList";
    /**
     * This has the same shape as PRODUCT_SHARE_URL, so an id must be appended. Concatenating a
     * null reference instead yields the literal text "id=null".
     */
    String VIDEO_SHARE_URL = "http://app.example/share.html#/videoShare?id=";
    String KEY_PAY_GOOD = "KEY_PAY_GOOD";
    String GET_AREA = "getArea";
    String REMIND_PAY_YONG_JIN = "remindPayYongJin";
    String DEL_DYNAMIC = "delDynamic";
    /**
     * The trailing parameter here is dynamic_id, not id, so the value appended fills a different
     * parameter than in the product and video forms.
     */
    String DYNAMIC_SHARE_URL = "http://app.example/share.html#/dynamicShare?dynamic_id=";
    String KEY_SERIES_NUM = "KEY_SERIES_NUM";
}
