/*
 * Stand-in for JPush's JPushMessage (cn.jpush.android.api), which no registry serves. The app only names the type
 * in the alias/tag/mobile-number result callbacks, which it passes to super, and reads nothing from it; the app
 * sets no alias, tag or mobile number, so it has no members.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
