/*
 * Reply envelope of a comment list. Its result is a CommentEntity, whose comment_list array
 * becomes a List of Comment records, and each Comment carries its author as a nested User parsed
 * with that class's keys.
 */
package com.pelrovia.agent.model.common;

import com.pelrovia.agent.model.User;
import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评论列表
 */
public class CommonCommentResponse extends BaseResponse<CommonCommentResponse.CommentEntity> {

    public static class CommentEntity {

        /**
         * Stays null when the reply has no comment_list key, so readers must check it before
         * iterating.
         */
        @SerializedName("comment_list")
        public List<Comment> commentList;

        public static class Comment {
            @SerializedName("id")
            public int id;
            @SerializedName("title")
            public String title;
            @SerializedName("content")
            public String content;
            /**
             * Kept as the server's raw text; it is not parsed into a date here.
             */
            @SerializedName("created_at")
            public String createdAt;
            @SerializedName("user")
            public User user;
        }
    }
}
