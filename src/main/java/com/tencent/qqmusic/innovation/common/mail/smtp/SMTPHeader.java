/*
 * Collects sender, recipients, subject, custom fields and attachment paths, and toString renders
 * them as a CRLF-terminated message header. Lists and the custom-field buffer are created on first
 * use, so the getters return null until something has been added. Bcc recipients and attachment
 * paths are stored for the caller but never written into the header text. Having attachments only
 * changes the content type to multipart and opens the first text part.
 */
package com.tencent.qqmusic.innovation.common.mail.smtp;

import java.util.ArrayList;

public class SMTPHeader {
	/**
	 * A null name is skipped when rendering, leaving only "<email>".
	 */
	public static class Recipient {
		public String __email;
		public String __name;

		public Recipient(String email, String name) {
			__email = email;
			__name = name;
		}
	}

	/**
	 * Multipart delimiter written into the Content-Type parameter and before the first part; it
	 * must not occur inside any part's content.
	 */
	public static final String BOUNDARY = "----------------314159265358979323846";

	/**
	 * toString uses only whether this list is non-empty; the paths themselves are not rendered.
	 */
	public ArrayList<String> __Attachments;

	public ArrayList<Recipient> __BCCRecipients;

	public ArrayList<Recipient> __CCRecipients;

	public ArrayList<Recipient> __Recipients;

	private StringBuffer __headerFields;

	private String __senderFrom;

	private String __senderName;

	private String __subject;

	/**
	 * Duplicates are kept; each call appends one entry.
	 */
	public void addAttachment(String filepath) {
		if (__Attachments == null) {
			__Attachments = new ArrayList<String>();
		}
		__Attachments.add(filepath);
	}

	public void addBCCRecipient(String email, String name) {
		if (__BCCRecipients == null) {
			__BCCRecipients = new ArrayList<Recipient>();
		}
		__BCCRecipients.add(new Recipient(email, name));
	}

	public void addCCRecipient(String email, String name) {
		if (__CCRecipients == null) {
			__CCRecipients = new ArrayList<Recipient>();
		}
		__CCRecipients.add(new Recipient(email, name));
	}

	/**
	 * Custom fields come first in the output. Like the generated fields, they end in "\r\n".
	 */
	public void addHeaderField(String name, String value) {
		if (__headerFields == null) {
			__headerFields = new StringBuffer();
		}
		__headerFields.append(name);
		__headerFields.append(": ");
		__headerFields.append(value);
		__headerFields.append("\r\n");
	}

	public void addRecipient(String email, String name) {
		if (__Recipients == null) {
			__Recipients = new ArrayList<Recipient>();
		}
		__Recipients.add(new Recipient(email, name));
	}

	public ArrayList<String> getAttachments() {
		return __Attachments;
	}

	public ArrayList<Recipient> getBCCRecipient() {
		return __BCCRecipients;
	}

	public ArrayList<Recipient> getCCRecipient() {
		return __CCRecipients;
	}

	public ArrayList<Recipient> getRecipient() {
		return __Recipients;
	}

	public String getSenderMail() {
		return __senderFrom;
	}

	public void setSenderMail(String __senderFrom) {
		this.__senderFrom = __senderFrom;
	}

	public void setSenderName(String senderName) {
		__senderName = senderName;
	}

	public void setSubject(String subject) {
		__subject = subject;
	}

	/**
	 * Field order is custom fields, From, To, Cc, Subject, then the content type. The result
	 * ends in a blank line, so the body follows directly.
	 */
	@Override
	public String toString() {
		StringBuilder resultData = new StringBuilder();
		if (__headerFields != null && __headerFields.length() > 0) {
			resultData.append(__headerFields.toString());
		}

		// from
		resultData.append("From: ");
		// The name is followed directly by "<" with no space: name "Ann" and address "a@b" give
		// "From: Ann<a@b>". A null address renders as "<null>".
		if (__senderName != null) {
			resultData.append(__senderName);

		}
		resultData.append("<");
		resultData.append(__senderFrom);
		resultData.append(">\r\n");

		// To
		if (__Recipients != null && __Recipients.size() > 0) {
			resultData.append("To: ");
			for (int i = 0; i < __Recipients.size(); i++) {
				if (i > 0) {
					resultData.append(",");
				}
				if (__Recipients.get(i).__name != null) {
					resultData.append(__Recipients.get(i).__name);
				}
				resultData.append("<");
				resultData.append(__Recipients.get(i).__email);
				resultData.append(">");
			}
			resultData.append("\r\n");
		}
		// CC
		if (__CCRecipients != null && __CCRecipients.size() > 0) {
			resultData.append("Cc: ");
			for (int i = 0; i < __CCRecipients.size(); i++) {
				if (i > 0) {
					resultData.append(",");
				}
				if (__CCRecipients.get(i).__name != null) {
					resultData.append(__CCRecipients.get(i).__name);
				}
				resultData.append("<");
				resultData.append(__CCRecipients.get(i).__email);
				resultData.append(">");
			}
			resultData.append("\r\n");
		}
		// BCC
		// Bcc addresses are kept out of the header, which every recipient receives. They are
		// still available through getBCCRecipient for the envelope.

		// subject
		if (__subject != null) {
			resultData.append("Subject: ");
			resultData.append(__subject);
			resultData.append("\r\n");
		}

		// Attachments
		if (__Attachments != null && __Attachments.size() > 0) {
			// The header ends with the blank line after this field, then the opening delimiter and
			// the text part's own headers and blank line. The caller's text therefore becomes the
			// first part's body, and later parts and the closing delimiter are not produced here.
			resultData.append("Content-Type: multipart/mixed; boundary=\"");
			resultData.append(BOUNDARY);
			resultData.append("\"\r\n");

			resultData.append("\r\n");

			resultData.append("--");
			resultData.append(BOUNDARY);
			resultData.append("\r\n");

			resultData.append("Content-type: text/plain; charset=\"GBK\"\r\n");
			resultData.append("Content-Transfer-Encoding: 7bit\r\n");
			resultData.append("\r\n");
		} else {
			// Without attachments the body is declared as a single GBK text block, and the blank
			// line ends the header.
			resultData.append("Content-type: text/plain; charset=\"GBK\"\r\n");
			resultData.append("Content-Transfer-Encoding: 7bit\r\n");
			resultData.append("\r\n");
		}
		return resultData.toString();
	}
}
