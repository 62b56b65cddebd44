/*
 * Single-method contract for whatever can be told to load a url.
 */
package app.hybrid;

public interface UrlLoader {
    void loadUrl(String url);
}
