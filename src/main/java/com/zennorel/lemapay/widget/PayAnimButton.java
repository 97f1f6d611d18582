/*
 * A pay button that wraps an inflated layout holding a label and two Lottie animations, one for
 * checking and one for success. Callers move it through its states with showChecking, showSuccess
 * and reset. setEnabled and updateTextColor tie the enabled state to the label colour, and a
 * visible checking animation prevents the disabled colour from being applied. The styling calls
 * act on the inner content layout and text view rather than on this frame.
 */
package com.zennorel.lemapay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.zennorel.lemapay.R;

public class PayAnimButton extends FrameLayout {

    private TextView textView;
    private LottieAnimationView checkAnimation;
    private LottieAnimationView successAnimation;
    private LinearLayout contentLayout;
    /**
     * The label from styled attribute index 0. It is captured once in the constructor and restored
     * by reset, and it is null when the attribute is absent.
     */
    private String defaultText;

    public PayAnimButton(@NonNull Context context) {
        this(context, null);
    }

    public PayAnimButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayAnimButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the returned view is this frame and the lookups
        // below search its attached children.
        View view = inflater.inflate(R.layout.layout_pay_anmi_button,this,true);
         textView = view.findViewById(R.id.textView);
         checkAnimation = view.findViewById(R.id.lottie_check);
         successAnimation = view.findViewById(R.id.lottie_success);
         contentLayout = view.findViewById(R.id.ll_layout);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.PayAnimButton,defStyleAttr,0);
        defaultText = typedArray.getString(0);
        // An empty or missing attribute leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(defaultText)){
            textView.setText(defaultText);
        }
        typedArray.recycle();
    }

    /**
     * Hides both animations and puts back defaultText, replacing whatever label showChecking or
     * showSuccess set.
     */
    public void reset(){
       checkAnimation.setVisibility(GONE);
       successAnimation.setVisibility(GONE);
       textView.setText(defaultText);
    }

    public void updateTextColor(Boolean enabled){
       contentLayout.setEnabled(enabled);
       if (enabled){
           textView.setTextColor(getResources().getColor(R.color.white));
       }else {
          // While the checking animation is showing, disabling keeps the current text colour,
          // although the content layout has already been disabled above.
          if (checkAnimation.getVisibility() == VISIBLE){
              return;
          }
           textView.setTextColor(getResources().getColor(R.color.white_selected_color));
       }
   }

   public void setLabel(String textStr){
       textView.setText(textStr);
    }

    public void showSuccess(String textStr){
       setLabel(textStr);
        checkAnimation.setVisibility(GONE);
        successAnimation.setVisibility(VISIBLE);
       successAnimation.playAnimation();
    }

    /**
     * This does not hide the success animation, so call reset first if that animation may be
     * visible.
     */
    public void showChecking(String textStr) {
       setLabel(textStr);
       checkAnimation.setVisibility(VISIBLE);
       checkAnimation.playAnimation();
    }

    /**
     * An overload that takes a resource id. It sets the inner content layout's background, not
     * this frame's.
     */
    public void setBackground(@DrawableRes int drawable){
       contentLayout.setBackgroundResource(drawable);
    }

    @Override
    public void setEnabled(boolean enabled) {
          super.setEnabled(enabled);
        // Runs after super, so the frame and the inner content layout share the same enabled
        // state.
        updateTextColor(enabled);
    }

    public void setText(String text){
       textView.setText(text);
    }

    public void setTextSize(int size){
       // TextView.setTextSize(float) treats the value as scaled pixels (sp).
       textView.setTextSize(size);
    }

}
