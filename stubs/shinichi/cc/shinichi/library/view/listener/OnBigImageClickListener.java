// Stands in for the image preview library's OnBigImageClickListener (cc.shinichi.library): a tap on a previewed image.
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnBigImageClickListener {
    void onClick(View view, int position);
}
