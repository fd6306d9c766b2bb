/*
 * Holds one media item's fields, all as strings, filled one setter at a time from the API's JSON
 * and read by the adapters and the detail screen. Counts and flags are text too, and each field
 * stays null until its setter runs.
 */
package info.androidhive.navigationdrawer.model;

/**
 * One media item of the API's list, as the fragments fill it and the adapters and detail screen read it.
 */
public class AudioModel {
    /**
     * Only title, uploader, created date, description, id, path, thumbnail and like count have
     * getters in this class; the other fields are only set.
     */
    String title,uploadby,createdOn,allow_download,creators,description,duration,id,is_comment,is_resource,is_webinar,path,region,resource_uri,status,thumbnail,webinar_url,likeCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUploadby() {
        return uploadby;
    }

    public void setUploadby(String uploadby) {
        this.uploadby = uploadby;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setAllow_download(String allow_download) {
        this.allow_download = allow_download;
    }

    public void setCreators(String creators) {
        this.creators = creators;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public void setIs_resource(String is_resource) {
        this.is_resource = is_resource;
    }

    public void setIs_webinar(String is_webinar) {
        this.is_webinar = is_webinar;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setResource_uri(String resource_uri) {
        this.resource_uri = resource_uri;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The URL that VideoAdapter hands to Glide for the row picture.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setWebinar_url(String webinar_url) {
        this.webinar_url = webinar_url;
    }

    /**
     * Kept as text, so it can be shown without parsing; no arithmetic is done on it here.
     */
    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
