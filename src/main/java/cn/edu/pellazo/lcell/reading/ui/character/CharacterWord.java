package cn.edu.pellazo.lcell.reading.ui.character;

import cn.edu.pellazo.lcell.reading.entity.back.Word;

import java.util.List;

/**
 * One slice of the character wall's words: a page of the wall, one tower of a page, or one
 * tower's group of four (CharacterWallActivity and CharacterWallAdapter cut the lists).
 */
public class CharacterWord {

    private List<Word> wordList;

    public CharacterWord(List<Word> wordList) {
        this.wordList = wordList;
    }

    public List<Word> getWordList() {
        return wordList;
    }
}
