/*
 * Name-entry dialog. The constructor inflates dialog_verify_username, sizes the window to 70% of
 * the display width and routes the cancel and confirm buttons to onClick. Callers chain setTitle,
 * setName, setInputHint and setListener before showing it. When it is shown, onShow raises the
 * soft keyboard for the input field. Confirm hands non-empty text to the listener, and either
 * button closes the dialog.
 */
package com.zennorel.lemapay.ui.home.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennorel.lemapay.R;
import com.blankj.utilcode.util.KeyboardUtils;

public class VerifyNameDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {
    private EditText mEtInput;
    private TextView mTvTitle, mTvName;
    private OnNameConfimListener listener;


    public VerifyNameDialog(@NonNull Activity activity) {
        super(activity, R.style.PayTypeDialogStyle);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_verify_username, null);
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            // Zeroing the decor view's padding makes the width set below the dialog's full width,
            // with no inset from the theme.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();

            //获取屏幕宽度的0.7作为弹窗宽度
            int dialogWidth = (int) (0.7 * window.getWindowManager().getDefaultDisplay().getWidth());
            // For example, a 1080-pixel-wide display gives (int)(0.7 × 1080) = 756 pixels. The
            // height follows the content.
            lp.width = dialogWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        mTvTitle = view.findViewById(R.id.tv_title);
        mTvName = view.findViewById(R.id.tv_name);
        mEtInput = view.findViewById(R.id.et_input);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        setOnShowListener(this);

    }


    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons reach default and return without
        // dismissing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel only falls through to dismiss.
                break;
            case R.id.tv_confirm:

                String input = mEtInput.getText().toString();
                // Empty input still closes the dialog, just without a callback. Whitespace-only
                // text counts as non-empty and is passed on.
                if (!TextUtils.isEmpty(input) && listener != null) {
                    listener.onNameConfirm(input);
                }
                break;
            default:
                return;
        }
        // Both buttons reach this; for confirm it runs after the listener.
        dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The 200 ms delay lets the dialog window attach and focus before the keyboard is
        // requested for the field.
        mEtInput.postDelayed(() -> KeyboardUtils.showSoftInput(mEtInput), 200);
    }

    /**
     * Each setter returns this so calls can be chained. The views are found in the constructor, so
     * these can run before show.
     */
    public VerifyNameDialog setInputHint(String inputHint) {
        mEtInput.setHint(inputHint);
        return this;
    }

    public VerifyNameDialog setListener(OnNameConfimListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyNameDialog setName(String name) {
        mTvName.setText(name);
        return this;
    }

    public VerifyNameDialog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    /**
     * Receives the confirmed, non-empty input text.
     */
    public interface OnNameConfimListener {
        void onNameConfirm(String name);
    }
}
