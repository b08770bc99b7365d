/*
 * Gives car-position messages their own table; all data and constructor arguments go unchanged to
 * MessageTypeItem.
 */
package com.js.theatre.model;

import org.xutils.db.annotation.Table;

/**
 * 车辆失位消息，保存在本地表 MessageCarItem 中。
 */
@Table(name = "MessageCarItem")
public class MessageCarItem extends MessageTypeItem {

    public MessageCarItem() {
    }

    public MessageCarItem(int messageId, String time, String content, String appClick, String appUrl) {
        super(messageId, time, content, appClick, appUrl);
    }
}
