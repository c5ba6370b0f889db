/*
 * Runs FolioActivity, the book reader, through Robolectric against a live server. The audio test
 * builds that server's address from the lcell.server system property. Each test first logs in
 * through LoginActivity and downloads book 401 with FileUtil.downloadEpub. It then opens the
 * reader with intent extras for the epub asset and the book, and, in the group case, a group id.
 * The tests check paging and the first chapter's HTML, and a note posted over EventBus and read
 * back both from the notes API and from the side menu. They also check the last-chapter toast and
 * the link onward in a group, and the toast and button when chapter audio fails to load. Every
 * step that waits on work in the background goes through idle.
 */
package com.gallelio.activity;

import cn.edu.pellazo.lcell.reading.StandInServerTest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.EditText;

import com.gallelio.R;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.BookNote;
import com.gallelio.entity.BookStyle;
import com.gallelio.entity.PageImpl;
import com.gallelio.model.EpubSourceType;
import com.gallelio.view.DirectionalViewpager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.util.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A downloaded book opens in the reader on its first chapter. */
@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest extends StandInServerTest {
    @Test
    public void opensTheBookOnItsFirstChapter() {
        loginAndDownload();

        FolioActivity reader = openBook401();
        DirectionalViewpager pager = reader.findViewById(R.id.folioPageViewPager);
        // Waits for both the pager's adapter and a page WebView, so the first chapter has been
        // rendered before its HTML is read.
        idle(() -> pager.getAdapter() != null && pager.findViewById(R.id.folio_page_webview) != null);

        assertNotNull("the book's chapters are paged", pager.getAdapter());
        // Book 401 has three chapters; the catalog list later in this test must show the same
        // count.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        WebView page = pager.findViewById(R.id.folio_page_webview);
        // Robolectric's WebView shadow keeps the last HTML passed to loadDataWithBaseURL, and the
        // test checks the chapter text in that HTML.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("飞行员的飞机坏在了沙漠里"));

        // a note (批注) on a passage of the page goes to the server and is in the book's notes
        BookStyle note = new BookStyle();
        note.setTag(3);
        note.setContent("一个金头发的小人儿请他画一只羊");
        note.setSelection("一个金头发的小人儿请他画一只羊");
        note.setNote("小王子出场");
        // The reader receives the note as an EventBus event, so it must already be registered from
        // setup. The idle call with an always-true condition only waits until no OkHttp thread is
        // busy.
        EventBus.getDefault().post(note);
        idle(() -> true);
        AtomicReference<List<BookNote>> notes = new AtomicReference<>();
        // Reads the notes back through the same ServiceGenerator client the reader uses. onFailure
        // leaves notes null, so a failed call shows up as idle running out its time and then a
        // NullPointerException in the loop below.
        ServiceGenerator.createService(com.gallelio.api.service.Book.class, reader)
                .getNotes("401", null, null, null, false, "thumb", true, true)
                .enqueue(new Callback<PageImpl<BookNote>>() {
                    @Override
                    public void onResponse(Call<PageImpl<BookNote>> call, Response<PageImpl<BookNote>> response) {
                        notes.set(response.body().getContent());
                    }

                    @Override
                    public void onFailure(Call<PageImpl<BookNote>> call, Throwable t) {
                    }
                });
        idle(() -> notes.get() != null);
        boolean found = false;
        for (BookNote n : notes.get()) {
            // Both the note text and the chapter name stored with it must match, so a note saved
            // under another chapter does not count.
            found |= "小王子出场".equals(n.getNote()) && "第一章 小王子来了".equals(n.getCatalogName());
        }
        assertTrue("the note is listed with its chapter", found);

        // the side menu: 目录 lists the chapters, 批注 the chapter's notes
        reader.findViewById(R.id.btn_slidingmenu1).performClick();
        idle(() -> true);
        ListView chapters = reader.findViewById(R.id.catalog_listview);
        assertEquals(3, chapters.getAdapter().getCount());
        // Catalog items are chapter titles, compared with equals. Index 1 is the second chapter.
        assertEquals("第二章 玫瑰", chapters.getAdapter().getItem(1));
        reader.findViewById(R.id.folio_slidingmenu_pizhu).performClick();
        // The notes list fills after a request, so the test waits for its adapter before reading
        // item 0.
        idle(() -> ((ListView) reader.findViewById(R.id.notes_listview)).getAdapter() != null);
        ListView noteList = reader.findViewById(R.id.notes_listview);
        assertEquals("小王子出场", ((BookNote) noteList.getAdapter().getItem(0)).getNote());
    }

    /** In a group opened without its JSON: 下一章 on the last chapter says so, and 资料城 opens. */
    @Test
    public void lastChapterAndDataCityInAGroupWithoutItsJson() {
        loginAndDownload();
        // Uses the same extras as openBook401 and adds groupId 201, so the reader runs as part of
        // a group.
        Intent intent = new Intent(RuntimeEnvironment.application, FolioActivity.class)
                .putExtra("epub_source_type", EpubSourceType.ASSESTS)
                .putExtra("com.gallelio.epub_asset_path", "401.epub")
                .putExtra("bookId", "401")
                .putExtra("groupId", "201")
                .putExtra("book_from", true);
        FolioActivity reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        DirectionalViewpager pager = reader.findViewById(R.id.folioPageViewPager);
        idle(() -> pager.getAdapter() != null);
        // Three 下一章 clicks from chapter 0: the first two move to chapters 1 and 2, and the third
        // finds no next chapter, shows the toast and leaves the pager on index 2.
        for (int i = 0; i < 3; i++) {
            reader.findViewById(R.id.catalog_rl_xia).performClick();
            idle(() -> true);
        }
        assertEquals(2, pager.getCurrentItem());
        assertEquals("已经是最后一章了", ShadowToast.getTextOfLatestToast());

        reader.findViewById(R.id.rl_2).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals("cn.edu.pellazo.lcell.reading.DataCityActivity", next.getComponent().getClassName());
        // The group id given to the reader is passed on to DataCityActivity.
        assertEquals("201", next.getStringExtra("groupId"));
    }

    /** 朗读 on a chapter whose audio file fails to load: the reader says there is no audio and offers play again. */
    @Test
    public void audioThatFailsToLoadOffersPlayAgain() {
        loginAndDownload();
        // Registers an IOException with Robolectric's MediaPlayer shadow for this exact audio URL,
        // built from the lcell.server property. The exception fires only if the reader asks for a
        // data source equal to this string.
        ShadowMediaPlayer.addException(DataSource.toDataSource(System.getProperty("lcell.server") + "files/audio/1704.mp3"), new IOException("not found"));
        FolioActivity reader = openBook401();
        DirectionalViewpager pager = reader.findViewById(R.id.folioPageViewPager);
        idle(() -> pager.getAdapter() != null);
        reader.findViewById(R.id.btn_voice).performClick();
        idle(() -> true);
        assertEquals("音频无资源", ShadowToast.getTextOfLatestToast());
        // After the load fails, the voice button is still VISIBLE, so the user can tap it to try
        // again.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.btn_voice).getVisibility());
    }

    /** Opens the downloaded book 401 in the reader, outside a group. */
    private static FolioActivity openBook401() {
        Intent intent = new Intent(RuntimeEnvironment.application, FolioActivity.class)
                .putExtra("epub_source_type", EpubSourceType.ASSESTS)
                .putExtra("com.gallelio.epub_asset_path", "401.epub")
                .putExtra("bookId", "401")
                .putExtra("book_from", true);
        return Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
    }

    /** Logs in as student1 and downloads book 401's epub, as the bookshelf and library do before they open the reader. */
    private static void loginAndDownload() {
        // setupActivity takes the login screen through create, start and resume before the fields
        // are filled in and the login button is clicked.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(cn.edu.pellazo.lcell.reading.R.id.et_login_username)).setText("student1");
        ((EditText) login.findViewById(cn.edu.pellazo.lcell.reading.R.id.et_login_password)).setText("123456");
        login.findViewById(cn.edu.pellazo.lcell.reading.R.id.btn_login).performClick();
        idle(() -> true);

        // the book's epub, downloaded as the bookshelf and library do before they open the reader
        Book book = new Book();
        book.setId("401");
        book.setFile("/files/books/401.epub");
        AtomicReference<String> path = new AtomicReference<>();
        // onSuccess stores the local path and onFailed stores a "failed: " text. Either way path
        // becomes non-null, which ends the wait below, and the assertion message shows which case
        // happened.
        FileUtil.downloadEpub(RuntimeEnvironment.application, book, new FileUtil.OnDownloadFileListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String type, String p, Intent intent) {
                path.set(p);
            }

            @Override
            public void onFailed(String msg) {
                path.set("failed: " + msg);
            }
        });
        idle(() -> path.get() != null);
        // A failure text does not end with the file name, so it fails here with the failure
        // message as the assertion text.
        assertTrue(path.get(), path.get().endsWith("401.epub"));
    }

    /** Runs the main looper (and waits for OkHttp and the reader's loading thread) until done holds or 15 s pass. */
    private static void idle(java.util.function.BooleanSupplier done) {
        // When the time runs out, idle simply returns without failing; the caller's next assertion
        // then reports what is missing.
        long end = System.currentTimeMillis() + 15000;
        // The loop ends only after five rounds in a row, each 20 ms apart, in which no network
        // thread is busy and done holds, about 100 ms of quiet. Any busy round, or a false done,
        // resets the count to 0.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            // A thread named "OkHttp http…" or a RUNNABLE "OkHttp Dispatcher" thread is counted as
            // network work still in progress.
            boolean busy = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")
                    || t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE);
            // Runs everything queued on the paused main looper, including callbacks that finished
            // network calls have posted to it.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy || !done.getAsBoolean() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and returns without restoring the thread's
                // interrupt flag.
                return;
            }
        }
    }
}
