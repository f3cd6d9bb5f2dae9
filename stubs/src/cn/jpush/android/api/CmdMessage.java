/*
 * Stand-in for JPush's CmdMessage (cn.jpush.android.api), which no registry serves. The app only names the type
 * (JPushMessageReceiver.onCommandResult, which it leaves empty) and reads nothing from it; nothing here sends
 * commands, so it has no members.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
