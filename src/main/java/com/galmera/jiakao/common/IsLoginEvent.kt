package com.galmera.jiakao.common

/**
 * EventBus event of the push popup: the notice title, e.g. "您的账号在另一个设备登录", which makes
 * MainActivity log the user out.
 */
class IsLoginEvent(val login: String)
