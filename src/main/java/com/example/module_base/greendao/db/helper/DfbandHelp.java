// Hand-written helper over DfDataBeanDao.
package com.example.module_base.greendao.db.helper;

import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;

/**
 * 操作数据库 dfdatabean表
 */
public class DfbandHelp extends BaseDbHelper<DfDataBean, Long> {

    /**
     * Hands the DfDataBean DAO to BaseDbHelper, which does every read and write with it.
     */
    public DfbandHelp(DfDataBeanDao dao) {
        super(dao);
    }
}
