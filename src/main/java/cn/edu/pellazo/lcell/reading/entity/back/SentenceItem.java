/*
 * Describes a sentence item as nested read-only data: an id and name, an SUser carrying a score
 * string, and a list of SentenceContent entries. Each content has an id, name, percent string and
 * masterSituation int. It also has lists of Chapter entries wrapping a ResourceActivity, Kits
 * carrying a detail string, and RecommendWords carrying a word.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class SentenceItem implements Serializable {

    private int id;
    private String name;
    private SUser sUser;
    private List<SentenceContent> contents;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Named getsUser after the field sUser, so callers must use that exact spelling.
     */
    public SUser getsUser() {
        return sUser;
    }

    public List<SentenceContent> getContents() {
        return contents;
    }

    public static class SUser implements Serializable {
        private String score;

        public String getScore() {
            return score;
        }
    }

    public static class SentenceContent implements Serializable {
        private int id;
        private String name;
        /**
         * percent is a String, not a number, so callers parse it before any arithmetic.
         */
        private String percent;
        /**
         * An int that reads 0 when unset.
         */
        private int masterSituation;
        private List<Chapter> chapter;
        private List<Kits> kits;
        private List<RecommendWords> recommendWords;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPercent() {
            return percent;
        }

        public int getMasterSituation() {
            return masterSituation;
        }

        public List<Chapter> getChapter() {
            return chapter;
        }

        public List<Kits> getKits() {
            return kits;
        }

        public List<RecommendWords> getRecommendWords() {
            return recommendWords;
        }
    }

    public static class Chapter implements Serializable {
        private ResourceActivity resAct;

        public ResourceActivity getResAct() {
            return resAct;
        }
    }

    public static class RecommendWords implements Serializable {
        private String word;

        public String getWord() {
            return word;
        }
    }

    public static class Kits implements Serializable {
        private String detail;

        public String getDetail() {
            return detail;
        }
    }
}
