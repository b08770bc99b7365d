/*
 * Gives activity news its own table while keeping every field and constructor argument exactly as
 * MessageTypeItem defines it.
 */
package com.js.theatre.model;

import org.xutils.db.annotation.Table;

/**
 * 活动消息，保存在本地表 MessageActivityItem 中。
 */
@Table(name = "MessageActivityItem")
public class MessageActivityItem extends MessageTypeItem {

    public MessageActivityItem() {
    }

    public MessageActivityItem(int messageId, String time, String content, String appClick, String appUrl) {
        super(messageId, time, content, appClick, appUrl);
    }
}
