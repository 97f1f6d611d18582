package com.zennorel.lemapay.ui.leservice.weight.keyboard;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 键盘弹出状态被观察者. The layout hands over each height it is measured with; the tallest
 * seen is the height without keyboard, and a height more than KEYBOARD_MIN_DP below it means the
 * keyboard is up, as tall as the difference. Observers hear each change of state or height.
 */
public class KeyBoardObservable
{
    private static final int KEYBOARD_MIN_DP = 100;

    private final List<KeyBoardObserver> observers = new ArrayList<>();
    private int maxHeight;
    private boolean keyBoardVisibile;
    private int keyboardHeight;

    public void register(KeyBoardObserver observer)
    {
        if (!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    public void unRegister(KeyBoardObserver observer)
    {
        observers.remove(observer);
    }

    public boolean isKeyBoardVisibile()
    {
        return keyBoardVisibile;
    }

    public void beforeMeasure(Context context, int heightMeasureSpec)
    {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (height > maxHeight)
        {
            maxHeight = height;
        }
        int diff = maxHeight - height;
        boolean visible = diff > DensityUtil.dp2px(KEYBOARD_MIN_DP);
        int newHeight = visible ? diff : 0;
        if (visible != keyBoardVisibile || newHeight != keyboardHeight)
        {
            keyBoardVisibile = visible;
            keyboardHeight = newHeight;
            for (KeyBoardObserver observer : new ArrayList<>(observers))
            {
                observer.update(visible, newHeight);
            }
        }
    }
}
