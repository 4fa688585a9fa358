package pellevan.saykit.core;

/**
 * The user info the dependency containers hand out (AppServices9.getUserInfo).
 */
public interface UserInfo {
}
