/*
 * Gives show announcements their own table while keeping every field and constructor argument
 * exactly as MessageTypeItem defines it.
 */
package com.js.theatre.model;

import org.xutils.db.annotation.Table;

/**
 * 剧幕预告消息，保存在本地表 MessageShowItem 中。
 */
@Table(name = "MessageShowItem")
public class MessageShowItem extends MessageTypeItem {

    public MessageShowItem() {
    }

    public MessageShowItem(int messageId, String time, String content, String appClick, String appUrl) {
        super(messageId, time, content, appClick, appUrl);
    }
}
