/*
 * A checked exception that adds no fields or constructors beyond Exception's default one.
 */
package com.xiaomi.music.opensdk.account;

public class MusicAccountException extends Exception {
}
