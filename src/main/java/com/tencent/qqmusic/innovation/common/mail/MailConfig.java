/*
 * Immutable SMTP settings: host, port, sender, receiver, password bytes and mail title, all fixed
 * at construction. The shorter constructor supplies a default host and port 465 and passes the
 * other values through.
 */
package com.tencent.qqmusic.innovation.common.mail;

/**
 * 邮件配置
 */
public class MailConfig {
	private final String smtpHost;
	private final int smtpPort;
	private final String sender;
	private final String receiver;
	private final byte[] senderPwd;
	private final String mailTitle;

	public MailConfig(String smtpHost, int smtpPort, String sender, String receiver, byte[] senderPwd, String mailTitle) {
		this.smtpHost = smtpHost;
		this.smtpPort = smtpPort;
		this.sender = sender;
		this.receiver = receiver;
		this.senderPwd = senderPwd;
		this.mailTitle = mailTitle;
	}

	public MailConfig(String sender, String receiver, byte[] senderPwd, String mailTitle) {
		// Delegates to the full constructor so every field is assigned in one place.
		this("smtp.qq.com", 465, sender, receiver, senderPwd, mailTitle);
	}

	public String getMailTitle() {
		return mailTitle;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getSender() {
		return sender;
	}

	public byte[] getSenderPwd() {
		return senderPwd;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public int getSmtpPort() {
		return smtpPort;
	}
}
