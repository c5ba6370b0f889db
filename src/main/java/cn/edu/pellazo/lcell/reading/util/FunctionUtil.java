/*
 * Returns the first SentenceEntity whose type equals the given type, or null when type is null or
 * none matches; with duplicate types the earliest entry wins.
 */
package cn.edu.pellazo.lcell.reading.util;

import cn.edu.pellazo.lcell.reading.entity.back.SentenceEntity;

import java.util.List;

public class FunctionUtil {
    public static SentenceEntity getSentenceType(List<SentenceEntity> sentenceEntities, String type) {
        if (type == null) {
            return null;
        }
        for (SentenceEntity sentencesEntity : sentenceEntities) {
            if (sentencesEntity.getType().equals(type)) {
                return sentencesEntity;
            }
        }
        return null;
    }
}
