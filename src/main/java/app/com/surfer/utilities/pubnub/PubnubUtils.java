package app.com.surfer.utilities.pubnub;

import app.com.surfer.Constants;

import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;

public class PubnubUtils {

    public static PubNub pubnub = null;

    /**
     * Builds one shared client lazily, so the configuration is read only on first use.
     */
    public static PubNub getPubNubInstance () {
        if (pubnub == null) {
            pubnub = new PubNub(getConfigurations());
        }
        return pubnub;
    }

    /**
     * Both users get the same name in either call order: (42, 7) and (7, 42) both give "7_42". The
     * separator keeps pairs apart whose digits would run together, such as (1, 123) and (11, 23).
     */
    public static String getChannelID (int user1ID, int user2ID) {
        String channelID;

        if (user1ID < user2ID) {
            channelID = "" + user1ID + "_" + user2ID;
        } else {
            channelID = "" + user2ID + "_" + user1ID;
        }
        return channelID;
    }



    // Private methods -------------------------------------------------------------------------------------
    private static PNConfiguration getConfigurations () {
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setSubscribeKey(Constants.SUBS_KEY);
        pnConfiguration.setPublishKey(Constants.PUBLISH_KEY);
        // Reaches PubNub at Constants.PUBNUB_ORIGIN, over TLS when Constants.PUBNUB_SECURE is set.
        pnConfiguration.setOrigin(Constants.PUBNUB_ORIGIN);
        pnConfiguration.setSecure(Constants.PUBNUB_SECURE);
        return pnConfiguration;
    }


}
