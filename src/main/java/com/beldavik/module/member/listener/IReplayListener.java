/*
 * Callbacks for replying to a user's comment and for paging in more replies.
 */
package com.beldavik.module.member.listener;

public interface IReplayListener {
    //回复用户
    void onReplayUser(int commentId, int replyId, long userId, String userName, String time, int position, String author, boolean anonymous);

    //请求更多回复
    void onRequestMoreReply(String startCommenId, String startReplyId, String pageSize, String relationid);
}
