/*
 * Encodes a string as standard Base64 text, or returns null for null input. The string's bytes are
 * read in groups of three. A counter cycles 1, 2, 3 and picks which bits of the current and
 * previous byte form each 6-bit index into encodeTable. Any one or two leftover bytes are finished
 * after the loop and padded with '='. The static block fills the 64-entry table from the alphabet
 * before any call can run.
 */
package com.yahoo.yadsdk.util;

public final class Base64Encoder
{
    // Public methods :-------------------------------------------------------------------------------------------------------------
    /**
     * Encode the string into BASE 64 output
     * 
     * @param input text to encode, using the platform's default charset
     * @return the encoded text, or NULL if the input is NULL
     */
    public static String encodeBase64(String input) 
    {
        String encodedText = null;
        
        if (input != null) 
        {
            byte[] utf8Text = input.getBytes();

            if (utf8Text != null) 
            {
                // Four output characters for every three input bytes, rounded up; for 5 input
                // bytes, (5 + 2) / 3 = 2 groups, so 8 characters.
                byte[] utf8TextAligned = new byte[((utf8Text.length + 2) / 3) * 4];

                int i = 0, index, outIndex = 0;

                int bytesLeft = utf8Text.length;
                byte currentByte, previousByte = 0;

                for (index = 0; bytesLeft-- != 0; ++index) 
                {
                    currentByte = utf8Text[index];

                    // i is the position within the current three-byte group; after the third byte
                    // it resets to 0, so the next byte starts a new group.
                    switch (++i) 
                    {
                    case 1:
                        // Bytes are signed, so the shift sign-extends; the mask keeps only the 6
                        // wanted bits, e.g. byte -1 gives -1 >> 2 = -1, and -1 & 077 = 63.
                        utf8TextAligned[outIndex++] = encodeTable[(currentByte >> 2) & 077];
                        break;

                    case 2:
                        utf8TextAligned[outIndex++] = encodeTable[((previousByte << 4) & 060) | ((currentByte >> 4) & 017)];
                        break;

                    default:
                        utf8TextAligned[outIndex++] = encodeTable[((previousByte << 2) & 074) | ((currentByte >> 6) & 03)];
                        utf8TextAligned[outIndex++] = encodeTable[currentByte & 077];
                        i = 0;
                        break;
                    }
                    previousByte = currentByte;
                }

                // i now holds the count of bytes in an unfinished group; for "ab", i is 2, so
                // three characters are written plus one '=', while a single leftover byte gets two
                // '='.
                switch (i) 
                {
                case 1:
                    utf8TextAligned[outIndex] = encodeTable[(previousByte << 4) & 060];
                    utf8TextAligned[outIndex + 1] = '=';
                    utf8TextAligned[outIndex + 2] = '=';
                    break;

                case 2:
                    utf8TextAligned[outIndex] = encodeTable[(previousByte << 2) & 074];
                    utf8TextAligned[outIndex + 1] = '=';
                    break;
                }

                // Every output byte is an alphabet character or '=', so any ASCII-compatible
                // default charset yields the same text.
                encodedText = new String(utf8TextAligned);
            }
        }
        return encodedText;
    }

    // Member data : ---------------------------------------------------------------------------------------------------------------
    static byte[] encodeTable;
    static String alphabet;

    // Initialization : ------------------------------------------------------------------------------------------------------------
    static 
    {
        alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

        // Creates the Table
        encodeTable = new byte[64];

        for (int i = 0; i < 64; i++) 
        {
            encodeTable[i] = (byte) alphabet.charAt(i);
        }
    }
}
