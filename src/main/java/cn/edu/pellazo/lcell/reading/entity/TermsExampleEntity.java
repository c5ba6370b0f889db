/*
 * Serializable pair of strings that ties one example sentence to the word it shows, naming the
 * word by termsName rather than by a word id.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * An example sentence of a word.
 */
public class TermsExampleEntity implements Serializable {
    private String termsName;
    private String example;

    public String getTermsName() {
        return termsName;
    }

    public void setTermsName(String termsName) {
        this.termsName = termsName;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
