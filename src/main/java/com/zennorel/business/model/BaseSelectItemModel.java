package com.zennorel.business.model;

/**
 * An entry of a bottom select list, shown by its name.
 */
public abstract class BaseSelectItemModel {

    public abstract String getName();
}
