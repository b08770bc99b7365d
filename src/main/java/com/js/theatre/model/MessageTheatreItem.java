/*
 * Gives theatre messages their own table while keeping every field and constructor argument
 * exactly as MessageTypeItem defines it.
 */
package com.js.theatre.model;

import org.xutils.db.annotation.Table;

/**
 * 剧院消息，保存在本地表 MessageTheatreItem 中。
 */
@Table(name = "MessageTheatreItem")
public class MessageTheatreItem extends MessageTypeItem {

    public MessageTheatreItem() {
    }

    public MessageTheatreItem(int messageId, String time, String content, String appClick, String appUrl) {
        super(messageId, time, content, appClick, appUrl);
    }
}
