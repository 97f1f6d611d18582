/*
 * Runs a payment request for the merchant app. pay() turns the merchant's JSON into key-sorted
 * string parameters, adds an MD5 "sign", and posts them to the server URL. The signing key and the
 * URL are the test or production pair depending on isTest, so isTest must be called before pay. If
 * the server answers code 1 with a positive money value, the listener is handed to
 * PayResultActivity. That activity is started when the payment app is installed at a supported
 * version. Otherwise the listener receives the server's url together with a query string. Every
 * other outcome reaches the listener as a code/msg map.
 */
package com.norraren.sdk;

import android.app.Activity;
import android.content.Intent;

import com.norraren.sdk.http.HttpClient;
import com.norraren.sdk.http.callback.HttpCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求接口
 *
 */
public class PayTask {
    /**
     * Supplies resources and the HTTP context, and starts PayResultActivity.
     */
    private Activity activity;

    /**
     * 保存客户端的实现OnPayFinishListener的接口对象
     */
    private OnPayFinishListener payListener;

    /**
     * 是否测试环境
     */
    private boolean testMode = false;

    /**
     * 含一个形参的构造器，参数为Activity，使用该构造方法来实例化该类对象
     * @param activity Activity
     */
    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取当前SDK版本
     * @return 当前SDK版本
     */
    public String getVersion(){
        // Fixed string, not read from build metadata.
        return "1.0.0";
    }

    /**
     * 设置环境
     * @param ifTest true:测试环境
     */
    public void isTest(boolean ifTest){
        // pay() reads this flag to choose between dev_key/dev_url and open_key/open_url.
        this.testMode = ifTest;
    }

    /**
     * 拼接启动支付应用的url参数
     * @param appParams 商户参数
     * @return 传递参数
     */
    private String buildQuery(Map<String, String> appParams){
        // Uses the merchant's own data_sign entry as the "sign" value, not the computed sign. Each
        // value is URL-encoded, so an app_id of "a b" becomes "app_id=a+b".
        String query = "app_id="+ this.urlEncode(appParams.get("app_id"))
                +"&data="+this.urlEncode(appParams.get("data"))
                +"&sign="+this.urlEncode(appParams.get("data_sign"));

        return query;
    }

    /**
     * 调用支付接口
     * @param data 商户提交支付数据
     * @param listener 实现observer回调
     */
    public void pay(String data, final OnPayFinishListener listener) {
        //保存接口回调对象
        payListener = listener;

        // Returns null for malformed JSON and also for "{}", because sortParams gives null for an
        // empty map. Both cases report code 0.
        Map<String, String> params = parseJsonParams(data);
        if (null == params) {
            notifyResult(0, "json解析异常");
            return;
        }

        //签名
        PayUtils.sign(params, this.testMode ? this.activity.getString(R.string.dev_key) : this.activity.getString(R.string.open_key));

        // The params sent include the computed "sign", since PayUtils.sign adds it to this same
        // map.
        HttpClient.post(
                activity,
                //请求路径
                this.testMode ? this.activity.getString(R.string.dev_url) : this.activity.getString(R.string.open_url),
                new HttpCallback() {
                    /**
                     * 请求失败
                     */
                    @Override
                    public void onError(Exception e) {
                        SdkLog.debug("doPost onError："+e.toString());
                        // A network failure is reported as code 0 with the exception's message.
                        notifyResult(0, e.getMessage());
                    }

                    /**
                     * 请求成功
                     * @param content 服务端返回内容
                     */
                    @Override
                    public void onSuccess(String content) {
                        SdkLog.debug("POST 方法："+content);

                        try {
                            //解析服务端返回json
                            JSONObject json = new JSONObject(content);

                            // optInt yields 0 when "code" is absent, so such replies are reported
                            // as code 0 with whatever msg is present.
                            int code = json.optInt("code");
                            String msg = json.optString("msg");

                            if(code == 1){
                                // getJSONObject throws when "data" is absent. The catch below
                                // turns that into code 0.
                                JSONObject dataJsonObject = json.getJSONObject("data");
                                String url = dataJsonObject.optString("url");
                                String money = dataJsonObject.optString("money");

                                //判断money是大于0的合法数字
                                double fmoney = 0;
                                try{
                                    // An empty or non-numeric money value becomes 0 and leads to
                                    // 7001. For example, "abc" gives 0 and then 7001, while "0.01"
                                    // continues to the payment page.
                                    fmoney = Double.parseDouble(money);
                                }catch (Exception e){
                                    fmoney = 0;
                                    e.printStackTrace();
                                }

                                if(fmoney <= 0){
                                    notifyResult(7001, "缺少参数 money或不合法");
                                }else{
                                    //启动支付页面
                                    startPayActivity(content, data, url, params);
                                }

                            }else{
                                // Any server code other than 1 is passed through unchanged along
                                // with its msg.
                                notifyResult(code, msg);
                            }
                        } catch (Exception e) {
                            //请求返回结果解析出错
                            e.printStackTrace();
                            // Also catches exceptions from startPayActivity, because that call is
                            // made inside this try block.
                            notifyResult(0, e.toString());
                        }
                    }
                },
                params
        );
    }

