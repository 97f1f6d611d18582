/*
 * Holds one header name and value, read directly by HttpRequest in this package.
 */
package im.potato.potato_sdk.net;

public class RequestParam {
    String name;
    String value;

    public RequestParam() {
    }

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
