/*
 * Collects the names and values used to build server requests and read their responses. It holds
 * the base address, the JSON key names, and result codes paired with English messages. The codes
 * are strings, so a response value is matched with equals rather than compared as a number.
 */
package com.hy.five.hyclient;

public class ServerConstant {

    /**
     * Holds the same value as Constant.HOST_URL.
     */
    public static final String HOST_URL = "http://app.vendor.example:8081/"; //http地址

    /**
     * 接口返回code
     */
    public static final String CODE = "code";

    /**
     * The success code is the string "200", and each code from here down to MODEL_NULL_ERROR_CODE
     * has a matching *_MSG text further down.
     */
    public static final String SUCCESS_CODE = "200";

    public static final String SERVER_EXCEPTION_CODE = "403";

    public static final String DATA_EXCEPTION_CODE = "49999";

    public static final String UNKOWN_EXCEPTION_CODE = "50000";

    public static final String INSERT_CODE = "50001";

    /**
     * These three negative codes report a bad parameter, a missing firmware and a missing model.
     */
    public static final String PARAM_ERROR_CODE = "-6";

    public static final String FIRMWARE_NULL_ERROR_CODE = "-5";

    public static final String MODEL_NULL_ERROR_CODE = "-4";



    /**
     * 用于接收服务端发送的响应提示数据
     */
    public static final String MSG = "msg";

    /**
     * These two codes belong to user registration and lookup, and MSG_REGISTER_REPEAT and
     * MSG_USER_NO_EXIST are their matching identifiers.
     */
    public static final String CODE_REGISTER_REPEAT = "-101";

    public static final String CODE_USER_NO_EXIST = "-102";


    /**
     * These values are identifier strings, not readable text.
     */
    public static final String MSG_REGISTER_REPEAT = "msg_register_repeat";

    public static final String MSG_USER_NO_EXIST = "msg_user_no_exist";

    /**
     * Key names for the response envelope and for device data.
     */
    public static final String RESULT = "result";
    public static final String ID = "id";

    public static final String STATE = "state";
    public static final String DATA = "data";
    public static final String FIRMWARE = "firmware";
    public static final String MODEL = "model";
    public static final String VERSION = "version";

    /**
     * Key names for paging and for location.
     */
    public static final String PAGE = "page";
    public static final String PAGE_SIZE = "pageSize";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String GESTURE = "gesture";
    public static final String SIGHT = "sight";
    public static final String OTHER = "other";


    /**
     * Key names for request parameters and language variants.
     */
    public static final String PARAMS = "params";
    public static final String CN = "cn";
    public static final String EN = "en";

    /**
     * Key names describing the client: platform, version, phone and system.
     */
    public static final String PLATFORM = "platform";
    public static final String VER = "ver";
    public static final String PHONE = "phone";
    public static final String SYSTEM = "system";
    public static final String KEY = "key";

    /**
     * Key names for the request signature fields.
     */
    public static final String SIGN = "sign";
    public static final String SIGN_HFUN = "hfun";

    /**
     * Key names for paging based on a start offset and a size.
     */
    public static final String PAGE_START = "pageStart";
    public static final String SIZE = "size";
    public static final String TOTAL = "total";
    public static final String CURRENT = "current";

    /**
     * 错误码及错误信息
     */
    public static final String SUCCESS_MSG = "Success";

    /**
     * Each message here matches the code constant of the same prefix above, for example
     * SERVER_EXCEPTION_MSG goes with "403".
     */
    public static final String SERVER_EXCEPTION_MSG = "Server Exception";

    public static final String DATA_EXCEPTION_MSG = "Data Exception";

    public static final String UNKOWN_EXCEPTION_MSG = "Unkown Exception";

    public static final String INSERT_MSG = "Insert Exception";

    public static final String PARAM_ERROR_MSG = "Param Error";

    public static final String FIRMWARE_NULL_ERROR_MSG = "Firmware null Exception";

    public static final String MODEL_NULL_ERROR_MSG = "Model null Exception";

}
