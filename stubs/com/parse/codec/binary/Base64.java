// Stand-in for com.parse.codec.binary.Base64 (the Parse SDK's copy of commons-codec), which no
// registry serves: hands on to java.util.Base64.
package com.parse.codec.binary;

public class Base64 {

    public static byte[] encodeBase64(byte[] binaryData) {
        return java.util.Base64.getEncoder().encode(binaryData);
    }

    /** Like commons-codec, characters outside the Base64 alphabet are skipped. */
    public static byte[] decodeBase64(byte[] base64Data) {
        return java.util.Base64.getMimeDecoder().decode(base64Data);
    }
}
