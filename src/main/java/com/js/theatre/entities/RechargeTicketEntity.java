package com.js.theatre.entities;

/**
 * 充值卷实体对象
 */
public class RechargeTicketEntity {

}
