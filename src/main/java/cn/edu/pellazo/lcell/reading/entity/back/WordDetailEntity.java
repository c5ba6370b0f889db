/*
 * Serializable detail of one word: animation and story links, structure, radical, stroke count,
 * readings and similar words. Each reading is a PinYinsBean pair of a pinyin and a meaning. The
 * same PinYinsBean type serves the top-level readings and the readings inside each SimilarsBean,
 * so every similar word carries its own reading list. Every field is read-only through this class.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class WordDetailEntity implements Serializable {

    private String word;
    private String gifUrl;
    private String storyUrl;
    private String structure;
    private String radical;
    /**
     * Primitive int, so an absent stroke count reads as 0 rather than null.
     */
    private int strokes;
    /**
     * Uses the PinYinsBean type nested two levels down inside SimilarsBean rather than a type of
     * its own.
     */
    private List<SimilarsBean.PinYinsBean> pinYins;
    private List<SimilarsBean> similars;

    public String getWord() {
        return word;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getStoryUrl() {
        return storyUrl;
    }

    public String getStructure() {
        return structure;
    }

    public String getRadical() {
        return radical;
    }

    public int getStrokes() {
        return strokes;
    }

    public List<SimilarsBean.PinYinsBean> getPinYins() {
        return pinYins;
    }

    public List<SimilarsBean> getSimilars() {
        return similars;
    }

    public static class SimilarsBean implements Serializable {
        private String word;
        private List<PinYinsBean> pinYins;

        public String getWord() {
            return word;
        }

        public List<PinYinsBean> getPinYins() {
            return pinYins;
        }

        public static class PinYinsBean implements Serializable {
            private String pinYin;
            private String meaning;

            public String getPinYin() {
                return pinYin;
            }

            public String getMeaning() {
                return meaning;
            }
        }
    }
}
