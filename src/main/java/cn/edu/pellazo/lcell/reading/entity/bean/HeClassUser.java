/*
 * Serializable wrapper of a list of UserVo entries, each carrying a user id, a nickname and a head
 * image link, all read-only.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;
import java.util.List;

public class HeClassUser implements Serializable {

    private List<UserVo> userVo;

    public List<UserVo> getUserVo() {
        return userVo;
    }

    /**
     * Static nested, so entries can be created and serialized without an enclosing HeClassUser.
     */
    public static class UserVo implements Serializable {
        private String userId;
        private String nickName;
        private String headUrl;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
