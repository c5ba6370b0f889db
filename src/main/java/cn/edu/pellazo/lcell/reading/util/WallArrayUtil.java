package cn.edu.pellazo.lcell.reading.util;

/**
 * Places of the words on a character wall: a wall holds 32 hidden (upper) words and 16 low ones;
 * entry n is the offset, in the block of words, of the word shown at place n.
 */
public class WallArrayUtil {

    public static int[] getHideArray() {
        return sequence(32);
    }

    public static int[] getLowArray() {
        return sequence(16);
    }

    private static int[] sequence(int count) {
        int[] array = new int[count];
        for (int i = 0; i < count; i++) {
            array[i] = i;
        }
        return array;
    }
}
