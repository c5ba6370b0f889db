/*
 * Singleton that asks the server for file-upload details. It checks connectivity, sends the file
 * extension and a fixed module name to the upload endpoint, and parses the JSON reply into
 * UploadUtils. Each failure, either no network or an empty reply, surfaces as a checked Exception
 * with a message.
 */
package cn.edu.pellazo.lcell.reading.net;

import android.annotation.SuppressLint;

import cn.edu.pellazo.lcell.reading.entity.UploadUtils;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.JsonUtil;
import cn.edu.pellazo.lcell.reading.util.NetWorkUtils;
import com.gallelio.api.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

public class NetWorkTask {

    private static NetWorkTask task = new NetWorkTask();
    private NetWorkTask(){

    }
    public static NetWorkTask getInstance(){
        if(task == null){
            synchronized (NetWorkTask.class){
                if(task == null){
                    task = new NetWorkTask();
                }
            }
        }
        return task;
    }
    @SuppressLint("UseSparseArrays")
    private Map<Integer,Long> mapTime = new HashMap<>();

    public UploadUtils post_file(String fileName) throws Exception {
        if(!NetWorkUtils.isNetworkAvailable(ApplicationUtil.getAppContext())){
            throw new Exception("网络没有设置，请设置网络");
        }else {
            Map<String, String> postParams = new HashMap<>();
            // type: 文件扩展名（小写）
            postParams.put("type", fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()).toLowerCase());
            postParams.put("module", "yueyeya");
            String path = ServiceGenerator.getApiUrl() + "resources/files/oss/upload";
            String str = OkHttpUtil.getInstance().asyncGet(path, postParams);
            // A null reply and an empty reply are both treated as a server error rather than
            // parsed.
            if(str == null || "".equals(str)){
                throw new Exception("服务器获取数据异常");
            }else {
                return JsonUtil.toObject(str, UploadUtils.class);
            }
        }
    }

}
