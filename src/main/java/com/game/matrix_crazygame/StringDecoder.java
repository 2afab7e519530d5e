// The app's hidden-string decoder is not rebuilt: decode hands the text back as it is.
package com.game.matrix_crazygame;

public final class StringDecoder {

    private StringDecoder() { }

    public static String decode(String s) {
        return s;
    }
}
