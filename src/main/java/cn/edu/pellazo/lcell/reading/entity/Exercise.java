/*
 * Gathers one challenge paper into a single serializable object: what it covers, its questions,
 * the current user's answer sheets, who has and has not responded, and the score of each
 * respondent. Every member is a plain field with a getter and setter. Nothing is computed here,
 * and no field is kept in step with another, so any code that fills one related field must also
 * fill the others itself.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A challenge paper: its questions, who answered and the scores.
 */
public class Exercise implements Serializable {
    private String id;
    private String title;
    private long publishedTime;
    /**
     * Set on its own, apart from exerciseQuestions. The class never derives this count from the
     * list size, so the two can disagree unless the caller keeps them equal.
     */
    private int questionCount;
    private Book book;
    /**
     * Typed as GroupSection even though the field is named bookCatalog, so callers read it through
     * that type's members.
     */
    private GroupSection bookCatalog;
    private Group group;
    /**
     * Holds the per-paper wrappers (question, value and user answer) rather than bare
     * ExerciseQuestion objects, so the item type that an adapter reads comes from each wrapper's
     * getItemType.
     */
    private List<ExerciseQuestions> exerciseQuestions;
    private List<ExerciseAnswerSheet> myAnswerSheets;
    /**
     * Held as plain strings. The class does not check that an entry is absent from noRespondented.
     */
    private List<String> respondented;
    private List<String> noRespondented;
    /**
     * The values are boxed Long, so looking up an absent key gives null.
     * ExerciseMember.setScore(Long) accepts such a value and stores 0 when it is null.
     */
    private Map<String, Long> respondentedScoreMap;
    private List<User> users;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public GroupSection getBookCatalog() {
        return bookCatalog;
    }

    public void setBookCatalog(GroupSection bookCatalog) {
        this.bookCatalog = bookCatalog;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change made through it changes
     * this paper.
     */
    public List<ExerciseQuestions> getExerciseQuestions() {
        return exerciseQuestions;
    }

    public void setExerciseQuestions(List<ExerciseQuestions> exerciseQuestions) {
        this.exerciseQuestions = exerciseQuestions;
    }

    /**
     * Returns the stored reference, so adding a sheet to the result changes this object.
     */
    public List<ExerciseAnswerSheet> getMyAnswerSheets() {
        return myAnswerSheets;
    }

    public void setMyAnswerSheets(List<ExerciseAnswerSheet> myAnswerSheets) {
        this.myAnswerSheets = myAnswerSheets;
    }

    public List<String> getRespondented() {
        return respondented;
    }

    public void setRespondented(List<String> respondented) {
        this.respondented = respondented;
    }

    public List<String> getNoRespondented() {
        return noRespondented;
    }

    public void setNoRespondented(List<String> noRespondented) {
        this.noRespondented = noRespondented;
    }

    public Map<String, Long> getRespondentedScoreMap() {
        return respondentedScoreMap;
    }

    public void setRespondentedScoreMap(Map<String, Long> respondentedScoreMap) {
        this.respondentedScoreMap = respondentedScoreMap;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
