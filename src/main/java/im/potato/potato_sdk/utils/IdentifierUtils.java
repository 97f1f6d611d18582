package im.potato.potato_sdk.utils;

/**
 * Request code, result codes and extras of the sign-in screen (LoginActivity) and the Potato client it asks.
 */
public final class IdentifierUtils {
    public static final int REQUEST_CODE = 0x7010;

    public static final int RESULT_NETWORK_ERROR = 2;
    public static final int RESULT_NOT_INSTALLED = 3;
    public static final int RESULT_INVALID_CLIENT = 4;
    public static final int RESULT_ERROR = 5;

    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_REQUEST_CODE = "request_code";
    public static final String EXTRA_AUTH_TOKEN = "getToken";
}
