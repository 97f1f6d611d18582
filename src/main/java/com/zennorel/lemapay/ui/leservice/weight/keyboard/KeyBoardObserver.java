/*
 * Callback that receives whether the soft keyboard is shown and its height.
 */
package com.zennorel.lemapay.ui.leservice.weight.keyboard;

/**
 * 描述: 键盘状态观察是否弹起
 */
public interface KeyBoardObserver
{
    void update(boolean isShow, int keyboardHeight);
}
