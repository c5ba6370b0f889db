/*
 * Serializable navigation data of a book: two lists, points and knowledges, both of the same
 * nested PointItem type.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class BookNavigation implements Serializable {

    private List<PointItem> points;
    private List<PointItem> knowledges;

    public List<PointItem> getPoints() {
        return points;
    }

    public List<PointItem> getKnowledges() {
        return knowledges;
    }

    /**
     * A word with its content and an example, all strings; it is static nested, so it needs no
     * outer instance.
     */
    public static class PointItem implements Serializable {
        private String word;
        private String content;
        private String example;

        public String getWord() {
            return word;
        }

        public String getContent() {
            return content;
        }

        public String getExample() {
            return example;
        }
    }
}
