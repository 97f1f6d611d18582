/*
 * Provides a filter bar of three CheckBox tabs (location, price, distance) inflated from
 * view_product_choose and reported to an OnCheckedClickListener as indexes 0, 1 and 2. The check
 * handlers keep the tabs exclusive: checking one unchecks the other two. That fires their own
 * handlers, so any tab that was checked reports onTabUnchecked. setFirstTab, updatePriceTab and
 * setThirdTab uncheck a tab, then switch its text, colour and right-hand arrow between a default
 * look and a blue "value chosen" look.
 */
package com.zennorel.lemapay.ui.demand.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.demand.model.IProductValueKey;

public class ProductChooseLinearView extends LinearLayout{

    private CheckBox locationBox;
    private CheckBox priceBox;
    private CheckBox distanceBox;

    /**
     * Default label for the price tab, which updatePriceTab restores when it gets an empty value.
     * It stays empty until setPriceText is called.
     */
    private String priceText = "";
    private OnCheckedClickListener listener;

    public ProductChooseLinearView(Context context) {
        this(context, null);
    }

    public ProductChooseLinearView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductChooseLinearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupListeners();
    }

    /**
     * 设置监听器
     */
    private void setupListeners(){
        locationBox.setOnCheckedChangeListener((compoundButton, selected) -> {
            // With no listener set, the handler returns before unchecking the other boxes, so the
            // tabs are only kept exclusive once a listener is registered.
            if(listener == null) return;
            if(selected) {
                // This tab reports the check before it clears the other boxes, so the listener
                // gets onTabChecked(0) ahead of their onTabUnchecked calls. The price and distance
                // handlers clear the other boxes first and report last.
                listener.onTabChecked(0);
                priceBox.setChecked(false);
                distanceBox.setChecked(false);
            }else {
                listener.onTabUnchecked(0);
            }
        });
        priceBox.setOnCheckedChangeListener((compoundButton, selected) -> {
            if(listener == null) return;
            if(selected){
                locationBox.setChecked(false);
                distanceBox.setChecked(false);
                listener.onTabChecked(1);
            }else {
                listener.onTabUnchecked(1);
            }
        });
        distanceBox.setOnCheckedChangeListener((compoundButton, selected) -> {
            if(listener == null) return;
            if(selected){
                locationBox.setChecked(false);
                priceBox.setChecked(false);
                listener.onTabChecked(2);
            }else {
                listener.onTabUnchecked(2);
            }
        });
    }

    /**
     * 初始化
     * @param context 内容
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_product_choose, this, true);
        locationBox = findViewById(R.id.tv_location);
        priceBox = findViewById(R.id.tv_price);
        distanceBox = findViewById(R.id.tv_distance);
    }

    /**
     * 设置价格文本
     */
    public void setPriceText(String priceText) {
        this.priceText = priceText;
        priceBox.setText(this.priceText);
    }

    /**
     * 更新价格
     * @param value 文本
     */
    public void updatePriceTab(String value, boolean isCheck){
        // If the box was checked, this fires the handler above, so the listener receives
        // onTabUnchecked(1) before the label changes.
        priceBox.setChecked(false);//去掉选中状态
        Drawable drawable;
        // Null and "" both count as empty here and restore the default label and grey colour.
        if(TextUtils.isEmpty(value)){
            drawable = getResources().getDrawable(R.drawable.selector_up_and_down_check);
            priceBox.setText(priceText);
            priceBox.setTextColor(getResources().getColor(R.color.color_order_query));
        }else {
            drawable = getResources().getDrawable(R.drawable.selector_up_and_down_check_blue);
            priceBox.setTextColor(getResources().getColor(R.color.c_2086f9));
            priceBox.setText(value);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceBox.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置标签区域
     * @param key 值
     */
    public void setFirstTab(IProductValueKey key){
        locationBox.setChecked(false);//去掉选中状态
        Drawable drawable;
        // isDefault chooses between the default area label from resources and the key's own
        // product value.
        if(key.isDefault()){
            drawable = getResources().getDrawable(R.drawable.selector_up_and_down_check);
            locationBox.setText(R.string.product_location_area);
            locationBox.setTextColor(getResources().getColor(R.color.color_order_query));
        }else {
            drawable = getResources().getDrawable(R.drawable.selector_up_and_down_check_blue);
            locationBox.setText(key.getProductValue());
            locationBox.setTextColor(getResources().getColor(R.color.c_2086f9));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        locationBox.setCompoundDrawables(null, null, drawable, null);
    }

    public interface OnCheckedClickListener{
        void onTabChecked(int key);
        void onTabUnchecked(int key);
    }

    public void setOnFilterClickListener(OnCheckedClickListener listener) {
        this.listener = listener;
    }

    public void setThirdTab(IProductValueKey key){
        // Unlike the location tab, the text always comes from the key, through
        // getProductValueWithDefault(false), whether or not the key is the default.
        distanceBox.setText(key.getProductValueWithDefault(false));
        distanceBox.setChecked(false);//去掉选中状态
        Drawable drawable;
        if(key.isDefault()){
            drawable = getResources().getDrawable(R.drawable.selector_up_and_down_check);
            distanceBox.setTextColor(getResources().getColor(R.color.color_order_query));
        }else {
            drawable = getResources().getDrawable(R.drawable.selector_up_and_down_check_blue);
            distanceBox.setTextColor(getResources().getColor(R.color.c_2086f9));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        distanceBox.setCompoundDrawables(null, null, drawable, null);
    }
}
