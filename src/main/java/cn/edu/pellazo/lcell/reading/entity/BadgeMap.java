package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The badge page: the count of badges lit and the badge categories.
 */
public class BadgeMap implements Serializable {
    private int badgeNum;
    private List<Badge> badges;

    public int getBadgeNum() {
        return badgeNum;
    }

    public void setBadgeNum(int badgeNum) {
        this.badgeNum = badgeNum;
    }

    public List<Badge> getBadges() {
        return badges;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
    }
}
