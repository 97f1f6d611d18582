/*
 * Builds FrameLayout and RelativeLayout parameters from sizes and margins given in dp, converting
 * through SdkUtils.dpToPx. createRelativeParams does the work for the relative variants, and the
 * other methods call it with fixed arguments.
 */
package im.potato.potato_sdk.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import im.potato.potato_sdk.utils.SdkUtils;

public final class LayoutUtils {
    // Negative sizes (MATCH_PARENT / WRAP_CONTENT) are passed through unconverted
    private static int toDimension(float value) {
        return (int) (value < 0.0F ? value : SdkUtils.dpToPx(value));
    }

    /**
     * Width and height go through toDimension, so MATCH_PARENT and WRAP_CONTENT pass through
     * unchanged and other values are treated as dp.
     */
    public static FrameLayout.LayoutParams createGravityParams(int width, int height, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                toDimension(width), toDimension(height), gravity
        );
        return params;
    }

    public static RelativeLayout.LayoutParams createAnchoredParams(float width, float height, int marginLeft,
                                                                   int marginTop, int marginRight, int marginBottom,
                                                                   int rule, int anchor) {
        // 16 is a left margin in dp, -1 skips the single-argument rule, and the verb is
        // RelativeLayout.BELOW, so anchor must be a view id.
        return createRelativeParams(MATCH_PARENT, height, 16, marginTop, marginRight, 0, -1, RelativeLayout.BELOW, anchor);
    }

    public static RelativeLayout.LayoutParams createRelativeParams(float width, float height,
                                                            int marginLeft, int marginTop, int marginRight, int marginBottom,
                                                            int rule, int verb, int anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                toDimension(width), toDimension(height)
        );
        // Passing -1 for rule, or for either verb or anchor, leaves that rule out.
        if (rule >= 0) {
            params.addRule(rule);
        }
        if (verb >= 0 && anchor >= 0) {
            params.addRule(verb, anchor);
        }
        // Margins are always converted from dp, with no pass-through for negative values.
        params.leftMargin = SdkUtils.dpToPx(marginLeft);
        params.topMargin = SdkUtils.dpToPx(marginTop);
        params.rightMargin = SdkUtils.dpToPx(marginRight);
        params.bottomMargin = SdkUtils.dpToPx(marginBottom);
        return params;
    }

    /**
     * For example createParams(0, 48) keeps the width at -1 (MATCH_PARENT), converts 48 dp for the
     * height, and sets no margins or rules.
     */
    public static RelativeLayout.LayoutParams createParams(int width, int height) {
        // The width is kept as MATCH_PARENT.
        return createRelativeParams(MATCH_PARENT, height, 0, 0, 0, 0, -1, -1, -1);
    }

    public static RelativeLayout.LayoutParams createRuleParams(int width, int height, int gravity) {
        // Returns wrap-content params centered in the parent, whatever the arguments.
        return createRelativeParams(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, RelativeLayout.CENTER_IN_PARENT, -1, -1);
    }
}
