/*
 * Holds the full detail of one word as a serializable value: the base word record, its pinyin,
 * synonym and antonym text, a single paraphrase string next to a list of paraphrases, example
 * sentences and related activities. Fields start as null, and each setter stores the reference it
 * is given, so a getter hands back the same list object the caller set.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import java.io.Serializable;
import java.util.List;

/**
 * A word with its pinyin, meanings, examples and the activities that use it.
 */
public class TermsDetailResultEntity implements Serializable {
    private TermsEntity terms;
    private String pinyin;
    private String synonyms;
    private String antonym;
    private String paraphrase;
    /**
     * Kept apart from the single paraphrase string; nothing here keeps the two in step, so either
     * may be set while the other stays null.
     */
    private List<String> paraphrases;
    private List<TermsExampleEntity> examples;
    private List<ResourceActivity> resActivities;

    public TermsEntity getTerms() {
        return terms;
    }

    public void setTerms(TermsEntity terms) {
        this.terms = terms;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public String getAntonym() {
        return antonym;
    }

    public void setAntonym(String antonym) {
        this.antonym = antonym;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public List<String> getParaphrases() {
        return paraphrases;
    }

    public void setParaphrases(List<String> paraphrases) {
        this.paraphrases = paraphrases;
    }

    public List<TermsExampleEntity> getExamples() {
        return examples;
    }

    public void setExamples(List<TermsExampleEntity> examples) {
        this.examples = examples;
    }

    public List<ResourceActivity> getResActivities() {
        return resActivities;
    }

    public void setResActivities(List<ResourceActivity> resActivities) {
        this.resActivities = resActivities;
    }
}
