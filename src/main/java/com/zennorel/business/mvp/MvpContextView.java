package com.zennorel.business.mvp;

import android.content.Context;

/**
 * The context of an MVP view. Declared in Java so that a Fragment's own getContext() serves it, an
 * activity supplies it with getContext(), and Kotlin callers read it as view.context.
 */
public interface MvpContextView {

    /**
     * 如果逻辑中有参数以及Context等涉及到生命周期的变量,推荐使用此方法获取上下文,否则可以使用 UIUtil.getContext
     */
    Context getContext();
}
