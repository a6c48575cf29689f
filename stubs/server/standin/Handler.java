/*
 * Stand-in for the app's backend server (the real one cannot be had): one path's handler. The
 * returned element becomes the envelope's "result"; null stands for an empty object.
 */
package standin;

import com.google.gson.JsonElement;

public interface Handler {
    JsonElement handle(Request request) throws Refusal;
}
