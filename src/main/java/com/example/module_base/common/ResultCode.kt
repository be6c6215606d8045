/*
 * Holds the string result codes for success, an expired token and system maintenance as
 * compile-time constants.
 */
package com.example.module_base.common

class ResultCode {

    companion object {

        /**
         * 成功
         */
        const val Success = "200"


        /**
         * token失效
         */
        const val TOKEN_ERROR = "1001"

        //系统维护
        const val SYSTEM_MAINTENANCE = "0066"

    }

}
