/*
 * Wraps a list of rank entries, each pairing a User with an integer level and a type string. All
 * fields have only getters, so the entries are read as they were filled.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class PoemsGroupRankPage implements Serializable {

    private List<PoemsGroupRank> content;

    public List<PoemsGroupRank> getContent() {
        return content;
    }

    public static class PoemsGroupRank implements Serializable {
        private User user;
        private int level;
        private String type;

        public User getUser() {
            return user;
        }

        public int getLevel() {
            return level;
        }

        public String getType() {
            return type;
        }
    }
}
