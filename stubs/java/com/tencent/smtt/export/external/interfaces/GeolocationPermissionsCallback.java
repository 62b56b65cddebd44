// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// the answer to a page's location request.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
