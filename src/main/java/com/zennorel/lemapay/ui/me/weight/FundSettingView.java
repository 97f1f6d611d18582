/*
 * A settings row built from a FrameLayout. It inflates its own layout into itself, then fills the
 * title, info text, divider and tip from XML attributes. A switch and a tappable area around it
 * are exposed through a few methods. The tip can be shown or hidden and given text that may carry
 * links.
 */
package com.zennorel.lemapay.ui.me.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennorel.lemapay.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * <p>Description: 基金的设置统一的布局</p>
 */
public class FundSettingView extends FrameLayout {

    /**
     * Set only from the XML attribute. setTipVisible changes the view but does not update this
     * field.
     */
    private boolean showTip;
    private TextView tipView;
    private SwitchButton switchButton;
    private View switchArea;

    public FundSettingView(@NonNull Context context) {
        this(context, null);
    }

    public FundSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this view. The
        // returned view is therefore this one, and the lookups below search its subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_fund_setting, this);

        // The id comes from the com.ccj.poptabview R class. If the inflated layout has no view
        // with that id, tvTitle is null and the setText below throws.
        TextView tvTitle = view.findViewById(com.ccj.poptabview.R.id.tv_title);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        View viewDivider = view.findViewById(R.id.view_divider);

        switchButton = view.findViewById(R.id.switch_button);
        switchArea = view.findViewById(R.id.ff_switch_button);
        tipView = view.findViewById(R.id.simple_tip);

        // attrs is null when the view is built in code. The reads then fall back to their
        // defaults: divider shown, tip hidden, title and info null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FundSettingView);

        String title = ta.getString(R.styleable.FundSettingView_fsv_title);
        String tips = ta.getString(R.styleable.FundSettingView_fsv_info);
        boolean showDivider = ta.getBoolean(R.styleable.FundSettingView_fsv_show_divider, true);
        showTip = ta.getBoolean(R.styleable.FundSettingView_fsv_show_tip, false);

        viewDivider.setVisibility(showDivider ? VISIBLE:GONE);
        tipView.setVisibility(showTip?  VISIBLE:GONE);
        // Makes link spans in text passed to setTip respond to taps.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());

        tvTitle.setText(title);
        tvInfo.setText(tips);
        // Recycled only after every attribute has been read; the array must not be used after this
        // call.
        ta.recycle();
    }

    public void setTipVisible(boolean visible){
        tipView.setVisibility(visible ?  VISIBLE:GONE);
    }

    public boolean isChecked(){
        return switchButton.isChecked();
    }

    /**
     * Registers a click listener on the area around the switch, not a checked-change listener on
     * the switch. Callers update the switch state themselves with setSwitchCheck.
     */
    public void setOnCheckedChangeListener(View.OnClickListener listener){
        switchArea.setOnClickListener(listener);
    }

    public void setSwitchCheck(boolean check) {
        switchButton.setChecked(check);
    }

    public void setTip(CharSequence text){
        tipView.setText(text);
    }
}
