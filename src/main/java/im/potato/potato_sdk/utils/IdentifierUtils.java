package im.potato.potato_sdk.utils;

/**
 * Request code, result codes and extras of the sign-in screen (LoginActivity) and the Potato client it asks.
 */
public final class IdentifierUtils {
    public static final int REQUEST_FOR_AUTHORIZE = 0x7010;

    public static final int AUTHORIZE_RESULT_NET_FAIL = 2;
    /** No Potato client, or one too old to authorize. */
    public static final int RESULT_NOT_SUPPORT = 3;
    public static final int RESULT_INVALID_CLIENT = 4;
    /** Refused or failed; the reason is the result's "error" extra. */
    public static final int RESULT_FAIL = 5;

    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_REQUEST_CODE = "request_code";
    public static final String EXTRA_AUTH_TOKEN = "getToken";
}
