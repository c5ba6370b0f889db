/*
 * Serializable description of a new unit writing task: title and requirement text, plus lists of
 * inlaid question ids, file ids and picture ids.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A new unit writing task: title, requirement, the inlaid question ids, file ids and picture ids.
 */
public class UnitTaskCreateEntity implements Serializable {
    private String title;
    private String content;
    /**
     * Integer ids, unlike the string ids held in files and images.
     */
    private List<Integer> analysis;
    private List<String> files;
    private List<String> images;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public UnitTaskCreateEntity() {
    }

    /**
     * Stores the five arguments as given, keeping the caller's list references rather than copies;
     * a null list stays null.
     */
    public UnitTaskCreateEntity(String title, String content, List<Integer> analysis, List<String> files, List<String> images) {
        this.title = title;
        this.content = content;
        this.analysis = analysis;
        this.files = files;
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Integer> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<Integer> analysis) {
        this.analysis = analysis;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
