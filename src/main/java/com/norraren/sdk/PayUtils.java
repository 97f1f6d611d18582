/*
 * Helpers for the payment request: key sorting, MD5 signing and an installed-app version check.
 * sortParams puts parameters into a TreeMap ordered by key. sign joins the entries in that order
 * as URL-encoded key=value pairs with "&", appends the secret key, hashes the result with MD5, and
 * stores the hex digest under "sign" in the same map.
 */
package com.norraren.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class PayUtils {
    public static String md5Sign(String orderInfo, String signKey)
    {
        // The secret key is appended directly to the query text, for example "a=1&b=2" followed by
        // the key, before hashing.
        return Md5Util.md5(orderInfo + signKey).toLowerCase();
    }

    /**
     * 构造参数体
     * @param key 字段名
     * @param value 字段值
     * @param isEncode 是否进行url编码
     * @return key=value形式的参数
     */
    private static String buildParam(String key, String value, boolean isEncode ){
        StringBuilder querys = new StringBuilder();
        querys.append(key);
        querys.append("=");

        // If encoding fails, the raw value is used instead of the encoded one.
        if(isEncode) {
            try {
                querys.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                querys.append(value);
            }
        }else{
            querys.append(value);
        }

        return querys.toString();
    }

    /**
     * 签名并自动url编码,value值进行urlencode
     * @param payParams 待签名的参数
     * @param key 密钥
     * @return 签名数据
     */
    public static Map<String, String> sign(Map<String, String> payParams, String key) {

        // Uses the map's iteration order, so callers must pass a sorted map for a stable
        // signature. The map must be non-empty, because with no keys keys.get(-1) throws
        // IndexOutOfBoundsException.
        List<String> keys = new ArrayList<String>(payParams.keySet());

        // 构造签名键值对的格式
        StringBuilder sb = new StringBuilder();

        // Every key except the last is followed by "&". For example {a=1, b=x y} gives
        // "a=1&b=x+y".
        for(int i =0;i < keys.size() - 1; i++){
            String k = keys.get(i);
            sb.append(buildParam(k, payParams.get(k), true));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        sb.append(buildParam(tailKey, payParams.get(tailKey), true));

        final String temp = sb.toString();
        final String sign = md5Sign(temp, key);
        // Mutates the caller's map. An existing "sign" entry would have been hashed and is then
        // overwritten.
        payParams.put("sign", sign);

        return payParams;
    }

    /**
     * 签名param按param key 排序
     * @param params param
     * @param asc true:为升序排列；false：为降序排列
     * @return 排序后的参数
     */
    public static Map<String, String> sortParams(Map<String, String> params, final boolean asc){
        Map<String, String> result = null;
        // Null or empty input returns null, not an empty map.
        if(params != null && !params.isEmpty()) {
            SortedMap<String, String> paramsSortedMap = new TreeMap<String, String>(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    String k1 = (String) o1;
                    String k2 = (String) o2;
                    return compareStrings(k1, k2);
                }

                private int compareStrings(String k1, String k2) {
                    // With asc true the order is plain String.compareTo. With asc false the
                    // arguments are swapped, which reverses the order.
                    if (asc) {
                        return k1.compareTo(k2);
                    } else {
                        return k2.compareTo(k1);
                    }
                }
            });

            paramsSortedMap.putAll(params);
            result = paramsSortedMap;
        }

        return result;
    }

    /**
     * 验证是否安装target package且其版本号大于25
     * @param context activityContext
     * @param target 目标package name
     * @return true:已安装且版本满足，false：未安装或版本过低
     */
    public static boolean isVersionSupported(Context context, String target){
        PackageInfo info = null;

        try {
            // An uninstalled package throws NameNotFoundException, leaves info null, and yields
            // false.
            info = context.getPackageManager().getPackageInfo(target, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(null == info){
            return false;
        }

        final int versionCode = info.versionCode;
        final String versionName = info.versionName;

        final int remoteVersionCode = 25;
        // Strictly greater than: versionCode 26 passes, 25 fails.
        final boolean supported = versionCode > remoteVersionCode;

        return supported;
    }

}
