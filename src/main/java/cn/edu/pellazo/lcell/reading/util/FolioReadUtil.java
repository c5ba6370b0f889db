/*
 * Opens a resource's book in the FolioActivity reader, downloading it first when needed.
 * toReadActivity turns away txt resources with a toast. For other resources it looks for the file
 * in the books folder on external storage. If the file is missing, it enqueues a download, and
 * writeResponseBodyToDisk saves the body there. Once a file is in place, getDownloadCount reports
 * the access to the server and openEpub starts the reader with the file name as the asset path.
 * Failures only show a toast.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;

import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FolioReadUtil {
    /**
     * Created on the first getInstance call and returned on every later one; the class keeps no
     * other state.
     */
    private static FolioReadUtil folioReadUtil;

    public static FolioReadUtil getInstance() {
        if (folioReadUtil == null) {
            folioReadUtil = new FolioReadUtil();
        }
        return folioReadUtil;
    }

    /**
     * 进入阅读界面
     *
     * @param context
     * @param resourceActivity
     */
    public void toReadActivity(final Context context, final ResourceActivity resourceActivity) {
        // The resource id names the download and the reader's resourceId extra, while the file's
        // own id goes to getDownloadCount.
        final ResourceFile resourceFile = resourceActivity.getResFile();
        final String resourceId = resourceActivity.getId();
        //判断文件类型是否是书
        if (resourceFile.getType() != null && resourceFile.getType().equals(context.getString(R.string.tag_txt))) {
            Toast.makeText(context, context.getString(R.string.toast_not_support_txt), Toast.LENGTH_SHORT).show();
        } else {
            //判断文件是否存在
            String fileName = Environment.getExternalStorageDirectory() + "/yueyeya/books/" + resourceFile.getName();
            File file = new File(fileName);
            ReadingActivityApi fileApi = ServiceGenerator.createService(ReadingActivityApi.class, context);
            // The download only runs when no file exists at that path; a file that exists is
            // opened as is (a write that stopped partway removed its file).
            if (!file.exists()) {
                Call<ResponseBody> epubResourceFileCall = fileApi.downloadResourceFile(resourceId);
                // The callback runs later; toReadActivity returns before the download finishes.
                epubResourceFileCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // The result is also true without reading the body when a file of that
                            // name is already listed in the folder.
                            boolean writtenToDisk = writeResponseBodyToDisk(response.body(), resourceFile.getName());
                            if (writtenToDisk) {
                                getDownloadCount(context, resourceFile.getId());
                                // rawId 0 makes openEpub pass the file name, not a raw resource
                                // id, as the asset path.
                                openEpub(context, EpubSourceType.ASSESTS, 0, resourceActivity);
                            } else {
                                Toast.makeText(context, context.getString(R.string.toast_write_local_failure), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.toast_write_local_failure), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(context, context.getString(R.string.toast_write_local_failure), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                getDownloadCount(context, resourceFile.getId());
                openEpub(context, EpubSourceType.ASSESTS, 0, resourceActivity);
            }
        }
    }

    /**
     * 下载电子书
     *
     * @param body
     * @param name
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String name) {
        try {
            String real_name = Environment.getExternalStorageDirectory() + "/yueyeya/books/" + name;
            File futureStudioIconFile = new File(real_name);
            File root = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!root.exists()) {
                root.mkdirs();
            }
            String rootPath = root.getCanonicalPath() + File.separator;
            // Comparing canonical paths keeps the write inside the books folder: a name such as
            // ../x resolves one level up, fails the prefix test and gives false without writing.
            if (!futureStudioIconFile.getCanonicalPath().startsWith(rootPath)) {
                return false;
            }
            // listFiles can return null if the folder could not be created or read; the download
            // then fails.
            File files[] = root.listFiles();
            if (files == null) {
                return false;
            }
            // A file already listed under the same name counts as done, and the body is left
            // unread.
            boolean contains = false;
            for (File f : files) {
                if (futureStudioIconFile.getName().equals(f.getName())) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                return true;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // Used only in the log line; OkHttp gives -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("TAG", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // The partly written file is removed, or the next call would take it as complete.
                futureStudioIconFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 打开epub阅读界面
     *
     * @param mContext
     * @param type
     * @param rawId
     * @param resourceActivity
     */
    private void openEpub(Context mContext, EpubSourceType type, int rawId, ResourceActivity resourceActivity) {
        String resourceId = resourceActivity.getId();
        String resourceName = resourceActivity.getResFile().getName();
        Intent intent = new Intent(mContext, FolioActivity.class);
        // Both calls in this class pass 0, so the file name is always the asset path.
        if (rawId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", rawId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", resourceName);
        }
        intent.putExtra("resourceId", resourceId);
        // From this class teacher is always false and book_yulan always true.
        intent.putExtra("teacher", false);
        intent.putExtra("resouseName", resourceName);
        intent.putExtra("book_yulan", true);
        intent.putExtra("epub_source_type", type);
        mContext.startActivity(intent);
    }

    /**
     * 调用下载次数接口
     *
     * @param context
     * @param resourceId
     */
    private void getDownloadCount(Context context, String resourceId) {
        // Reports the access by resource file id. Both callbacks are empty, so neither the result
        // nor a failure reaches the caller, and the reader opens without waiting for it.
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, context);
        Call<ResponseBody> downloadCountCall = readingActivityApi.getDownloadCount(resourceId);
        downloadCountCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
