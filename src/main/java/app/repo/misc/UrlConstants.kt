/*
 * The two configuration addresses, primary and backup, that UrlMapper2 fetches.
 */
package app.repo.misc

val PRIMARY_URL = "https://y.qq.com/m/client/config/qmsimple.url.json"
val BACKUP_URL = "https://ct.y.qq.com/y.qq.com/m/client/config/qmsimple.url.json"
