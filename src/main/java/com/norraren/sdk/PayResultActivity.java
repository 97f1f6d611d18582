/*
 * Relay activity between PayTask and the external payment app. On first creation it forwards the
 * "data" and "base_data" extras to the payment app's activity, whose component comes from string
 * resources, using request code 1001. When the result returns, it builds a code/msg map that
 * defaults to cancel. It passes that map once to the static payListener, which PayTask set
 * beforehand, then clears the listener and finishes.
 */
package com.norraren.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class PayResultActivity extends AppCompatActivity {
    /**
     * 保存客户端的实现OnPayFinishListener的接口对象
     */
    public static OnPayFinishListener payListener = null;

    /**
     * 启动支付页面
     * @param data 订单参数
     */
    private void startPayPage(String data, String baseData) {

        ComponentName componentName = new ComponentName(getString(R.string.package_name),
                getString(R.string.norraren_pay_activity_name));
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra("data", data);
        intent.putExtra("base_data", baseData);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Defaults to code "-1" with a cancel message. Any request code other than 1001, or a
        // result code other than 2001, is reported this way.
        Map<String, String> retMap = new HashMap<>();
        retMap.put("code", "-1");
        retMap.put("msg", "支付取消");

        if(requestCode == 1001 && resultCode == 2001){
            // A 2001 result with no Intent keeps the cancel defaults.
            if(data == null){
                //支付应用版本不兼容
            }else{
                // Missing extras come back as null and are put into the map as null values.
                String code = data.getStringExtra("code");
                String msg = data.getStringExtra("msg");
                retMap.put("code", code);
                retMap.put("msg", msg);
            }
        }

        if(null != payListener){
            payListener.onPayFinish(retMap);
            // Cleared after use so that the listener fires once and this static field no longer
            // holds it.
            payListener = null;
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation. After a configuration change the payment page has already
        // been launched, so it is not started a second time.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            startPayPage(intent.getStringExtra("data"), intent.getStringExtra("base_data"));
        }
    }
}
