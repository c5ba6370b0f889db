package com.gallelio.smil;

/**
 * An &lt;audio&gt; of a SMIL file: the audio file and the clip that goes with a text element.
 */
public class AudioElement {
    private String src;
    private String clipBegin;
    private String clipEnd;

    public AudioElement(String src, String clipBegin, String clipEnd) {
        this.src = src;
        this.clipBegin = clipBegin;
        this.clipEnd = clipEnd;
    }

    public String getSrc() {
        return src;
    }

    public String getClipBegin() {
        return clipBegin;
    }

    public String getClipEnd() {
        return clipEnd;
    }
}
