package im.potato.potato_sdk.net;

/**
 * A query or form parameter. HttpRequest reads the package-private fields directly.
 */
public class HttpParam {
    String name;
    String value;

    public HttpParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
