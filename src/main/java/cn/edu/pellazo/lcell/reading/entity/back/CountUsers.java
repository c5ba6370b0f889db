/*
 * Splits users into a finish list and an unfinish list; both are null until set, and nothing here
 * stops a user from appearing in both.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class CountUsers implements Serializable {
    List<User> finish;
    List<User> unfinish;

    public List<User> getFinish() {
        return finish;
    }

    public void setFinish(List<User> finish) {
        this.finish = finish;
    }

    public List<User> getUnfinish() {
        return unfinish;
    }

    public void setUnfinish(List<User> unfinish) {
        this.unfinish = unfinish;
    }
}
