/*
 * Holds one comment as plain string fields, each with its own getter and setter, and all of them
 * null until set. Counts, dates and flags such as is_audio are kept as text, so any numeric or
 * boolean reading is up to the caller.
 */
package info.androidhive.navigationdrawer.model;

public class CommentModel  {
    /**
     * These are package-private, so code in this package can read and write them directly without
     * the accessors. The setters accept any value, null included, without checking it.
     */
    String id,user_name,user_url,is_audio,audio_comment_path,submit_date,comment,profile_picture,counting;

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getCounting() {
        return counting;
    }

    public void setCounting(String counting) {
        this.counting = counting;
    }

    public String getAudio_comment_path() {
        return audio_comment_path;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_url() {
        return user_url;
    }

    public void setUser_url(String user_url) {
        this.user_url = user_url;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public void setAudio_comment_path(String audio_comment_path) {
        this.audio_comment_path = audio_comment_path;
    }

    public String getSubmit_date() {
        return submit_date;
    }

    public void setSubmit_date(String submit_date) {
        this.submit_date = submit_date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
