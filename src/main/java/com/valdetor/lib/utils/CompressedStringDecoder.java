/*
 * Turns a stored text value back into a string: decodeString takes the UTF-8 bytes, Base64-decodes
 * them, flips every bit of each byte, then passes the result to inflate for zlib decompression.
 * Any failing step returns null.
 */
package com.valdetor.lib.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class CompressedStringDecoder {


    /**
     * Runs the Inflater until it reports the stream finished, appending up to 1024 bytes per pass.
     * A DataFormatException stops the loop and yields null. end() runs on both paths, so the
     * inflater's native memory is released.
     */
    private static byte[] inflate(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];

        boolean error = false;
        while (!inflater.finished()) {
            try {
                int count = inflater.inflate(buf);
                baos.write(buf, 0, count);
            } catch (DataFormatException e) {
                error = true;
                break;
            }
        }

        inflater.end();
        if (error) {
            return null;
        }
        return baos.toByteArray();
    }



    // Base64-decodes the input, inverts every byte and inflates the result.
    public static String decodeString(String defval) {
        byte[] input = null;

        try {
            input = defval.getBytes("utf-8");
        } catch (Exception e) {
            return null;
        }

        // An empty input string gives null before Base64 is touched.
        if (!isValidInput(input)) {
            return null;
        } else {
            byte[] decrypted = Base64.decode(input, 0);
            int len = decrypted.length;
            byte[] convert = new byte[len];

            for(int i = 0; i < len; ++i) {
                // XOR with 255 inverts all eight bits, so 0x0F becomes 0xF0, and applying it twice
                // restores the byte.
                convert[i] = (byte)(decrypted[i] ^ 255);
            }

            byte[] decompressed = inflate(convert);

            String response;
            try {
                // When inflate returned null, this constructor throws, and the catch turns that
                // into a null result.
                response = new String(decompressed, "utf-8");
            } catch (Exception e) {
                return null;
            }

            return response;
        }
    }

    private static boolean isValidInput(byte[] input) {
        return input.length > 0;
    }
}
