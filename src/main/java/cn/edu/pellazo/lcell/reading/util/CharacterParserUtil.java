/*
 * Converts text to lowercase pinyin without tones through pinyin4j. It uses one shared output
 * format, built once inside a singleton that is created on first use.
 */
package cn.edu.pellazo.lcell.reading.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin, for sorting names.
 */
public class CharacterParserUtil {

    private static CharacterParserUtil instance;
    /**
     * Lowercase and without tone marks, so every reading comes out in plain letters.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParserUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * synchronized so that first calls made at the same time still create only one instance.
     */
    public static synchronized CharacterParserUtil getInstance() {
        if (instance == null) {
            instance = new CharacterParserUtil();
        }
        return instance;
    }

    /** The pinyin of each Chinese character, other characters as they are: "张3" -> "zhang3". */
    public String getSelling(String chs) {
        StringBuilder builder = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            // Codes up to 128 (ASCII letters, digits and punctuation) are copied without asking
            // pinyin4j.
            if (c > 128) {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            // For a character with several readings only the first is used. Other characters above
            // 128, for which pinyin4j returns null, are kept as they are.
            builder.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return builder.toString();
    }
}
