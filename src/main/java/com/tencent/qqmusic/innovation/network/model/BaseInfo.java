package com.tencent.qqmusic.innovation.network.model;

/**
 * Base of the data objects that requests decode from a response body.
 */
public class BaseInfo {
}
