/*
 * Gives child-safety messages their own table while every field and constructor argument stays
 * exactly as MessageTypeItem defines it.
 */
package com.js.theatre.model;

import org.xutils.db.annotation.Table;

/**
 * 儿童防走失消息，保存在本地表 MessageChildrenItem 中。
 */
@Table(name = "MessageChildrenItem")
public class MessageChildrenItem extends MessageTypeItem {

    public MessageChildrenItem() {
    }

    public MessageChildrenItem(int messageId, String time, String content, String appClick, String appUrl) {
        super(messageId, time, content, appClick, appUrl);
    }
}
