/*
 * A JavaScript bridge that works through prompt() instead of addJavascriptInterface. The
 * constructor builds a javascript: URL that defines, under window.<injectedName>, one stub for
 * each public declared method of the injected class; each stub sends the method name and its
 * arguments to prompt() as JSON. InjectedChromeClient loads that script once page progress passes
 * 25 and turns each prompt into a reflective call. For a call it finds a method with the same name
 * and argument count that carries @JavascriptInterface, converts the arguments and creates the
 * target on first use. It then confirms the prompt with the return value as a string. Alerts are
 * confirmed without showing anything.
 */
package com.zennorel.lemapay.ui.h5;

import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The JS bridge for WebViews that cannot take addJavascriptInterface safely (before Android 4.2): the page gets an
 * object under the injected name whose functions send {"method","args"} through prompt(), and the call is made on an
 * instance of the injected class.
 */
public class SafeWebViewBridge {

    public static class InjectedChromeClient extends WebChromeClient {
        private final Class<?> injectedCls;
        private final String injectJs;
        /**
         * Made through the no-argument constructor on the first matching call, then reused for
         * every later call through this client.
         */
        private Object target;
        /**
         * Cleared whenever progress drops to 25 or below, so each new page load gets the script
         * again.
         */
        private boolean injected;

        public InjectedChromeClient(WebView webView, String injectedName, Class<?> injectedCls) {
            this.injectedCls = injectedCls;
            StringBuilder js = new StringBuilder("javascript:(function(){var b=window." + injectedName + "={};");
            for (Method method : injectedCls.getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers())) {
                    // A stub alone does not make a method callable: onJsPrompt also requires
                    // @JavascriptInterface and looks the method up among public methods, inherited
                    // ones included.
                    js.append("b.").append(method.getName()).append("=function(){return prompt(JSON.stringify({method:'")
                            .append(method.getName()).append("',args:Array.prototype.slice.call(arguments)}));};");
                }
            }
            injectJs = js.append("})()").toString();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: progress 10 clears the flag, 30 loads the script and sets it, 80 skips
            // because it is already set.
            if (newProgress <= 25) {
                injected = false;
            } else if (!injected) {
                view.loadUrl(injectJs);
                injected = true;
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true after confirm tells the WebView the alert is handled, so no dialog
            // appears.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /** A bridge call: the named @JavascriptInterface method of the injected class with the page's arguments; its value goes back. */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            try {
                JSONObject call = new JSONObject(message);
                JSONArray args = call.optJSONArray("args");
                // A missing or non-array args field counts as zero arguments, which matches only
                // no-parameter methods.
                int count = args == null ? 0 : args.length();
                for (Method method : injectedCls.getMethods()) {
                    if (method.getName().equals(call.getString("method")) && method.getParameterTypes().length == count
                            && method.isAnnotationPresent(JavascriptInterface.class)) {
                        Object[] values = new Object[count];
                        for (int i = 0; i < count; i++) {
                            Class<?> type = method.getParameterTypes()[i];
                            // int parameters take getInt; every other type gets the JSON value
                            // through String.valueOf, or null for JSON null. Example: args [3,
                            // true] into (int, String) gives 3 and "true".
                            values[i] = type == int.class ? args.getInt(i)
                                    : args.isNull(i) ? null : String.valueOf(args.get(i));
                        }
                        if (target == null) {
                            target = injectedCls.newInstance();
                        }
                        Object value = method.invoke(target, values);
                        // This string is what the page's prompt() call, and so the stub, returns;
                        // a null result becomes an empty string.
                        result.confirm(value == null ? "" : value.toString());
                        return true;
                    }
                }
                // No method matched the name, argument count and annotation, so the page receives
                // an empty string.
                result.confirm("");
            } catch (Exception e) {
                // Bad JSON, a missing method field, a non-int value for an int parameter or a
                // failing invocation all end here, and the cancelled prompt returns null to the
                // page.
                result.cancel();
            }
            return true;
        }
    }
}
