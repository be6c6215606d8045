package com.example.module_base.ext

import android.view.View
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.ObjBean
import com.example.module_base.data.UserData
import com.example.module_base.rx.BaseSubscriber
import com.example.module_base.utils.AesUtils
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Kotlin通用扩展
 */
fun View.onClick(block: () -> Unit) {
    setOnClickListener { block() }
}

@JvmName("onClickView")
fun <T : View> onClick(v: T, block: () -> Unit) {
    v.onClick(block)
}

fun View.onClicks(block: () -> Unit) {
    onClick(block)
}

/**
 * Runs the block for a logged-in user; otherwise asks the main screen to open the login sheet.
 */
fun View.onClickLogin(block: () -> Unit) {
    setOnClickListener {
        if (isLogin()) block() else EventBus.getDefault().post("login")
    }
}

@JvmName("onClickLoginView")
fun <T : View> onClickLogin(v: T, block: () -> Unit) {
    v.onClickLogin(block)
}

/**
 * The user saved under "jk_user" at login, or null.
 */
fun getUser(): UserData? = BaseApplication.psUtils.find("jk_user", UserData::class.java)

val user: UserData?
    @JvmName("currentUser") get() = getUser()

fun isLogin(): Boolean = getUser() != null

/**
 * Requests run on the io thread and report on the main thread, until the screen's lifecycle ends.
 */
fun <T> execute(observable: Observable<T>, subscriber: BaseSubscriber<T>, lifecycleProvider: LifecycleProvider<*>) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycleProvider.bindToLifecycle())
        .subscribe(subscriber)
}

/** The same, called on the observable. */
@JvmName("executeOn")
fun <T> Observable<T>.execute(subscriber: BaseSubscriber<T>, lifecycleProvider: LifecycleProvider<*>) {
    execute(this, subscriber, lifecycleProvider)
}

/**
 * Opens the envelope: code 200 gives the data (a JSON text, or the text itself); any other code
 * is an error with the server's message.
 */
fun <T> Observable<ObjBean<T>>.convert(): Observable<String> = open().map { data ->
    if (data.isJsonPrimitive) data.asString else data.toString()
}

/**
 * As convert, for answers whose data is a Boolean; an answer without one counts as true.
 */
fun <T> Observable<ObjBean<T>>.convertBoolean(): Observable<Boolean> = open().map { data ->
    if (data.isJsonPrimitive && data.asJsonPrimitive.isBoolean) data.asBoolean else true
}

@JvmName("convertOf")
fun <T> convert(observable: Observable<ObjBean<T>>): Observable<String> = observable.convert()

@JvmName("convertBooleanOf")
fun <T> convertBoolean(observable: Observable<ObjBean<T>>): Observable<Boolean> = observable.convertBoolean()

private fun <T> Observable<ObjBean<T>>.open(): Observable<JsonElement> = flatMap { bean ->
    val result = JsonParser.parseString(AesUtils.Decrypt(bean.`object`)).asJsonObject
    val code = result.get("code")?.asInt
    if (code == 200) {
        Observable.just(result.get("data") ?: JsonParser.parseString("null"))
    } else {
        Observable.error(RuntimeException(result.get("message")?.asString ?: code.toString()))
    }
}
