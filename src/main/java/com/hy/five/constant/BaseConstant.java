/*
 * Holds shared string constants: field-name keys for paging, app, device, flight and account data,
 * then response status codes with their matching message strings. Every code is a String, not a
 * number, so comparisons must use equals rather than ==. Each failure code pairs with a message by
 * suffix, for example CODE_USER_NO_EXIST "-102" with MSG_USER_NO_EXIST "msg_user_no_exist".
 */
package com.hy.five.constant;

/**
 * 通用常量
 */

public class BaseConstant {
    /**
     * MSG ("msg") and MESSAGE ("message") are different keys, so choose the one whose spelling the
     * data actually uses.
     */
    public static final String MSG = "msg";
    public static final String DATA = "data";
    public static final String ID = "id";
    public static final String MESSAGE = "message";
    public static final String RESULT = "result";
    public static final String CODE = "code";
    public static final String TYPE = "type";
    public static final String TOTAL = "total";
    public static final String SIZE = "size";
    public static final String RECORD_COUNT = "recordCount";
    public static final String PAGE = "page";
    public static final String PAGE_SIZE = "pageSize";
    public static final String CURRENT = "current";
    public static final String URL = "url";
    public static final String TIME = "time";
    public static final String SIGN = "sign";
    public static final String PAGE_START = "pageStart";
    public static final String CONTENT = "content";
    public static final String PARAMS = "params";
    public static final String MAX_SPEED = "maxSpeed";
    public static final String MAX_HEIGHT = "maxHeight";
    public static final String FLY_TIME = "flyTime";
    public static final String MAX_DISTANCE = "maxDistance";
    public static final String APP_TAG = "tag";
    public static final String APP_MODEL = "model";
    public static final String APP_VIDEO = "video";
    /**
     * APP_NAME and ACCOUNT_NAME share the value "name", and PLATFORM and ACCOUNT_PLATFORM share
     * "platform". If both constants of a pair are put in one map, the later put replaces the
     * earlier.
     */
    public static final String APP_NAME = "name";
    public static final String APP_LAT = "lat";
    public static final String APP_LON = "lon";
    public static final String APP_SYSTEM = "appSystem";
    public static final String APP_UUID = "uuid";
    public static final String APP_STYLE = "style";
    public static final String APP_PROVINCE = "province";
    public static final String APP_POSITION = "position";
    public static final String APP_IMAGE = "image";
    public static final String APP_ID = "appId";
    /**
     * Despite its name, the value of this key is "cloudId"; go by the value when reading or
     * writing the field.
     */
    public static final String APP_EPT_ID = "cloudId";
    public static final String APP_CLIENT_ID = "clientId";
    public static final String APP_CITY = "city";
    public static final String APP_VERSION = "version";
    public static final String APP_PF_ID = "platformId";
    public static final String APP_PF_NAME = "platformName";
    public static final String APP_FW_VER = "firmwareVersion";
    public static final String APP_PF_FACTORY_ID = "platformFactoryId";
    public static final String APP_USER_ID = "userId";
    public static final String PHOTO_COUNT = "photoCount";
    public static final String PLATFORM = "platform";
    public static final String SYSTEM = "system";
    public static final String IDENTIFICATION = "identification";
    public static final String ACCOUNT_NAME = "name";
    public static final String ACCOUNT_PASSWORD = "password";
    public static final String ACCOUNT_PLATFORM = "platform";
    public static final String FILENAME = "fileName";
    public static final String TITLE = "title";
    public static final String KEY = "key";
    public static final String VER = "ver";
    public static final String CONTACT = "contact";
    public static final String START = "start";
    //返回状态码
    public static final String CODE_SUCCESS = "200";
    /**
     * Success-side codes are positive: "200" pairs with MSG_SUCCESS, and "201" pairs with
     * MSG_PARAMS_CORRECT.
     */
    public static final String CODE_PARAMS_CORRECT = "201";
    /**
     * MSG_SUCCESS and MSG_PARAMS_ERROR hold readable text, while every other MSG_ value is a
     * snake_case identifier.
     */
    public static final String MSG_SUCCESS = "Success";
    public static final String MSG_PARAMS_CORRECT = "msg_params_correct";
    /**
     * Failure codes are negative strings: "-6" for a parameter error, then "-100" through "-111"
     * for the specific cases below.
     */
    public static final String CODE_PARAMS_ERROR = "-6";
    public static final String CODE_APP_ACTIVATE_FAILED = "-108";
    public static final String CODE_APP_ACTIVATE_EXIST = "-107";
    public static final String CODE_LOGGED_IN = "-105";
    public static final String CODE_USER_CODE_ERROR = "-104";
    public static final String CODE_USER_PASSWORD_ERROR = "-103";
    public static final String CODE_USER_NO_EXIST = "-102";
    public static final String CODE_REGISTER_REPEAT = "-101";
    /**
     * This constant sits in the failure range as "-100" but lacks the CODE_ prefix, and no MSG_
     * constant shares its suffix.
     */
    public static final String ID_PARAMS_ERROR = "-100";
    public static final String CODE_F_R_NO_EXIST = "-111";
    public static final String CODE_FEEDBACK_FAILED = "-110";
    public static final String CODE_PLATFORM_NO_ACTIVATE = "-109";
    public static final String CODE_PLATFORM_NO_EXIST = "-106";


    public static final String MSG_PARAMS_ERROR = "Param error";
    public static final String MSG_APP_ACTIVATE_FAILED = "msg_app_activate_failed";
    public static final String MSG_APP_ACTIVATE_EXIST = "msg_app_activate_exist";
    public static final String MSG_LOGGED_IN = "msg_logged_in";
    public static final String MSG_FEEDBACK_FAILED = "msg_feedback_failed";
    /**
     * Pairs with CODE_F_R_NO_EXIST "-111", though its value names an app id rather than the
     * constant's suffix.
     */
    public static final String MSG_F_R_NO_EXIST = "msg_app_id_no_exist";
    public static final String MSG_USER_CODE_ERROR = "msg_user_code_wrong";
    public static final String MSG_USER_PASSWORD_ERROR = "msg_user_password_error";
    public static final String MSG_USER_NO_EXIST = "msg_user_no_exist";
    public static final String MSG_REGISTER_REPEAT = "msg_register_repeat";
    public static final String MSG_PLATFORM_NO_EXIST = "msg_platform_no_exist";
    public static final String MSG_PLATFORM_NO_ACTIVATE = "msg_platform_no_activate";


}
