/*
 * Gives coupon messages their own table while keeping every field and constructor argument exactly
 * as MessageTypeItem defines it.
 */
package com.js.theatre.model;

import org.xutils.db.annotation.Table;

/**
 * 优惠券消息，保存在本地表 MessageCouponsItem 中。
 */
@Table(name = "MessageCouponsItem")
public class MessageCouponsItem extends MessageTypeItem {

    public MessageCouponsItem() {
    }

    public MessageCouponsItem(int messageId, String time, String content, String appClick, String appUrl) {
        super(messageId, time, content, appClick, appUrl);
    }
}
