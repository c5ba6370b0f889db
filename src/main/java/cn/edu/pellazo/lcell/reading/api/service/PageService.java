/*
 * Generic page of results: the content list plus page counts and index, iterable with for-each,
 * and a CommentList context bean.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import cn.edu.pellazo.lcell.reading.entity.group.CommentList;

import java.util.List;

/**
 * 用作分页的接口
 */

public interface PageService<T> extends Iterable<T> {
    /**
     * @return 正文内容
     */
    List<T> getContent();

    int getTotalPages();

    long getTotalElements();

    int getNumberOfElements();

    int getNumber();

    CommentList.ContextBean getContext();
}
