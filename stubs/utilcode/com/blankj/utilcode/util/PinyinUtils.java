// Stands in for utilcode's PinyinUtils (not in the served utilcodex): Chinese characters to pinyin (toneless, lower
// case) through the platform's Han-Latin transliterator; other characters stay as they are.
package com.blankj.utilcode.util;

import android.icu.text.Transliterator;

public final class PinyinUtils {

    private static Transliterator sTransliterator;

    private PinyinUtils() {
    }

    private static synchronized String pinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return null;
        }
        if (sTransliterator == null) {
            // The android.icu Transliterator exists only from Android API level 29, so this stub
            // cannot run on older devices, unlike the library, which looks readings up in its own
            // pinyin table.
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return sTransliterator.transliterate(String.valueOf(c)).trim();
    }

    public static String ccs2Pinyin(final CharSequence ccs) {
        return ccs2Pinyin(ccs, "");
    }

    public static String ccs2Pinyin(final CharSequence ccs, final CharSequence split) {
        if (ccs == null || ccs.length() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ccs.length(); i++) {
            String pinyin = pinyin(ccs.charAt(i));
            sb.append(pinyin == null ? String.valueOf(ccs.charAt(i)) : pinyin).append(split);
        }
        return sb.substring(0, sb.length() - split.length());
    }

    public static String getPinyinFirstLetters(final CharSequence ccs) {
        return getPinyinFirstLetters(ccs, "");
    }

    public static String getPinyinFirstLetters(final CharSequence ccs, final CharSequence split) {
        if (ccs == null || ccs.length() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ccs.length(); i++) {
            String pinyin = pinyin(ccs.charAt(i));
            sb.append(pinyin == null || pinyin.isEmpty() ? ccs.charAt(i) : pinyin.charAt(0)).append(split);
        }
        return sb.substring(0, sb.length() - split.length());
    }
}
