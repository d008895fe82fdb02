/*
 * Groups the app's static settings in one place: which server domain is active, the PubNub keys
 * with their origin and TLS flag, the geocoding endpoint, the page size and an activity request
 * code. Fields not marked final are shared mutable statics, so an assignment made anywhere is seen
 * by every later reader.
 */
package app.com.surfer;

import app.com.surfer.utilities.EnumUtils;

/**
 * App settings. The server hosts themselves are the string resources base_url_live and
 * base_url_qa; appDomain chooses between them.
 */
public class Constants {

    public static EnumUtils.AppDomain appDomain = EnumUtils.AppDomain.QA;

    // PubNub keys, and where PubNub is reached (host[:port]) and whether over TLS
    public static final String SUBS_KEY = "sub-c-surfer";
    public static final String PUBLISH_KEY = "pub-c-surfer";
    public static String PUBNUB_ORIGIN = "127.0.0.1:8585";
    public static boolean PUBNUB_SECURE = false;

    // Google's geocoding service
    public static String GEOCODING_URL = "http://127.0.0.1:8585/maps/api/geocode/json";

    // page size of the paged lists
    public static final int MAX_ITEMS_TO_LOAD = 10;

    public static final int REQUEST_CODE_EDIT_PROFILE = 101;
}
