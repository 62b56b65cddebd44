package com.tencent.qqmusiclite.network.request.xmlbody;

/**
 * Body of the short-url request, written by XmlUtils under "root". Callers set no fields, so it
 * goes out as an empty element.
 */
public class ShortUrlRequestXmlBody {
}
