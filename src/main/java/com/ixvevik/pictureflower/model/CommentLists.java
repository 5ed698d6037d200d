package com.ixvevik.pictureflower.model;

import cn.bmob.v3.BmobObject;

/**
 * 评论表单
 */
public class CommentLists extends BmobObject {

    /**
     * detailId is the objectId of the ResultLists row commented on; comments are queried by it.
     */
    private String detailId;
    private String commentContent;

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
