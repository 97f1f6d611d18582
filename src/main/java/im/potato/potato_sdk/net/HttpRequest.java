/*
 * Sends one blocking HTTP request to the SDK base URL and returns the response body as a string; a
 * static helper also downloads and decodes an image. Callers set method and path through the
 * constructor, add headers and params, then call execute. sendRequest builds the URL or form body,
 * opens the connection stored in the connection field, reads the body and disconnects. Failures do
 * not reach the caller as exceptions but as a string starting with ErrorConstants.ERROR_PREFIX, so
 * callers tell errors from JSON by that prefix.
 */
package im.potato.potato_sdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import im.potato.potato_sdk.log.Logger;
import im.potato.potato_sdk.utils.ErrorConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class HttpRequest {

    /**
     * sendRequest accepts only GET and POST, matched ignoring case.
     */
    private String method = "GET";
    /**
     * Relative to ErrorConstants.getBaseUrl(); sendRequest inserts the slash between them.
     */
    private String path;
    /**
     * Kept in insertion order, which is the order they take in the query string or form body.
     */
    private List<HttpParam> params = new ArrayList<>();
    private List<RequestParam> headers = new ArrayList<>();
    private HttpURLConnection connection;

    public HttpRequest() {
    }

    public HttpRequest(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /**
     * Returns the decoded bitmap only for a 200 response. Any other status, any exception, or
     * bytes that BitmapFactory cannot decode give null. The whole body is buffered in memory
     * before decoding.
     */
    public static Bitmap downloadBitmap(String urlStr) {
        InputStream is = null;
        HttpURLConnection conn = null;
        ByteArrayOutputStream baos = null;
        try {
            URL mURL = new URL(urlStr);
            conn = (HttpURLConnection) mURL.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.connect();
            int resCode = conn.getResponseCode();
            if (resCode == 200) {
                is = conn.getInputStream();
            } else {
                Logger.warn("downloadFile resCode:" + resCode);
                return null;
            }
            if (is != null) {
                baos = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len;
                while ((len = is.read(bytes)) != -1) {
                    baos.write(bytes, 0, len);
                }

                Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("downloadFile error:" + e.getMessage());
        } finally {
            if (baos != null)
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (conn != null)
                conn.disconnect();
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    /**
     * Reads to the end of the stream and closes it; the bytes become a string in the platform
     * default charset.
     */
    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        is.close();
        String result = bos.toString();
        bos.close();
        return result;
    }

    /**
     * addRequestProperty appends rather than replaces, so two headers with the same name are both
     * sent.
     */
    private void addHeaders(HttpURLConnection connection) {
        for (RequestParam param : headers) {
            connection.addRequestProperty(param.name, param.value);
        }
    }

    private String sendRequest() {
        OutputStream os = null;

        try {
            StringBuilder builder;
            if (method.equalsIgnoreCase("get")) {
                // For params a=1 then b=2 this builds base/path?a=1&b=2, appending names and
                // values exactly as given.
                builder = new StringBuilder(ErrorConstants.getBaseUrl() + "/" +  path);
                for (int i = 0; i < params.size(); i++) {
                    HttpParam param = params.get(i);
                    if (i == 0) {
                        builder.append("?").append(param.name).append("=").append(param.value);
                    } else {
                        builder.append("&").append(param.name).append("=").append(param.value);
                    }
                }
                URL url = new URL(builder.toString());

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setConnectTimeout(5000);
                addHeaders(connection);
            } else if (method.equalsIgnoreCase("post")) {
                builder = new StringBuilder(ErrorConstants.getBaseUrl() + "/" + path);

                URL url = new URL(builder.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(5000);
                addHeaders(connection);

                // The body uses the same name=value pairs without the leading question mark, for
                // example a=1&b=2, written in the platform default charset.
                builder = new StringBuilder();
                for (int i = 0; i < params.size(); i++) {
                    HttpParam param = params.get(i);
                    if (i == 0) {
                        builder.append(param.name).append("=").append(param.value);
                    } else {
                        builder.append("&").append(param.name).append("=").append(param.value);
                    }
                }

                os = connection.getOutputStream();
                os.write(builder.toString().getBytes());
            } else {
                // Thrown inside the try, so it is only logged; on a fresh request the
                // null-connection check below turns it into an error string.
                throw new IllegalArgumentException("method error");
            }
        } catch (Exception e) {
            Logger.error("buildRequest error:" + e.getMessage());
        } finally {
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        InputStream is = null;
        // Reached when building failed before openConnection, for example on a malformed URL or an
        // unsupported method.
        if (connection == null) {
            Logger.error("sendRequest conn is null");
            return ErrorConstants.ERROR_PREFIX + "sendRequest conn is null";
        }

        try {
            // For POST the connection is already open from getOutputStream, so connect does
            // nothing more.
            connection.connect();
            // For an error status getInputStream throws, so a 4xx or 5xx reply ends in the catch
            // and returns the prefixed message instead of the server body.
            connection.getResponseCode();
            is = connection.getInputStream();

            String json = readStream(is);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = ErrorConstants.ERROR_PREFIX + e.getMessage();
            Logger.error("sendRequest:" + e.getMessage());
            return errMsg;
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            connection.disconnect();
        }
    }

    /**
     * Runs synchronously on the calling thread and returns either the body or a prefixed error
     * string.
     */
    public final String execute() {
        return sendRequest();
    }

    public final void addHeader(RequestParam param) {
        headers.add(param);
    }

    public final void addParam(HttpParam param) {
        params.add(param);
    }
}
