/*
 * Serializable work entry: an id plus a nested Reply carrying a title, content, media name, the
 * Activity it belongs to, its User, a modified time, comment and thumb counts, three flags named
 * thumbed, favorite and checked, and a list of ReplyActivity.FilesEntity files. Only the media
 * name, the thumb count and the three flags can change through setters; everything else is
 * read-only.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;
import java.util.List;

public class WorksBean implements Serializable {

    private String id;
    private Reply reply;

    public String getId() {
        return id;
    }

    public Reply getReply() {
        return reply;
    }

    /**
     * Static nested, so a Reply can exist without a WorksBean; it carries its own id, separate
     * from the outer id.
     */
    public static class Reply implements Serializable {
        private String id;
        private String title;
        private String content;
        private String mediaName;
        private Activity activity;
        private User user;
        /**
         * A long, unlike the int counts below; this class sets no time unit for it.
         */
        private long modified;
        private int totalComments;
        /**
         * setThumbed and setTotalThumbs are independent, so toggling thumbed does not move this
         * count; callers that change one keep the other in step themselves.
         */
        private int totalThumbs;
        private boolean thumbed;
        private boolean favorite;
        private boolean checked;
        /**
         * getFiles hands back this same list object, so edits by a caller change this reply's
         * files.
         */
        private List<ReplyActivity.FilesEntity> files;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMediaName() {
            return mediaName;
        }

        public void setMediaName(String mediaName) {
            this.mediaName = mediaName;
        }

        public Activity getActivity() {
            return activity;
        }

        public User getUser() {
            return user;
        }

        public long getModified() {
            return modified;
        }

        public int getTotalComments() {
            return totalComments;
        }

        public int getTotalThumbs() {
            return totalThumbs;
        }

        public void setTotalThumbs(int totalThumbs) {
            this.totalThumbs = totalThumbs;
        }

        public boolean isThumbed() {
            return thumbed;
        }

        public void setThumbed(boolean thumbed) {
            this.thumbed = thumbed;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<ReplyActivity.FilesEntity> getFiles() {
            return files;
        }
    }
}