    /**
     * 解析json数据
     * @param json json数据字符串
     * @return Map<String, String>
     */
    private Map<String, String> parseJsonParams(String json){
        // Every value is read with optString, so numbers and nested objects become their string
        // form.
        try{
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            Map<String, String> params = new HashMap<String,String>();
            while(iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.optString(key);
                params.put(key, value);
            }

            // Keys come back in ascending order, which fixes the order PayUtils.sign hashes them
            // in.
            return PayUtils.sortParams(params, true);
        }catch (JSONException ex){
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 解析失败通知
     * @param code 错误状态码
     * @param msg  错误信息
     */
    private void notifyResult(int code, String msg){
        // The numeric code is sent as a string, for example 7001 becomes "7001".
        Map<String, String> retMap = new HashMap<>();
        retMap.put("code", ""+code);
        retMap.put("msg", msg);

        // With no listener the result is dropped.
        if (null != payListener) {
            payListener.onPayFinish(retMap);
        }
    }

    /**
     * 获取第三方支付自定义调用方式-Url,添加3个参数，跳转url和post请求参数字段，调用post方式时使用
     * @param code 错误状态码
     * @param msg 错误信息
     * @param payUrl 第三方支付请求链接
     * @param query  第三方支付所需参数，sign字段也会在里面
     */
    private void notifyResultWithUrl(int code, String msg, String payUrl, String query){
        // Same as notifyResult, plus "pay_url" and "params". This lets the merchant open the
        // payment itself.
        Map<String, String> retMap = new HashMap<>();
        retMap.put("code", ""+code);
        retMap.put("msg", msg);
        retMap.put("pay_url", payUrl);
        retMap.put("params", query);

        if (null != payListener) {
            payListener.onPayFinish(retMap);
        }
    }

    /**
     * 启动第三方支付app
     * @param data 请求Server返回的JSON体
     * @param baseData App请求Server时的参数体
     * @param payUrl 第三方支付请求链接
     * @param appParams 请求参数
     */
    private void startPayActivity(String data, String baseData, String payUrl, Map<String, String> appParams){
        //保存接口回调对象
        PayResultActivity.payListener = this.payListener;

        // Requires the package named by the package_name resource to be installed with a
        // versionCode above 25.
        if(PayUtils.isVersionSupported(this.activity, this.activity.getString(R.string.package_name))){
            Intent intent = new Intent(this.activity, PayResultActivity.class);
            // Here "data" is the server's reply body and "base_data" is the merchant's original
            // JSON string, the two values PayResultActivity forwards.
            intent.putExtra("data", data);
            intent.putExtra("base_data", baseData);
            this.activity.startActivityForResult(intent, 1001);
        }else{
            // Fallback when the payment app is missing or too old. Code -100 carries the server
            // url and a query built from the merchant parameters.
            notifyResultWithUrl(-100, "json解析异常", payUrl, buildQuery(appParams));
        }
    }

    /**
     * 对参数值进行URLEncode
     *
     * @param value value
     * @return String
     */
    private String urlEncode(String value) {
        String result = "";

        try {
            // UTF-8 is always available, so the "" fallback below is effectively never returned.
            result = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }
}
