/*
 * Shared key strings, so that code writing a stored value and code reading it use the same name.
 * USER_INFO_KEY and USER_CONTACTS_KEY are not final and can be reassigned.
 */
package app.com.surfer.utilities.sharedprefs;

public class  KeysSharedPrefs
{
    public static final  String REGISTER_TOKEN = "RegToken";
    public static final String UserAccountID="UserAccountID";
    public static String USER_INFO_KEY = "UserInfo";
    public static String USER_CONTACTS_KEY = "UserContacts";
    public static final String USER_TOKEN = "UserToken";
    public static final String IS_USER_LOGGED_IN = "IsUserLoggedIn";
    public static final String IS_NEED_TO_UPDATE = "IsNeedToUpdate";
}
