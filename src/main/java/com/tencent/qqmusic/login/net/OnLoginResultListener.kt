package com.tencent.qqmusic.login.net

/**
 * Receiver of a login request sent through a Sender.
 */
interface OnLoginResultListener
