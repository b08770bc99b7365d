/*
 * Gives viewing reminders their own table while keeping every field and constructor argument
 * exactly as MessageTypeItem defines it.
 */
package com.js.theatre.model;

import org.xutils.db.annotation.Table;

/**
 * 观影提醒消息，保存在本地表 MessageMovieItem 中。
 */
@Table(name = "MessageMovieItem")
public class MessageMovieItem extends MessageTypeItem {

    public MessageMovieItem() {
    }

    public MessageMovieItem(int messageId, String time, String content, String appClick, String appUrl) {
        super(messageId, time, content, appClick, appUrl);
    }
}
