/*
 * Carries a word-wall snapshot: total and grasped word counts, an update time as text, two
 * SemesterWords lists and a flat Word list. It also holds maps of semesters, catalogs and books by
 * key. The class does no lookups or counting, and each value is returned exactly as it was set.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WordsWallEntity implements Serializable{
    /**
     * Set independently of words, so it need not equal words.size().
     */
    private int allWord;
    private int graspedNum; //已学会得词汇
    private String updateTime; //返回的当前时间

    private List<SemesterWords> learnWords; //收藏的
    private List<SemesterWords> learningWords; //新词

    /**
     * Keyed by Long, unlike catalogs and books; get(3) boxes the key to Integer and returns null,
     * so look up with 3L.
     */
    private Map<Long,Semester> semesters;
    private Map<String,WordCatalog> catalogs;
    private Map<String, Book> books;
    /**
     * A plain list kept alongside the maps; nothing here links its words to catalogs or semesters.
     */
    private List<Word> words;

    public int getAllWord() {
        return allWord;
    }

    public void setAllWord(int allWord) {
        this.allWord = allWord;
    }

    public int getGraspedNum() {
        return graspedNum;
    }

    public void setGraspedNum(int graspedNum) {
        this.graspedNum = graspedNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<SemesterWords> getLearnWords() {
        return learnWords;
    }

    public void setLearnWords(List<SemesterWords> learnWords) {
        this.learnWords = learnWords;
    }

    public List<SemesterWords> getLearningWords() {
        return learningWords;
    }

    public void setLearningWords(List<SemesterWords> learningWords) {
        this.learningWords = learningWords;
    }

    public Map<Long, Semester> getSemesters() {
        return semesters;
    }

    public void setSemesters(Map<Long, Semester> semesters) {
        this.semesters = semesters;
    }

    public Map<String, WordCatalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(Map<String, WordCatalog> catalogs) {
        this.catalogs = catalogs;
    }

    public Map<String, Book> getBooks() {
        return books;
    }

    public void setBooks(Map<String, Book> books) {
        this.books = books;
    }

    public List<Word> getWords() {
        return words;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }
}
