/*
 * Base result type holding an integer state with a success test, plus shared constant codes for
 * availability and payment-password status.
 */
package com.zennorel.lemapay.ui.home.model;

public class CommonStateModel {

    public static final int LEBEI_AVAILABLE = 1;        //乐呗可用
    public static final int LEBEI_UNAVAILABLE = 0;      //乐呗不可用

    //密码状态
    public static final int PASSWORD_STATE_NO_SETTING = -1; //尚未设置密码
    public static final int PASSWORD_STATE_ENABLE = 1;      //需要输入支付密码
    public static final int PASSWORD_STATE_NO_NEED = 0;     //无需输入支付密码

    /** {"state":0,"info":"0->失败 1->成功 -1->无相关数据"} */
    private int state;

    public int getState() {
        return state;
    }

    /**
     * Any state of 1 or above counts as success, so 0 (failure) and -1 (no data) both return
     * false.
     */
    public boolean isSuccess(){
        return state >= 1;
    }

    public void setState(int state) {
        this.state = state;
    }
}
