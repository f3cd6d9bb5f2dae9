package com.valrevan.immediateposition.support.event;

/**
 * 重新登录成功（粘性事件）
 */
public class LoginSuccessEvent {
}
