/*
 * Gson TypeToken capturing ArrayList<DataBean>, so lists parse with their element type.
 */
package com.example.module_home.activity

import com.example.module_base.greendao.db.DataBean
import com.google.gson.reflect.TypeToken

internal class MockRealExamListType :TypeToken<ArrayList<DataBean>>()
