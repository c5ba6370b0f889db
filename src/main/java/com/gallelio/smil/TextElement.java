package com.gallelio.smil;

/**
 * A &lt;text&gt; of a SMIL file: the chapter fragment (src, e.g. "chap2.html#p5") read aloud.
 */
public class TextElement {
    private String src;

    public TextElement(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }
}
