/*
 * Groups the enums the app uses for request routing, server environment, friendship, profile and
 * home-screen state, and sign-in type. Several carry a code: FriendStatus maps to and from an int,
 * HomeSelection maps to an int, and SignInType maps to a string. ServiceName also gives each
 * server call its path.
 */
package app.com.surfer.utilities;

/**
 * The app's enumerations.
 */
public class EnumUtils {

    public enum ServiceName {
        Login, SignUp, ForgotPassword, FacebookLogin, SaveRegId, GetFriends,
        GetFilters, UpdateUserProfile, UpdateUserProfileWithImage, ChangePassword, RateUser,
        UpdateNotification, SendFriendRequest, UnfriendUser, GetUserProfile, UnsetUserDevice,
        UpdateUserCurrentLocation, CreateConversation, GetFriendRequest, FriendRequestStatusUpdate,
        GetConversations, SearchConversation, GetUserTourPlan, AddNewLocation, SearchUsers,
        ExternalService;

        /**
         * The path of a call, relative to the base URL.
         */
        public static String getServicePath(ServiceName serviceName) {
            // Uses the constant's name verbatim, so renaming a constant changes the URL. SaveRegId
            // gives "api/SaveRegId".
            return "api/" + serviceName.name();
        }
    }

    public enum RequestMethod {
        GET, POST
    }

    public enum AppDomain {
        LIVE, QA
    }

    public enum FriendStatus {
        /**
         * These ints are what getFriendStatus matches, for example against a user's getIsFriend
         * value.
         */
        NOT_FRIEND(0), FRIEND(1), PENDING(2), SELF(3);

        private int numVal;

        FriendStatus(int numVal) {
            this.numVal = numVal;
        }

        public int getNumVal() {
            return numVal;
        }

        /**
         * Any value that is no status maps to NOT_FRIEND.
         */
        public static FriendStatus getFriendStatus(int numVal) {
            // Searches all four values in turn: 2 gives PENDING, and 7 gives NOT_FRIEND.
            for (FriendStatus friendStatus : values()) {
                if (friendStatus.numVal == numVal) {
                    return friendStatus;
                }
            }
            return NOT_FRIEND;
        }
    }

    public enum ProfileType {
        SELF, OTHER
    }

    public enum HomeSelection {
        /**
         * SEARCH has code 0 and CALENDAR has code 1, read through getNumVal.
         */
        SEARCH(0), CALENDAR(1);

        private int numVal;

        HomeSelection(int numVal) {
            this.numVal = numVal;
        }

        public int getNumVal() {
            return numVal;
        }
    }

    public enum HOME_TYPE {
        SEARCH, PERONSAL, GOING_TO
    }

    public enum FriendFragmentFrom {
        INBOX, PROFILE
    }

    public enum SignInType {
        /**
         * The codes are strings, "1" and "2", not ints.
         */
        APP("1"), FACEBOOK("2");

        private String numVal;

        SignInType(String numVal) {
            this.numVal = numVal;
        }

        public String getNumVal() {
            return numVal;
        }
    }
}
