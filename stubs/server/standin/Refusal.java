/*
 * Stand-in for the app's backend server (the real one cannot be had): a refusal answered to the
 * app as the envelope {"code": code, "message": message}.
 */
package standin;

public class Refusal extends Exception {
    /** Not logged in: missing, unknown or ended token. The app sends the user back to login. */
    public static final int NOT_LOGGED_IN = 33333;
    /** Wrong password or captcha. */
    public static final int WRONG_CREDENTIALS = 10001;
    /** A parameter the path needs is missing. */
    public static final int BAD_PARAMETER = 10002;
    /** No record with the given id. */
    public static final int NOT_FOUND = 10004;
    /** The action is not allowed in the record's status or for the user's roles. */
    public static final int NOT_ALLOWED = 10005;
    /** The path is not served by this stand-in. */
    public static final int UNKNOWN_PATH = 10006;

    public final int code;

    public Refusal(int code, String message) {
        super(message);
        this.code = code;
    }
}
