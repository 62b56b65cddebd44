/*
 * Encrypts and decrypts byte arrays through the native TEA routines in WnsNative, working out the
 * key again on every call. getSecretKey takes the key given to a constructor, or else the device's
 * Android ID bytes, or else a fixed 16-byte fallback array, and sizes the result to 16 bytes.
 * encrypt and decrypt only pass the data and that key to the native side. encType is stored by one
 * constructor but not read here.
 */
package com.tencent.wns.util.crypt;

import android.provider.Settings;

import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.service.WnsNative;

import app.wns.core.ContextHolder;

import java.util.Arrays;

public class TeaCryptor
{
  private static final byte[] EMPTY_BYTES = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  public byte encType = 0;
  public byte[] key = null;

  public TeaCryptor()
  {
  }

  public TeaCryptor(byte type, byte[] key)
  {
    this.encType = type;
    this.key = key;
  }

  public TeaCryptor(byte[] key)
  {
    this.key = key;
  }

  // Uses the device's Android ID as key material when no key was given.
  private byte[] getDeviceKey()
  {
    try
    {
      String androidId = Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), "android_id");
      if (androidId != null)
        return androidId.getBytes();
    }
    catch (Exception e)
    {
      // Any failure in the lookup, such as getting no context, is traced, and null is returned so
      // the caller uses the fallback key.
      WnsTracer.autoTrace(16, "cryptor", "getDeviceKey failed,do something", e);
    }
    return null;
  }

  public byte[] decrypt(byte[] data)
  {
    // Null input returns null without calling native code or building a key.
    if (data == null)
      return null;
    return WnsNative.nativeTeaDecrypt(data, getSecretKey());
  }

  public byte[] encrypt(byte[] data)
  {
    if (data == null)
      return null;
    return WnsNative.nativeTeaEncrypt(data, getSecretKey());
  }

  // Returns a 16-byte key, padding or truncating as needed.
  public byte[] getSecretKey()
  {
    try
    {
      byte[] secretKey = this.key;
      if (secretKey == null)
        secretKey = getDeviceKey();
      if (secretKey == null)
        return EMPTY_BYTES;
      // Arrays.copyOf cuts the key down or fills the end with zero bytes: a 20-byte key keeps its
      // first 16 bytes, and a 10-byte key gets 6 zero bytes added. A key of exactly 16 bytes is
      // returned as the same array.
      if (secretKey.length != 16)
        secretKey = Arrays.copyOf(secretKey, 16);
      return secretKey;
    }
    catch (Exception e)
    {
      // If anything in key selection throws, the failure is traced and the fixed fallback array is
      // returned, so callers never get null.
      WnsTracer.autoTrace(16, "cryptor", "getSecretKey failed,do something", e);
    }
    return EMPTY_BYTES;
  }
}
