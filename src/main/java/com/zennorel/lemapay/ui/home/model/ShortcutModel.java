/*
 * Describes one shortcut entry as a type code, a label and a drawable resource id. The Type
 * interface lists the four type codes, 0 to 3.
 */
package com.zennorel.lemapay.ui.home.model;

public class ShortcutModel {

    private int type;
    private String text;
    /**
     * Stays 0 after the no-arg constructor, which sets no field.
     */
    private int drawableResource;

    public ShortcutModel(){

    }

    public ShortcutModel(int type, String text, int drawableResource){
        this.type = type;
        this.text = text;
        this.drawableResource = drawableResource;
    }

    /**
     * Codes for the type field. Neither the constructor nor setType checks that a value is one of
     * them.
     */
    public interface Type {
        int SCAN_PAY = 0;
        int PAY = 1;
        int RECEIVER = 2;
        int TRANSFER = 3;

    }


    public int getDrawableResource() {
        return drawableResource;
    }

    public void setDrawableResource(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
