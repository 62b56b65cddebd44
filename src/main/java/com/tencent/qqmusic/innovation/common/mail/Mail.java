/*
 * Mutable mail holder for sender, recipient, subject, body and an ordered list of attachment
 * strings. The setters return the same object so calls can be chained, and addAttachments trims
 * each entry and skips ones already present.
 */
package com.tencent.qqmusic.innovation.common.mail;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件类
 */
public class Mail {

	public String fromAddress;
	public String toAddress;
	public String subject;
	public String content;
	public List<String> attachments;

	public Mail() {
		fromAddress = null;
		toAddress = null;
		subject = null;
		content = null;
		attachments = new ArrayList<String>();
	}

	/**
	 * Each entry is trimmed before the duplicate check, so " a.txt" and "a.txt" are stored once. A
	 * null entry throws NullPointerException from trim.
	 */
	public void addAttachments(String... attachments) {

		for (String attach : attachments) {
			if (!this.attachments.contains(attach.trim())) {
				this.attachments.add(attach.trim());
			}
		}
	}

	public void clearAttackments() {
		attachments.clear();
	}

	/**
	 * Returns a new array in insertion order; changing it does not change the list.
	 */
	public String[] getAttachments() {
		return attachments.toArray(new String[attachments.size()]);
	}

	public String getContent() {
		return content;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public String getSubject() {
		return subject;
	}

	public String getToAddress() {
		return toAddress;
	}

	public Mail setContent(String content) {
		this.content = content;
		return this;
	}

	public Mail setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
		return this;
	}

	public Mail setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	public Mail setToAddress(String toAddress) {
		this.toAddress = toAddress;
		return this;
	}
}
