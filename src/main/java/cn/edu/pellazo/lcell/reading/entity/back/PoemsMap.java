/*
 * Describes a map made of check points: an overall star count, a Type with a numeric id and a
 * name, and a list of CheckPoint entries. Each entry has its own stars, state and unlock flag.
 * After construction, only a check point's stars and unlock flag can be changed through setters.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.ArrayList;

public class PoemsMap implements Serializable {

    private int star;
    private Type type;
    private ArrayList<CheckPoint> checkPoint;

    public int getStar() {
        return star;
    }

    public Type getType() {
        return type;
    }

    public ArrayList<CheckPoint> getCheckPoint() {
        return checkPoint;
    }

    /**
     * A non-static inner class, so every CheckPoint belongs to an enclosing PoemsMap instance and
     * ordinary code creates one only through such an instance.
     */
    public class CheckPoint implements Serializable {
        private String checkPointId;
        private int star;
        private int state;
        private boolean unlock;

        public String getCheckPointId() {
            return checkPointId;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public int getState() {
            return state;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public void setUnlock(boolean unlock) {
            this.unlock = unlock;
        }
    }

    public static class Type implements Serializable {
        private int typeId;
        private String type;

        public int getTypeId() {
            return typeId;
        }

        public String getType() {
            return type;
        }
    }
}
