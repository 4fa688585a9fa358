/*
 * Wraps an error message and puts a fixed fallback text in place of null or empty input, so
 * getMessage never returns either.
 */
package ads.player;

import android.text.TextUtils;

public class PlayerError {

    private final String message;

    public PlayerError(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "Unknown error";
        }

        message = text;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PlayerInfo{"
                + "message='" + message + '\'' + '}';
    }
}
