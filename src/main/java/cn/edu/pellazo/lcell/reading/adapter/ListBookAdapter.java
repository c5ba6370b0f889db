/*
 * Shows uploaded books as rows with cover, title, author, publisher and upload date, and each row
 * has delete, publish and preview actions. Delete and publish first ask for confirmation in an
 * AlertDialog, then send an asynchronous GroupApi request through Retrofit. On success the book
 * with the matching id is removed from the list field, the adapter is refreshed, and once the list
 * is empty a ResourceAdminEntity is posted on the default EventBus. Preview opens
 * YulanGroupInfo2Activity with the book and the isVisitor flag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.YulanGroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.ResourceAdminEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallelio.api.ServiceGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListBookAdapter extends BaseQuickAdapter<Book,BaseViewHolder> {
   /**
    * Used for Glide, the dialogs, creating GroupApi services and starting the preview activity.
    */
   Context context;
   /**
    * Holds the same reference passed to the superclass as data. Deletions and publications remove
    * entries from it.
    */
   List<Book> list;
    /**
     * Only passed through to the preview activity.
     */
    private boolean isVisitor;

    public ListBookAdapter(@LayoutRes int layoutResId, @Nullable List<Book> data, Context mContext,boolean isVisitor) {
        super(layoutResId,data);
        this.context=mContext;
        this.list=data;
        this.isVisitor=isVisitor;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Book item) {
        // Marks each holder as not recyclable, so every row keeps its own views and their
        // listeners.
        helper.setIsRecyclable(false);

        Glide.with(context).load(item.getCover()).placeholder(R.drawable.cover01)
                .into(((ImageView)helper.getView(R.id.iv_book_image)));
        helper.setText(R.id.tv_book_name,item.getTitle());
        String autherStr = item.getAuthor();
        // A null or empty author is replaced with a fixed placeholder name before the 作者 prefix is
        // added.
        if (autherStr == null || autherStr.equals("")) {
            autherStr = "佚名";
        }
        helper.setText(R.id.tv_book_author,"作者："+autherStr);
        helper.setText(R.id.tv_book_pub,item.getPublisher());
        Date date = item.getCreated();
        // A new formatter is created on every bind and shows only the year, month and day of the
        // created date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        helper.setText(R.id.tv_book_time,"上传时间："+formatter.format(date));
        // Listeners are reattached on every bind and capture the current item, so each action
        // targets the book shown in that row.
        helper.getView(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("确认删除本书籍?");
                // The positive button is the cancel choice and only dismisses the dialog. The
                // destructive action sits on the negative button.
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() { // 取消删除
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {// 删除按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBook(item.getId());
                    }
                });
                builder.show();
            }
        });
        helper.getView(R.id.rl_fabu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("确认发布?");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() { // 取消发布
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // As in the delete dialog, the confirming action is on the negative button.
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {// 发布确认按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                     // Sends the status string "publish" together with the book id.
                     putBook(item.getId(),"publish");
                    }
                });
                builder.show();
            }
        });
        helper.getView(R.id.rl_yulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YulanGroupInfo2Activity.start(context,item,isVisitor);
            }
        });
    }
    /**
     * Finds the entry to remove by id, not by adapter position, so the right book goes even if
     * rows shifted after binding.
     */
    private void deleteBook(final String id){
        GroupApi service = ServiceGenerator.createService(GroupApi.class,context);
        Call<ResponseBody> call = service.deleteBook(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-successful HTTP status and a network failure both show the same failure
                // toast and leave the list unchanged.
                if (response.isSuccessful()){
                    ToastUtil.getInstance().showToast("删除成功");
                    // Stops at the first matching id. If no entry matches, nothing is removed but
                    // the adapter is still refreshed.
                    for(int i=0;i<list.size();i++){
                     if(list.get(i).getId().equals(id)){
                         list.remove(i);
                         break;
                     }
                    }
                    notifyDataSetChanged();
                    // The event tells subscribers that the last book is gone.
                    if (list.size()<=0){
                        EventBus.getDefault().post(new ResourceAdminEntity());
                    }
                }else {
                    ToastUtil.getInstance().showToast("删除失败，请检查网络连接");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("删除失败，请检查网络连接");
            }
        });
    }
    /**
     * Follows the same flow as deleteBook, but calls putBook with the given status and removes the
     * published book from this list on success.
     */
    private void putBook(final String id,String status){
        GroupApi service = ServiceGenerator.createService(GroupApi.class,context);
        Call<Book> call = service.putBook(id,status);
        call.enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                if (response.isSuccessful()){
                    ToastUtil.getInstance().showToast("发布成功");
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).getId().equals(id)){
                            list.remove(i);
                            break;
                        }
                    }
                    // Here the empty-list event is posted before notifyDataSetChanged, the reverse
                    // of the order in deleteBook.
                    if (list.size()<=0){
                        EventBus.getDefault().post(new ResourceAdminEntity());
                    }
                    notifyDataSetChanged();

                }else {
                    ToastUtil.getInstance().showToast("发布失败，请检查网络连接");
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                ToastUtil.getInstance().showToast("发布失败，请检查网络连接");
            }
        });
    }
}
