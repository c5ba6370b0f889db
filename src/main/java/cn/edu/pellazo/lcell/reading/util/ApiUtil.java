package cn.edu.pellazo.lcell.reading.util;

import com.gallelio.api.ServiceGenerator;

import java.util.List;

import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.User;

/**
 * Helpers over API data: the server's base URLs, and lookups in the context lists (users, books)
 * that come with a page.
 */
public class ApiUtil {

    /** Base of image URLs (BuildConfig.USE_BASE_IMG_URL, or the server named by lcell.server). */
    public static String getUseBaseIMGUrl() {
        return ServiceGenerator.getBaseImgUrl();
    }

    /**
     * A file URL on the file host {@code host} (a base such as "http://files.example/v2/api/"), or under
     * the API base of the server named by lcell.server when that is set.
     */
    public static String getFileUrl(String host, String path) {
        return (ServiceGenerator.hasServer() ? ServiceGenerator.getApiUrl() : host) + path;
    }

    /** Base of web page URLs (BuildConfig.USE_BASE_URL, or the server named by lcell.server). */
    public static String getUseBaseUrl() {
        return ServiceGenerator.getBaseUrl();
    }

    /** The name shown for a user (see Utils.getUserName). */
    public static String getName(User user) {
        return Utils.getUserName(user);
    }

    public static User getUser(String userId, List<User> users) {
        if (userId == null || users == null) {
            return null;
        }
        for (User user : users) {
            if (userId.equals(user.getId())) {
                return user;
            }
        }
        return null;
    }

    public static Book getBook(String bookId, List<Book> books) {
        if (bookId == null || books == null) {
            return null;
        }
        for (Book book : books) {
            if (bookId.equals(book.getId())) {
                return book;
            }
        }
        return null;
    }
}
