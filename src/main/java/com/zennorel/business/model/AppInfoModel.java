package com.zennorel.business.model;

/**
 * An installed app offered for a choice, listed under its name.
 */
public class AppInfoModel extends BaseSelectItemModel {

    public String appName;
    public String packageName;

    @Override
    public String getName() {
        return appName;
    }
}
