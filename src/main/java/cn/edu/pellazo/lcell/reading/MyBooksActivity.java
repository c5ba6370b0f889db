/*
 * Shows the user's bookshelf as a three-column grid and lets them remove books. Data is fetched in
 * onResume on every return, written into mList and shown through MyBooksAdapter. checkList keeps
 * the manage button, the delete button and the empty-shelf layout in step with mList. The manage
 * button toggles the adapter's setting mode, and selection changes arrive as MyBooks events that
 * enable or disable the delete button. A confirmed delete calls the server, prunes mList and
 * reloads, and if any delete succeeded an AddBookshelfEvent is posted when the screen is
 * destroyed.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.activity.lib.LibraryActivity;
import cn.edu.pellazo.lcell.reading.adapter.MyBooksAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.BooksEntity;
import cn.edu.pellazo.lcell.reading.entity.DeleteBooksEntity;
import cn.edu.pellazo.lcell.reading.entity.MyBooks;
import cn.edu.pellazo.lcell.reading.entity.MyBooksEntity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.event.AddBookshelfEvent;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBooksActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = "MyBooksActivity";
  private Toolbar mToolbar;
  private RecyclerView mRecyclerView;
  private RelativeLayout rlBookEmpty;
  private MyBooksAdapter mAdapter;
  private List<BooksEntity> mList;
  private TextView tvToLibrary;
  private TextView tv_setting;
  private TextView tv_delete_books;
  /**
   * Set once a delete succeeds; onDestroy uses it to announce the change.
   */
  private boolean isChange = false;
  private GroupParent mGroupParent;

  public static void start(Context context) {
    Intent starter = new Intent(context, MyBooksActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_books);
    EventBus.getDefault().register(this);
    // Must run first: it creates mList and finds the toolbar and other views that the following
    // lines use.
    initView();
    mToolbar.setTitle("");
    setSupportActionBar(mToolbar);
    tv_setting = (TextView) findViewById(R.id.tv_setting);
    tv_delete_books = (TextView) findViewById(R.id.tv_delete_books);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
    // The adapter is built on mList, which loadData and deleteBooks later change in place before
    // notifying it.
    mAdapter = new MyBooksAdapter(mList, this, 1);
    mRecyclerView.setLayoutManager(gridLayoutManager);
    // One pixel of spacing; see SpaceItemDecoration for how it is placed.
    mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
    mRecyclerView.setAdapter(mAdapter);

    tv_setting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mAdapter.setSetting(!mAdapter.getSetting());
        // Entering manage mode re-evaluates the delete button from the current selection; leaving
        // it only hides the button.
        if (mAdapter.getSetting()) {
          isBookun();
          tv_setting.setText("取消");
          tv_delete_books.setVisibility(View.VISIBLE);
        } else {
          tv_setting.setText("管理");
          tv_delete_books.setVisibility(View.GONE);
        }
      }
    });

    tv_delete_books.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MyBooksActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("是否从书架中移出书籍？");
        dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Sends the ids currently marked in the adapter; cancelling the dialog sends nothing.
            deleteBooks(mAdapter.getDeleteBooks());
          }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
      }
    });

  }

  private void deleteBooks(List<Long> isBooks) {
    DeleteBooksEntity book = new DeleteBooksEntity();
    book.setIds(isBooks);
    ReadingActivityApi groupApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
    Call<ResponseBody> call = groupApi.deleteBooks(isBooks);
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
          // Removes every local entry whose id was deleted. Stepping i back after a removal stops
          // the next element, which shifts into slot i, from being skipped. With ids [5, 7, 9] and
          // 5 and 7 deleted, index 0 is removed twice before 9 is reached.
          for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null) {
              if (isBooks.contains(mList.get(i).getId())) {
                mList.remove(i);
                i--;
              }
            }
          }
          isChange = true;
          mAdapter.notifyDataSetChanged();
          checkList();
          // After pruning locally, the shelf is fetched again. The delete button stays disabled
          // until isBookun sees a new selection.
          loadData();
          ToastUtil.getInstance().showToast("删除成功");
          tv_delete_books.setEnabled(false);
          tv_delete_books.setBackground(getResources().getDrawable(R.drawable.bg_books_delete_un));
        } else {
          ToastUtil.getInstance().showToast("删除失败");
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        ToastUtil.getInstance().showToast("删除失败");
      }
    });
  }

  private void initView() {
    mList = new ArrayList<>();
    mToolbar = (Toolbar) findViewById(R.id.tb_lib_activity);
    mRecyclerView = (RecyclerView) findViewById(R.id.rv_lib);
    rlBookEmpty = (RelativeLayout) findViewById(R.id.rl_book_empty);
    tvToLibrary = (TextView) findViewById(R.id.tv_books_go_lib);
    tvToLibrary.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LibraryActivity.start(MyBooksActivity.this, true);
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadData();
  }

  private void loadData() {
    GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
    // Requests page 1 with a size of 999, so the whole shelf is expected in one page.
    Call<MyBooksEntity> call = groupApi.getMyBooks(1, 999);
    call.enqueue(new Callback<MyBooksEntity>() {
      @Override
      public void onResponse(Call<MyBooksEntity> call, Response<MyBooksEntity> response) {
        if (response.isSuccessful()) {
          MyBooksEntity myBooksEntity = response.body();
          // A null content leaves mList as it was. Otherwise mList is cleared and refilled only
          // when at least one book is not a recommended one.
          if (myBooksEntity.getContent() != null) {
            mList.clear();
            if (myBooksEntity.getContent().size() > 0) {
              // A shelf holding only recommended books is shown as empty, and mList stays empty.
              if (isRecommendBooks(myBooksEntity.getContent())) {
                rlBookEmpty.setVisibility(View.VISIBLE);
              } else {
                rlBookEmpty.setVisibility(View.GONE);
                mList.addAll(myBooksEntity.getContent());
                mAdapter.notifyDataSetChanged();
              }
            } else {
              rlBookEmpty.setVisibility(View.VISIBLE);
            }
          }
        } else {
          try {
            LogUtils.i(TAG, response.errorBody().string());
          } catch (IOException e) {
            e.printStackTrace();
          }
          ToastUtil.getInstance().showToast(getString(R.string.toast_net_error));
        }
        // Runs for every response, successful or not, so the buttons and empty layout match mList
        // afterwards.
        checkList();
      }

      @Override
      public void onFailure(Call<MyBooksEntity> call, Throwable t) {
        ToastUtil.getInstance().showToast(getString(R.string.toast_net_error));
        checkList();
      }
    });
  }

  private void checkList() {
    if (mList.size() > 0) {
      tv_setting.setVisibility(View.VISIBLE);
      rlBookEmpty.setVisibility(View.GONE);
    } else {
      // An empty shelf forces manage mode off and resets its label, so an emptied grid never stays
      // in delete mode.
      tv_setting.setText("管理");
      tv_setting.setVisibility(View.GONE);
      tv_delete_books.setVisibility(View.GONE);
      rlBookEmpty.setVisibility(View.VISIBLE);
      mAdapter.setSetting(false);
    }
  }

  private boolean isRecommendBooks(List<BooksEntity> content) {
    // True only when every book is recommended; the loop stops at the first that is not. Example:
    // [recommended, recommended, plain] returns false at index 2. An empty list yields true,
    // though loadData calls this only with a non-empty list.
    boolean isRecommend = true;
    for (int i = 0; i < content.size(); i++) {
      if (!content.get(i).isRecommend()) {
        isRecommend = false;
        break;
      } else {
        isRecommend = true;
      }
    }
    return isRecommend;
  }

  @Override
  protected void onDestroy() {
    // Posted before unregistering, and only if a delete succeeded while this screen was open.
    if (isChange) {
      EventBus.getDefault().post(new AddBookshelfEvent());
    }
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread because the handler changes views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshData(MyBooks myBooks) {
    isBookun();
  }

  private void isBookun() {
    //是否有选中的书籍
    List<BooksEntity> booksEntities = mAdapter.getIsBook();
    boolean isCheck = false;
    for (int i = 0; i < booksEntities.size(); i++) {
      // A single selected book is enough to enable deletion.
      if (booksEntities.get(i).getBook().isBoolean()) {
        isCheck = true;
        break;
      }
    }
    if (isCheck) {
      tv_delete_books.setEnabled(true);
      tv_delete_books.setBackground(getResources().getDrawable(R.drawable.bg_books_delete));
    } else {
      tv_delete_books.setEnabled(false);
      tv_delete_books.setBackground(getResources().getDrawable(R.drawable.bg_books_delete_un));
    }
  }

  public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
      this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      //不是第一个的格子都设一个左边和底部的间距

      outRect.left = space;
      outRect.bottom = space;
      //由于每行都只有3个，所以第一个都是3的倍数，把左边距设为0
      if (parent.getChildLayoutPosition(view) % 3 == 0) {
        outRect.left = 0;
      }

    }


  }
}
