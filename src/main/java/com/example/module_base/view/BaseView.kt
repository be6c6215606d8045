package com.example.module_base.view

/**
 * MVP view contract: loading state, errors and the end of a request.
 */
interface BaseView {

    fun showLoading()

    fun hideLoading()

    fun onError(msg: String)

    fun success()
}
