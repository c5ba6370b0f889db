/*
 * Pairs a book catalog with an activity name, both required by the only constructor. With no
 * no-argument constructor, tools that build objects through one cannot create it directly.
 * Serialization succeeds only if the BookCatalog it holds is serializable too.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;

import java.io.Serializable;

public class ReadingActivityEntity implements Serializable {
    private  BookCatalog catalog;

    private String activityName;

    public  ReadingActivityEntity(BookCatalog catalog,String activityName){
        this.catalog=catalog;
        this.activityName=activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public BookCatalog getCatalog() {
        return catalog;
    }

    public void setCatalog(BookCatalog catalog) {
        this.catalog = catalog;
    }

    public String getActivityName() {
        return activityName;
    }

}
