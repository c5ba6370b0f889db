/*
 * Shows the notes of one book catalog in a swipeable list, lets the user filter them by user name,
 * and lets the user delete notes or change the group's note status through the Book service.
 * getData fills two lists from the server: mList holds everything returned, and mNewList holds the
 * rows currently shown after the name filter. isSelect records which of the two lists the adapter
 * is showing, so swipe and delete positions are resolved against the right list. Refreshes happen
 * on resume, on a NotesTag event, and after a status change or delete succeeds, and each refresh
 * reapplies any search text still typed.
 */
package com.gallelio.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.srlibrary.SwipeMenu;
import com.alviren.srlibrary.SwipeMenuItem;
import com.alviren.srlibrary.interfaceutil.SwipeMenuCreatorInterfaceUtil;
import com.alviren.srlibrary.slistview.SMListView;
import com.gallelio.R;
import com.gallelio.activity.FolioActivity;
import com.gallelio.adapter.NotesAdapter;
import com.gallelio.adapter.NotesSpinnerAdapter;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.Book;
import com.gallelio.entity.BookNote;
import com.gallelio.entity.DeleteNoteTag;
import com.gallelio.entity.Group;
import com.gallelio.entity.NotesTag;
import com.gallelio.entity.PageImpl;
import com.gallelio.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotesFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private NotesSpinnerAdapter spinnerAdapter;//下拉列表的适配器
    private TextView tvSize, tvCancel;
    private EditText etUsername;//搜索框
    private SMListView notesListview;//标记列表
    private ImageView ivClear;
    /**
     * mList is the full server result; mNewList is the filtered subset while a search is active,
     * and is the same list object as mList right after a fetch.
     */
    private List<BookNote> mList, mNewList;
    private String groupId = "", catalogName = "", catalogPath = "", userId = "";
    private TextView tvCatalogName;
    /**
     * isSelect is true while mNewList backs the adapter; isCreator comes from the "creator"
     * argument and widens which rows may be swiped.
     */
    private boolean isSelect, isCreator;
    private NotesAdapter notesAdapter;
    private Spinner mSpinner;
    private int notesStatus, tag;
    private String planId = null;
    private boolean isYulan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be assigned before initView, because every findViewById there goes through
        // it.
        mView = inflater.inflate(R.layout.folio_notes_layout, container, false);
        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView; the guard is needed because initView runs
        // on every view creation while this unregister only runs once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //订阅处理方法
    @Subscribe
    public void onEventMainThread(NotesTag notesTag) {
        // A tag of zero or less also clears the search box. Clearing fires the TextWatcher, which
        // refilters the old list, and then a fresh fetch replaces it.
        if (notesTag.getTag() <= 0) {
            etUsername.setText("");
        }
        getData(true);
    }

    private Boolean bookFrom;

    private void initView() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments() must be non-null here. Missing string keys come back null, and only
        // groupId is checked for that before use.
        groupId = getArguments().getString("groupId");
        catalogPath = getArguments().getString("catalogPath");
        catalogName = getArguments().getString("catalogName");
        userId = getArguments().getString("userId");
        isCreator = getArguments().getBoolean("creator");
        planId = getArguments().getString("planId");
        isYulan = getArguments().getBoolean("book_yulan", false);  //是否预览模式
        bookFrom = getArguments().getBoolean("book_from", false);

        // The stored status is used directly as the spinner index, so it must be a valid position
        // in NotesSpinnerAdapter.
        notesStatus = getArguments().getInt("notes_status", 0);

        tvSize = (TextView) mView.findViewById(R.id.tv_size);
        etUsername = (EditText) mView.findViewById(R.id.et_username);
        tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
        ivClear = (ImageView) mView.findViewById(R.id.iv_clear_user);
        notesListview = (SMListView) mView.findViewById(R.id.notes_listview);
        tvCatalogName = (TextView) mView.findViewById(R.id.tv_catalog_name);
        mSpinner = (Spinner) mView.findViewById(R.id.sp_notes);
        tvCancel.setOnClickListener(this);
        ivClear.setOnClickListener(this);

        tvCatalogName.setText(catalogName);
        mList = new ArrayList<>();
        mNewList = new ArrayList<>();

        spinnerAdapter = new NotesSpinnerAdapter(getActivity());
        mSpinner.setAdapter(spinnerAdapter);
        mSpinner.setSelection(notesStatus, true);

        // The status spinner appears only for a creator inside a non-empty group; otherwise it
        // keeps the visibility set by the layout.
        if (isCreator && (groupId != null && !groupId.equals(""))) {
            mSpinner.setVisibility(View.VISIBLE);
        }

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, final int position, long arg3) {
                // The selected position is sent to the server as the status value itself, so the
                // spinner order must match the server's status codes.
                putNotesStatus(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and cancel text show whenever any character is present. For
                // example, typing "a" shows both, and deleting it hides both again.
                if (s.toString().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                    tvCancel.setVisibility(View.INVISIBLE);
                }
                // Every edit marks the list as filtered; selectUserData sets isSelect back to
                // false when the text is blank or there is nothing to filter.
                isSelect = true;
                selectUserData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        notesListview.setOnMenuItemClickListener(new SMListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position refers to the row in whichever list the adapter currently shows,
                // and deleteNotes resolves it the same way.
                deleteNotes(position);
                return false;
            }
        });

        notesListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下

                    // Swipe permission is decided on each press for the row under the finger; a
                    // press outside any row gives a negative position and leaves the setting
                    // unchanged.
                    int position = notesListview.pointToPosition((int) event.getX(), (int) event.getY());
                    if (position < 0) {
                        return false;
                    } else {

                        if (isEnable(position)) {
                            notesListview.setSwipeEnable(true);
                        } else {
                            notesListview.setSwipeEnable(false);
                        }
                    }
                }
                // Returning false lets the list still handle the touch, so scrolling and swiping
                // keep working.
                return false;
            }
        });

        // Each row gets one red delete item, 150 wide, with a white title at size 15.
        SwipeMenuCreatorInterfaceUtil creator = new SwipeMenuCreatorInterfaceUtil() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(150);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);//文字的大小
                menu.addMenuItem(deleteItem);
            }
        };
        notesListview.setMenuCreator(creator);
    }

    private boolean isEnable(int position) {

        boolean noteCreator = !isSelect && mList.get(position).getUser() != null && mList.get(position).getUser().getId().equals(userId);
        noteCreator = isSelect && mNewList.get(position).getUser() != null && mNewList.get(position).getUser().getId().equals(userId) ? true : noteCreator;
        // the shown list is the filtered one while a user name filter is active
        List<BookNote> shownList = isSelect ? mNewList : mList;
        // A group row can always be swiped by a creator, even when it is not the creator's own
        // note.
        boolean groupEdit = (shownList.get(position).isGroup() && isCreator) ? true : noteCreator;
        return groupEdit;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the list current after returning from other screens.
        getData(true);
    }

    private void putNotesStatus(final int position) {
        tag = 0;
        Book book = ServiceGenerator.createService(Book.class, getActivity());
        book.putNotesStatus(groupId, position)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Only a 200 reply updates the status, both in the shared
                        // FolioActivity.notesStatus and locally, and then reloads so the adapter
                        // gets the new status. Any other code changes nothing and shows no
                        // message.
                        if (response != null && response.code() == 200) {
                            FolioActivity.notesStatus = position;
                            notesStatus = position;
                            getData(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "报错信息:" + t.getMessage());
                    }
                });
    }

    private void deleteNotes(int position) {
        Book book = ServiceGenerator.createService(Book.class, getActivity());
        // the shown list is the filtered one while a user name filter is active
        List<BookNote> shownList = isSelect ? mNewList : mList;
        // The highlight id is captured before the call, because the refresh in the callback
        // replaces the lists before the tag is posted.
        final Long id = shownList.get(position).getHighlightId();
        // The note id is sent as a string built by concatenation.
        book.deleteNotes(shownList.get(position).getId() + "", groupId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response != null && response.code() == 200) {
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                            getData(true);
                            // The list is reloaded first. The highlight id is then posted on
                            // FolioActivity.BUS so that other listeners can react to the removed
                            // highlight.
                            if (id != null && id >= Integer.MIN_VALUE && id <= Integer.MAX_VALUE) {
                                DeleteNoteTag deleteNoteTag = new DeleteNoteTag();
                                // The Long id is turned into an int tag through its string form. It
                                // is posted only when it is present and inside int range.
                                deleteNoteTag.setTag(Integer.parseInt(id + ""));
                                FolioActivity.BUS.post(deleteNoteTag);
                            }
                        } else {
                            // Any reply other than 200 is reported as trying to delete someone
                            // else's note.
                            Toast.makeText(getActivity(), "只能删除自己的批注", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(getActivity(), "只能删除自己的批注", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "报错信息:" + t.getMessage());
                    }
                });
    }

    /**
     * 批注列表
     */
    private void getData(boolean refresh) {
        final String notesGroupId = groupId;
        String contentType = "thumb";
        Book book = null;
        // Sorting is requested only when no resource id is set, meaning the whole book is being
        // listed rather than a single resource.
        boolean sort = FolioActivity.mResourceId == null || FolioActivity.mResourceId.equals("");
        book = ServiceGenerator.createService(Book.class, getActivity());
        // refresh is passed straight through to the server; every call in this class uses true.
        book.getNotes(FolioActivity.bookId, FolioActivity.mResourceId, notesGroupId, catalogPath, refresh, contentType, sort, true)
                .enqueue(new Callback<PageImpl<BookNote>>() {
                    @Override
                    public void onResponse(Call<PageImpl<BookNote>> call, Response<PageImpl<BookNote>> response) {
                        Log.e("TAG", "状态码:" + response.code());
                        // mList and mNewList are set to the same response list and isSelect is
                        // reset to match; search text still in the box is applied again below.
                        if (response != null && response.body() != null && response.body().getContent() != null) {
                            mList = response.body().getContent();
                            mNewList = response.body().getContent();
                            if (response.body().getContext() != null && response.body().getContext().getGroup() != null) {
                                List<Group> list = response.body().getContext().getGroup();
                                if (list != null && list.size() > 0) {
                                    // The first group's note status from the response overrides
                                    // the spinner-derived value and is then passed into the new
                                    // adapter.
                                    notesStatus = list.get(0).getNoteStatus();
                                }
                            }
                            isSelect = false;
                            // The total comes from the server's totalElements, while a filtered
                            // view later shows the local match count instead.
                            tvSize.setText("共" + response.body().getTotalElements() + "条");
                            // A new adapter is built on each fetch rather than updating the old
                            // one.
                            notesAdapter = new NotesAdapter(mList, getActivity(), notesStatus, bookFrom, isYulan, planId);
                            notesListview.setAdapter(notesAdapter);
                            // Without this step, search text kept across a refresh would still be
                            // in the box while every row was shown.
                            if (etUsername.getText().toString().trim().length() > 0) {
                                isSelect = true;
                                selectUserData();
                            }
                        } else {
                            // When the body or its content is missing, the lists and adapter keep
                            // their previous contents and only the count reads zero.
                            tvSize.setText("共0条");
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<BookNote>> call, Throwable t) {
                        // A failed fetch only logs the message; the list and count are left as
                        // they were.
                        Log.e("TAG", "报错信息:" + t.getMessage());
                    }
                });
    }

    /**
     * 根据用户名过滤数据
     */
    private void selectUserData() {
        try {
            // Matching is a case-sensitive substring test on the display name from FileUtil. For
            // example, with users "Li Wei" and "Wang" and the text "Li", mNewList holds one row
            // and the count reads "共1条".
            if (mList != null && mList.size() > 0) {
                String content = etUsername.getText().toString().trim();
                if (!content.equals("")) {
                    mNewList = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        String name = FileUtil.getUserName(mList.get(i).getUser());
                        if (name.contains(content)) {
                            mNewList.add(mList.get(i));
                        }
                    }
                    tvSize.setText("共" + mNewList.size() + "条");
                    notesAdapter = new NotesAdapter(mNewList, getActivity(), notesStatus, bookFrom, isYulan, planId);
                    notesListview.setAdapter(notesAdapter);
                } else {
                    // Blank text restores the full list and its size, not the server total.
                    tvSize.setText("共" + mList.size() + "条");
                    isSelect = false;
                    notesAdapter = new NotesAdapter(mList, getActivity(), notesStatus, bookFrom, isYulan, planId);
                    notesListview.setAdapter(notesAdapter);
                }
            } else {
                // With no data loaded, the adapter is left as is and only the filter flag is
                // cleared.
                isSelect = false;
            }
        } catch (Exception e) {
            // Any exception during filtering is only printed, leaving the fields as far as they
            // were set.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Both controls clear the text. The TextWatcher then hides them and restores the full
            // list.
            etUsername.setText("");
        } else if (id == R.id.iv_clear_user) {
            etUsername.setText("");
        }
    }

    private void loadmoreData() {
    }
}
