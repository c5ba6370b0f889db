/*
 * Collects a SMIL document's text and audio entries with a single pull-parser pass. load appends
 * to two lists, which callers then read through the getters.
 */
package com.gallelio.smil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The media overlay (SMIL) of a book: its text and audio segments in document order.
 */
public class SmilFile {
    /**
     * Both lists only grow. A second load appends to the earlier entries, and the getters return
     * these same live lists.
     */
    private final List<AudioElement> audioSegments = new ArrayList<>();
    private final List<TextElement> textSegments = new ArrayList<>();

    /**
     * Reads every &lt;text&gt; and &lt;audio&gt; element of a SMIL document.
     */
    public void load(InputStream in) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // A null encoding lets the parser detect it from the document.
        parser.setInput(in, null);
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            if ("text".equals(parser.getName())) {
                // Any missing attribute is stored as null, since getAttributeValue returns null
                // for an absent name.
                textSegments.add(new TextElement(parser.getAttributeValue(null, "src")));
            } else if ("audio".equals(parser.getName())) {
                audioSegments.add(new AudioElement(parser.getAttributeValue(null, "src"),
                        parser.getAttributeValue(null, "clipBegin"), parser.getAttributeValue(null, "clipEnd")));
            }
        }
    }

    public List<AudioElement> getAudioSegments() {
        return audioSegments;
    }

    public List<TextElement> getTextSegments() {
        return textSegments;
    }
}
