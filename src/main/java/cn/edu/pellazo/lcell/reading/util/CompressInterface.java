package cn.edu.pellazo.lcell.reading.util;

public interface CompressInterface {

    interface CompressListener {
        /** output: path of the compressed image. */
        void onCompressSuccessed(String output);

        /** originalFilePath: the image that could not be compressed. */
        void onCompressFailed(String originalFilePath, String error);
    }
}
