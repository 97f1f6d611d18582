/*
 * Defines product-type codes 0 to 3 and a string key. IProductTypeMode has SOURCE retention, so it
 * is absent at runtime.
 */
package com.zennorel.lemapay.ui.demand.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IProductType {
    public static final int HOTEL_TYPE = 0;//产品
    public static final int FOOD_TYPE = 1;//餐饮
    public static final int SCENERY_TYPE = 2;//景区
    public static final int PLAY_TYPE = 3;//娱乐
    public static final String PRODUCT_TYPE_KEY = "product_type_key";


    @Retention(RetentionPolicy.SOURCE)
    public @interface IProductTypeMode {
    }
}
