package im.potato.potato_sdk.utils;

/**
 * HttpRequest answers a failed request with ERROR_PREFIX + the reason instead of JSON. Every such failure is a
 * network failure, so the two prefixes are one.
 */
public final class ErrorConstants {
    public static final String NETWORK_ERROR_PREFIX = "NetworkError:";
    public static final String ERROR_PREFIX = NETWORK_ERROR_PREFIX;

    /**
     * The Potato sign-in backend, from the setting potato.host (no trailing slash).
     */
    public static String getBaseUrl() {
        String host = System.getProperty("potato.host", "");
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
