package com.melvirex.yangguangdao.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits text into one entry per character. A Chinese character gets its pinyin (the first reading
 * of a character with several, lower case, without tones, "ü" written "v"); any other character
 * stands for itself.
 */
public class PinyinDict {
    /** A Chinese character: pinyin holds its pinyin. */
    public static final int TYPE_PINYIN = 1;
    /** Any other character: abbreviation and pinyin both hold the character itself. */
    public static final int TYPE_OTHER = 2;

    public static class Entry2 {
        public int type;
        public String abbreviation;
        public String pinyin;
    }

    private static final PinyinDict instance = new PinyinDict();

    public static PinyinDict getInstance() {
        return instance;
    }

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinDict() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** One entry per character of text, in order; none for null. */
    public ArrayList<Entry2> findEntries(String text) {
        ArrayList<Entry2> entries = new ArrayList<>();
        if (text == null) return entries;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            Entry2 entry = new Entry2();
            if (readings != null && readings.length > 0) {
                entry.type = TYPE_PINYIN;
                entry.pinyin = readings[0];
            } else {
                entry.type = TYPE_OTHER;
                entry.pinyin = entry.abbreviation = String.valueOf(c);
            }
            entries.add(entry);
        }
        return entries;
    }
}
