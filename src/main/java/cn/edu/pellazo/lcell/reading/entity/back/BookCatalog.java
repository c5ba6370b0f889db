/*
 * Models a book's table of contents as a tree of Serializable nodes. Each node carries an id,
 * parentId, name, bookId, path and an alreadyRead flag. It may also hold an EachBean of int
 * counters and a list of children. Children are ChildrenBean, which extends BookCatalog, so each
 * child has the same fields and its own children list, allowing any depth. The classes only store
 * data, and nothing here keeps parentId consistent with the children lists.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

/**
 * A node's children are typed as ChildrenBean, not BookCatalog, so a plain BookCatalog can only
 * sit at the root; every node below it is a ChildrenBean that again holds a List<ChildrenBean>.
 */
public class BookCatalog implements Serializable {
    protected String id;
    protected String parentId;
    protected String name;
    private String bookId;
    private boolean alreadyRead;      //记录这个目录是否已经阅读过
    /**
     * Counter block for this node, null until set; a plain BookCatalog's toString does not print
     * it, while ChildrenBean's toString does.
     */
    protected ChildrenBean.EachBean each;
    private List<ChildrenBean> children;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Declared after its accessors but behaves like the other fields; neither toString method
     * prints it.
     */
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChildrenBean.EachBean getEach() {
        return each;
    }

    public void setEach(ChildrenBean.EachBean each) {
        this.each = each;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean isAlreadyRead() {
        return alreadyRead;
    }

    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    @Override
    public String toString() {
        // Printing children calls each child's own toString, and ChildrenBean prints its each
        // block instead of its children. Printing a root therefore shows the root plus the id,
        // name and counters of its direct children, but no grandchildren.
        return "BookCatalog{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", children=" + children +
                '}';
    }

    public static class ChildrenBean extends BookCatalog implements Serializable {
        @Override
        public String toString() {
            return "ChildrenBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", each=" + each +
                    '}';
        }

        /**
         * Nine int counters that default to 0; this class enforces no bounds on them and no
         * relation among them.
         */
        public static class EachBean implements Serializable{
            private int reading;
            private int exercise;
            private int catalog;
            private int bbs;
            private int evidence;
            private int resource;
            private int concept;
            private int writer;
            private int structure;

            public int getReading() {
                return reading;
            }

            public void setReading(int reading) {
                this.reading = reading;
            }

            public int getExercise() {
                return exercise;
            }

            public void setExercise(int exercise) {
                this.exercise = exercise;
            }

            public int getCatalog() {
                return catalog;
            }

            public void setCatalog(int catalog) {
                this.catalog = catalog;
            }

            public int getBbs() {
                return bbs;
            }

            public void setBbs(int bbs) {
                this.bbs = bbs;
            }

            public int getEvidence() {
                return evidence;
            }

            public void setEvidence(int evidence) {
                this.evidence = evidence;
            }

            public int getResource() {
                return resource;
            }

            public void setResource(int resource) {
                this.resource = resource;
            }

            public int getConcept() {
                return concept;
            }

            public void setConcept(int concept) {
                this.concept = concept;
            }

            public int getWriter() {
                return writer;
            }

            public void setWriter(int writer) {
                this.writer = writer;
            }

            public int getStructure() {
                return structure;
            }

            public void setStructure(int structure) {
                this.structure = structure;
            }

            @Override
            public String toString() {
                // Prints six of the nine counters and leaves out reading, exercise and catalog.
                return "EachBean{" +
                        "bbs=" + bbs +
                        ", evidence=" + evidence +
                        ", resource=" + resource +
                        ", concept=" + concept +
                        ", writer=" + writer +
                        ", structure=" + structure +
                        '}';
            }
        }
    }

}
