/*
 * Holds shared numbers and base strings. API_URL and API_METHOD_URL both come to BASE_URL plus
 * "api/method/", and SHARE_URL and SHARE_PAGE_URL likewise share one value.
 */
package com.gallebex.myzx.constants;

import java.io.File;

public interface AppConstants {
    int SECONDS_PER_MINUTE = 60;
    int STATUS_OK = 1;
    int PAGE_SIZE = 10;
    int MAX_PERCENT = 100;
    String TYPE_ONE="1";
    String ERROR_CODE_FAILURE = "-100";
    String ERROR_CODE_RETRY = "-2";
    String WX_APP_ID = "YOUR_WX_APP_ID";
    String BASE_URL = "http://app.example/";
    String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    String ENCRYPT_IV = "YOUR_ENCRYPT_IV";
    String API_URL = BASE_URL + "api/method/";
    String API_METHOD_URL = BASE_URL + "api/method/";
    String SHARE_URL = BASE_URL + "sharemyzx.html#/";
    String SHARE_PAGE_URL = BASE_URL + "sharemyzx.html#/";
    /**
     * File.separator is set at run time, so this field is not a compile-time constant and is not
     * inlined. On Unix-like systems it gives "/tz.apk".
     */
    String APK_PATH = File.separator + "tz.apk";
}
