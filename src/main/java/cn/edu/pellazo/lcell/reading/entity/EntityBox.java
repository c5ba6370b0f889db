package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * Small answer shapes of the server that have no entity of their own.
 */
public class EntityBox implements Serializable {
    public EntityBox() {
    }

    /**
     * The unread counts of the home screen.
     */
    public static class HomeMessageCount implements Serializable {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
