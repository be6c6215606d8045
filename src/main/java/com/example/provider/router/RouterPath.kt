/*
 * Holds the route path strings that the ARouter @Route annotation and navigation calls use,
 * grouped by module in nested classes. Each path sits in a companion object as a const val so it
 * is a compile-time constant, which annotation arguments require, as ShowActivity does with
 * path_show.
 */
package com.example.provider.router

object RouterPath {
    class User {
        companion object {
            const val path_user = "/User/UserActivity" //个人信息

            const val path_coach = "/User/CoachDetailsActivity" //教练页面

            const val path_driving_school = "/User/DrivingSchoolApplicationActivity" //驾校申请页面

            const val path_share = "/User/ShareActivity" //分享页面

            const val path_partner = "/User/PartnerActivity" //合伙加盟页面

            const val path_notice = "/User/NoticeActivity" //通知页面

            const val path_address_add = "/User/AddressAddActivity" //地址添加

            const val path_update_password = "/User/UpdateActivity" //修改密码

            const val path_driving = "/User/DrivingSchoolDetailsActivity" //驾校详情
        }
    }
    //签到
    class Sign {
        companion object {
            const val path_chat_signup = "/SigNup/SignUpMapsActivity"  //注册
        }
    }

    class App {
        companion object {
            const val path_main = "/App/MainActivity" //首页

            const val path_show = "/App/ShowActivity" //同意服务协议页面

        }
    }
}
