/*
 * Three loan states, which BookInfo.refresh picks by the days left until the due date.
 */
package com.belsario.book.entity;

/**
 * 借阅状态：正常、即将到期、超期未还
 */
public enum BookState {
	ZC, JJDQ, CQWH
}
