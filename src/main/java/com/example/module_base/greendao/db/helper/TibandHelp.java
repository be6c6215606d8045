// Hand-written helper over KaotiBeanDao.
package com.example.module_base.greendao.db.helper;

import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.KaotiBeanDao;

/**
 * 操作数据库 kaotibean表
 */
public class TibandHelp extends BaseDbHelper<KaotiBean, Long> {

    /**
     * Hands the KaotiBean DAO to BaseDbHelper, which does every read and write with it.
     */
    public TibandHelp(KaotiBeanDao dao) {
        super(dao);
    }
}
