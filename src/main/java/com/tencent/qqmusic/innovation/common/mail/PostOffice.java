/*
 * Mutable host-and-port pair. The constructor assigns both through set, so the defaults "" and -1
 * are replaced immediately.
 */
package com.tencent.qqmusic.innovation.common.mail;

/**
 * 邮箱配置
 */
public class PostOffice {
	public String host = "";
	public int port = -1;

	public PostOffice(String host, int port) {
		this.set(host, port);
	}

	public String getHost() {
		return this.host;
	}

	public int getPort() {
		return this.port;
	}

	public void set(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
