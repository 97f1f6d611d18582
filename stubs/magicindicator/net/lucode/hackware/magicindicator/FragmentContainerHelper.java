// Stands in for MagicIndicator's FragmentContainerHelper: drives MagicIndicators from fragment switches instead of a
// ViewPager (handlePageSelected moves them to the page).
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {

    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();
    private int mLastSelectedIndex = -1;

    public FragmentContainerHelper() {
    }

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        attachMagicIndicator(magicIndicator);
    }

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        if (mLastSelectedIndex == selectedIndex) {
            return;
        }
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageSelected(selectedIndex);
            indicator.onPageScrolled(selectedIndex, 0f, 0);
        }
        mLastSelectedIndex = selectedIndex;
    }
}
