package com.zennorel.business.mvp;

import android.content.Context;

/**
 * The context of an MVP view. Declared in Java so that a Fragment's own getContext() serves it, an
 * activity supplies it with getContext(), and Kotlin callers read it as view.context.
 */
public interface MvpContextView {

    Context getContext();
}
