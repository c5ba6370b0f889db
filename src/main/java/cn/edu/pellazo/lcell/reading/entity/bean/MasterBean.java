/*
 * Serializable mastery summary for one grade: a total count, a mastered count and a list of
 * Rhetoric items, each with a title, an explanation, a master value and a list of example
 * contents.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;
import java.util.List;

public class MasterBean implements Serializable {

    private String grade;
    /**
     * allCount and masteryCount are stored values; nothing here derives one from the other or
     * counts the rhetoric list.
     */
    private int allCount;
    private int masteryCount;
    private List<Rhetoric> rhetoric;

    public String getGrade() {
        return grade;
    }

    public int getAllCount() {
        return allCount;
    }

    public int getMasteryCount() {
        return masteryCount;
    }

    public List<Rhetoric> getRhetoric() {
        return rhetoric;
    }

    public static class Rhetoric implements Serializable {
        private String title;
        private String explain;
        private int master;
        private List<Examples> examples;

        public String getTitle() {
            return title;
        }

        public String getExplain() {
            return explain;
        }

        public int getMaster() {
            return master;
        }

        public List<Examples> getExamples() {
            return examples;
        }

        public static class Examples implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
