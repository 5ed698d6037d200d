/*
 * Holds one reply as four strings: its id, the id of the image result it belongs to, the message
 * text and the time, each with a getter and setter.
 */
package com.ixvevik.pictureflower.model;

/**
 * 回复项目Model
 */
public class ReplyItemModel {
    /**
     * All four fields are public and start as empty strings, so unset values read as "" and
     * callers may bypass the accessors; reply_time is kept as text with no parsing.
     */
    public String reply_id = "";
    public String image_result_id = "";
    public String reply_message = "";
    public String reply_time = "";

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getImage_result_id() {
        return image_result_id;
    }

    public void setImage_result_id(String image_result_id) {
        this.image_result_id = image_result_id;
    }

    public String getReply_message() {
        return reply_message;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

}
