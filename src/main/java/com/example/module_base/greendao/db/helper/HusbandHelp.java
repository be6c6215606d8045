// Hand-written helper over DataBeanDao.
package com.example.module_base.greendao.db.helper;

import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;

import org.greenrobot.greendao.query.Query;

import java.util.List;

/**
 * 操作数据库 databean表
 */
public class HusbandHelp extends BaseDbHelper<DataBean, Long> {

    public HusbandHelp(DataBeanDao dao) {
        super(dao);
    }

    /**
     * Stores questions sent by the server. ID is NOT NULL UNIQUE, so each bean takes the rid of
     * the row already holding its ID (or none) and replaces that row: one row per server id, and
     * the rid other tables refer to stays the same.
     */
    public void insertOrUpdate(List<DataBean> list) {
        Query<DataBean> byId = dao.queryBuilder().where(DataBeanDao.Properties.Id.eq(0)).build();
        for (DataBean bean : list) {
            byId.setParameter(0, bean.getId());
            DataBean old = byId.unique();
            bean.setRid(old == null ? null : old.getRid());
        }
        dao.insertOrReplaceInTx(list);
    }
}
