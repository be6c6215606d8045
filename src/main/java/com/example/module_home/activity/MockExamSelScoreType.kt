package com.example.module_home.activity

import com.example.module_base.greendao.db.DataBean
import com.google.gson.reflect.TypeToken

/**
 * 类名：MockExamSelScoreType
 * 功能：JSon解析类型
 */
internal class MockExamSelScoreType  : TypeToken<ArrayList<DataBean>>() {

}
